package com.elvonex.core.beans

/**
 * One server answer: code 1 is success, 1000 means the user is not a member.
 */
data class Code<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
)
