/*
 * Binds each ErKaiCeHuiBean into an erkai_item_cehui data-binding row for a load-more list,
 * showing the content text and first image only when present. A tap, once AccountUtils.checkLogin
 * passes, opens one of two screens chosen by the item's isqiye flag.
 */
package com.tellerel.core.erkai.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elvonex.core.beans.ErKaiCeHuiBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemCehuiBinding
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiActivity
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.ViewUtils

class CeHuiAdapter :
    BaseQuickAdapter<ErKaiCeHuiBean, BaseDataBindingHolder<ErkaiItemCehuiBinding>>(R.layout.erkai_item_cehui),
    LoadMoreModule {

    override fun convert(
        holder: BaseDataBindingHolder<ErkaiItemCehuiBinding>,
        item: ErKaiCeHuiBean
    ) {
        holder.dataBinding?.apply {
            setBean(item)

            // Visibility is set in both directions on every bind, because recycled rows keep the
            // previous item's state.
            ViewUtils.setVisible(tvContent, !item.content.isNullOrEmpty())

            // Only the first image is used; a null or empty list, or a null or empty first entry,
            // hides the view.
            if (item.image.isNullOrEmpty() || item.image.size <= 0 || item.image[0].isNullOrEmpty()) {
                ViewUtils.setVisible(img, false)
            } else {
                ImageUtils.loadImage(img, item.image[0])
                ViewUtils.setVisible(img, true)
            }

            root.setOnClickListener {
                if (AccountUtils.checkLogin(context)) {
                    // isqiye "1" opens the company detail with the item id and 0; any other value,
                    // including null, opens ErKaiCeHuiActivity.
                    if (item.isqiye == "1") {
                        ErKaiGongSiDetailActivity.start(context, item.id, 0)
                    } else {
                        ErKaiCeHuiActivity.start(context, item.id)
                    }
                }
            }
        }
    }
}
