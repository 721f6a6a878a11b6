package com.tellerel.core.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R

/**
 * Loads each url into the layout's R.id.img. A non-null onImage gets the tapped position; crop
 * fills the view with centerCrop instead of fitting the image.
 */
class ImageAdapter(
    layoutResId: Int,
    list: ArrayList<String>,
    private val onImage: ((Int) -> Unit)?,
    private val crop: Boolean
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val img = holder.getView<ImageView>(R.id.img)
        val request = Glide.with(context).load(item)
        (if (crop) request.centerCrop() else request).into(img)
        onImage?.let { click -> img.setOnClickListener { click(holder.layoutPosition) } }
    }
}
