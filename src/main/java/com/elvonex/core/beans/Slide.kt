package com.elvonex.core.beans

data class Slide(
    val url: String = "",
    val img: String = "",
    val title: String = ""
)
