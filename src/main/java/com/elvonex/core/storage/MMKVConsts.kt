package com.elvonex.core.storage

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * The signed-in user's values, kept in the app's SharedPreferences. All are "" when nobody is
 * signed in.
 */
object MMKVConsts {
    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("erkai", Context.MODE_PRIVATE)

    var uid: String
        get() = prefs.getString("uid", "") ?: ""
        set(value) = prefs.edit().putString("uid", value).apply()

    var memberId: String
        get() = prefs.getString("member_id", "") ?: ""
        set(value) = prefs.edit().putString("member_id", value).apply()

    var language: String
        get() = prefs.getString("language", "") ?: ""
        set(value) = prefs.edit().putString("language", value).apply()
}
