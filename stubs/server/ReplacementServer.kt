// Stands in for the app's remote API host (intl/ott/...) and, on the same loopback address, its passport
// host (Passport.kt): the replacement server that -Dtv.api.host points the app at. It answers every endpoint
// the app calls (API and passport interfaces in app.core) in the {code, message, data} envelope, computing each answer from the catalogue
// (Catalogue.kt) and from the request, keeps the history, reports and feedback it is sent, and serves the
// cover images, media files and subtitle files its answers link to.
package stubs.server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An answer with a non-zero envelope code. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

/** A request: query and form fields merged (form wins), the headers, and a JSON body as text ("" when none). */
class Req(val method: String, val path: String, val params: Map<String, String>, val headers: Headers, val body: String = "") {
    fun opt(name: String): String? = params[name]?.takeIf { it.isNotBlank() }
    fun need(name: String): String = opt(name) ?: fail(-400, "$name is required")
    fun int(name: String, default: Int): Int =
        opt(name)?.let { it.trim().toIntOrNull() ?: fail(-400, "$name must be a number") } ?: default
    fun long(name: String, default: Long): Long =
        opt(name)?.let { it.trim().toLongOrNull() ?: fail(-400, "$name must be a number") } ?: default
    fun id(name: String): Long = need(name).trim().toLongOrNull() ?: fail(-400, "$name must be a number")
    val accessKey: String? get() = opt("access_key")
}

/** Builds a JSON object; null values are written as JSON null so every key the models read is present. */
fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to toJson(it.second) })

fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray(v.map(::toJson))
    else -> JsonPrimitive(v.toString())
}

/** A history entry: [type] 3 UGC ([rId] = aid) or 4 OGV ([rId] = episode_id); [progress] in seconds. */
data class HistoryRecord(val user: String, val type: Int, val rId: String, val seasonId: Long?, val progress: Int, val time: Long)

/** A heartbeat, click report or feedback submission as received; [user] as in [HistoryRecord]. */
data class Report(val user: String, val params: Map<String, String>)

/**
 * A Neurons event as delivered: its id ("bstar-tv.login.0.0.pv"), category (1 page view, 2 click,
 * 3 exposure, 4 player, 5 other), extended fields, and the device id of the package's header.
 */
data class NeuronRecord(val eventId: String, val category: Int, val extended: Map<String, String>, val deviceId: String)

class ReplacementServer private constructor(port: Int) {
    /**
     * Only the loopback address is bound, and only plain HTTP is served, so the app can reach this
     * host only from the same machine.
     */
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val pool: ExecutorService = Executors.newCachedThreadPool { Thread(it, "replacement-server").apply { isDaemon = true } }
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val passport = Passport { baseUrl }

    /**
     * History, heartbeats, clicks, feedback and Neurons events live only in these in-memory lists,
     * with no limit on their size, and are lost when the process stops. The properties below
     * return copies so tests can inspect them.
     */
    private val historyLog = ArrayList<HistoryRecord>()
    private val heartbeatLog = ArrayList<Report>()
    private val clickLog = ArrayList<Report>()
    private val feedbackLog = ArrayList<Report>()
    private val eventLog = ArrayList<NeuronRecord>()
    private val failures = HashMap<String, Triple<Int, Int, Int>>()
    private val holds = HashMap<String, Long>()
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val routes: Map<String, (Req) -> JsonElement?> = apiRoutes() + passport.routes()

    val history: List<HistoryRecord> get() = synchronized(historyLog) { historyLog.sortedByDescending { it.time } }
    val heartbeats: List<Report> get() = synchronized(heartbeatLog) { heartbeatLog.toList() }
    val clicks: List<Report> get() = synchronized(clickLog) { clickLog.toList() }
    val feedback: List<Report> get() = synchronized(feedbackLog) { feedbackLog.toList() }
    val events: List<NeuronRecord> get() = synchronized(eventLog) { eventLog.toList() }
    val sentSms: List<SentSms> get() = passport.sentSms

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    // ---------------------------------------------------------------- API host

    private fun apiRoutes(): Map<String, (Req) -> JsonElement?> = mapOf(
        "GET $API/home2" to { r -> home(r) },
        "GET $API/search/search_square" to { _ ->
            json("square_module" to listOf(json(
                "title" to "Top searches", "type" to "trending", "track_id" to trackId("square"),
                "data" to json("items" to topCards(8)),
            )))
        },
        "GET $API/search" to { r -> search(r) },
        "GET $API/search/search_suggest" to { r ->
            val kw = r.opt("keyword")?.trim()?.lowercase()
            val hits = if (kw == null) emptyList() else
                (Catalogue.seasons.map { Triple(it.title, "ogv", it.views) } + Catalogue.videos.map { Triple(it.title, "ugc", it.views) })
                    .filter { (t) -> t.lowercase().startsWith(kw) || t.lowercase().split(' ', ':', '-').any { it.startsWith(kw) } }
                    .sortedByDescending { it.third }.take(10)
            json("items" to hits.map { json("keyword" to it.first, "type" to it.second) }, "track_id" to trackId("suggest:$kw"))
        },
        "GET $API/genre/ogv/filters" to { r -> filters(r) },
        "GET $API/genre/ogv/cards" to { r -> genreCards(r) },
        "GET $API/history/tab" to { _ -> json("tabs" to HISTORY_TABS.map { json("tab_type" to it.first, "tab_name" to it.second) }) },
        "GET $API/history/get" to { r -> historyPage(r) },
        "POST $API/history/add" to { r ->
            val progress = r.int("progress", 0).also { if (it < 0) fail(-400, "progress must not be negative") }
            when (r.int("type", -1)) {
                3 -> Catalogue.video(r.id("r_id"))?.let { record(userOf(r), 3, it.aid.toString(), null, progress) }
                4 -> (Catalogue.episode(r.id("r_id")) ?: Catalogue.season(r.id("r_id"))?.episodes?.first())
                    ?.let { record(userOf(r), 4, it.id.toString(), it.seasonId, progress) }
                else -> fail(-400, "type must be 3 (UGC) or 4 (OGV)")
            } ?: fail(-404, "No such item: ${r.need("r_id")}")
            null
        },
        "GET $API/user_info" to { r ->
            val account = passport.accountOf(r.accessKey) ?: fail(10025003, "Please log in")
            json("nickname" to account.nickname, "head_img" to "${baseUrl}avatar/${account.mid}.png")
        },
        "GET $API/country_code" to { r ->
            val region = r.opt("s_locale")?.split('_', '-')?.lastOrNull()?.uppercase()
            val default = Catalogue.countries.find { it.name == region } ?: Catalogue.countries[0]
            json("default_id" to default.id, "list" to Catalogue.countries.map {
                json("name" to it.name, "id" to it.id, "code" to it.code, "country_name" to it.countryName)
            })
        },
        "GET $API/feedback_form" to { r ->
            val type = r.int("feedback_type", -1)
            val options = Catalogue.feedbackForms[type] ?: fail(-400, "Unknown feedback_type $type")
            json("feedback_type" to type, "feedback_options" to options.map { json("option_id" to it.first, "option_name" to it.second) })
        },
        "POST $API/feedback" to { r ->
            val options = Catalogue.feedbackForms[r.int("feedback_type", -1)] ?: fail(-400, "Unknown feedback_type")
            val option = r.long("option_id", -1)
            if (options.none { it.first == option }) fail(-400, "option_id $option is not in this form")
            r.opt("aid")?.let { Catalogue.video(r.id("aid")) ?: fail(-404, "No video $it") }
            r.opt("season_id")?.let { Catalogue.season(r.id("season_id")) ?: fail(-404, "No season $it") }
            r.opt("episode_id")?.let { Catalogue.episode(r.id("episode_id")) ?: fail(-404, "No episode $it") }
            synchronized(feedbackLog) { feedbackLog += Report(userOf(r), r.params) }
            null
        },
        "GET $API/ugc/view" to { r ->
            val v = Catalogue.video(r.id("aid")) ?: fail(-404, "No video ${r.need("aid")}")
            val progress = userHistory(userOf(r)).find { it.type == 3 && it.rId == v.aid.toString() }?.progress ?: 0
            json("aid" to v.aid.toString(), "title" to v.title, "views" to compact(v.views), "progress" to progress)
        },
        "GET $API/ugc/playurl" to { r ->
            val v = Catalogue.video(r.id("aid")) ?: fail(-404, "No video ${r.need("aid")}")
            playUrl("ugc", v.aid, v.duration, r)
        },
        "GET $API/ugc/subtitle" to { r ->
            val v = Catalogue.video(r.id("aid")) ?: fail(-404, "No video ${r.need("aid")}")
            subtitles("ugc", v.aid, v.subtitles, r.opt("subtitle_lang"))
        },
        "GET $API/pgc/season" to { r ->
            val s = Catalogue.season(r.id("season_id")) ?: fail(-404, "No season ${r.need("season_id")}")
            seasonDetail(s, userOf(r))
        },
        "GET $API/pgc/playurl" to { r ->
            val ep = watchable(r)
            playUrl("ogv", ep.id, ep.duration, r)
        },
        "GET $API/pgc/subtitle" to { r ->
            val ep = watchable(r)
            subtitles("ogv", ep.id, Catalogue.season(ep.seasonId)!!.subtitles, r.opt("subtitle_lang"))
        },
        "POST $API/report/heartbeat" to { r ->
            HEARTBEAT_NUMBERS.forEach { r.long(it, 0) }
            val user = userOf(r)
            synchronized(heartbeatLog) { heartbeatLog += Report(user, r.params) }
            val at = r.long("last_play_progress_time", -1).toInt()
            val ep = Catalogue.episode(r.long("episode_id", 0))
            val v = Catalogue.video(r.long("aid", 0))
            when {
                at < 0 -> Unit
                ep != null -> record(user, 4, ep.id.toString(), ep.seasonId, at)
                v != null -> record(user, 3, v.aid.toString(), null, at)
            }
            null
        },
        "POST $API/report/click" to { r ->
            synchronized(clickLog) { clickLog += Report(userOf(r), r.params) }
            null
        },
        // The Neurons collector: a JSON package {header{deviceId..}, events[{eventId, eventCategory, extended}]}.
        "POST $API/report/neuron" to { r ->
            val pkg = runCatching { Json.parseToJsonElement(r.body).jsonObject }.getOrNull() ?: fail(-400, "body must be a JSON object")
            val device = pkg["header"]?.jsonObject?.get("deviceId")?.jsonPrimitive?.contentOrNull ?: fail(-400, "header.deviceId is required")
            val events = (pkg["events"] as? JsonArray ?: fail(-400, "events must be a list")).map { e ->
                val o = e as? JsonObject ?: fail(-400, "an event must be an object")
                NeuronRecord(
                    o["eventId"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: fail(-400, "eventId is required"),
                    o["eventCategory"]?.jsonPrimitive?.intOrNull ?: fail(-400, "eventCategory must be a number"),
                    (o["extended"] as? JsonObject)?.mapValues { it.value.jsonPrimitive.content } ?: emptyMap(),
                    device,
                )
            }
            synchronized(eventLog) { eventLog += events }
            json("received" to events.size)
        },
        // Control endpoint for tests: the next `count` calls to `path` answer with `code`, under the HTTP `status`.
        "* stub/fail" to { r ->
            val path = r.need("path").trimStart('/')
            val code = r.int("code", -504)
            val count = r.int("count", 1)
            synchronized(failures) { failures[path] = Triple(code, count, r.int("status", 200)) }
            json("path" to path, "code" to code, "count" to count)
        },
        // Control endpoint for tests: the next call to `path` answers only after `ms` milliseconds.
        "* stub/hold" to { r ->
            val path = r.need("path").trimStart('/')
            synchronized(holds) { holds[path] = r.int("ms", 2000).toLong() }
            json("path" to path)
        },
    )

    private fun home(r: Req): JsonObject {
        val byViews = Catalogue.videos.sortedByDescending { it.views }
        val recent = userHistory(userOf(r)).take(6)
        val modules = listOfNotNull(
            videoSet("recommend", "Recommended", "av", byViews.take(6).map { ugcCard(it) }),
            if (recent.isEmpty()) null else videoSet("continue", "Continue watching", "history", recent.map { historyCard(it) }),
            videoSet("anime", "Anime", "ogv", ogvOf("anime").sortedByDescending { it.views }.map { ogvCard(it) }),
            videoSet("tv_shows", "TV Shows", "ogv", ogvOf("tv_shows").sortedByDescending { it.views }.map { ogvCard(it) }),
            videoSet("latest", "Latest videos", "ugc", Catalogue.videos.sortedByDescending { it.pubDate }.take(8).map { ugcCard(it) }),
        )
        return json("modules" to modules)
    }

    private fun search(r: Req): JsonObject {
        val kw = r.need("keyword").trim().lowercase()
        val page = r.int("page_num", 1).also { if (it < 1) fail(-400, "page_num starts at 1") }
        val size = r.int("page_size", 20).also { if (it !in 1..100) fail(-400, "page_size must be 1..100") }
        val track = r.opt("qid") ?: trackId("search:$kw")
        fun module(name: String, title: String, items: List<JsonObject>) = if (items.isEmpty()) null else json(
            "module" to name, "title" to title, "items" to items.drop((page - 1) * size).take(size),
            "has_next" to (page * size < items.size), "page" to page.toDouble(), "track_id" to track,
        )
        return json("search_module" to listOfNotNull(
            module("ogv", "Series", Catalogue.seasons.filter { kw in it.title.lowercase() }.sortedByDescending { it.views }.map { ogvCard(it) }),
            module("ugc", "Videos", Catalogue.videos.filter { kw in it.title.lowercase() }.sortedByDescending { it.views }.map { ugcCard(it) }),
        ))
    }

    private fun filters(r: Req): JsonObject {
        val seasons = ogvOf(r.opt("ogv_type"))
        fun filter(field: String, items: List<Pair<Any, String>>) =
            json("field" to field, "items" to items.map { json("name" to it.second, "value" to it.first.toString()) })
        return json("filters" to listOf(
            filter("area_id", listOf(-1 to "All areas") + Catalogue.areas.filterKeys { a -> seasons.any { it.area == a } }.toList()),
            filter("style_id", listOf(-1 to "All styles") + Catalogue.styles.filterKeys { s -> seasons.any { s in it.styles } }.toList()),
            filter("is_finish", listOf(-1 to "All", 1 to "Finished", 0 to "Ongoing")),
            filter("order", listOf("views" to "Most popular", "newest" to "Newest")),
        ))
    }

    private fun genreCards(r: Req): JsonObject {
        fun chosen(field: String): Int? = r.opt(field)?.takeIf { it != "-1" }?.let { it.toIntOrNull() ?: fail(-400, "$field must be a number") }
        val area = chosen("area_id")
        val style = chosen("style_id")
        val finish = chosen("is_finish")
        val page = r.int("page_num", 1).also { if (it < 1) fail(-400, "page_num starts at 1") }
        val size = r.int("page_size", 20).also { if (it !in 1..100) fail(-400, "page_size must be 1..100") }
        val matching = ogvOf(r.opt("ogv_type")).filter {
            (area == null || it.area == area) && (style == null || style in it.styles) && (finish == null || it.finished == (finish == 1))
        }
        val sorted = when (r.opt("order") ?: "views") {
            "views" -> matching.sortedByDescending { it.views }
            "newest" -> matching.sortedWith(compareByDescending<Season> { it.year }.thenByDescending { it.id })
            else -> fail(-400, "order must be views or newest")
        }
        return json("cards" to sorted.drop((page - 1) * size).take(size).map { ogvCard(it) }, "hasMore" to (page * size < sorted.size))
    }

    private fun historyPage(r: Req): JsonObject {
        val tab = r.opt("history_type") ?: "all"
        if (HISTORY_TABS.none { it.first == tab }) fail(-400, "Unknown history_type $tab")
        val cursor = r.long("cursor", 0)
        val ps = r.int("ps", 20).also { if (it !in 1..100) fail(-400, "ps must be 1..100") }
        val rest = userHistory(userOf(r))
            .filter { tab == "all" || (it.type == 4 && Catalogue.season(it.seasonId)?.ogvType == tab) }
            .filter { cursor <= 0 || it.time < cursor }
        val page = rest.take(ps)
        val modules = page.groupBy { dayOf(it.time) }.map { (day, records) ->
            videoSet(day, day.replaceFirstChar { it.uppercase() }, "history", records.map { historyCard(it) })
        }
        return json("history_modules" to modules, "cursor" to (page.lastOrNull()?.time ?: cursor), "has_more" to (rest.size > ps))
    }

    private fun seasonDetail(s: Season, user: String): JsonObject {
        val last = userHistory(user).find { it.type == 4 && it.seasonId == s.id }
        val series = Catalogue.seasons.filter { it.series == s.series }.takeIf { it.size > 1 } ?: emptyList()
        val related = Catalogue.seasons
            .filter { it.ogvType == s.ogvType && it.series != s.series && it.styles.any { st -> st in s.styles } }
            .sortedByDescending { it.views }.take(6)
        return json(
            "season_id" to s.id.toString(), "tags" to s.styles.map { Catalogue.styles[it] },
            "union_info" to "${Catalogue.areas[s.area]} · ${s.year} · ${s.mainEpisodes.size} episodes",
            "desc" to s.desc, "title" to s.title, "views" to compact(s.views), "sub_type" to s.subType,
            "cover" to cover(s),
            "sections" to s.episodes.groupBy { it.section }.map { (title, eps) ->
                json("title" to title, "episodes" to eps.map {
                    json("episode_id" to it.id.toString(), "short_title" to it.shortTitle, "badge" to if (it.vip) "vip" else "")
                })
            },
            "series" to series.map { seasonInfo(it) }, "related" to related.map { seasonInfo(it) },
            "user_status" to json("progress" to last?.let { json("last_ep_id" to it.rId, "last_time" to it.progress) }),
        )
    }

    /** The episode named by ep_id, if this request may watch it (vip episodes need a VIP login). */
    private fun watchable(r: Req): Episode {
        val ep = Catalogue.episode(r.id("ep_id")) ?: fail(-404, "No episode ${r.need("ep_id")}")
        if (ep.vip) {
            val account = passport.accountOf(r.accessKey) ?: fail(10025003, "Log in to watch this episode")
            if (!account.vip) fail(10025002, "This episode is for VIP members")
        }
        return ep
    }

    private fun playUrl(kind: String, id: Long, seconds: Int, r: Req): JsonObject {
        val loggedIn = passport.accountOf(r.accessKey) != null
        val allowed = Catalogue.qualities.map { it.first }.filter { loggedIn || it != 80 }
        val qn = r.int("qn", 0)
        val quality = if (qn <= 0) 64 else allowed.firstOrNull { it <= qn } ?: allowed.last()
        val streams = Catalogue.qualities.map { (q, desc, size) ->
            val locked = q !in allowed
            val url = "${baseUrl}media/$kind/$id/$q.mp4"
            val bytes = mediaFile(kind, id, q.toString())!!
            json(
                "stream_info" to json(
                    "quality" to q, "display_desc" to desc, "badge" to if (locked) "Login" else "", "intact" to true,
                    "no_rexcode" to false,
                    "stream_dialog" to if (locked) json("limit_type" to "login", "limit_desc" to "Log in to watch in $desc") else null,
                ),
                "dash_video" to if (locked) null else json(
                    "base_url" to url, "backup_url" to listOf("$url?backup=1"), "bandwidth" to q * 25_000, "codecid" to 7,
                    "md5" to Catalogue.md5(bytes), "size" to bytes.size, "id" to q, "width" to size.first, "height" to size.second,
                ),
            )
        }
        val audioUrl = "${baseUrl}media/$kind/$id/audio.m4a"
        val audio = mediaFile(kind, id, "audio")!!
        return json("video_info" to json(
            "quality" to quality, "timelength" to seconds * 1000L, "stream_list" to streams,
            "dash_audio" to listOf(json(
                "base_url" to audioUrl, "backup_url" to listOf("$audioUrl?backup=1"), "bandwidth" to 128_000, "codecid" to 0,
                "md5" to Catalogue.md5(audio), "size" to audio.size, "id" to 30280,
            )),
        ))
    }

    private fun subtitles(kind: String, id: Long, langs: List<String>, wanted: String?) = json(
        "name" to "Subtitles",
        "subtitle_suggest_key" to (wanted?.takeIf { it in langs } ?: "en".takeIf { it in langs } ?: langs.firstOrNull() ?: ""),
        "subtitles" to langs.map {
            json("id" to "${id * 100 + Catalogue.languages.keys.indexOf(it)}", "subtitle_lang" to it, "title" to Catalogue.languages[it], "url" to "${baseUrl}subtitle/$kind/$id/$it.json")
        },
    )

    // ---------------------------------------------------------------- cards

    private fun cover(v: Video) = "${baseUrl}cover/ugc/${v.aid}.png"
    private fun cover(s: Season) = "${baseUrl}cover/ogv/${s.id}.png"
    private val vipBadge get() = json("name" to "vip", "title" to "VIP")

    private fun ugcCard(v: Video, rank: Int? = null) = json(
        "aid" to v.aid.toString(), "id" to v.aid.toString(), "type" to "ugc", "card_type" to "ugc", "title" to v.title,
        "cover" to cover(v), "desc" to v.desc, "views" to compact(v.views), "duration" to clock(v.duration),
        "archive_time" to v.pubDate, "rank" to rank,
    )

    private fun ogvCard(s: Season, rank: Int? = null) = json(
        "season_id" to s.id.toString(), "id" to s.id.toString(), "type" to "ogv", "card_type" to "ogv", "title" to s.title,
        "cover" to cover(s), "desc" to s.desc, "update_info" to s.updateInfo, "views" to compact(s.views), "rank" to rank,
        "badge" to if (s.hasVip) vipBadge else null,
    )

    private fun seasonInfo(s: Season) = json(
        "season_id" to s.id.toString(), "title" to s.title, "update_info" to s.updateInfo, "cover" to cover(s),
        "badge" to if (s.hasVip) vipBadge else null,
    )

    private fun historyCard(h: HistoryRecord): JsonObject {
        val watched = watchTime(h.time)
        return if (h.type == 3) {
            val v = Catalogue.video(h.rId.toLong())!!
            JsonObject(ugcCard(v) + json("progress" to h.progress.toFloat() / v.duration, "latest_watch_time" to watched))
        } else {
            val ep = Catalogue.episode(h.rId.toLong())!!
            JsonObject(ogvCard(Catalogue.season(ep.seasonId)!!) + json(
                "progress" to h.progress.toFloat() / ep.duration, "latest_watch_time" to watched,
                "ep_title_progress" to "Watched ${ep.shortTitle} · ${clock(h.progress)}",
            ))
        }
    }

    private fun topCards(n: Int): List<JsonObject> =
        (Catalogue.videos.map { it.views to ugcCard(it) } + Catalogue.seasons.map { it.views to ogvCard(it) })
            .sortedByDescending { it.first }.take(n)
            .mapIndexed { i, (_, card) -> JsonObject(card + ("rank" to JsonPrimitive(i + 1))) }

    private fun videoSet(name: String, title: String, type: String, cards: List<JsonObject>) =
        json("name" to name, "title" to title, "module_type" to type, "cards" to cards)

    private fun ogvOf(type: String?): List<Season> = when (type) {
        null -> Catalogue.seasons
        "anime", "tv_shows" -> Catalogue.seasons.filter { it.ogvType == type }
        else -> fail(-400, "ogv_type must be anime or tv_shows")
    }

    // ---------------------------------------------------------------- users and history

    /** The history owner: the account of a valid access_key, else the device's Buvid header, else "guest". */
    private fun userOf(r: Req): String = passport.accountOf(r.accessKey)?.let { "mid:${it.mid}" }
        ?: r.headers.getFirst("Buvid")?.takeIf { it.isNotBlank() }?.let { "buvid:$it" } ?: "guest"

    private fun userHistory(user: String) = synchronized(historyLog) { historyLog.filter { it.user == user }.sortedByDescending { it.time } }

    /** Keeps one entry per video and per season (the last episode watched), newest last. */
    private fun record(user: String, type: Int, rId: String, seasonId: Long?, progress: Int) = synchronized(historyLog) {
        val time = maxOf(System.currentTimeMillis(), (historyLog.maxOfOrNull { it.time } ?: 0L) + 1)
        historyLog.removeAll { it.user == user && it.type == type && if (type == 4) it.seasonId == seasonId else it.rId == rId }
        historyLog += HistoryRecord(user, type, rId, seasonId, progress, time)
    }

    private fun dayOf(time: Long): String {
        val days = LocalDate.now().toEpochDay() - Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay()
        return when (days) { 0L -> "today"; 1L -> "yesterday"; else -> "earlier" }
    }

    private fun watchTime(time: Long): String {
        val at = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault())
        return when (dayOf(time)) {
            "today" -> "Today " + at.format(DateTimeFormatter.ofPattern("HH:mm"))
            "yesterday" -> "Yesterday " + at.format(DateTimeFormatter.ofPattern("HH:mm"))
            else -> at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        }
    }

    // ---------------------------------------------------------------- HTTP

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            val params = LinkedHashMap<String, String>()
            parseForm(ex.requestURI.rawQuery, params)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (!(ex.requestHeaders.getFirst("Content-Type") ?: "").contains("json")) parseForm(body, params)
            when {
                path.startsWith("cover/") || path.startsWith("avatar/") -> image(path)
                    ?.let { send(ex, 200, "image/png", it) } ?: send(ex, 404, "text/plain", "no such image".toByteArray())
                path.startsWith("media/") -> media(ex, path)
                path.startsWith("subtitle/") -> subtitleFile(path)
                    ?.let { send(ex, 200, "application/json; charset=utf-8", it.toString().toByteArray()) }
                    ?: send(ex, 404, "text/plain", "no such subtitle".toByteArray())
                else -> api(ex, Req(ex.requestMethod, path, params, ex.requestHeaders, body))
            }
        } catch (e: Throwable) {
            runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, r: Req) {
        val handler = routes["${r.method} ${r.path}"] ?: routes["* ${r.path}"]
        var status = 200
        val envelope = try {
            when {
                handler != null -> {
                    synchronized(holds) { holds.remove(r.path) }?.let { Thread.sleep(it) }
                    injected(r.path)?.let { (code, failStatus) -> status = failStatus; fail(code, "Injected failure $code") }
                    envelope(0, "OK", handler(r))
                }
                routes.keys.any { it.substringAfter(' ') == r.path } -> fail(-400, "${r.method} is not allowed on ${r.path}")
                else -> { status = 404; envelope(-404, "No such endpoint: ${r.path}", null) }
            }
        } catch (e: ApiError) {
            envelope(e.code, e.message ?: "", null)
        }
        send(ex, status, "application/json; charset=utf-8", envelope.toString().toByteArray())
    }

    private fun envelope(code: Int, message: String, data: JsonElement?) =
        JsonObject(listOfNotNull("code" to JsonPrimitive(code), "message" to JsonPrimitive(message), data?.let { "data" to it }).toMap())

    private fun injected(path: String): Pair<Int, Int>? = synchronized(failures) {
        val (code, left, status) = failures[path] ?: return null
        if (left <= 1) failures.remove(path) else failures[path] = Triple(code, left - 1, status)
        code to status
    }

    private fun image(path: String): ByteArray? {
        // Any @ suffix is dropped before lookup, so the size or format it asks for is ignored.
        // Every request gets the same fixed-size solid-colour PNG: 320×180 for UGC covers, 240×320
        // for OGV covers and 96×96 for avatars. Each image is generated once and then cached in
        // images.
        val clean = path.substringBefore('@')
        return images.getOrPut(clean) {
            val m = Regex("(cover/ugc|cover/ogv|avatar)/(\\d+)\\.png").matchEntire(clean) ?: return null
            val id = m.groupValues[2].toLong()
            when (m.groupValues[1]) {
                "cover/ugc" -> Catalogue.video(id)?.let { Catalogue.png(clean, 320, 180) }
                "cover/ogv" -> Catalogue.season(id)?.let { Catalogue.png(clean, 240, 320) }
                else -> passport.account(id)?.let { Catalogue.png(clean, 96, 96) }
            } ?: return null
        }
    }

    /** The bytes of media/<kind>/<id>/<qn|audio>, or null when no such item or quality exists. */
    private fun mediaFile(kind: String, id: Long, name: String): ByteArray? {
        val known = if (kind == "ugc") Catalogue.video(id) != null else kind == "ogv" && Catalogue.episode(id) != null
        if (!known) return null
        // Sizes are fixed per quality at 2048 + qn × 32 bytes, for example 4608 for qn 80, and
        // audio is always 1536 bytes. The bytes from Catalogue.mediaBytes are an MP4 header
        // followed by filler, so no player can decode a picture or sound from them. The size and
        // md5 in play URLs describe exactly these bytes.
        val size = if (name == "audio") 1536 else Catalogue.qualities.find { it.first.toString() == name }?.let { 2048 + it.first * 32 } ?: return null
        return Catalogue.mediaBytes("$kind/$id/$name", size)
    }

    private fun media(ex: HttpExchange, path: String) {
        val m = Regex("media/(ugc|ogv)/(\\d+)/(\\d+)\\.mp4|media/(ugc|ogv)/(\\d+)/(audio)\\.m4a").matchEntire(path)
        val g = m?.groupValues?.drop(1)?.filter { it.isNotEmpty() }
        val bytes = g?.let { mediaFile(it[0], it[1].toLong(), it[2]) }
            ?: return send(ex, 404, "text/plain", "no such media".toByteArray())
        val type = if (g[2] == "audio") "audio/mp4" else "video/mp4"
        ex.responseHeaders.set("Accept-Ranges", "bytes")
        val range = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        if (range == null) return send(ex, 200, type, bytes)
        val (a, b) = range.destructured
        val from = if (a.isEmpty()) maxOf(0, bytes.size - (b.toIntOrNull() ?: 0)) else a.toInt()
        val to = if (a.isEmpty() || b.isEmpty()) bytes.size - 1 else minOf(b.toInt(), bytes.size - 1)
        if (from > to || from >= bytes.size) {
            ex.responseHeaders.set("Content-Range", "bytes */${bytes.size}")
            return send(ex, 416, type, ByteArray(0))
        }
        ex.responseHeaders.set("Content-Range", "bytes $from-$to/${bytes.size}")
        send(ex, 206, type, bytes.copyOfRange(from, to + 1))
    }

    private fun subtitleFile(path: String): JsonObject? {
        val (kind, id, lang) = Regex("subtitle/(ugc|ogv)/(\\d+)/([\\w-]+)\\.json").matchEntire(path)?.destructured ?: return null
        val (title, seconds, langs) = if (kind == "ugc") {
            val v = Catalogue.video(id.toLong()) ?: return null
            Triple(v.title, v.duration, v.subtitles)
        } else {
            val ep = Catalogue.episode(id.toLong()) ?: return null
            val s = Catalogue.season(ep.seasonId)!!
            Triple("${s.title} ${ep.shortTitle}", ep.duration, s.subtitles)
        }
        if (lang !in langs) return null
        // The subtitle file is generated rather than authored. It has one cue every 4 s reading a
        // numbered line and the title, at most 300 cues, and fixed font and colour fields.
        return json(
            "font_size" to 0.4, "font_color" to "#FFFFFF", "background_alpha" to 0.5, "background_color" to "#9C27B0",
            "Stroke" to "none", "lang" to lang,
            "body" to Catalogue.subtitleCues(title, lang, seconds).map { (from, to, text) ->
                json("from" to from, "to" to to, "location" to 2, "content" to text)
            },
        )
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD" || bytes.isEmpty()) {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    private fun parseForm(raw: String?, into: MutableMap<String, String>) {
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8)
            into[k] = URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
    }

    companion object {
        const val API = "intl/ott"
        val HISTORY_TABS = listOf("all" to "All", "anime" to "Anime", "tv_shows" to "TV Shows")
        private val HEARTBEAT_NUMBERS = listOf(
            "aid", "episode_id", "sub_type", "quality", "total_time", "paused_time", "played_time", "video_duration",
            "last_play_progress_time", "max_play_progress_time", "stime",
        )

        /** Starts the server on 127.0.0.1:[port] (0 = a free port) and prints its base URL and demo accounts. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): ReplacementServer {
            val server = ReplacementServer(port)
            server.http.executor = server.pool
            server.http.createContext("/") { server.handle(it) }
            server.http.start()
            println("Replacement server: ${server.baseUrl}")
            server.passport.demoAccounts.forEach {
                println("  demo account mid ${it.mid} ${it.nickname}: email ${it.email} password ${it.password}, " +
                    "phone +${it.cid} ${it.tel}${if (it.vip) ", VIP" else ""}")
            }
            return server
        }

        /** 1250000 -> "1.3M", 900000 -> "900K", 12 -> "12". */
        fun compact(n: Long): String = when {
            n >= 1_000_000 -> "%.1f".format(java.util.Locale.ROOT, n / 1_000_000.0).removeSuffix(".0") + "M"
            n >= 1_000 -> "%.1f".format(java.util.Locale.ROOT, n / 1_000.0).removeSuffix(".0") + "K"
            else -> n.toString()
        }

        fun clock(seconds: Int): String =
            if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
            else "%02d:%02d".format(seconds / 60, seconds % 60)

        private fun trackId(seed: String) = "%08x".format(seed.hashCode())
    }
}

/** Starts the server on the port given as the first argument (default: a free one) and keeps it running. */
fun main(args: Array<String>) {
    val server = ReplacementServer.start(args.firstOrNull()?.toInt() ?: 0)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
