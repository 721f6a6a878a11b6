package com.elvonex.core.beans

data class UserInfo(
    val id: String = "",
    val name: String = "",
    val face: String = ""
)
