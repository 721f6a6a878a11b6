/*
 * Binds the title, time and type of each SendLog as text and turns its status code into a review
 * status label.
 */
package com.tellerel.core.erkai.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.SendLog
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemSendBinding

class SendLogAdapter :
    BaseQuickAdapter<SendLog, BaseDataBindingHolder<ErkaiItemSendBinding>>(R.layout.erkai_item_send) {

    override fun convert(holder: BaseDataBindingHolder<ErkaiItemSendBinding>, item: SendLog) {
        holder.dataBinding?.apply {
            tv1.text = item.title
            tv2.text = item.time
            tv3.text = item.type
            // Status "0" and "1" map to the first two labels. Any other value, including null,
            // shows the last one.
            tv4.text = when (item.status) {
                "0" -> "待审核"
                "1" -> "审核通过"
                else -> "拒绝"
            }
        }
    }
}
