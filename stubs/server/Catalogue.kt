// Stands in for the video service's content database and storage (remote, not reachable here): the small
// catalogue of UGC videos and OGV seasons with their episodes, the genre filters, country codes and
// feedback forms that the replacement server answers from, and the cover images, media files and
// subtitle files it serves. Everything here is computed from this data; nothing is a recorded answer.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import javax.imageio.ImageIO

/** A user-uploaded (UGC) video; [duration] in seconds, [subtitles] are language keys. */
data class Video(
    val aid: Long, val title: String, val desc: String, val views: Long, val duration: Int,
    val pubDate: String, val subtitles: List<String>,
)

/** One episode of a season; [vip] episodes carry the badge "vip" and need a VIP account. */
data class Episode(
    val id: Long, val seasonId: Long, val section: String, val shortTitle: String, val vip: Boolean,
    val duration: Int,
)

/** An OGV season of [ogvType] "anime" or "tv_shows"; [series] groups seasons of one franchise. */
data class Season(
    val id: Long, val title: String, val ogvType: String, val area: Int, val styles: List<Int>,
    val finished: Boolean, val year: Int, val views: Long, val desc: String, val series: String,
    val subtitles: List<String>, val episodes: List<Episode>,
) {
    val subType: Long get() = if (ogvType == "anime") 1L else 2L
    val mainEpisodes: List<Episode> get() = episodes.filter { it.section == MAIN }
    val hasVip: Boolean get() = episodes.any { it.vip }
    val updateInfo: String
        get() = if (finished) "Finished · ${mainEpisodes.size} episodes" else "Updated to EP ${mainEpisodes.size}"

    companion object {
        const val MAIN = "Episodes"
        const val EXTRAS = "Extras"
    }
}

data class Country(val id: Int, val name: String, val code: Int, val countryName: String)

/** The data set and the bytes served for it. */
object Catalogue {
    val areas = linkedMapOf(1 to "Japan", 2 to "China", 3 to "Korea", 4 to "USA")
    val styles = linkedMapOf(
        10 to "Action", 11 to "Comedy", 12 to "Romance", 13 to "Fantasy", 14 to "Drama", 15 to "Thriller",
        16 to "School",
    )
    val languages = linkedMapOf("en" to "English", "id" to "Bahasa Indonesia", "th" to "ไทย")
    private val lineWord = mapOf("en" to "Line", "id" to "Baris", "th" to "บรรทัด")

    val videos: List<Video> = listOf(
        Video(100001, "Making Ramen at Home", "A bowl of shoyu ramen from scratch.", 1_250_000, 420, "2024-01-12", listOf("en", "id")),
        Video(100002, "Tokyo Night Walk", "An hour of neon streets, cut to ten minutes.", 890_000, 600, "2024-02-03", listOf("en")),
        Video(100003, "Cat Learns to Open Doors", "Nothing is safe any more.", 3_400_000, 45, "2023-11-20", listOf("en")),
        Video(100004, "Speedrun Highlights 2024", "The best runs of the year.", 640_000, 480, "2024-12-28", emptyList()),
        Video(100005, "Piano Cover: Spring Theme", "A gentle piano arrangement.", 310_000, 210, "2024-04-01", emptyList()),
        Video(100006, "Street Food Tour in Bangkok", "Twelve stalls in one evening.", 1_780_000, 540, "2024-03-15", listOf("en", "th")),
        Video(100007, "Ten Second Countdown", "A short clip for quick tests.", 12_000, 12, "2024-05-05", listOf("en", "id", "th")),
        Video(100008, "Drawing Anime Eyes Tutorial", "Step by step, from sketch to colour.", 955_000, 330, "2024-06-10", listOf("en")),
        Video(100009, "Mountain Bike Downhill", "Helmet camera, no music.", 420_000, 275, "2024-07-22", emptyList()),
        Video(100010, "Origami Crane in One Minute", "Fold along.", 2_100_000, 60, "2024-08-30", listOf("en", "id")),
        Video(100011, "Retro Game Console Repair", "Replacing capacitors on a 1990 console.", 275_000, 720, "2024-09-14", emptyList()),
        Video(100012, "Rainy Cafe Ambience", "Rain, cups and quiet talk.", 5_600_000, 900, "2023-10-01", emptyList()),
    )

    val seasons: List<Season> = listOf(
        season(2001, "Starlight Academy", "anime", 1, listOf(13, 16), true, 2022, 8_200_000,
            "Students of a school for star mages.", "starlight", listOf("en", "id", "th"), main = 6, vipFrom = 5, extras = 1, epSeconds = 240),
        season(2002, "Starlight Academy Season 2", "anime", 1, listOf(13, 16), false, 2024, 4_100_000,
            "The star mages return for their final year.", "starlight", listOf("en", "id"), main = 4, vipFrom = 3, epSeconds = 240),
        season(2003, "Ramen Samurai", "anime", 1, listOf(10, 11), true, 2021, 2_600_000,
            "A swordsman who only wants to open a noodle shop.", "ramen-samurai", listOf("en"), main = 5, vipFrom = 0, epSeconds = 180),
        season(2004, "Dragon Courier", "anime", 2, listOf(10, 13), false, 2024, 3_300_000,
            "Parcels delivered by dragon, on time or else.", "dragon-courier", listOf("en", "th"), main = 6, vipFrom = 6, extras = 2, epSeconds = 210),
        season(2005, "Seoul Kitchen Diaries", "tv_shows", 3, listOf(12, 14), true, 2023, 5_900_000,
            "Two rival chefs share one tiny kitchen.", "seoul-kitchen", listOf("en", "id", "th"), main = 6, vipFrom = 4, epSeconds = 300),
        season(2006, "The Last Lighthouse", "tv_shows", 4, listOf(14, 15), false, 2024, 1_700_000,
            "A keeper, a storm and a ship that never arrives.", "lighthouse", listOf("en"), main = 5, vipFrom = 0, epSeconds = 330),
        season(2007, "Office Hours", "tv_shows", 1, listOf(11), true, 2020, 2_200_000,
            "Life in the slowest office in Osaka.", "office-hours", listOf("en", "id"), main = 4, vipFrom = 0, epSeconds = 150),
        season(2008, "Office Hours Season 2", "tv_shows", 1, listOf(11), false, 2024, 900_000,
            "The office gets a new manager.", "office-hours", listOf("en"), main = 3, vipFrom = 1, epSeconds = 150),
    )

    val countries = listOf(
        Country(1, "CN", 86, "China"), Country(2, "US", 1, "United States"), Country(3, "ID", 62, "Indonesia"),
        Country(4, "TH", 66, "Thailand"), Country(5, "JP", 81, "Japan"), Country(6, "KR", 82, "Korea"),
        Country(7, "SG", 65, "Singapore"), Country(8, "GB", 44, "United Kingdom"),
    )

    /** Feedback options per feedback_type (11 TV app, 2 UGC video, 3 OGV episode). */
    val feedbackForms: Map<Int, List<Pair<Long, String>>> = mapOf(
        11 to listOf(1101L to "The app crashes or freezes", 1102L to "I can't log in", 1103L to "Playback stutters", 1104L to "Something else"),
        2 to listOf(201L to "The video does not play", 202L to "Sound and picture are out of sync", 203L to "Wrong subtitles", 204L to "Inappropriate content"),
        3 to listOf(301L to "The episode does not play", 302L to "An episode is missing", 303L to "Wrong subtitles", 304L to "Poor picture quality"),
    )

    /** Playable qualities (qn) with their label and picture size; 80 needs a logged-in user. */
    val qualities = listOf(
        Triple(80, "1080P", 1920 to 1080), Triple(64, "720P", 1280 to 720),
        Triple(32, "480P", 854 to 480), Triple(16, "360P", 640 to 360),
    )

    private fun season(
        id: Long, title: String, type: String, area: Int, styleIds: List<Int>, finished: Boolean, year: Int,
        views: Long, desc: String, series: String, subs: List<String>, main: Int, vipFrom: Int, extras: Int = 0,
        epSeconds: Int,
    ): Season {
        val eps = (1..main).map {
            Episode(id * 100 + it, id, Season.MAIN, "EP $it", vipFrom in 1..it, epSeconds + 15 * it)
        } + (1..extras).map { Episode(id * 100 + 50 + it, id, Season.EXTRAS, "PV $it", false, 30 + 10 * it) }
        return Season(id, title, type, area, styleIds, finished, year, views, desc, series, subs, eps)
    }

    fun video(aid: Long?): Video? = videos.find { it.aid == aid }
    fun season(id: Long?): Season? = seasons.find { it.id == id }
    fun episode(id: Long?): Episode? = seasons.asSequence().flatMap { it.episodes }.find { it.id == id }

    // ---- bytes served for the data set ----

    /** A solid-colour PNG; the colour comes from [key], so every item has its own. */
    fun png(key: String, width: Int, height: Int): ByteArray {
        val hue = (key.hashCode().toLong() and 0xffff) / 65536f
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor(hue, 0.55f, 0.85f)
        g.fillRect(0, 0, width, height)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /**
     * Deterministic bytes for a media file (an MP4 'ftyp' box, then filler seeded by [name]); the
     * player stand-in reads the play url's timelength, not these bytes.
     */
    fun mediaBytes(name: String, size: Int): ByteArray {
        val out = ByteArray(size)
        val head = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomiso2".toByteArray()
        head.copyInto(out)
        var x = name.hashCode().toLong() or 1L
        for (i in head.size until size) {
            x = x * 6364136223846793005L + 1442695040888963407L
            out[i] = (x ushr 56).toByte()
        }
        return out
    }

    fun md5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Subtitle file lines: one cue every 4 s over [seconds], in the language [lang]. */
    fun subtitleCues(title: String, lang: String, seconds: Int): List<Triple<Double, Double, String>> =
        (0 until seconds step 4).take(300).mapIndexed { i, from ->
            Triple(from.toDouble(), minOf(from + 3.5, seconds.toDouble()), "${lineWord[lang] ?: "Line"} ${i + 1} · $title")
        }
}
