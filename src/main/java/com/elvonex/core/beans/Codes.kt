package com.elvonex.core.beans

/**
 * A list answer. max_p is the last page the server has.
 */
data class Codes<T>(
    val code: Int = 0,
    val message: String = "",
    val data: ArrayList<T> = arrayListOf(),
    val max_p: Int = 1
)
