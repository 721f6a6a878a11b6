package com.tellerel.core.pager.weal.community.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.PhotoBean
import com.tellerel.core.R

/**
 * The photo grid: picked photos with a delete mark, and the add tile. Taps on R.id.delect and
 * R.id.img reach the item-child click listener.
 */
class PhotoBeanAdapter(list: ArrayList<PhotoBean>) :
    BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_image, list) {

    init {
        addChildClickViewIds(R.id.delect, R.id.img)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoBean) {
        val img = holder.getView<ImageView>(R.id.img)
        if (item.isAdd) {
            Glide.with(context).clear(img)
            img.setImageResource(R.drawable.erkai_add_photo)
        } else {
            Glide.with(context).load(item.url).into(img)
        }
        holder.setGone(R.id.delect, item.isAdd)
        holder.setGone(R.id.tvAdd, !item.isAdd)
    }
}
