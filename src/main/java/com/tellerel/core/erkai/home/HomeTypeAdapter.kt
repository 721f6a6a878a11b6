/*
 * Combines the three home type providers into one node adapter and sends each node to a provider
 * by its itemType. Each provider gets its own click callback from the constructor.
 */
package com.tellerel.core.erkai.home

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.elvonex.core.beans.ErKaiHomeTypeBean
import com.elvonex.core.beans.ErKaiHomeTypeBean1
import com.elvonex.core.beans.ErKaiHomeTypeBean2

class HomeTypeAdapter(
    val type0Listener: (ErKaiHomeTypeBean, Int) -> Unit,
    val type1Listener: (ErKaiHomeTypeBean1, Int) -> Unit,
    val type2Listener: (ErKaiHomeTypeBean2, Int) -> Unit
) : BaseNodeAdapter() {

    init {
        addNodeProvider(HomeType0Provider(type0Listener))
        addNodeProvider(HomeType1Provider(type1Listener))
        addNodeProvider(HomeType2Provider(type2Listener))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Any node that is neither ErKaiHomeTypeBean nor ErKaiHomeTypeBean1 is cast to
        // ErKaiHomeTypeBean2, so another BaseNode type throws. The returned itemType must equal a
        // provider's itemViewType of 0, 1 or 2.
        return if (data[position] is ErKaiHomeTypeBean) {
            (data[position] as ErKaiHomeTypeBean).itemType
        } else if (data[position] is ErKaiHomeTypeBean1) {
            (data[position] as ErKaiHomeTypeBean1).itemType
        } else {
            (data[position] as ErKaiHomeTypeBean2).itemType
        }
    }
}
