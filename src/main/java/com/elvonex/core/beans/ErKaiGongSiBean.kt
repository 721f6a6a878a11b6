package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErKaiGongSiBean(
    val code: Int = 0,
    val message: String = "",
    val data: Data = Data()
) {
    /**
     * Serializable because the edit page receives it as an intent extra.
     */
    data class Data(
        val id: String = "",
        val name: String = "",
        val content: String = "",
        val guimo: String = "",
        val gongshang: String = "",
        val xinxi: String = "",
        val lianxiren: String = "",
        val phone: String = "",
        @SerializedName("type_id")
        val typeID: String = "",
        // category name
        val type: String = "",
        // "province-city-county"
        val city: String = "",
        val icon: String = "",
        val image: String = "",
        val url: String = ""
    ) : Serializable
}
