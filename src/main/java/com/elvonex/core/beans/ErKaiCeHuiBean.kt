/*
 * Holds one record decoded from JSON by Gson. It has a set of string fields and two string lists,
 * each tied to a JSON key through SerializedName, and all of them are read-only once the record is
 * built.
 */
package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson uses it, and
 * any key missing from the JSON keeps its empty string or empty list. The field: target puts
 * SerializedName on the backing field, which is what Gson reads. This lets keys such as qiye_name
 * and is_qiye fill qiyeName and isqiye. Values such as id, status and time stay strings and are
 * never parsed into numbers.
 */
data class ErKaiCeHuiBean (  @field:SerializedName("image")
                             val image: ArrayList<String> = arrayListOf(),
                             @field:SerializedName("city")
                             val city: String = "",
                             @field:SerializedName("content")
                             val content: String = "",
                             @field:SerializedName("id")
                             val id: String = "",
                             @field:SerializedName("imgs")
                             val imgs: ArrayList<String> = arrayListOf(),
                             @field:SerializedName("pid")
                             val pid: String = "",
                             @field:SerializedName("qiye")
                             val qiye: String = "",
                             @field:SerializedName("status")
                             val status: String = "",
                             @field:SerializedName("style")
                             val style: String = "",
                             @field:SerializedName("text")
                             val text: String = "",
                             @field:SerializedName("time")
                             val time: String = "",
                             @field:SerializedName("title")
                             val title: String = "",
                             @field:SerializedName("type")
                             val type: String = "",
                             @field:SerializedName("uid")
                             val uid: String = "",
                             @field:SerializedName("url")
                             val url: String = "",
                            @field:SerializedName("wenan")
                            val wenan: String = "",
                            @field:SerializedName("qiye_name")
                            val qiyeName: String = "",
                            @field:SerializedName("qiye_id")
                            val qiyeId: String = "",
                            @field:SerializedName("phone")
                            val phone: String = "",
                            @field:SerializedName("is_qiye")
                            val isqiye: String = ""

)
