// Stand-in for EasyPhotos (com.huantansheng.easyphotos.models.album.entity.Photo): one picked item.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(val uri: Uri, val type: String = "image/*")
