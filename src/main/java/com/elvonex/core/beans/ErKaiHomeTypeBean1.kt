/*
 * Middle level of the category tree parsed by Gson; "list" holds ErKaiHomeTypeBean2 leaves, and
 * itemType defaults to 1 so this level differs from the top (0) and the leaves (2).
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName

data class ErKaiHomeTypeBean1(
    @SerializedName("id")
        val id: String = "",
    @SerializedName("list")
        val list: List<ErKaiHomeTypeBean2> = mutableListOf(),
    @SerializedName("name")
        val name: String = "",
    @SerializedName("pid")
        val pid: String = "",
    @SerializedName("sort")
        val sort: String = "",
    @SerializedName("tid")
        val tid: String = "",
    var select: Boolean = false,
    var itemType: Int = 1,
) : BaseExpandNode() {
    /**
     * Returns the parsed leaf list, cast to BaseNode, as this node's expandable children.
     */
    override val childNode: MutableList<BaseNode>?
        get() = list as MutableList<BaseNode>
}
