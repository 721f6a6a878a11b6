/*
 * Shows membership packages in a horizontal list next to a list of rule entries, lets the user
 * mark one package, and opens a bottom sheet to pay for it. Both adapters are filled by the
 * fetchMemberInfo callback. The selection is kept as the select flag on each Good in goodAdapter's
 * data: the item click listener writes it and BuyDialog.showPayDialog reads it. Either pay button
 * calls PaymentApi.buyMember with the selected id, and its callback closes the sheet and opens
 * BrowserActivity.
 */
package com.tellerel.core.pager.erkai.huiyuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.elvonex.core.beans.HuiYuanBean
import com.elvonex.core.constants.PayKeys
import com.elvonex.core.requests.PaymentApi
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.databinding.BottomdialogMoneycardBinding
import com.tellerel.core.databinding.ErkaiActivityBuyBinding
import com.tellerel.core.databinding.ErkaiItemVipGoodBinding
import com.tellerel.core.databinding.ItemVipShuomingBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.utils.launchActivity

class ErKaiBuyActivity : BaseVmDbActivity<ErKaiViewModel, ErkaiActivityBuyBinding>(R.layout.erkai_activity_buy) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ErKaiBuyActivity::class.java))
        }
    }

    /**
     * Its data list is the only record of which package is selected, so the click listener and
     * showPayDialog both work through it.
     */
    private val goodAdapter = GoodAdapter()
    private val shuomingAdapter = ShuomingAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.tvBuyLog.setOnClickListener {
            ErKaiBuyLogActivity.start(this)
        }

        with(mDatabind) {
            setClick(BuyDialog())
            revCard.layoutManager = LinearLayoutManager(this@ErKaiBuyActivity, LinearLayoutManager.HORIZONTAL, false)
            revCard.adapter = goodAdapter

            revRule.adapter = shuomingAdapter
        }

        goodAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<HuiYuanBean.Good>
            // Clearing every flag before setting the tapped one keeps at most one package
            // selected; for example, tapping position 2 of three packages leaves only
            // data[2].select true.
            data.forEach { it.select = false }
            data[position].select = true
            // A full refresh rebinds every row, so the card that was selected before also redraws
            // with its flag cleared.
            goodAdapter.notifyDataSetChanged()
        }

        // Until this callback runs, goodAdapter.data is empty and showPayDialog finds no
        // selection.
        mViewModel.fetchMemberInfo(this) {
            goodAdapter.setNewInstance(goods)
            shuomingAdapter.setNewInstance(shuoming)
        }
    }

    private inner class GoodAdapter : BaseQuickAdapter<HuiYuanBean.Good, BaseDataBindingHolder<ErkaiItemVipGoodBinding>>(R.layout.erkai_item_vip_good) {
        override fun convert(holder: BaseDataBindingHolder<ErkaiItemVipGoodBinding>, item: HuiYuanBean.Good) {
            holder.dataBinding?.setData(item)
        }
    }

    private inner class ShuomingAdapter : BaseQuickAdapter<HuiYuanBean.Shuoming, BaseDataBindingHolder<ItemVipShuomingBinding>>(R.layout.item_vip_shuoming) {
        override fun convert(holder: BaseDataBindingHolder<ItemVipShuomingBinding>, item: HuiYuanBean.Shuoming) {
            holder.dataBinding?.setData(item)
        }
    }


    /**
     * It is handed to the binding by setClick, and because it is inner it reads the enclosing
     * activity's goodAdapter at the moment showPayDialog runs.
     */
    inner class BuyDialog {
        fun showPayDialog() {
            // id of the last selected package
            val id = goodAdapter.data.fold("") { acc, good ->
                if (good.select) {
                    good.id
                } else {
                    acc
                }
            }
            // A blank id means no package is selected, or the selected one has a blank id, so a
            // toast asks the user to choose and no dialog opens.
            if (id.isNullOrBlank()) {
                "请选择您要购买的会员套餐".toast()
            } else {
                BottomdialogMoneycardBinding.inflate(layoutInflater).also { binding ->
                    BottomSheetDialog(this@ErKaiBuyActivity, R.style.BottomSheetDialogStyle).let { dialog ->
                        binding.payTypeOne.setOnClickListener {
                            // The two buttons differ only in the second argument sent to
                            // buyMember, and the sheet stays open until the callback runs.
                            PaymentApi.buyMember(id, "1") {
                                dialog.dismiss()
                                // The callback's receiver is passed as the PayKeys.url extra.
                                this@ErKaiBuyActivity.launchActivity(BrowserActivity::class.java, PayKeys.title to "支付", PayKeys.url to this)
                            }
                        }
                        binding.payTypeTwo.setOnClickListener {
                            PaymentApi.buyMember(id, "2") {
                                dialog.dismiss()
                                this@ErKaiBuyActivity.launchActivity(BrowserActivity::class.java, PayKeys.title to "支付", PayKeys.url to this)
                            }
                        }
                        binding.close.setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.setContentView(binding.root)
                        dialog.show()
                    }
                }
            }
        }
    }
}
