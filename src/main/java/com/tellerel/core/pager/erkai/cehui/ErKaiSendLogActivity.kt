/*
 * Shows log entries from ErKaiViewModel.fetchLogs in a SendLogAdapter with an empty-view layout.
 * The header row reuses the item layout, so its four columns line up with the rows below.
 */
package com.tellerel.core.pager.erkai.cehui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemSendBinding
import com.tellerel.core.databinding.ErkaiSendLogBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.erkai.home.SendLogAdapter
import kotlin.jvm.JvmStatic

class ErKaiSendLogActivity : BaseVmDbActivity<ErKaiViewModel, ErkaiSendLogBinding>(R.layout.erkai_activity_send_log) {

    /**
     * A single adapter is created with the activity and set on the list before any data arrives.
     */
    val adapter: SendLogAdapter = SendLogAdapter()


    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.rev.adapter = adapter


        adapter.setEmptyView(R.layout.empty)


        // header

        val header = ErkaiItemSendBinding.inflate(layoutInflater)

        // The header fills the item's four text views with fixed column labels instead of entry
        // data.
        header.tv1.text = "标题"
        header.tv2.text = "时间"
        header.tv3.text = "分类"
        header.tv4.text = "状态"

        adapter.addHeaderView(header.root)


        // The callback's receiver is the fetched list, and setNewInstance replaces whatever rows
        // the adapter held.
        mViewModel.fetchLogs(this) {
            adapter.setNewInstance(this)
        }

    }



    companion object Launcher {
        /**
         * JvmStatic lets Java callers open this screen through Launcher.start, which adds no
         * extras.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ErKaiSendLogActivity::class.java))
        }
    }

}
