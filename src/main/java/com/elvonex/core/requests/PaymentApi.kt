package com.elvonex.core.requests

import com.elvonex.core.ToastUtils
import com.elvonex.core.beans.Code
import com.elvonex.core.net.ServerCalls
import com.google.gson.reflect.TypeToken

/**
 * STAND-IN for the billing service: it never takes money and never marks anything paid.
 * [buyMember] only records an unpaid order on the server (`ct=app2022&ac=buy`) and hands back the
 * server's pay page url; orders stay "未支付" and the user stays a non-member.
 */
object PaymentApi {

    /** [id] is the package id, [payType] "1" or "2"; the listener's receiver is the pay page url. */
    @JvmStatic
    fun buyMember(id: String, payType: String, listener: String.() -> Unit) {
        val url = ServerCalls.url("app2022", "buy", "id" to id, "pay_type" to payType)
        ServerCalls.get<Code<String>>(url, object : TypeToken<Code<String>>() {}.type) { body ->
            val page = body?.data
            if (body?.code == 1 && !page.isNullOrEmpty()) page.listener()
            else ToastUtils.show(body?.message?.ifEmpty { null } ?: "网络错误")
        }
    }
}
