/*
 * Renders ErKaiHomeTypeBean1 nodes as view type 1, with the same name label styling as the type 0
 * provider. A single click listener serves every row. It reports the bean and its position to the
 * callback and toggles expansion only for beans whose list has entries.
 */
package com.tellerel.core.erkai.home

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.ErKaiHomeTypeBean1
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemType1Binding
import com.tellerel.core.utils.DimenUtils
import org.jetbrains.anko.textColorResource

class HomeType1Provider(
    val clickListener: (ErKaiHomeTypeBean1, Int) -> Unit
) : BaseNodeProvider() {


    override val layoutId: Int
        get() = R.layout.erkai_item_type1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // HomeTypeAdapter sends only nodes whose itemType is 1 to this provider, which the cast
        // relies on.
        val data = item as ErKaiHomeTypeBean1

        // When the binding is null the apply block is skipped, and the row keeps its earlier text
        // and listener.
        val binding = DataBindingUtil.bind(helper.itemView) as ErkaiItemType1Binding?
        binding?.apply {
            // The listener always runs first. The expandOrCollapse call happens only when the row has
            // a non-empty list, using layoutPosition as of the click.
            root.setOnClickListener {
                clickListener.invoke(data, helper.layoutPosition)
                if (!data.list.isNullOrEmpty()) {
                    // The !! throws if the provider has no owning adapter at click time; 110 is
                    // passed through unchanged.
                    getAdapter()!!.expandOrCollapse(helper.layoutPosition, true, true, 110)
                }
            }
            tvName.apply {
                text = data.name
                val left = AppCompatResources.getDrawable(this@HomeType1Provider.context, R.drawable.erkai_home_type_left)
                // Unselected rows clear all four compound drawables, so a recycled view drops the
                // marker.
                if (data.select) {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
                    this.textColorResource = R.color.font_44
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    this.textColorResource = R.color.font_44
                }
                tvName.setPadding(
                    0,
                    DimenUtils.dp2px(this@HomeType1Provider.context, 10),
                    0,
                    DimenUtils.dp2px(this@HomeType1Provider.context, 10)
                )
                tvName.textSize = 14f
            }
        }
    }

    override val itemViewType: Int
        get() = 1
}
