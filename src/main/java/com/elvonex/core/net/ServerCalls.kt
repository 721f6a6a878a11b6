package com.elvonex.core.net

import android.os.Handler
import android.os.Looper
import com.elvonex.core.ToastUtils
import com.elvonex.core.net.config.Base
import com.elvonex.core.storage.MMKVConsts
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * The small client behind the app's own requests (user, notices, uploads, buying): every request
 * carries uid, t, sign, member_id and language like ErKaiViewModel's, and answers are parsed with
 * Gson and handed over on the main thread (null when the request or the parsing failed).
 */
internal object ServerCalls {
    private val client = OkHttpClient()
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    fun url(ct: String, ac: String, vararg params: Pair<String, String>): HttpUrl {
        val uid = MMKVConsts.uid
        return (Base.httpOne() + "/").toHttpUrl().newBuilder().apply {
            addQueryParameter("ct", ct)
            addQueryParameter("ac", ac)
            addQueryParameter("uid", uid)
            addQueryParameter("t", ToastUtils.timestamp())
            params.forEach { addQueryParameter(it.first, it.second) }
            addQueryParameter("member_id", MMKVConsts.memberId)
            addQueryParameter("sign", ToastUtils.sign(uid))
            addQueryParameter("language", MMKVConsts.language)
        }.build()
    }

    fun <T> send(request: Request, type: Type, done: (T?) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { done(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val parsed: T? = runCatching {
                    response.use { gson.fromJson<T>(it.body!!.charStream(), type) }
                }.getOrNull()
                main.post { done(parsed) }
            }
        })
    }

    fun <T> get(url: HttpUrl, type: Type, done: (T?) -> Unit) = send(Request.Builder().url(url).build(), type, done)

    fun post(block: () -> Unit) {
        main.post(block)
    }
}
