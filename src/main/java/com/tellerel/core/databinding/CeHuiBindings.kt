package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.beans.ErKaiCeHuiBean
import com.tellerel.core.R
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiAddActivity

/*
 * Hand-written bindings, one per layout: each finds its views by the ids of its layout and puts
 * the values it is given into them. The layout's root carries the class's simple name as its tag,
 * which is how DataBindingUtil.bind finds the class for a view.
 */

/** erkai_item_cehui: one post in a list. */
class ErkaiItemCehuiBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val img: ImageView = root.findViewById(R.id.img)
    val tvTime: TextView = root.findViewById(R.id.tvTime)

    fun setBean(bean: ErKaiCeHuiBean?) {
        tvTitle.text = bean?.title.orEmpty()
        tvContent.text = bean?.content.orEmpty()
        tvTime.text = listOf(bean?.time.orEmpty(), bean?.city.orEmpty()).filter { it.isNotEmpty() }.joinToString("  ")
    }
}

/** erkai_item_type: a top-level category row. */
class ErkaiItemType0Binding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)
}

/** erkai_item_type1: a second-level category row. */
class ErkaiItemType1Binding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)
}

/** erkai_item_type2: a third-level category row. */
class ErkaiItemType2Binding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)
}

/** erkai_item_send: one row of four columns (publish log, order log, and their header rows). */
class ErkaiItemSendBinding(root: View) : ViewDataBinding(root) {
    val tv1: TextView = root.findViewById(R.id.tv1)
    val tv2: TextView = root.findViewById(R.id.tv2)
    val tv3: TextView = root.findViewById(R.id.tv3)
    val tv4: TextView = root.findViewById(R.id.tv4)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiItemSendBinding =
            ErkaiItemSendBinding(inflater.inflate(R.layout.erkai_item_send, null, false))
    }
}

/** activity_er_kai_ce_hui: one post's page. */
class ErKaiCeHuiBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvTime: TextView = root.findViewById(R.id.tvTime)
    val tv1: TextView = root.findViewById(R.id.tv1)
    val tvGsNAME: TextView = root.findViewById(R.id.tvGsNAME)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val tvText: TextView = root.findViewById(R.id.tvText)
    val tv2: TextView = root.findViewById(R.id.tv2)
    val rev: RecyclerView = root.findViewById(R.id.rev)
    val tvfujian: TextView = root.findViewById(R.id.tvfujian)
    val linbottom: LinearLayout = root.findViewById(R.id.linbottom)
    val tvCall: TextView = root.findViewById(R.id.tvCall)
    val btnBack: TextView = root.findViewById(R.id.btnBack)

    /** The post shown. */
    var code: ErKaiCeHuiBean? = null
        set(value) {
            field = value
            tvTitle.text = value?.title.orEmpty()
            tvTime.text = listOf(value?.time.orEmpty(), value?.city.orEmpty()).filter { it.isNotEmpty() }.joinToString("  ")
            tvGsNAME.text = value?.qiyeName.orEmpty()
            tvContent.text = value?.content.orEmpty()
            tvText.text = value?.text.orEmpty()
            tvText.visibility = if (value?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
}

/** erkai_activity_cehui_search: the search bar and its results. */
class ErKaiCeHuiSearchBinding(root: View) : ViewDataBinding(root) {
    val searchRoot: LinearLayout = root.findViewById(R.id.searchRoot)
    val imgBack: TextView = root.findViewById(R.id.imgBack)
    val edittext: EditText = root.findViewById(R.id.edittext)
    val tvSearch: TextView = root.findViewById(R.id.tvSearch)
    val rev: RecyclerView = root.findViewById(R.id.rev)
}

/** erkai_activity_send_log: the user's publish log. */
class ErkaiSendLogBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)
}

/** activity_er_kai_ce_hui_add: the publish form. */
class ActivityErKaiCeHuiAddBinding(root: View) : ViewDataBinding(root) {
    val sendLog: TextView = root.findViewById(R.id.sendLog)
    val typeLayout: LinearLayout = root.findViewById(R.id.typeLayout)
    val type: TextView = root.findViewById(R.id.type)
    val subTitle: EditText = root.findViewById(R.id.subTitle)
    val subContent: EditText = root.findViewById(R.id.subContent)
    val subWenAn: EditText = root.findViewById(R.id.subWenAn)
    val subFY: EditText = root.findViewById(R.id.subFY)
    val subRev: RecyclerView = root.findViewById(R.id.subRev)
    val wenjian: TextView = root.findViewById(R.id.wenjian)
    val btnSubmit: TextView = root.findViewById(R.id.btnSubmit)

    /** Takes the file button (pickFile) and the submit button (submit). */
    var submitter: ErKaiCeHuiAddActivity.Submitter? = null

    init {
        wenjian.setOnClickListener { submitter?.pickFile() }
        btnSubmit.setOnClickListener { submitter?.submit() }
    }
}

/** erkai_popup_meun: the list inside a choice popup. */
class ErkaiPopupMeunBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiPopupMeunBinding =
            ErkaiPopupMeunBinding(inflater.inflate(R.layout.erkai_popup_meun, null, false))
    }
}

/** erkai_textview: one choice of a popup. */
class ErkaiTextviewBinding(root: View) : ViewDataBinding(root) {
    val tv1: TextView = root.findViewById(R.id.tv1)
}

