// Stand-in for EasyPhotos (com.huantansheng.easyphotos): instead of its own album screen it starts
// Android's pick intent (ACTION_GET_CONTENT) through the activity's result registry and hands the
// chosen items, after the ones already selected and up to the counts given, to the SelectCallback.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo

object EasyPhotos {
    /** The system picker draws its own thumbnails, so the engine is not needed here. */
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity as ComponentActivity)
}

class AlbumBuilder internal constructor(private val activity: ComponentActivity) {
    private var count = 1
    private var video = false
    private var gif = true
    private val selected = ArrayList<Photo>()

    /** At most [videoCount] videos and [pictureCount] pictures together. */
    fun complexSelector(singleType: Boolean, videoCount: Int, pictureCount: Int) = apply {
        count = videoCount + pictureCount
    }

    fun setSelectedPhotos(selectedPhotos: ArrayList<Photo>) = apply { selected.addAll(selectedPhotos) }

    fun setVideo(shouldShow: Boolean) = apply { video = shouldShow }

    fun setGif(shouldShow: Boolean) = apply { gif = shouldShow }

    fun start(callback: SelectCallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, if (video) arrayOf("image/*", "video/*") else arrayOf("image/*"))
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(
            "EasyPhotos#" + System.identityHashCode(this), ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            val data = result.data
            val clip = data?.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
            val picked = uris.map { Photo(it, activity.contentResolver.getType(it) ?: "image/*") }
                .filter { gif || it.type != "image/gif" }
            if (result.resultCode != Activity.RESULT_OK || picked.isEmpty()) callback.onCancel()
            else callback.onResult(ArrayList((selected + picked).distinctBy { it.uri }.take(count)), false)
        }
        launcher.launch(intent)
    }
}
