package app.core

import com.google.gson.Gson
import com.priletix.framework.base.BiliContext
import java.io.File
import tv.danmaku.android.log.BLog

/**
 * Keeps the heartbeat reports of playbacks under way on disk (each at its
 * [HeartbeatReport.getCacheFilePath]), so a playback cut short still gets its end report:
 * [pause] writes a report (the player was paused and may not come back), [resume] drops it (the
 * playback went on, or its end report was delivered), and [start] sends the end reports of those
 * left from before, dropping each one the server takes.
 */
object ReportDispatcher {
    private const val TAG = "ReportDispatcher"
    private const val THREAD = 3
    private val gson = Gson()

    @Volatile
    private var directory: File? = null

    /** Finds the report directory; without one, nothing is kept. */
    fun setup() {
        directory = BiliContext.application?.getExternalFilesDir("heartbeat_report")
    }

    fun start() {
        postDelayed(THREAD) { sendLeftReports() }
    }

    fun pause(report: HeartbeatReport) {
        val path = report.getCacheFilePath() ?: return
        postDelayed(THREAD) {
            try {
                File(path).writeText(gson.toJson(report))
            } catch (e: Exception) {
                BLog.w(TAG, "keeping report failed: $e")
            }
        }
    }

    fun resume(report: HeartbeatReport) {
        val path = report.getCacheFilePath() ?: return
        postDelayed(THREAD) { File(path).delete() }
    }

    private fun sendLeftReports() {
        val files = directory?.listFiles() ?: return
        for (file in files) {
            try {
                val report = gson.fromJson(file.readText(), HeartbeatReport::class.java)
                val params = HeartBeatTracker().buildHeartbeatParams(report, false)
                if (PlayerReportApi().sendHeartbeat(params).execute().isSuccessful) {
                    file.delete()
                }
            } catch (e: Exception) {
                BLog.w(TAG, "sending left report ${file.name} failed: $e")
            }
        }
    }
}
