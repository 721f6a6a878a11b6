package com.elvonex.core.beans

data class ErKaiHomeBean(
    val slide: ArrayList<Slide> = arrayListOf(),
    val nav: ArrayList<GongNeng> = arrayListOf(),
    val qiye: ArrayList<Qiye> = arrayListOf()
) {
    data class Qiye(
        val id: String = "",
        val name: String = "",
        val icon: String = ""
    )
}
