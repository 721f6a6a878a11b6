package com.elvonex.core.user

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.UserInfo
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.net.ServerCalls
import com.elvonex.core.storage.MMKVConsts
import com.google.gson.reflect.TypeToken

/** The signed-in user's profile (`ct=app2022&ac=user`). */
object UserRequest {

    /** success(UserInfo) on code 1; error(message) otherwise, also when nobody is signed in. */
    @JvmStatic
    fun getUserInfo(listener: ResultListener) {
        if (MMKVConsts.uid.isEmpty()) {
            ServerCalls.post { listener.error("请先登录") }
            return
        }
        ServerCalls.get<Code<UserInfo>>(ServerCalls.url("app2022", "user"), object : TypeToken<Code<UserInfo>>() {}.type) { body ->
            val user = body?.data
            if (body?.code == 1 && user != null) listener.success(user)
            else listener.error(body?.message?.ifEmpty { null } ?: "网络错误")
        }
    }
}
