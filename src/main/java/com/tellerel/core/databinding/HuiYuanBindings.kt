/*
 * View holders for buying a membership: the buy screen with its package and rule lists, one row
 * per package, one row per rule, the pay sheet and the order list. The buy button calls
 * showPayDialog on a BuyDialog that is supplied through setClick and read only when the button is
 * tapped. A package row's look follows its select flag.
 */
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

    /**
     * This can only be set through setClick. Until then it is null, and taps on the buy button are
     * ignored.
     */
    private var click: ErKaiBuyActivity.BuyDialog? = null

    init {
        btnBuy.setOnClickListener { click?.showPayDialog() }
    }

    /** The buy button opens [click]'s pay sheet. */
    fun setClick(click: ErKaiBuyActivity.BuyDialog?) {
        this.click = click
    }
}

/** erkai_item_vip_good: one package; the selected one has another background. */
class ErkaiItemVipGoodBinding(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val money: TextView = root.findViewById(R.id.money)

    fun setData(data: HuiYuanBean.Good?) {
        name.text = data?.name.orEmpty()
        // For example, money "30" shows "¥30", while null or "" shows nothing, not a bare "¥".
        money.text = if (data?.money.isNullOrEmpty()) "" else "¥" + data.money
        // Only select == true picks the selected colour; false, null or null data fall back to the
        // normal one. isSelected is set as well, so any state-based drawables match.
        root.setBackgroundResource(if (data?.select == true) R.color.vip_selected else R.color.vip_normal)
        root.isSelected = data?.select == true
    }
}

/** item_vip_shuoming: one membership rule. */
class ItemVipShuomingBinding(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val content: TextView = root.findViewById(R.id.content)

    fun setData(data: HuiYuanBean.Shuoming?) {
        name.text = data?.name.orEmpty()
        content.text = data?.content.orEmpty()
    }
}

/** bottomdialog_moneycard: the pay sheet with its two pay types. */
class BottomdialogMoneycardBinding(root: View) : ViewDataBinding(root) {
    val close: TextView = root.findViewById(R.id.close)
    val payTypeOne: TextView = root.findViewById(R.id.payTypeOne)
    val payTypeTwo: TextView = root.findViewById(R.id.payTypeTwo)

    /**
     * The layout is inflated with no parent and is not attached, so the sheet's view stays free to
     * become a dialog's content.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BottomdialogMoneycardBinding =
            BottomdialogMoneycardBinding(inflater.inflate(R.layout.bottomdialog_moneycard, null, false))
    }
}

/** erkai_buylog_activity: the user's orders. */
class ErkaiBuylogActivityBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)
}
