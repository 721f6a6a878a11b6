/*
 * Holds one entry as strings defaulting to empty; without @SerializedName, fields map by property
 * name, such as pay_time.
 */
package com.elvonex.core.beans

data class SendLog(
    val title: String = "",
    val time: String = "",
    val type: String = "",
    val status: String = "",
    val pay_time: String = "",
    val service_status: String = "",
    val payment: String = "",
    val name: String = "",
    val money: String = ""
)
