// Stand-in for the AndroidX data-binding runtime (androidx.databinding), written for this project:
// the bindings are hand-written classes in com.tellerel.core.databinding that extend this one.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
        DataBindingUtil.remember(root, this);
    }

    public View getRoot() {
        return mRoot;
    }
}
