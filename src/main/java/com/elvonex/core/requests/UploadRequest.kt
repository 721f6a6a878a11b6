package com.elvonex.core.requests

import android.content.Context
import android.net.Uri
import com.elvonex.core.net.ServerCalls
import com.elvonex.core.upload.FileUploader

/** The company form's three optional uploads: icon, background image, attachment. */
object UploadRequest {

    /**
     * Each path is a content-uri string or "". One callback, on the main thread, with the three
     * stored urls in the same order; "" for a path not given or an upload that failed.
     */
    @JvmStatic
    fun uploadFiles(
        context: Context,
        iconPath: String,
        imagePath: String,
        filePath: String,
        listener: (String, String, String) -> Unit
    ) {
        val paths = listOf(iconPath, imagePath, filePath)
        val urls = arrayOf("", "", "")
        var pending = paths.count { it.isNotEmpty() }
        if (pending == 0) {
            ServerCalls.post { listener("", "", "") }
            return
        }
        paths.forEachIndexed { i, path ->
            if (path.isNotEmpty()) {
                // Callbacks arrive on the main thread, one at a time, so the counter needs no lock.
                FileUploader.upload(context, Uri.parse(path)) { url ->
                    urls[i] = url
                    if (--pending == 0) listener(urls[0], urls[1], urls[2])
                }
            }
        }
    }
}
