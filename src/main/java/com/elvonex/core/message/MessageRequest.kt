package com.elvonex.core.message

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.net.ServerCalls
import com.elvonex.core.storage.MMKVConsts
import com.google.gson.reflect.TypeToken

/** The signed-in user's notices (`ct=app2022&ac=notice`, `notice_unread`, `notice_read`). */
object MessageRequest {

    data class Notice(
        val id: String = "",
        val title: String = "",
        val content: String = "",
        val time: String = "",
        val read: String = "0"
    )

    /** true when the signed-in user has notices not read yet; false when signed out or on failure. */
    @JvmStatic
    fun hasUnread(listener: (Boolean) -> Unit) {
        if (MMKVConsts.uid.isEmpty()) {
            ServerCalls.post { listener(false) }
            return
        }
        ServerCalls.get<Code<Int>>(ServerCalls.url("app2022", "notice_unread"), object : TypeToken<Code<Int>>() {}.type) {
            listener((it?.takeIf { b -> b.code == 1 }?.data ?: 0) > 0)
        }
    }

    /** The user's notices, newest first; the error message (or 网络错误) when they cannot be had. */
    @JvmStatic
    fun fetchNotices(listener: (List<Notice>) -> Unit, error: (String) -> Unit) {
        ServerCalls.get<Codes<Notice>>(ServerCalls.url("app2022", "notice"), object : TypeToken<Codes<Notice>>() {}.type) {
            if (it?.code == 1) listener(it.data) else error(it?.message?.ifEmpty { null } ?: "网络错误")
        }
    }

    /** Marks all the user's notices read; the listener gets whether the server took it. */
    @JvmStatic
    fun markAllRead(listener: (Boolean) -> Unit = {}) {
        ServerCalls.get<Code<Any>>(ServerCalls.url("app2022", "notice_read"), object : TypeToken<Code<Any>>() {}.type) {
            listener(it?.code == 1)
        }
    }
}
