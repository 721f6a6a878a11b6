package com.tellerel.core.pager.erkai.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.GongNeng
import com.elvonex.core.beans.Nav
import com.elvonex.core.dao.GlobalKeys
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.databinding.ItemHomeRecomGongnengBinding
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.starterActivity
import com.tellerel.core.utils.starterNav

class GongNengAdapter(beans: ArrayList<GongNeng>) : BaseQuickAdapter<GongNeng, BaseDataBindingHolder<ItemHomeRecomGongnengBinding>>(R.layout.item_home_recom_gongneng, beans) {
    override fun convert(holder: BaseDataBindingHolder<ItemHomeRecomGongnengBinding>, item: GongNeng) {
        holder.setIsRecyclable(true)
        holder.dataBinding?.setData(item)
        holder.itemView.setOnClickListener {
            val nav = Nav()
            nav.name = item.name
            nav.type = item.type
            nav.icon = item.icon
            nav.login = item.login
            nav.url = item.url
            if (nav.type == 0 && nav.name == "更多福利") {
                if (AccountUtils.checkLogin(context))
                    starterActivity(context, BaseFragmentActivity::class.java, arrayOf(GlobalKeys.frgKey to 111111))
            } else context.starterNav(nav)
        }
    }
}
