/*
 * Holds an id and name pair parsed by Gson.
 */
package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

data class ErKaiTypeBean(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("name")
    val name: String = ""
)
