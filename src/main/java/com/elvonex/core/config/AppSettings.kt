package com.elvonex.core.config

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

object AppSettings {
    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("erkai", Context.MODE_PRIVATE)

    /**
     * The cached home tab list (a JSON list of IndexTop). Until one is stored, the default list
     * shipped in assets/index_top.json is used.
     */
    var indexTopJson: String
        get() = prefs.getString("index_top", null)
            ?: Utils.getApp().assets.open("index_top.json").bufferedReader().use { it.readText() }
        set(value) = prefs.edit().putString("index_top", value).apply()
}
