// Stand-in for the RxHttp library's coroutine extensions (rxhttp.toClass / Await.await()):
// runs the request on Dispatchers.IO and parses the body with Gson into the full generic type.
package rxhttp

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp
import java.lang.reflect.Type

interface Await<T> {
    suspend fun await(): T
}

inline fun <reified T> RxHttp.toClass(): Await<T> = toAwait(object : TypeToken<T>() {}.type)

private val gson = Gson()

fun <T> RxHttp.toAwait(type: Type): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        val body = executeForString()
        gson.fromJson<T>(body, type) ?: throw JsonParseException("empty body from ${httpUrl()}")
    }
}
