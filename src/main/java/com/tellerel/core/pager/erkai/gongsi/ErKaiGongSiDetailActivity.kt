/*
 * Shows one company's details, fetched by the id extra and bound into the layout through data
 * binding. The type extra decides whether the edit link appears. A record with an empty name is
 * handed to ErkaiEditGongSiActivity and this screen closes. An attachment link is shown only when
 * the record has a url, and it opens that url with ACTION_VIEW.
 */
package com.tellerel.core.pager.erkai.gongsi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiGongSiDetailBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.ViewUtils
import kotlin.jvm.JvmStatic

class ErKaiGongSiDetailActivity : BaseVmDbActivity<ErKaiViewModel, ErkaiGongSiDetailBinding>(R.layout.erkai_activity_gong_si_detail) {


    override fun initView(savedInstanceState: Bundle?) {

        // Only type 1 shows the edit link. ErKaiHomeFragment passes 0, and a missing extra also
        // reads as 0.
        val type = intent.getIntExtra("type", 0)

        ViewUtils.setVisible(mDatabind.tvEdit, type == 1)

    }


    /**
     * Fetching here rather than in initView reloads the company each time the screen resumes, for
     * example after coming back from the edit screen.
     */
    override fun onResume() {
        super.onResume()

        // Without a login the fetch is skipped, and the views keep whatever they last showed.
        if (!AccountUtils.checkLogin(this)) {
            return
        }

        // The !! throws if the screen was started without an id extra.
        mViewModel.fetchCompanyInfo(this, intent.getStringExtra("id")!!) {

            mDatabind.setData(this)

            // There is no return after finish, so the lines below still run on the finishing
            // activity.
            if (name.isNullOrEmpty()) {

                ErkaiEditGongSiActivity.Launcher.start(this@ErKaiGongSiDetailActivity, this)

                finish()

            }

            ViewUtils.setVisible(mDatabind.tvfujian, !url.isNullOrEmpty())

            // The click listener reads url at click time. It can only be clicked when url is
            // non-empty, because the link is hidden otherwise.
            mDatabind.tvfujian.setOnClickListener { v ->

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                startActivity(intent)

            }


            mDatabind.tvEdit.setOnClickListener { v ->

                ErkaiEditGongSiActivity.Launcher.start(this@ErKaiGongSiDetailActivity, this)

            }

        }

    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, id: String?, type: Int) {
            val intent = Intent(context, ErKaiGongSiDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
