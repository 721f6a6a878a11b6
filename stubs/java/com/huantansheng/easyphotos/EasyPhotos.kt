// Stand-in for EasyPhotos (com.huantansheng.easyphotos): instead of its own album screen it starts
// Android's pick intent (ACTION_GET_CONTENT) through the activity's result registry and hands the
// chosen items, after the ones already selected, to the SelectCallback.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.util.concurrent.atomic.AtomicInteger

object EasyPhotos {
    /** The engine of the last album made; the system picker draws its own thumbnails. */
    @JvmStatic
    var imageEngine: ImageEngine? = null
        private set

    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine): AlbumBuilder {
        this.imageEngine = imageEngine
        return AlbumBuilder(activity)
    }
}

class AlbumBuilder internal constructor(private val activity: Activity) {
    private var singleType = false
    private var videoCount = 0
    private var pictureCount = 1
    private var showVideo = false
    private var showGif = true
    private val selected = ArrayList<Photo>()

    /** At most [videoCount] videos and [pictureCount] pictures; [singleType]: not both kinds. */
    fun complexSelector(singleType: Boolean, videoCount: Int, pictureCount: Int): AlbumBuilder = apply {
        this.singleType = singleType
        this.videoCount = videoCount
        this.pictureCount = pictureCount
        showVideo = true
    }

    fun setSelectedPhotos(selectedPhotos: ArrayList<Photo>): AlbumBuilder = apply {
        selected.clear()
        selected.addAll(selectedPhotos)
    }

    fun setVideo(shouldShow: Boolean): AlbumBuilder = apply { showVideo = shouldShow }

    fun setGif(shouldShow: Boolean): AlbumBuilder = apply { showGif = shouldShow }

    fun start(callback: SelectCallback) {
        val owner = activity as? ComponentActivity
            ?: throw IllegalStateException("EasyPhotos stand-in needs a ComponentActivity")
        val videos = showVideo && videoCount > 0
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            if (videos) putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            if (pictureCount + (if (videos) videoCount else 0) > 1) putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = owner.activityResultRegistry.register(
            "EasyPhotos#" + keys.incrementAndGet(), ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            val picked = urisOf(result.data)
            if (result.resultCode != Activity.RESULT_OK || picked.isEmpty()) {
                callback.onCancel()
            } else {
                val resolver = owner.contentResolver
                val photos = picked.map { Photo(it, resolver.getType(it) ?: "image/*") }
                callback.onResult(accept(selected + photos), false)
            }
        }
        launcher.launch(intent)
    }

    private fun urisOf(data: Intent?): List<Uri> {
        data ?: return emptyList()
        val clip = data.clipData
        if (clip != null && clip.itemCount > 0) return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
        return listOfNotNull(data.data)
    }

    private fun accept(all: List<Photo>): ArrayList<Photo> {
        val out = ArrayList<Photo>()
        var videos = 0
        var pictures = 0
        for (photo in all) {
            val video = photo.type.startsWith("video")
            when {
                out.any { it.uri == photo.uri } -> continue
                !showGif && photo.type == "image/gif" -> continue
                singleType && out.isNotEmpty() && out[0].type.startsWith("video") != video -> continue
                video && (!showVideo || videos >= videoCount) -> continue
                !video && pictures >= pictureCount -> continue
            }
            if (video) videos++ else pictures++
            out += photo
        }
        return out
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
