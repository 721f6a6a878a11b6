/*
 * Top of a three-level category tree parsed by Gson; "list" holds ErKaiHomeTypeBean1 children,
 * while select and itemType, default 0 for this level, carry view state.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName

data class ErKaiHomeTypeBean(
    @SerializedName("id")
        val id: String = "",
    @SerializedName("list")
        val list: List<ErKaiHomeTypeBean1> = mutableListOf(),
    @SerializedName("name")
        val name: String = "",
    @SerializedName("pid")
        val pid: String = "",
    @SerializedName("sort")
        val sort: String = "",
    @SerializedName("tid")
        val tid: String = "",
    var select: Boolean = false,
    var itemType: Int = 0,
) : BaseExpandNode() {
    /**
     * Exposes the parsed list itself, cast to BaseNode, as the expandable children the adapter
     * walks.
     */
    override val childNode: MutableList<BaseNode>?
        get() = list as MutableList<BaseNode>
}
