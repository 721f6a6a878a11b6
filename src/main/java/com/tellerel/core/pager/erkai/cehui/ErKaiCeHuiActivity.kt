/*
 * Shows one record fetched by id. The result fills a data-bound layout, hides sections whose
 * fields are empty, and lays the record's images out in a six-span grid that does not scroll and
 * whose height comes from the image count. The click listeners and the span lookup all keep the
 * same fetched record. The record's company id is stored for the back button, which opens the
 * company detail screen rather than closing this one.
 */
package com.tellerel.core.pager.erkai.cehui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.elvonex.atools.util.ViewExtUtils
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.ErKaiCeHuiBean
import com.tellerel.core.R
import com.tellerel.core.adapters.ImageAdapter
import com.tellerel.core.databinding.ErKaiCeHuiBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.DimenUtils
import com.tellerel.core.utils.ViewUtils
import com.littlejerk.rvdivider.builder.XGridBuilder

class ErKaiCeHuiActivity :
    BaseVmDbActivity<ErKaiViewModel, ErKaiCeHuiBinding>(R.layout.activity_er_kai_ce_hui) {
    /**
     * Stays empty until the fetch result arrives, so a back press before then passes an empty id.
     */
    var qiyeId: String? = ""
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.btnBack.setOnClickListener {
            ErKaiGongSiDetailActivity.start(this, qiyeId, 0)
        }
        initData()
    }

    private fun initData() {
        // The id comes from the extra that start puts in; if the extra is missing, toString turns
        // it into the text "null". The block runs with the fetch result as its receiver.
        mViewModel.fetchCeHuiDetail(this, intent.getStringExtra("id").toString()) {
            // Kept in a local because inside the anonymous layout manager and the listeners, this
            // refers to something else.
            val code = this
            mDatabind.code = code.data
            qiyeId = code.data?.qiyeId
            mDatabind.apply {
                // The company name controls its label, the name view and the bottom bar; the
                // images control their heading and the grid.
                code.data?.let { data ->
                    ViewUtils.setVisible(tvGsNAME, !data.qiyeName.isNullOrEmpty())
                    ViewUtils.setVisible(tv1, !data.qiyeName.isNullOrEmpty())
                    ViewUtils.setVisible(linbottom, !data.qiyeName.isNullOrEmpty())
                    ViewUtils.setVisible(tv2, !data.imgs.isNullOrEmpty())
                    ViewUtils.setVisible(rev, !data.imgs.isNullOrEmpty())
                }
            }
            // The view is hidden when the record has no url; a tap hands the link to whatever app
            // handles ACTION_VIEW.
            ViewUtils.setVisible(mDatabind.tvfujian, !code.data?.url.isNullOrEmpty())
            mDatabind.tvfujian.setOnClickListener {
                val uri = Uri.parse(code.data?.url!!)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            // 自定义 GridLayoutManager
            val layoutManager = object : GridLayoutManager(this@ErKaiCeHuiActivity, 6) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            val spanSizeLookup = ImageSpanSizeLookup(code)
            mDatabind.tvCall.setOnClickListener(PhoneCopyListener(code))
            setupRecyclerView(layoutManager, spanSizeLookup)
            // setupImageAdapter and the span lookup both need data and imgs, so a record without them
            // keeps its grid hidden and unset.
            if (code.data?.imgs != null) setupImageAdapter(code)
        }
    }

    private fun setupRecyclerView(
        layoutManager: GridLayoutManager,
        spanSizeLookup: ImageSpanSizeLookup,
    ) {
        layoutManager.spanSizeLookup = spanSizeLookup
        mDatabind.rev.apply {
            this.layoutManager = layoutManager
            addItemDecoration(
                XGridBuilder(this@ErKaiCeHuiActivity)
                    .setSpacing(3f)
                    .setColor(Color.BLUE)
                    .setHLineColor(Color.WHITE)
                    .setVLineColor(Color.WHITE)
                    .setIncludeEdge(false)
                    .setVerticalIncludeEdge(true)
                    .build()
            )
        }
    }

    private fun setupImageAdapter(code: Code<ErKaiCeHuiBean>) {
        val adapter = ImageAdapter(R.layout.game_detail_banner_item1, code.data!!.imgs, null, false)
        mDatabind.rev.adapter = adapter
        when {
            // The heights match ImageSpanSizeLookup: one image fills a 125dp row, two share a 95dp
            // row, and more sit three to a 95dp row, rounded up. For 7 images rowCount is 2 and
            // the else branch gives 95 × 3 = 285dp.
            code.data.imgs.size == 1 -> {
                ViewExtUtils.setHeight(mDatabind.rev, DimenUtils.dpToPx(this, 125))
            }

            code.data.imgs.size == 2 -> {
                ViewExtUtils.setHeight(mDatabind.rev, DimenUtils.dpToPx(this, 95))
            }

            code.data.imgs.size % 3 == 0 -> {
                val rowCount = code.data.imgs.size / 3
                ViewExtUtils.setHeight(mDatabind.rev, DimenUtils.dpToPx(this, 95) * rowCount)
            }

            else -> {
                val rowCount = code.data.imgs.size / 3
                ViewExtUtils.setHeight(mDatabind.rev, DimenUtils.dpToPx(this, 95) * (rowCount + 1))
            }

        }

        // The preview gets the whole list and the tapped position, so it opens on that image.
        adapter.setOnItemClickListener { _, _, position ->
            AccountUtils.previewImages(this, code.data.imgs, position)
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String) {
            val intent = Intent(context, ErKaiCeHuiActivity::class.java)
            context.startActivity(intent.putExtra("id", id))
        }
    }
}
