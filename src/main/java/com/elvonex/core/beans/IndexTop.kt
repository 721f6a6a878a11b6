package com.elvonex.core.beans

/**
 * One home tab: only tabs with status true are shown.
 */
data class IndexTop(
    val name: String = "",
    val status: Boolean = false,
    val type: Int = 0
)
