/*
 * Searches the same records. The screen has a results list and a top bar sized below the status
 * bar. Two triggers start a search, the keyboard's search action and the search button, and each
 * has its own listener class. Those listeners receive the binding and this activity, call the view
 * model's search and put the results into adapter, so adapter must stay the instance attached to
 * rev in initView.
 */
package com.tellerel.core.pager.erkai.cehui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elvonex.atools.util.StatusBarUtil
import com.elvonex.atools.util.ViewExtUtils
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.tellerel.core.R
import com.tellerel.core.databinding.ErKaiCeHuiSearchBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.erkai.home.CeHuiAdapter
import com.tellerel.core.utils.DimenUtils

class ErKaiCeHuiSearchActivity :
    BaseVmDbActivity<ErKaiViewModel, ErKaiCeHuiSearchBinding>(R.layout.erkai_activity_cehui_search) {
    /**
     * Public so that the search listeners can replace its contents.
     */
    val adapter = CeHuiAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.rev.adapter = adapter
        mDatabind.imgBack.setOnClickListener {
            finish()
        }
        setupUI()
    }

    private fun setupUI() {
        mDatabind.apply {
            // The bar's height is the status bar height plus 44dp converted to pixels, which keeps
            // the content below the status bar.
            ViewExtUtils.setHeight(
                searchRoot,
                StatusBarUtil.getStatusBarHeight(this@ErKaiCeHuiSearchActivity).plus(
                    DimenUtils.dpToPx(
                        this@ErKaiCeHuiSearchActivity, 44
                    )
                )
            )
            edittext.setOnEditorActionListener(
                SearchEditorActionListener(
                    mDatabind, this@ErKaiCeHuiSearchActivity
                )
            )
            tvSearch.setOnClickListener(SearchClickListener(mDatabind, this@ErKaiCeHuiSearchActivity))
        }
    }

    var page = 1

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ErKaiCeHuiSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
