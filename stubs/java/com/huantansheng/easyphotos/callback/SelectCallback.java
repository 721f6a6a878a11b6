// Stand-in for EasyPhotos (com.huantansheng.easyphotos.callback.SelectCallback). Java, so that
// Kotlin overrides may take the list as nullable or non-null.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The whole selection: the photos handed in with setSelectedPhotos plus the new picks. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
