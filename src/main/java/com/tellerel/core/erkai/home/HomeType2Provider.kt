/*
 * Renders ErKaiHomeTypeBean2 nodes as view type 2, with the same name label styling as the other
 * home type providers. These rows never expand or collapse: a click only passes the bean and its
 * current layout position to the supplied callback.
 */
package com.tellerel.core.erkai.home

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.ErKaiHomeTypeBean2
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiItemType2Binding
import com.tellerel.core.utils.DimenUtils
import org.jetbrains.anko.textColorResource

class HomeType2Provider(
    val clickListener: (ErKaiHomeTypeBean2, Int) -> Unit
) : BaseNodeProvider() {


    override val layoutId: Int
        get() = R.layout.erkai_item_type2

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // HomeTypeAdapter routes only nodes whose itemType is 2 here, so the cast holds for them.
        val data = item as ErKaiHomeTypeBean2

        val binding = DataBindingUtil.bind(helper.itemView) as ErkaiItemType2Binding?
        binding?.apply {
            root.setOnClickListener {
                // layoutPosition is read inside the listener, so it reflects the row's place at
                // click time, even after rows above it expand or collapse.
                clickListener.invoke(data, helper.layoutPosition)
            }
            tvName.apply {
                text = data.name
                val left = AppCompatResources.getDrawable(this@HomeType2Provider.context, R.drawable.erkai_home_type_left)
                if (data.select) {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
                    this.textColorResource = R.color.font_44
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    this.textColorResource = R.color.font_44
                }
                // The 10 dp vertical padding is converted to pixels on each bind using the
                // provider's context, and horizontal padding is forced to 0.
                tvName.setPadding(
                    0,
                    DimenUtils.dp2px(this@HomeType2Provider.context, 10),
                    0,
                    DimenUtils.dp2px(this@HomeType2Provider.context, 10)
                )
                tvName.textSize = 14f
            }
        }
    }

    override val itemViewType: Int
        get() = 2
}
