/*
 * Renders ErKaiHomeTypeBean nodes as view type 0 in HomeTypeAdapter's tree. Each bind attaches a
 * click listener that reports the bean and its layout position to the supplied callback and, when
 * the bean has entries in list, also toggles the node open or closed through the owning node
 * adapter. The name label shows a left marker drawable only for the selected bean.
 */
package com.tellerel.core.erkai.home

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.ErKaiHomeTypeBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemType0Binding
import com.tellerel.core.utils.DimenUtils
import org.jetbrains.anko.textColorResource

class HomeType0Provider(
    val clickListener: (ErKaiHomeTypeBean, Int) -> Unit
) : BaseNodeProvider() {


    override val layoutId: Int
        get() = R.layout.erkai_item_type

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // HomeTypeAdapter routes only nodes whose itemType is 0 here, and the cast depends on that
        // pairing; another node type would throw.
        val data = item as ErKaiHomeTypeBean

        val binding = DataBindingUtil.bind(helper.itemView) as ErkaiItemType0Binding?
        binding?.apply {
            if (!data.list.isNullOrEmpty()) {
                // Expansion uses absoluteAdapterPosition while the callback gets layoutPosition.
                // Both are read when the click happens, not at bind time.
                root.setOnClickListener {
                    clickListener.invoke(data, helper.layoutPosition)
                    getAdapter()!!.expandOrCollapse(
                        helper.absoluteAdapterPosition,
                        true,
                        true,
                        110
                    )
                }
            } else {
                root.setOnClickListener {
                    clickListener.invoke(data, helper.layoutPosition)
                }
            }
            tvName.apply {
                text = data.name
                val left = AppCompatResources.getDrawable(this@HomeType0Provider.context, R.drawable.erkai_home_type_left)
                if (data.select) {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
                    this.textColorResource = R.color.font_44
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    this.textColorResource = R.color.font_44
                }
                // Padding, text size and drawables are reset on every bind, so a recycled row
                // never keeps another item's styling.
                tvName.setPadding(
                    0,
                    DimenUtils.dp2px(this@HomeType0Provider.context, 10),
                    0,
                    DimenUtils.dp2px(this@HomeType0Provider.context, 10)
                )
                tvName.textSize = 14f
            }
        }
    }

    override val itemViewType: Int
        get() = 0
}
