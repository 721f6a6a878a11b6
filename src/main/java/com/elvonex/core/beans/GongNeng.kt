package com.elvonex.core.beans

/**
 * One entry of the home nav grid. login 1 means the entry needs a signed-in user.
 */
data class GongNeng(
    val name: String = "",
    val type: Int = 0,
    val icon: String = "",
    val login: Int = 0,
    val url: String = ""
)
