// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback). Java, so that Kotlin
// overrides may take the lists as nullable or non-null.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all of the asked permissions are granted; {@code all} when every one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; {@code never} when Android will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
