/*
 * Binds each banner Slide into one fixed page layout through data binding. ErKaiHomeFragment uses
 * this adapter for its banner.
 */
package com.tellerel.core.pager.erkai.home

import androidx.databinding.DataBindingUtil
import com.elvonex.core.beans.Slide
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemHomeBannerBinding
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class HomeBannerAdapter : BaseBannerAdapter<Slide>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.erkai_item_home_banner
    }

    override fun bindData(
        holder: BaseViewHolder<Slide>,
        data: Slide?,
        position: Int,
        pageSize: Int
    ) {
        // DataBindingUtil.bind returns the binding already attached to the page view or creates
        // one. A null data value is passed to setData as it is.
        DataBindingUtil.bind<ErkaiItemHomeBannerBinding>(holder.itemView)?.let { binding ->
            binding.setData(data)
        }
    }
}
