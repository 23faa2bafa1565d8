package app.core

import com.bilibili.api.base.apiService
import com.priletix.framework.neuron.internal.model.NeuronEvent
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import tv.danmaku.android.log.BLog

/**
 * The Neurons transport. Once started it takes the events waiting in [ReporterCore], every
 * [TrafficPolicy] interval, in up to [TrafficPolicy.getBatchSize] packages of
 * [TrafficPolicy.getPackageSize] events, and posts each package as JSON (the public header and
 * the events) to the collector: the redirect URL while a redirect is on, else the custom
 * collector IP when one is set, else the API host ([NeuronApi]). Events leave the queue once
 * delivered; when a package fails they stay, and the policy backs off; a delivered one lets it
 * recover.
 */
open class NeuronServiceBase {
    @Volatile
    private var task: ScheduledFuture<*>? = null

    /** Starts the periodic delivery; does nothing when it already runs. */
    @Synchronized
    fun start() {
        if (task != null) return
        schedule()
    }

    @Synchronized
    fun stop() {
        task?.cancel(false)
        task = null
    }

    private fun schedule() {
        var self: ScheduledFuture<*>? = null
        self = EXECUTOR.schedule({
            try {
                deliver()
            } catch (e: Throwable) {
                BLog.e(TAG, e, "delivery failed")
            }
            synchronized(this) { if (task != null && task === self) schedule() }
        }, TrafficPolicy.getInterval(), TimeUnit.MILLISECONDS)
        task = self
    }

    /** Sends what is waiting now, package by package, until the queue is empty or a send fails. */
    fun deliver() {
        val core = ReporterCore.instance
        repeat(TrafficPolicy.getBatchSize()) {
            val events = core.peek(TrafficPolicy.getPackageSize())
            if (events.isEmpty()) return
            val delivered = send(core, events)
            TrafficPolicy.adjustForCongestion(!delivered)
            if (!delivered) return
            core.delivered(events)
        }
    }

    private fun send(core: ReporterCore, events: List<NeuronEvent>): Boolean {
        val helper = NeuronHelper.getInstance()
        val json = helper.serialize(mapOf("header" to helper.publicHeader, "uuid" to core.uuid, "events" to events))
        val body = json.toRequestBody(JSON)
        val api = apiService.neuronApi
        val redirect = core.redirectConfig?.takeIf { it.enable }?.url
        val call = when {
            redirect != null -> api.reportTo(redirect, body)
            !core.customIp.isNullOrEmpty() -> api.reportTo("http://${core.customIp}/$COLLECTOR_PATH", body)
            else -> api.report(body)
        }
        return try {
            val response = call.execute()
            BLog.i(TAG, "delivered ${events.size} events: ${response.code()}")
            response.isSuccessful
        } catch (e: Exception) {
            BLog.w(TAG, "delivery of ${events.size} events failed: $e")
            false
        }
    }

    companion object {
        private const val TAG = "neuron.service"
        private const val COLLECTOR_PATH = "intl/ott/report/neuron"
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** One daemon thread for every service, so delivery never keeps the process alive. */
        private val EXECUTOR = ScheduledThreadPoolExecutor(1) { r ->
            Thread(r, "neuron-delivery").apply { isDaemon = true }
        }
    }
}
