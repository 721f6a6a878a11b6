// Stand-in for the app's server, which cannot be had here (see the class comment below).
package erkai.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale

/**
 * Stand-in for the app's server, on 127.0.0.1 only. It keeps its data in memory, seeded from
 * `erkai-stub-data.json` on the class path, and answers `GET /?ct=..&ac=..` with
 * `{"code":1,"message":..,"data":..}` (lists add `max_p`); any other code carries a message,
 * 1000 meaning "not a member". The caller is the `uid` query parameter; when it is not empty,
 * `sign` must be the lowercase hex MD5 of it. A user's own company id is the uid.
 * Membership starts unpaid for everyone; the buy endpoint only records an unpaid order, and
 * [markPaid] (tests only) is the one way a user becomes a member.
 * Paths the seed names relatively (/static/.., /files/.., /page/.., /pay..) are completed with
 * [baseUrl] in every answer; /static/.. answers placeholder bytes, /files/.. the uploaded ones.
 */
class StubServer private constructor(private val http: HttpServer) {

    val baseUrl: String = "http://127.0.0.1:" + http.address.port

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val lock = Any()
    private val seed: Seed = javaClass.classLoader.getResourceAsStream("erkai-stub-data.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
    private val posts = seed.posts.toMutableList()
    private val companies = seed.companies.associateBy { it.id }.toMutableMap()
    private val members = mutableSetOf<String>()
    private val orders = mutableListOf<Order>()
    private val uploads = mutableMapOf<String, Pair<String, ByteArray>>()
    private var nextId = 1000

    /** Test-only: makes [uid] a member and completes that user's orders. */
    fun markPaid(uid: String) = synchronized(lock) {
        members += uid
        orders.filter { it.uid == uid }.forEach { it.service_status = "1"; it.pay_time = now() }
    }

    fun stop() = http.stop(0)

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            val body = ex.requestBody.readBytes()
            when {
                path == "/" -> {
                    val q = parse(ex.requestURI.rawQuery).toMutableMap()
                    if ((ex.requestHeaders.getFirst("Content-Type") ?: "").startsWith("application/x-www-form-urlencoded"))
                        q.putAll(parse(String(body, Charsets.UTF_8)))
                    val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
                    val answer = synchronized(lock) { api(q, body, type) }
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(complete(answer)).toByteArray())
                }
                path.startsWith("/files/") -> {
                    val file = synchronized(lock) { uploads[path.removePrefix("/files/").substringBefore('/')] }
                    if (file == null) send(ex, 404, "text/plain", "not found".toByteArray())
                    else send(ex, 200, file.first, file.second)
                }
                path.startsWith("/static/") -> placeholder(ex, path)
                path.startsWith("/page/") -> html(ex, path.removePrefix("/page/"), "演示页面")
                path == "/pay" -> {
                    val order = synchronized(lock) { orders.find { it.id == parse(ex.requestURI.rawQuery)["order"] } }
                    if (order == null) html(ex, "订单不存在", "")
                    else html(ex, "支付 ${order.name} ${order.money}元", if (order.service_status == "1") "已完成" else "未支付（演示环境不收款）")
                }
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Throwable) {
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail(0, "服务器错误: $e")).toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun api(q: Map<String, String>, body: ByteArray, bodyType: String): JsonObject {
        val uid = q["uid"] ?: ""
        if (uid.isNotEmpty() && q["sign"] != md5(uid)) return fail(0, "签名错误")
        return when (q["ct"] to q["ac"]) {
            "azqiye" to "index" -> ok(JsonObject().apply {
                add("slide", gson.toJsonTree(seed.slides))
                add("nav", gson.toJsonTree(seed.nav))
                add("qiye", JsonArray().apply {
                    companies.values.filter { it.name.isNotEmpty() }.forEach { c ->
                        add(JsonObject().apply { addProperty("id", c.id); addProperty("name", c.name); addProperty("icon", c.icon) })
                    }
                })
            })
            "azqiye" to "lists" -> lists(q)
            "azqiye" to "info" -> posts.find { it.id == q["id"] }?.let { ok(postJson(it)) } ?: fail(0, "信息不存在")
            "azqiye" to "so" -> {
                val k = (q["keyword"] ?: "").trim()
                list(posts.filter { it.status == "1" && (it.title.contains(k) || it.content.contains(k)) }.reversed().map(::postJson))
            }
            "azqiye" to "add" -> member(uid) ?: add(uid, q)
            "azqiye" to "add_log" -> login(uid) ?: list(posts.filter { it.uid == uid }.reversed().map { p ->
                JsonObject().apply {
                    addProperty("title", p.title); addProperty("time", p.time)
                    addProperty("type", typeName(p.type).ifEmpty { tabName(p.ptype) }); addProperty("status", p.status)
                }
            })
            "azqiye" to "city" -> list(seed.categories.map { tree(it, 0, "0") })
            "azqiye" to "types" -> list(seed.types.map { gson.toJsonTree(it) })
            "azqiye" to "user_info" -> userInfo(uid, q)
            "azqiye" to "user_edit" -> member(uid) ?: edit(uid, q)
            "azqiye" to "huiyuan_order" -> login(uid) ?: list(orders.filter { it.uid == uid }.reversed().map { gson.toJsonTree(it) })
            "app2022" to "huiyuan" -> ok(JsonObject().apply {
                add("goods", gson.toJsonTree(seed.goods)); add("shuoming", gson.toJsonTree(seed.shuoming))
            })
            "app2022" to "user" -> login(uid) ?: ok(gson.toJsonTree(seed.users.find { it.id == uid } ?: User(uid, "用户$uid", "/static/face.png")))
            "app2022" to "notice" -> login(uid) ?: list(seed.notices.filter { it.uid == uid }.reversed().map { gson.toJsonTree(it) })
            "app2022" to "notice_unread" -> login(uid) ?: ok(JsonPrimitive(seed.notices.count { it.uid == uid && it.read != "1" }))
            "app2022" to "notice_read" -> login(uid) ?: run {
                seed.notices.filter { it.uid == uid && (q["id"].isNullOrEmpty() || it.id == q["id"]) }.forEach { it.read = "1" }
                ok(null, "已读")
            }
            "app2022" to "upload" -> login(uid) ?: run {
                if (body.isEmpty()) return fail(0, "文件为空")
                val id = (nextId++).toString()
                val name = (q["name"] ?: "").replace(Regex("[^A-Za-z0-9._-]"), "_").ifEmpty { "file" }
                uploads[id] = bodyType.ifEmpty { "application/octet-stream" } to body
                ok(JsonPrimitive("/files/$id/$name"), "上传成功")
            }
            "app2022" to "buy" -> login(uid) ?: run {
                val good = seed.goods.find { it.id == q["id"] } ?: return fail(0, "请选择您要购买的会员套餐")
                val order = Order((nextId++).toString(), uid, good.name, good.money, q["pay_type"] ?: "", now(), "0")
                orders += order
                ok(JsonPrimitive("/pay?order=${order.id}"), "订单已创建")
            }
            else -> fail(0, "未知接口 ct=${q["ct"]} ac=${q["ac"]}")
        }
    }

    // ---- endpoints ----

    private fun lists(q: Map<String, String>): JsonObject {
        val type = q["type"] ?: ""
        val p = (q["p"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = seed.pageSize
        val all: List<Any> = if (type == "10006") seed.videos else {
            val cat = q["city_id"] ?: ""
            posts.filter {
                it.status == "1" && (if (type == "" || type == "0") it.ptype != "10006" else it.ptype == type) &&
                    (cat == "" || cat == "0" || ancestry(it.city_id).contains(cat))
            }.reversed()
        }
        val page = all.drop((p - 1) * size).take(size).map { if (it is Post) postJson(it) else gson.toJsonTree(it) }
        return list(page, maxOf(1, (all.size + size - 1) / size))
    }

    private fun add(uid: String, q: Map<String, String>): JsonObject {
        val title = (q["title"] ?: "").trim()
        if (title.isEmpty()) return fail(0, "请填写标题")
        // ptype is the tab the post belongs to; type the kind picked from ac=types (if it is one).
        val ptype = q["ptype"]?.ifEmpty { null } ?: q["type"] ?: ""
        val kind = (q["type"] ?: "").takeIf { k -> seed.types.any { it.id == k } } ?: ""
        val post = Post(
            (nextId++).toString(), uid, ptype, kind, q["city_id"] ?: "", title, q["content"] ?: "", q["text"] ?: "",
            q["wenan"] ?: "", (q["imgs"] ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() },
            q["url"] ?: "", "0", now()
        )
        posts += post
        return ok(postJson(post), "提交成功，等待审核")
    }

    private fun userInfo(uid: String, q: Map<String, String>): JsonObject {
        val qiyeId = q["qiye_id"]
        if (qiyeId != null) {
            // Viewing a company page needs nothing; the caller's own page exists even before saving.
            val c = companies[qiyeId] ?: if (qiyeId.isNotEmpty() && qiyeId == uid) Company(id = uid) else return fail(0, "企业不存在")
            return ok(companyJson(c))
        }
        // By `id` (checkUserInfo): may the caller see this company's contact details?
        // Own company or a member: code 1; signed in but not a member: 1000.
        val id = q["id"] ?: ""
        login(uid)?.let { return it }
        val c = companies[id] ?: return fail(0, "企业不存在")
        if (id != uid && uid !in members) return fail(1000, "请先开通会员")
        return ok(JsonObject().apply {
            addProperty("id", c.id); addProperty("qiye_id", c.id); addProperty("qiye_name", c.name)
            addProperty("phone", c.phone); addProperty("is_qiye", "1")
        })
    }

    private fun edit(uid: String, q: Map<String, String>): JsonObject {
        val name = (q["name"] ?: "").trim()
        if (name.isEmpty()) return fail(0, "请填写企业名称")
        val sheng = q["sheng"] ?: ""
        companies[uid] = Company(
            uid, name, q["content"] ?: "", q["guimo"] ?: "", q["gongshang"] ?: "", q["xinxi"] ?: "",
            q["lianxiren"] ?: "", q["phone"] ?: "", q["type"] ?: "",
            if (sheng.isEmpty()) "" else "$sheng-${q["shi"] ?: ""}-${q["qu"] ?: ""}",
            q["icon"] ?: "", q["image"] ?: "", q["url"] ?: ""
        )
        return ok(null, "保存成功")
    }

    // ---- shapes ----

    private fun postJson(p: Post): JsonObject = (gson.toJsonTree(p) as JsonObject).apply {
        val c = companies[p.uid]
        add("image", gson.toJsonTree(p.imgs))
        addProperty("city", catName(p.city_id))
        addProperty("qiye", c?.id ?: "")
        addProperty("qiye_id", c?.id ?: "")
        addProperty("qiye_name", c?.name ?: "")
        addProperty("phone", c?.phone ?: "")
        addProperty("is_qiye", "0")
    }

    private fun companyJson(c: Company): JsonObject =
        (gson.toJsonTree(c) as JsonObject).apply { addProperty("type", tabName(c.type_id)) }

    /** Category tree node; itemType is the node's level (0, 1, 2), the value its row provider takes. */
    private fun tree(c: Cat, level: Int, pid: String): JsonObject = JsonObject().apply {
        addProperty("id", c.id); addProperty("name", c.name); addProperty("pid", pid)
        addProperty("sort", "0"); addProperty("tid", pid); addProperty("itemType", level)
        if (level < 2) add("list", JsonArray().apply { c.list.forEach { add(tree(it, level + 1, c.id)) } })
    }

    private fun flatCats(): Map<String, Pair<Cat, String>> {
        val out = mutableMapOf<String, Pair<Cat, String>>()
        fun walk(c: Cat, pid: String) { out[c.id] = c to pid; c.list.forEach { walk(it, c.id) } }
        seed.categories.forEach { walk(it, "") }
        return out
    }

    /** The category and all its ancestors. */
    private fun ancestry(id: String): List<String> {
        val cats = flatCats()
        return generateSequence(id.ifEmpty { null }) { cats[it]?.second?.ifEmpty { null } }.take(10).toList()
    }

    private fun catName(id: String) = flatCats()[id]?.first?.name ?: ""
    private fun typeName(id: String) = seed.types.find { it.id == id }?.name ?: ""
    private fun tabName(id: String) = seed.tabs.find { it.id == id }?.name ?: ""

    private fun login(uid: String): JsonObject? = if (uid.isEmpty()) fail(0, "请先登录") else null
    private fun member(uid: String): JsonObject? =
        login(uid) ?: if (uid !in members) fail(1000, "请先开通会员") else null

    private fun ok(data: JsonElement?, message: String = "ok") = JsonObject().apply {
        addProperty("code", 1); addProperty("message", message); if (data != null) add("data", data)
    }

    private fun list(data: List<JsonElement>, maxP: Int = 1) =
        ok(JsonArray().apply { data.forEach { add(it) } }).apply { addProperty("max_p", maxP) }

    private fun fail(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code); addProperty("message", message)
    }

    /** Completes this server's relative paths with [baseUrl], everywhere in an answer. */
    private fun complete(e: JsonElement): JsonElement = when {
        e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(k, complete(v)) } }
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(complete(it)) } }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && LOCAL.any { e.asString.startsWith(it) } -> JsonPrimitive(baseUrl + e.asString)
        else -> e
    }

    // ---- plumbing ----

    private fun placeholder(ex: HttpExchange, path: String) {
        val (type, bytes) = when (path.substringAfterLast('.', "").lowercase()) {
            "png", "jpg", "jpeg", "gif" -> "image/png" to PNG
            "mp4" -> "video/mp4" to ByteArray(64)
            "pdf" -> "application/pdf" to "%PDF-1.4\n%%EOF\n".toByteArray()
            else -> "application/octet-stream" to ByteArray(16)
        }
        send(ex, 200, type, bytes)
    }

    private fun html(ex: HttpExchange, title: String, text: String) = send(
        ex, 200, "text/html; charset=utf-8",
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3><p>$text</p></body></html>".toByteArray()
    )

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String?): Map<String, String> =
        (query ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())

    // ---- data (every field defaulted so Gson keeps defaults for keys the seed leaves out) ----

    private class Seed(
        val pageSize: Int = 10, val users: List<User> = listOf(), val tabs: List<TypeItem> = listOf(), val types: List<TypeItem> = listOf(),
        val categories: List<Cat> = listOf(), val companies: List<Company> = listOf(), val posts: List<Post> = listOf(),
        val videos: List<Video> = listOf(), val slides: List<Slide> = listOf(), val nav: List<Nav> = listOf(),
        val goods: List<Good> = listOf(), val shuoming: List<Shuoming> = listOf(), val notices: List<Notice> = listOf()
    )

    private class User(val id: String = "", val name: String = "", val face: String = "")
    private class TypeItem(val id: String = "", val name: String = "")
    private class Cat(val id: String = "", val name: String = "", val list: List<Cat> = listOf())
    private class Company(
        val id: String = "", val name: String = "", val content: String = "", val guimo: String = "",
        val gongshang: String = "", val xinxi: String = "", val lianxiren: String = "", val phone: String = "",
        val type_id: String = "", val city: String = "", val icon: String = "", val image: String = "", val url: String = ""
    )
    private class Post(
        val id: String = "", val uid: String = "", val ptype: String = "", val type: String = "", val city_id: String = "",
        val title: String = "", val content: String = "", val text: String = "", val wenan: String = "",
        val imgs: List<String> = listOf(), val url: String = "", val status: String = "1", val time: String = "2024-05-01 12:00"
    )
    private class Video(
        val id: String = "", val title: String = "", val url: String = "", val content: String = "",
        val type: String = "10006", val status: String = "1", val time: String = "2024-05-01 12:00"
    )
    private class Slide(val url: String = "", val img: String = "", val title: String = "")
    private class Nav(val name: String = "", val type: Int = 0, val icon: String = "", val login: Int = 0, val url: String = "")
    private class Good(val id: String = "", val name: String = "", val money: String = "")
    private class Shuoming(val name: String = "", val content: String = "")
    private class Notice(
        val id: String = "", val uid: String = "", val title: String = "", val content: String = "",
        val time: String = "", var read: String = "0"
    )
    private class Order(
        val id: String = "", val uid: String = "", val name: String = "", val money: String = "",
        val payment: String = "", var pay_time: String = "", var service_status: String = "0"
    )

    companion object {
        private val LOCAL = listOf("/static/", "/files/", "/page/", "/pay?")
        private val PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        )

        private fun md5(s: String) =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Starts a server on 127.0.0.1; port 0 picks a free one (see [baseUrl]). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val server = StubServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        /** Runs the server alone: `StubServer [port]` (default 8720, the app's default server). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toIntOrNull() ?: 8720)
            println("stub server at ${server.baseUrl}")
        }
    }
}
