// Stand-in for the app's backend, which can't be had here: a small HTTP server that answers the
// paths of ApiService from data kept in memory, loaded at start from seed.json beside this file.
// It checks passwords, hands out expiring tokens, stores what is posted and computes the summary
// and the PBAS score from the stored records. Run it with: mvn -B -q test-compile exec:java@backend
// Settings (system property, else environment variable): stub.port / STUB_PORT (8000),
// stub.tokenSeconds / STUB_TOKEN_SECONDS (3600), stub.appSecret / STUB_APP_SECRET (none),
// stub.seed / STUB_SEED (stubs/backend/seed.json).
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStub(seed: JsonObject, private val tokenSeconds: Long, private val appSecret: String?) {

    private class HttpError(val code: Int, val detail: String) : Exception(detail)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val faculties = seed.getAsJsonArray("faculties").map { it.asJsonObject }
    val students = seed.getAsJsonArray("students").map { it.asJsonObject }
    private val notifications = seed.getAsJsonArray("notifications")
    private val achievementTypes = seed.getAsJsonArray("achievement_types")
    private val doiRegistry = seed.getAsJsonObject("doi_registry")
    private val release = seed.getAsJsonObject("app_release")
    private val currentYear = seed.get("current_academic_year").asString
    val records = seed.getAsJsonObject("records").entrySet().associate { (kind, list) ->
        kind to list.asJsonArray.map { it.asJsonObject }.toMutableList()
    }.toMutableMap()
    private var nextId = 1000
    private val accessTokens = ConcurrentHashMap<String, Pair<Int, Long>>() // token -> faculty id, expiry (ms)
    private val refreshTokens = ConcurrentHashMap<String, Int>()
    val devices = ConcurrentHashMap<String, Int>() // push token -> faculty id

    /** What each kind's POST must carry: the fields that the app's model requires. */
    private val required = mapOf(
        "projects" to listOf("title", "funding_agency", "amount_sanctioned", "start_date", "duration_months"),
        "consultancies" to listOf("workname", "rupees"),
        "startups" to listOf("name", "registration_number", "funding_date", "funding_amount", "status"),
        "programs" to listOf("title", "fundingagency", "fromdate", "todate", "fund"),
        "pbas" to listOf("rating", "passpercent", "adminduty", "hindex", "remedial", "coattainment", "mentoring",
            "advlearner", "digitalcontent", "questionbank")
    )
    private val recordKinds = listOf("publications", "patents", "projects", "achievements", "consultancies",
        "startups", "programs", "extensions", "admin-roles", "pbas")

    private lateinit var server: HttpServer
    val port get() = server.address.port

    fun start(port: Int): BackendStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/')
            val method = exchange.requestMethod
            if (appSecret != null && exchange.requestHeaders.getFirst("X-Android-Secret") != appSecret) {
                exchange.responseHeaders.add("WWW-Authenticate", "AndroidAppSecret")
                throw HttpError(401, "Layer 1 Security Check failed")
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val result: Pair<Int, Any?> = when (path) {
                "api/v1/auth/login" -> 200 to login(json(body))
                "api/token/refresh" -> 200 to refresh(json(body))
                "api/v1/app/check-update" -> 200 to release
                else -> route(method, path, query(exchange), body, signedIn(exchange))
            }
            send(exchange, result.first, gson.toJson(result.second))
        } catch (e: HttpError) {
            if (e.code == 401 && !exchange.responseHeaders.containsKey("WWW-Authenticate")) {
                exchange.responseHeaders.add("WWW-Authenticate", "Bearer")
            }
            send(exchange, e.code, gson.toJson(mapOf("detail" to e.detail)))
        } catch (e: Exception) {
            send(exchange, 400, gson.toJson(mapOf("detail" to "Bad request: ${e.message}")))
        }
    }

    private fun route(method: String, path: String, query: Map<String, String>, body: String, faculty: JsonObject): Pair<Int, Any?> {
        val facultyId = faculty.get("id").asInt
        val p = path.removePrefix("api/v1/")
        val studentMatch = Regex("students/([^/]+)(/comments)?").matchEntire(p)
        return when {
            p == "faculty/profile" && method == "GET" -> 200 to profileOf(faculty)
            p == "faculty/profile" && method == "PATCH" -> {
                val updates = json(body)
                for (key in listOf("mobile", "personal_email", "address")) {
                    updates.get(key)?.let { faculty.getAsJsonObject("profile").add(key, it) }
                }
                200 to profileOf(faculty)
            }
            p == "faculty/complete" -> 200 to mapOf(
                "profile" to profileOf(faculty),
                "achievements" to mine("achievements", facultyId),
                "publications" to mine("publications", facultyId),
                "patents" to mine("patents", facultyId),
                "startups" to mine("startups", facultyId),
                "projects" to mine("projects", facultyId),
                "events_conducted" to mine("events", facultyId),
                "mentees" to menteesOf(facultyId)
            )
            p == "faculty/publications/resolve-doi" -> {
                val doi = query["doi"] ?: throw HttpError(400, "doi is required")
                val entry = doiRegistry.getAsJsonObject(doi) ?: throw HttpError(404, "DOI not found")
                200 to JsonObject().apply {
                    addProperty("doi", doi)
                    entry.entrySet().forEach { (k, v) -> add(k, v) }
                }
            }
            p == "faculty/events" -> 200 to mine("events", facultyId)
            p == "faculty/achievement-types" -> 200 to achievementTypes
            p == "faculty/pbas-score" -> 200 to pbasScore(faculty, query["ay"]?.takeIf { it.isNotBlank() } ?: currentYear)
            p == "faculty/activities-summary" -> 200 to activitiesSummary(faculty)
            p == "faculty/mentees" -> 200 to menteesOf(facultyId)
            p.startsWith("faculty/") && p.removePrefix("faculty/") in recordKinds -> {
                val kind = p.removePrefix("faculty/")
                if (method == "POST") 201 to create(kind, json(body), faculty) else 200 to mine(kind, facultyId)
            }
            studentMatch != null -> {
                val roll = URLDecoder.decode(studentMatch.groupValues[1], "UTF-8")
                val student = students.find { it.get("roll").asString == roll && it.get("mentor").asInt == facultyId }
                    ?: throw HttpError(404, "Student not found")
                when {
                    studentMatch.groupValues[2].isEmpty() -> 200 to student
                    method == "POST" -> 201 to addComment(student, json(body), faculty)
                    else -> 200 to student.getAsJsonArray("mentoring_comments")
                }
            }
            p == "notifications" -> 200 to notifications.map { it.asJsonObject }.sortedByDescending { it.get("created_at").asString }
            p == "devices/register" && method == "POST" -> {
                val token = json(body).get("device_token")?.asString ?: throw HttpError(400, "device_token is required")
                val created = devices.put(token, facultyId) == null
                (if (created) 201 else 200) to mapOf("detail" to "Device registered", "created" to created)
            }
            else -> throw HttpError(404, "Not found")
        }
    }

    private fun login(request: JsonObject): Map<String, String> {
        val faculty = faculties.find {
            it.get("username").asString == request.get("username")?.asString && it.get("password").asString == request.get("password")?.asString
        } ?: throw HttpError(401, "No active account found with the given credentials")
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = faculty.get("id").asInt
        return mapOf("access" to newAccessToken(faculty.get("id").asInt), "refresh" to refresh)
    }

    private fun refresh(request: JsonObject): Map<String, String> {
        val facultyId = refreshTokens[request.get("refresh")?.asString ?: ""]
            ?: throw HttpError(401, "Token is invalid or expired")
        return mapOf("access" to newAccessToken(facultyId))
    }

    private fun newAccessToken(facultyId: Int): String {
        val token = UUID.randomUUID().toString()
        accessTokens[token] = facultyId to System.currentTimeMillis() + tokenSeconds * 1000
        return token
    }

    private fun signedIn(exchange: HttpExchange): JsonObject {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?: throw HttpError(401, "Authentication credentials were not provided.")
        val (facultyId, expiry) = accessTokens[token] ?: throw HttpError(401, "Given token not valid for any token type")
        if (System.currentTimeMillis() > expiry) throw HttpError(401, "Given token not valid for any token type")
        return faculties.first { it.get("id").asInt == facultyId }
    }

    private fun profileOf(faculty: JsonObject) = faculty.getAsJsonObject("profile").deepCopy().apply { add("id", faculty.get("id")) }

    private fun mine(kind: String, facultyId: Int) =
        records.getOrPut(kind) { mutableListOf() }.filter { it.get("faculty")?.asInt == facultyId }

    private fun menteesOf(facultyId: Int) = students.filter { it.get("mentor").asInt == facultyId }

    private fun create(kind: String, record: JsonObject, faculty: JsonObject): JsonObject {
        val missing = required[kind].orEmpty().filter { record.get(it) == null || record.get(it).isJsonNull || record.get(it).asString.isBlank() }
        if (missing.isNotEmpty()) throw HttpError(400, "${missing.joinToString()}: This field is required.")
        record.addProperty("id", ++nextId)
        record.add("faculty", faculty.get("id"))
        if (record.get("ay") == null || record.get("ay").isJsonNull) record.addProperty("ay", currentYear)
        record.addProperty("verified", false)
        // A publication added by its DOI gets its title, authors and venue from the DOI registry.
        val doi = record.get("doi")?.takeIf { !it.isJsonNull }?.asString
        if (kind == "publications" && doi != null && doiRegistry.has(doi)) {
            val entry = doiRegistry.getAsJsonObject(doi)
            mapOf("papertitle" to "title", "authors" to "authors", "journal_name" to "journal_or_conference").forEach { (to, from) ->
                if (record.get(to) == null || record.get(to).isJsonNull) record.add(to, entry.get(from))
            }
        }
        if (kind == "programs") {
            record.add("coordinator", faculty.get("id"))
            record.add("coordinator_name", faculty.getAsJsonObject("profile").get("name"))
        }
        records.getOrPut(kind) { mutableListOf() }.add(record)
        return record
    }

    private fun addComment(student: JsonObject, comment: JsonObject, faculty: JsonObject): JsonObject {
        if (comment.get("detail_comment")?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
            throw HttpError(400, "detail_comment: This field is required.")
        }
        comment.addProperty("id", ++nextId)
        comment.add("roll", student.get("roll"))
        comment.addProperty("added", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
        comment.add("addedby", faculty.getAsJsonObject("profile").get("name"))
        student.getAsJsonArray("mentoring_comments").add(comment)
        return comment
    }

    private fun ofYear(kind: String, facultyId: Int, ay: String) = mine(kind, facultyId).filter { it.get("ay")?.asString == ay }

    private fun activitiesSummary(faculty: JsonObject): Map<String, Any?> {
        val id = faculty.get("id").asInt
        val achievements = ofYear("achievements", id, currentYear).map { it.get("achv_id")?.asString ?: "" }
        val typed = listOf("NPTEL", "NEP", "ATAL", "FDP")
        return mapOf(
            "academic_year" to currentYear,
            "faculty_name" to faculty.getAsJsonObject("profile").get("name").asString,
            "summary" to mapOf(
                "publications" to ofYear("publications", id, currentYear).size,
                "patents" to ofYear("patents", id, currentYear).size,
                "projects" to ofYear("projects", id, currentYear).size,
                "nptel_certifications" to achievements.count { it == "NPTEL" },
                "nep" to achievements.count { it == "NEP" },
                "atal" to achievements.count { it == "ATAL" },
                "fdp" to achievements.count { it == "FDP" },
                "other_achievements" to achievements.count { it !in typed },
                "events_organized" to ofYear("events", id, currentYear).size,
                "consultancies" to ofYear("consultancies", id, currentYear).size,
                "startups" to ofYear("startups", id, currentYear).size,
                "extension_works" to ofYear("extensions", id, currentYear).size
            )
        )
    }

    /** One row of a PBAS table: the value shown as the metric, and the score it earns within 0..max. */
    private class Row(val item: String, val countValue: String, score: Double, val max: Double) {
        val score = score.coerceIn(0.0, max)
    }

    private fun table(title: String, rows: List<Row>) = mapOf(
        "title" to title,
        "rows" to rows.map { mapOf("item" to "${it.item} (${it.max})", "count_value" to it.countValue, "score" to it.score) },
        "subtotal" to rows.sumOf { it.score },
        "max_subtotal" to rows.sumOf { it.max }
    )

    private fun pbasScore(faculty: JsonObject, ay: String): Map<String, Any?> {
        val id = faculty.get("id").asInt
        val pbas = ofYear("pbas", id, ay).lastOrNull()
        fun score(field: String) = pbas?.get(field)?.asDouble ?: 0.0
        fun shown(field: String) = pbas?.get(field)?.asString ?: "-"
        val teaching = table("Teaching and Learning", listOf(
            Row("Student Feedback", shown("rating"), score("rating"), 5.0),
            Row("Pass Percentage", shown("passpercent"), score("passpercent") / 20, 5.0),
            Row("Mentoring & Counselling", shown("mentoring"), score("mentoring"), 2.0),
            Row("Remedial Classes conducted", shown("remedial"), score("remedial"), 2.0),
            Row("Support to advanced Learner", shown("advlearner"), score("advlearner"), 1.0),
            Row("Administrative duties", shown("adminduty"), score("adminduty"), 5.0)
        ))
        val materials = table("Course Materials & Course Files", listOf(
            Row("Digital Content", shown("digitalcontent"), score("digitalcontent"), 2.0),
            Row("Question Bank Uploaded", shown("questionbank"), score("questionbank"), 1.0),
            Row("CO Attainment", shown("coattainment"), score("coattainment"), 2.0)
        ))
        val extensions = ofYear("extensions", id, ay)
        val mous = extensions.count { it.get("typeofwork")?.asString == "mou" }
        val functioning = extensions.count { it.get("typeofwork")?.asString == "functioning" }
        val extension = table("Extension work", listOf(
            Row("Industry Initiatives - Signed MOUs (2/MOU)", "$mous", 2.0 * mous, 10.0),
            Row("Functioning of MOUs, Internships (1/event)", "$functioning", 1.0 * functioning, 5.0)
        ))
        val publications = ofYear("publications", id, ay).size
        val patents = ofYear("patents", id, ay).size
        val projects = ofYear("projects", id, ay).size
        val research = table("Research and Innovation", listOf(
            Row("Publications (2/paper)", "$publications", 2.0 * publications, 10.0),
            Row("Patents (3/patent)", "$patents", 3.0 * patents, 6.0),
            Row("Funded Projects (2/project)", "$projects", 2.0 * projects, 4.0)
        ))
        val roles = ofYear("admin-roles", id, ay)
        fun names(field: String) = roles.mapNotNull { it.get(field)?.takeIf { v -> !v.isJsonNull }?.asString }.filter { it.isNotBlank() }.joinToString().ifEmpty { "-" }
        fun sum(field: String) = roles.sumOf { it.get(field)?.takeIf { v -> !v.isJsonNull }?.asDouble ?: 0.0 }
        val admin = table("Admin", listOf(
            Row("Administrative roles handled at departmental level", names("deptroles"), sum("score1"), 5.0),
            Row("Administrative roles handled at Institute level", names("instiroles"), sum("score2"), 5.0)
        ))
        val tables = linkedMapOf("teaching_learning" to teaching, "course_materials" to materials,
            "extension_work" to extension, "research_innovation" to research, "admin_roles" to admin)
        fun subtotal(t: Map<String, Any?>) = t["subtotal"] as Double
        val totals = mapOf(
            "teaching_learning" to subtotal(teaching) + subtotal(materials),
            "extension_work" to subtotal(extension),
            "research_innovation" to subtotal(research),
            "admin_work" to subtotal(admin),
            "hod_appraisal" to null,
            "total_score" to tables.values.sumOf { subtotal(it) }
        )
        return mapOf("academic_year" to ay, "faculty_name" to faculty.getAsJsonObject("profile").get("name").asString,
            "faculty_id" to id, "totals" to totals, "tables" to tables)
    }

    private fun json(body: String): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery?.split("&")?.filter { "=" in it }?.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()

    private fun send(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        fun setting(property: String, variable: String): String? =
            System.getProperty(property)?.takeIf { it.isNotEmpty() } ?: System.getenv(variable)?.takeIf { it.isNotEmpty() }

        /** A server built from the settings, not yet started. */
        fun fromSettings(): BackendStub = BackendStub(
            JsonParser.parseString(File(setting("stub.seed", "STUB_SEED") ?: "stubs/backend/seed.json").readText()).asJsonObject,
            (setting("stub.tokenSeconds", "STUB_TOKEN_SECONDS") ?: "3600").toLong(),
            setting("stub.appSecret", "STUB_APP_SECRET")
        )
    }
}

fun main() {
    val stub = BackendStub.fromSettings().start((BackendStub.setting("stub.port", "STUB_PORT") ?: "8000").toInt())
    println("Backend stand-in listening on http://127.0.0.1:${stub.port}/")
    Thread.currentThread().join()
}
