/*
 * Lists the user's orders under a fixed header row of column titles, with an empty-state layout
 * when there are none. The list comes from the fetchOrders callback, which replaces the adapter
 * data. Each SendLog is bound field by field into the same item layout that the header uses.
 */
package com.tellerel.core.pager.erkai.huiyuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.elvonex.core.beans.SendLog
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiBuylogActivityBinding
import com.tellerel.core.databinding.ErkaiItemSendBinding
import com.tellerel.core.erkai.service.ErKaiViewModel

class ErKaiBuyLogActivity : BaseVmDbActivity<ErKaiViewModel, ErkaiBuylogActivityBinding>(R.layout.erkai_buylog_activity) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ErKaiBuyLogActivity::class.java))
        }
    }

    val logAdapter = SendLogAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.rev.adapter = logAdapter

        // This layout is used whenever the data list is empty, which includes the time before the
        // fetchOrders callback fills it.
        logAdapter.setEmptyView(R.layout.empty)

        // header row with the column titles
        with(ErkaiItemSendBinding.inflate(layoutInflater)) {
            tv1.text = "名称"

            tv2.text = "费用"

            tv3.text = "时间"

            tv4.text = "进度"

            // Reusing the row layout keeps the titles lined up with the columns, and as a header
            // it sits outside the data that setNewInstance replaces.
            logAdapter.addHeaderView(root)
        }

        mViewModel.fetchOrders(this) {
            logAdapter.setNewInstance(this)
        }
    }

    inner class SendLogAdapter : BaseQuickAdapter<SendLog, BaseDataBindingHolder<ErkaiItemSendBinding>>(R.layout.erkai_item_send) {
        override fun convert(holder: BaseDataBindingHolder<ErkaiItemSendBinding>, item: SendLog) {
            holder.dataBinding?.run {
                tv1.text = item.name

                tv2.text = item.money

                tv3.text = item.pay_time

                // Only the exact string "1" shows as completed; any other status, null included,
                // shows as unpaid.
                tv4.text = if ("1" == item.service_status) "已完成" else "未支付"
            }
        }
    }
}
