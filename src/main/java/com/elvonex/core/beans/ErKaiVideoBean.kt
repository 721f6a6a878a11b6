/*
 * Holds one JSON record read through Gson, each @SerializedName binding a key to the property of
 * the same name; all sixteen values stay strings, including id, sort and time.
 */
package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also emits a no-arg constructor, so a key absent
 * from the JSON leaves its property as an empty string.
 */
data class ErKaiVideoBean(
    @SerializedName("city")
    val city: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("gongshang")
    val gongshang: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("pid")
    val pid: String = "",
    @SerializedName("qiye")
    val qiye: String = "",
    @SerializedName("sort")
    val sort: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("style")
    val style: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("time")
    val time: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("wenan")
    val wenan: String = ""
)
