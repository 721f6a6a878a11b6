/*
 * Leaf level of the category tree parsed by Gson, with itemType defaulting to 2 and select
 * tracking view state.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName

data class ErKaiHomeTypeBean2(
    @SerializedName("id")
        val id: String = "",
    @SerializedName("name")
        val name: String = "",
    @SerializedName("pid")
        val pid: String = "",
    @SerializedName("sort")
        val sort: String = "",
    @SerializedName("tid")
        val tid: String = "",
    var select: Boolean = false,
    var itemType: Int = 2,
) : BaseNode() {
    /**
     * Null tells the node adapter this item has no children.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
