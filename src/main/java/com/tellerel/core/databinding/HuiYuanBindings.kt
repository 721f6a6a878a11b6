package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.beans.HuiYuanBean
import com.tellerel.core.R
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyActivity

/** erkai_activity_buy: the membership packages, their rules and the buy button. */
class ErkaiActivityBuyBinding(root: View) : ViewDataBinding(root) {
    val tvBuyLog: TextView = root.findViewById(R.id.tvBuyLog)
    val revCard: RecyclerView = root.findViewById(R.id.revCard)
    val revRule: RecyclerView = root.findViewById(R.id.revRule)
    val btnBuy: TextView = root.findViewById(R.id.btnBuy)

    private var click: ErKaiBuyActivity.BuyDialog? = null

    init {
        btnBuy.setOnClickListener { click?.showPayDialog() }
    }

    fun getClick(): ErKaiBuyActivity.BuyDialog? = click

    /** The buy button opens [click]'s pay sheet. */
    fun setClick(click: ErKaiBuyActivity.BuyDialog?) {
        this.click = click
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiActivityBuyBinding =
            ErkaiActivityBuyBinding(inflater.inflate(R.layout.erkai_activity_buy, null, false))
    }
}

/** erkai_item_vip_good: one package; the selected one has another background. */
class ErkaiItemVipGoodBinding(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val money: TextView = root.findViewById(R.id.money)

    private var data: HuiYuanBean.Good? = null

    fun getData(): HuiYuanBean.Good? = data

    fun setData(data: HuiYuanBean.Good?) {
        this.data = data
        name.text = data?.name.orEmpty()
        money.text = if (data?.money.isNullOrEmpty()) "" else "¥" + data!!.money
        root.setBackgroundResource(if (data?.select == true) R.color.vip_selected else R.color.vip_normal)
        root.isSelected = data?.select == true
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiItemVipGoodBinding =
            ErkaiItemVipGoodBinding(inflater.inflate(R.layout.erkai_item_vip_good, null, false))
    }
}

/** item_vip_shuoming: one membership rule. */
class ItemVipShuomingBinding(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val content: TextView = root.findViewById(R.id.content)

    private var data: HuiYuanBean.Shuoming? = null

    fun getData(): HuiYuanBean.Shuoming? = data

    fun setData(data: HuiYuanBean.Shuoming?) {
        this.data = data
        name.text = data?.name.orEmpty()
        content.text = data?.content.orEmpty()
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemVipShuomingBinding =
            ItemVipShuomingBinding(inflater.inflate(R.layout.item_vip_shuoming, null, false))
    }
}

/** bottomdialog_moneycard: the pay sheet with its two pay types. */
class BottomdialogMoneycardBinding(root: View) : ViewDataBinding(root) {
    val close: TextView = root.findViewById(R.id.close)
    val payTypeOne: TextView = root.findViewById(R.id.payTypeOne)
    val payTypeTwo: TextView = root.findViewById(R.id.payTypeTwo)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BottomdialogMoneycardBinding =
            BottomdialogMoneycardBinding(inflater.inflate(R.layout.bottomdialog_moneycard, null, false))
    }
}

/** erkai_buylog_activity: the user's orders. */
class ErkaiBuylogActivityBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiBuylogActivityBinding =
            ErkaiBuylogActivityBinding(inflater.inflate(R.layout.erkai_buylog_activity, null, false))
    }
}
