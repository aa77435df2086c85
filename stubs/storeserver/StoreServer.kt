// Stand-in for the store's REST API server, which can't be had: a small working server on
// okhttp's MockWebServer over the seed data in seed.json plus what clients send. Used by the
// tests (in-process) and by the README's run command (main below: `<port> <seed.json>`).
package storeserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StoreServer(seed: File) {
    private val data = JsonParser.parseString(seed.readText()).asJsonObject
    private fun list(name: String) = data.getAsJsonArray(name).map { it.asJsonObject }.toMutableList()
    private val apps = list("apps")
    private val categories = list("categories")
    private val developers = list("developers")
    private val collections = list("collections")
    private val users = list("users")
    private val reviews = list("reviews")
    private val suggestions = ArrayList<JsonObject>()
    private val tokens = HashMap<String, String>()              // access token -> username
    private val sms = HashMap<String, String>()                 // phone -> last code sent
    private val activation = HashMap<String, String>()          // code -> username
    private val resets = HashMap<String, Pair<String, String>>() // long token -> (username, code)
    private val media = HashMap<String, Pair<String, ByteArray>>() // "media/..." -> (type, bytes)
    private var lastId = 1000
    private val random = SecureRandom()
    private val gson = GsonBuilder().serializeNulls().create()
    private val server = MockWebServer()
    internal var printSms = false

    init {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        images(data)
        for (app in apps) for (r in app.getAsJsonArray("releases")) {
            val rel = r.asJsonObject
            media[apkPath(app, rel)] = "application/vnd.android.package-archive" to apk(app, rel)
        }
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StoreServer) {
                try { handle(request) } catch (e: Exception) { error(500, e.toString()) }
            }
        })
    }

    fun start(port: Int = 0): StoreServer = apply { server.start(InetAddress.getByName(HOST), port) }
    fun url(): String = "http://$HOST:${server.port}/"
    fun shutdown() = server.shutdown()
    fun lastSms(phone: String): String? = synchronized(this) { sms[phone] }

    private fun handle(req: RecordedRequest): MockResponse {
        val url = req.requestUrl
        val path = url.encodedPath().trim('/')
        val seg = path.split('/')
        val method = req.method ?: "GET"
        val user = req.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?.let { name -> users.first { it["username"].asString == name } }
        if (method == "GET" && path.startsWith("media/"))
            return media[path]?.let { (type, bytes) ->
                if (path.startsWith("media/apk/") && user != null) download(user, path)
                MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            } ?: error(404, "Not found.")
        val body = if (method == "GET" || method == "DELETE") JsonObject() else bodyOf(req)
        fun str(key: String) = body[key]?.takeIf { !it.isJsonNull }?.asString
        val route = "$method $path"
        when {
            route == "GET application" -> {
                val mine = url.queryParameter("downloads__user__username")?.let { name ->
                    users.firstOrNull { it["username"].asString == name }?.getAsJsonArray("downloads") ?: JsonArray() }
                return page(req, query(url, renderedApps().filter { mine == null || mine.contains(it["id"]) }, "id"))
            }
            route == "POST application/update" -> {
                val sent = body.getAsJsonArray("apps").associate { it.asJsonObject["pn"].asString to it.asJsonObject["vc"].asInt }
                return page(req, renderedApps().filter { a ->
                    sent[a["package_name"].asString]?.let { it < a["last_release"].asJsonObject["version_code"].asInt } == true
                })
            }
            route == "GET collection" -> return page(req, query(url, collections.map { render(it) }, "order"))
            route == "GET category" -> return page(req, query(url, categories.map { category(it) }, "id"))
            route == "GET application/${seg.getOrNull(1)}/review" -> {
                val id = seg[1].toInt()
                return page(req, reviews.filter { it["application"].asInt == id }
                    .sortedWith(compareByDescending<JsonObject> { it["published"].asString }.thenByDescending { it["id"].asInt })
                    .map { review(it) })
            }
            route == "POST auth/token" -> {
                val u = users.firstOrNull { it["username"].asString == str("username") && it["password"].asString == str("password") }
                    ?: return error(400, "Invalid credentials")
                if (!u["is_active"].asBoolean) return error(403, "Account not active")
                // The token stays valid until auth/logout removes it; expires_in is only reported,
                // whereas under OAuth2 a token stops working after that many seconds.
                val token = UUID.randomUUID().toString()
                tokens[token] = u["username"].asString
                return ok(obj("access_token" to token, "expires_in" to 36000, "refresh_token" to UUID.randomUUID().toString(),
                    "scope" to "read write", "token_type" to "Bearer", "username" to u["username"].asString))
            }
            route == "POST user/register" -> {
                if (users.any { it["username"].asString == str("username") }) return error(400, "A user with that username already exists.")
                val u = obj("id" to (users.map { it["id"].asInt }.maxOrNull() ?: 0) + 1, "username" to str("username"),
                    "password" to str("password"), "first_name" to (str("first_name") ?: ""), "last_name" to (str("last_name") ?: ""),
                    "phone_number" to str("phone_number"), "email" to str("email"), "avatar" to null, "is_active" to false,
                    "is_developer" to false, "favorite_apps" to JsonArray(), "downloads" to JsonArray())
                users.add(u)
                activation[sendSms(str("phone_number") ?: "")] = u["username"].asString
                return ok(apiUser(u))
            }
            route == "POST user/verify" -> {
                val name = activation.remove(str("code")) ?: return error(400, "Invalid code")
                users.first { it["username"].asString == name }.addProperty("is_active", true)
                return ok(JsonObject())
            }
            route == "POST user/forgot_password" -> {
                val u = users.firstOrNull { it["phone_number"]?.takeIf { p -> !p.isJsonNull }?.asString == str("phone_number") }
                    ?: return error(404, "Unknown phone number")
                val token = UUID.randomUUID().toString()
                resets[token] = u["username"].asString to sendSms(str("phone_number")!!)
                return ok(obj("token" to token))
            }
            route == "POST user/restore_password" -> {
                val name = resets[str("long_token")]?.takeIf { it.second == str("short_token") }?.first
                    ?: return error(400, "Invalid token or code")
                resets.remove(str("long_token"))
                val u = users.first { it["username"].asString == name }
                u.addProperty("password", str("new_password"))
                return ok(apiUser(u))
            }
            route == "POST suggestion" -> {
                suggestions.add(obj("id" to suggestions.size + 1, "name" to str("name"), "category" to str("category"),
                    "description" to str("description"), "user" to user?.get("username")?.asString))
                return ok(obj("id" to suggestions.size))
            }
        }
        // everything below needs a signed-in user
        if (user == null) return error(401, "Authentication credentials were not provided.")
        when {
            route == "GET user/me" -> return ok(apiUser(user))
            route == "PATCH user/me" -> {
                listOf("first_name", "last_name").forEach { k -> str(k)?.let { user.addProperty(k, it) } }
                return ok(apiUser(user))
            }
            route == "POST user/change_password" -> {
                if (user["password"].asString != str("old_password")) return error(400, "Wrong password")
                user.addProperty("password", str("new_password"))
                return ok(JsonObject())
            }
            route == "POST user/avatar" -> {
                val (name, type, bytes) = multipart(req, "avatar") ?: return error(400, "No avatar")
                val file = "media/img/avatar-${user["id"].asInt}-${++lastId}" + (name.substringAfterLast('.', "").takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ".png")
                media[file] = type to bytes
                user.addProperty("avatar", file)
                return ok(apiUser(user))
            }
            route == "POST auth/logout" -> {
                tokens.remove(req.getHeader("Authorization")!!.removePrefix("Bearer "))
                return ok(JsonObject())
            }
            route == "PUT user/favorite_apps" -> {
                user.add("favorite_apps", body.getAsJsonArray("favorite_apps"))
                return ok(apiUser(user))
            }
            route == "GET application/${seg.getOrNull(1)}/my_review" ->
                return reviews.firstOrNull { it["application"].asInt == seg[1].toInt() && it["user"].asString == user["username"].asString }
                    ?.let { ok(review(it)) } ?: error(404, "Not found.")
            route == "POST application/${seg.getOrNull(1)}/review" -> {
                val app = apps.firstOrNull { it["id"].asInt == seg[1].toInt() } ?: return error(404, "Not found.")
                reviews.removeAll { it["application"] == app["id"] && it["user"].asString == user["username"].asString }
                val r = obj("id" to ++lastId, "application" to app["id"].asInt, "user" to user["username"].asString,
                    "comment" to (str("comment") ?: ""), "rating" to (body["rating"]?.asInt ?: 0),
                    "published" to Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
                    "version_code" to lastRelease(app)["version_code"].asInt)
                reviews.add(r)
                return ok(review(r))
            }
            route == "DELETE review/${seg.getOrNull(1)}" ->
                return if (reviews.removeAll { it["id"].asString == seg[1] && it["user"].asString == user["username"].asString })
                    MockResponse().setResponseCode(204) else error(404, "Not found.")
        }
        return error(404, "Not found.")
    }

    // --- rendering: state objects to the JSON the app parses (relative media URLs made absolute)

    private fun renderedApps() = apps.map { app ->
        val rel = lastRelease(app)
        val out = JsonObject()
        listOf("id", "name", "package_name", "description", "rating", "download_count", "published", "announced", "is_apklis")
            .forEach { out.add(it, app[it]) }
        out.add("developer", developers.firstOrNull { it["id"] == app["developer"] }?.let { d ->
            render(d).apply { addProperty("fullname", "${d["first_name"].asString} ${d["last_name"].asString}") } } ?: JsonNull.INSTANCE)
        out.add("categories", JsonArray().apply { categories.filter { c -> app.getAsJsonArray("categories").contains(c["id"]) }.forEach { add(category(it)) } })
        val apk = apkPath(app, rel)
        out.add("last_release", render(obj("version_name" to rel["version_name"].asString, "version_code" to rel["version_code"].asInt,
            "apk_file" to apk, "icon" to app["icon"].asString, "human_readable_size" to size(media[apk]!!.second.size),
            "version_sdk_name" to (SDK_NAMES[rel["min_sdk"].asInt] ?: rel["min_sdk"].asString), "min_sdk" to rel["min_sdk"].asInt,
            "permissions" to rel["permissions"], "changelog" to rel["changelog"].asString,
            "screenshots" to JsonArray().apply { rel.getAsJsonArray("screenshots").forEach { add(obj("image" to it.asString)) } })))
        out
    }

    private fun category(c: JsonObject) = render(c).apply { add("icon_url", get("icon")) }

    private fun apiUser(u: JsonObject) = render(u).apply { remove("password"); remove("downloads") }

    private fun review(r: JsonObject): JsonObject {
        val u = users.first { it["username"].asString == r["user"].asString }
        val app = apps.first { it["id"] == r["application"] }
        return render(obj("id" to r["id"].asInt, "application" to r["application"].asInt, "comment" to r["comment"].asString,
            "rating" to r["rating"].asInt, "published" to r["published"].asString, "public" to true, "replies" to JsonArray(),
            "last_release" to (r["version_code"].asInt == lastRelease(app)["version_code"].asInt),
            "user" to obj("avatar" to u["avatar"], "first_name" to u["first_name"].asString,
                "last_name" to u["last_name"].asString, "username" to u["username"].asString)))
    }

    /** A deep copy whose URL fields holding relative `media/...` paths point at this server. */
    private fun render(o: JsonObject): JsonObject = JsonObject().also { out ->
        for ((k, v) in o.entrySet()) out.add(k, when {
            v.isJsonObject -> render(v.asJsonObject)
            v.isJsonArray -> JsonArray().apply { v.asJsonArray.forEach { add(if (it.isJsonObject) render(it.asJsonObject) else it) } }
            k in URL_KEYS && v.isJsonPrimitive && v.asString.startsWith("media/") -> JsonPrimitive(url() + v.asString)
            else -> v
        })
    }

    private fun lastRelease(app: JsonObject) = app.getAsJsonArray("releases").map { it.asJsonObject }.maxByOrNull { it["version_code"].asInt }!!

    // --- querying and paging

    /** Django-like filters from the query (`a__b__in`, `__icontains`, equality), then `ordering`. */
    private fun query(url: okhttp3.HttpUrl, items: List<JsonObject>, defaultOrder: String): List<JsonObject> {
        var result = items
        for (key in url.queryParameterNames()) {
            val value = url.queryParameter(key) ?: continue
            if (key == "limit" || key == "offset" || key == "ordering") continue
            val parts = key.split("__")
            val op = parts.last().takeIf { it == "in" || it == "icontains" } ?: "exact"
            val fields = if (op == "exact") parts else parts.dropLast(1)
            if (items.none { it.has(fields[0]) }) continue // unknown field (e.g. downloads__user__username, done by the caller): ignored
            result = result.filter { matches(it, fields, op, value) }
        }
        val ordering = url.queryParameter("ordering") ?: defaultOrder
        val field = ordering.removePrefix("-").takeIf { f -> items.any { it[f]?.isJsonPrimitive == true } } ?: "id"
        val cmp = Comparator<JsonObject> { a, b -> compare(a[field], b[field]) }.thenComparing(Comparator { a, b -> compare(a["id"], b["id"]) })
        return result.sortedWith(if (ordering.startsWith("-")) cmp.reversed() else cmp)
    }

    private fun matches(e: JsonElement?, path: List<String>, op: String, value: String): Boolean = when {
        e == null || e.isJsonNull -> false
        e.isJsonArray -> e.asJsonArray.any { matches(it, path, op, value) }
        path.isNotEmpty() -> e.isJsonObject && matches(e.asJsonObject[path[0]], path.drop(1), op, value)
        !e.isJsonPrimitive -> false
        op == "in" -> value.split(',').any { equal(e.asJsonPrimitive, it.trim()) }
        op == "icontains" -> e.asString.contains(value, ignoreCase = true)
        else -> equal(e.asJsonPrimitive, value)
    }

    private fun equal(p: JsonPrimitive, v: String) = if (p.isNumber) p.asDouble == v.toDoubleOrNull() else p.asString == v

    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val x = a?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        val y = b?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        return when {
            x == null || y == null -> (x != null).compareTo(y != null)
            x.isNumber && y.isNumber -> x.asDouble.compareTo(y.asDouble)
            else -> x.asString.compareTo(y.asString)
        }
    }

    /** One `limit`/`offset` page as `{count, next, previous, results}`, the links absolute. */
    private fun page(req: RecordedRequest, items: List<JsonObject>): MockResponse {
        val url = req.requestUrl
        val limit = url.queryParameter("limit")?.toIntOrNull() ?: 20
        val offset = url.queryParameter("offset")?.toIntOrNull() ?: 0
        fun link(o: Int) = url.newBuilder().scheme("http").host(HOST).port(server.port)
            .setQueryParameter("limit", "$limit").setQueryParameter("offset", "$o").build().toString()
        return ok(obj("count" to items.size,
            "next" to (if (offset + limit < items.size) link(offset + limit) else null),
            "previous" to (if (offset > 0) link(maxOf(0, offset - limit)) else null),
            "results" to JsonArray().apply { items.drop(offset).take(limit).forEach { add(it) } }))
    }

    // --- side effects

    private fun download(user: JsonObject, path: String) {
        val app = apps.first { a -> a.getAsJsonArray("releases").any { apkPath(a, it.asJsonObject) == path } }
        app.addProperty("download_count", app["download_count"].asInt + 1)
        val downloads = user.getAsJsonArray("downloads")
        if (!downloads.contains(app["id"])) downloads.add(app["id"])
    }

    private fun sendSms(phone: String): String {
        val code = String.format(Locale.US, "%06d", random.nextInt(1000000))
        sms[phone] = code
        if (printSms) println("SMS to $phone: $code")
        return code
    }

    // --- generated files: APKs per release, PNGs for every image path the seed names

    private fun apkPath(app: JsonObject, rel: JsonObject) = "media/apk/${app["package_name"].asString}-${rel["version_code"].asInt}.apk"

    /**
     * The APK built here holds a plain-text manifest, a classes.dex of a short fixed prefix plus
     * zero bytes, and no signature, so Android cannot install it, unlike the APKs a real store
     * serves.
     */
    private fun apk(app: JsonObject, rel: JsonObject): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun entry(name: String, bytes: ByteArray) { zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry() }
            val perms = rel.getAsJsonArray("permissions").joinToString("") { "\n  <uses-permission android:name=\"${it.asString}\"/>" }
            entry("AndroidManifest.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"" +
                " package=\"${app["package_name"].asString}\" android:versionCode=\"${rel["version_code"].asInt}\"" +
                " android:versionName=\"${rel["version_name"].asString}\">\n  <uses-sdk android:minSdkVersion=\"${rel["min_sdk"].asInt}\"/>$perms\n" +
                "  <application android:label=\"${app["name"].asString}\"/>\n</manifest>\n").toByteArray())
            entry("classes.dex", "dex\n035\u0000".toByteArray() + ByteArray(104))
            entry("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nCreated-By: storeserver\r\n\r\n".toByteArray())
        }
        return out.toByteArray()
    }

    private fun images(e: JsonElement) {
        when {
            e.isJsonObject -> e.asJsonObject.entrySet().forEach { images(it.value) }
            e.isJsonArray -> e.asJsonArray.forEach { images(it) }
            // Each media/img path in the seed gets a 48x48 single-colour PNG whose colour comes
            // from the path's hash, not the real picture a store keeps for that path.
            e.isJsonPrimitive && e.asString.startsWith("media/img/") -> media[e.asString] = "image/png" to png(e.asString.hashCode())
        }
    }

    /** A 48x48 PNG of one solid colour. */
    private fun png(rgb: Int): ByteArray {
        val size = 48
        val raw = ByteArrayOutputStream()
        repeat(size) { raw.write(0); repeat(size) { raw.write(rgb shr 16); raw.write(rgb shr 8); raw.write(rgb) } }
        val pixels = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }.toByteArray()
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        fun chunk(type: String, body: ByteArray) {
            out.writeInt(body.size); out.write(type.toByteArray()); out.write(body)
            out.writeInt(CRC32().apply { update(type.toByteArray()); update(body) }.value.toInt())
        }
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", pixels)
        chunk("IEND", ByteArray(0))
        return bytes.toByteArray()
    }

    // --- request and response helpers

    private fun bodyOf(req: RecordedRequest): JsonObject {
        if (req.getHeader("Content-Type")?.startsWith("multipart/") == true) return JsonObject()
        val text = req.body.readUtf8()
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    /** The part `name` of a multipart/form-data body: (file name, content type, bytes). */
    private fun multipart(req: RecordedRequest, name: String): Triple<String, String, ByteArray>? {
        val boundary = req.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"') ?: return null
        val text = String(req.body.readByteArray(), Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headers = part.substringBefore("\r\n\r\n")
            if (!headers.contains("name=\"$name\"")) continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val file = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: ""
            val type = Regex("(?i)content-type:\\s*(\\S+)").find(headers)?.groupValues?.get(1) ?: "application/octet-stream"
            return Triple(file, type, content.toByteArray(Charsets.ISO_8859_1))
        }
        return null
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) add(k, when (v) {
            null -> JsonNull.INSTANCE
            is JsonElement -> v
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            else -> JsonPrimitive(v.toString())
        })
    }

    private fun ok(json: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(json))

    private fun error(code: Int, detail: String) = ok(obj("detail" to detail)).setResponseCode(code)

    private fun size(bytes: Int) = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> String.format(Locale.US, "%.1f MB", bytes / 1048576.0)
    }

    companion object {
        private const val HOST = "127.0.0.1"
        private val URL_KEYS = setOf("icon", "icon_url", "avatar", "image", "apk_file")
        private val SDK_NAMES = mapOf(16 to "4.1", 17 to "4.2", 18 to "4.3", 19 to "4.4", 21 to "5.0", 22 to "5.1",
            23 to "6.0", 24 to "7.0", 25 to "7.1", 26 to "8.0", 27 to "8.1", 28 to "9", 29 to "10", 30 to "11")
    }
}

/** `<port> <seed.json>`: serves on 127.0.0.1, prints the base URL and each SMS code, runs until killed. */
fun main(args: Array<String>) {
    val server = StoreServer(File(args[1])).apply { printSms = true }.start(args[0].toInt())
    println(server.url())
    Thread.currentThread().join()
}
