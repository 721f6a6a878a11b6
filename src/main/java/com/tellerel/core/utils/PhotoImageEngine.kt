package com.tellerel.core.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * The album's image engine: loads each photo with Glide. AlbumImageEngine is this same object.
 */
object PhotoImageEngine : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}

typealias AlbumImageEngine = PhotoImageEngine
