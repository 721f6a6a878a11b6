package com.elvonex.core.beans

data class HuiYuanBean(
    val goods: ArrayList<Good> = arrayListOf(),
    val shuoming: ArrayList<Shuoming> = arrayListOf()
) {
    data class Good(
        val id: String = "",
        val name: String = "",
        val money: String = "",
        var select: Boolean = false
    )

    data class Shuoming(
        val name: String = "",
        val content: String = ""
    )
}
