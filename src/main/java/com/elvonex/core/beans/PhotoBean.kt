package com.elvonex.core.beans

/**
 * One tile of the photo grid: a picked photo's uri, or the add tile when isAdd is true.
 */
data class PhotoBean(
    val url: String = "",
    val isAdd: Boolean = false
)
