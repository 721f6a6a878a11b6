// Stand-in for the RxHttp library (rxhttp.wrapper.param.RxHttp): a GET request whose added
// parameters become query parameters (null values are skipped), sent with OkHttp.
package rxhttp.wrapper.param

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class RxHttp private constructor(private val url: String) {
    private val params = ArrayList<Pair<String, Any>>()

    fun add(key: String, value: Any?): RxHttp {
        if (value != null) params += key to value
        return this
    }

    fun httpUrl(): HttpUrl = url.toHttpUrl().newBuilder().apply {
        params.forEach { (key, value) -> addQueryParameter(key, value.toString()) }
    }.build()

    /** Sends the request on the calling thread and returns the response body text. */
    fun executeForString(): String {
        val request = Request.Builder().url(httpUrl()).get().build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw HttpStatusCodeException(response.code, request.url.toString(), body)
            return body
        }
    }

    class HttpStatusCodeException(val statusCode: Int, val requestUrl: String, val result: String) :
        java.io.IOException("HTTP $statusCode for $requestUrl")

    companion object {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun get(url: String): RxHttp = RxHttp(url)
    }
}
