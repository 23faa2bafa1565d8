/*
 * Gives static entry points for event reporting. Each report or track method builds a model with a
 * category and a page-type value (2 in the H5-named methods, 1 in the others) and wraps it in an
 * event. Every event goes through the private report(NeuronEvent), which drops it until initialize
 * has run and otherwise logs it and hands it to ReporterCore. Click, page-view and player events
 * also go to EventReporter. The sampled track methods first add fixed parameters; when the sampler
 * declines, they only print the data to the debug log.
 */
package com.priletix.framework.neuron.api

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.core.AppGlobals
import app.core.ClickModel
import app.core.Debugger
import app.core.DeviceUtils
import app.core.EventReporter
import app.core.ExposureModel
import app.core.Foundation
import app.core.NeuronHelper
import app.core.PageViewModel
import app.core.ParamUtils
import app.core.PlayerModel
import app.core.ReportModel
import app.core.ReporterCore
import app.core.UrlUtils
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.internal.model.ClickEvent
import com.priletix.framework.neuron.internal.model.ExposureEvent
import com.priletix.framework.neuron.internal.model.NeuronEvent
import com.priletix.framework.neuron.internal.model.PageViewEvent
import com.priletix.framework.neuron.internal.model.PlayerEvent
import com.priletix.framework.neuron.model.biz.ExposureContent
import com.priletix.framework.neuron.model.config.RedirectConfig

//这里主要是上报方法封装
@Keep
object Neurons {

    /**
     * Only initialize sets this, and nothing here resets it. While it is false,
     * report(NeuronEvent) discards each event with a debug message, so events sent before
     * initialize are lost, not queued.
     */
    private var isInitialized = false //SDK是否已经正确初始化

    /**
     * Returns a new map so the caller's map is left as it is. If data already holds app_key or
     * in_ver, those values are overwritten.
     */
    private fun appendAPMParams(data: Map<String, String>): Map<String, String> {
        val newData = data.toMutableMap()
        newData["app_key"] = AppGlobals.config.appKey
        newData["in_ver"] = AppGlobals.config.inVer.toString()
        return newData
    }

    /**
     * The parameters are enriched before sampling, so the copy is built even when the event is
     * dropped. sampler runs once per call: true sends category 5 with the trace id as log id,
     * false only writes the serialized data to the debug log.
     */
    fun track(
        force: Boolean,
        eventId: String,
        data: Map<String, String>, /*统计值较多，单次调用会创建新map*/
        sampler: () -> Boolean
    ) {
        val newData = appendAPMParams(data)
        if (sampler()) {
            report(
                ReportModel(
                    force,
                    5,
                    Foundation.instance
                        .config.traceId,
                    eventId,
                    newData,
                    1
                )
            )
        } else {
            Debugger.d("neuron.api", NeuronHelper.instance?.serialize(newData) ?: "")
        }
    }

    @JvmStatic
    fun trackNet(data: Map<String, String>, sampler: () -> Boolean) {
        // Sampled track with the fixed event id infra.net; trackImage below does the same with
        // infra.webimage.
        track(false, "infra.net", data, sampler)
    }

    @JvmStatic
    fun trackImage(data: Map<String, String>, sampler: () -> Boolean) {
        track(false, "infra.webimage", data, sampler)
    }

    @JvmStatic
    fun trackSetup(sampler: () -> Boolean) {
    }

    /**
     * Like appendAPMParams, but adds market instead of in_ver; it also returns a copy.
     */
    private fun appendTechParams(data: Map<String, String>): Map<String, String> {
        val newData = data.toMutableMap()
        newData["app_key"] = AppGlobals.config.appKey
        newData["market"] = DeviceUtils.getMarket()
        return newData
    }

    @JvmStatic
    @Keep
    fun trackT(
        force: Boolean,
        eventId: String,
        extra: Map<String, String> = emptyMap(),
        pageType: Int = 1,
        sampler: (() -> Boolean)? = null
    ) {
        val newData = appendTechParams(extra)
        // A null sampler counts as accepted, so only an explicit false suppresses the event.
        // Reported events use the log id, where track uses the trace id.
        if ((sampler?.invoke()) == false) {
            Debugger.d(
                "neuron.api",
                NeuronHelper.instance?.serialize(newData) ?: ""
            )
        } else {
            report(
                force, 5, eventId, newData, Foundation.instance.config.logId,
                pageType = pageType
            )
        }
    }

    @JvmStatic
    fun trackXCrash(data: HashMap<String, String>, sampler: () -> Boolean) {
    }

    @JvmStatic
    fun trackCustom(
        command: String,
        statusCode: Int = 0,
        totalTime: Int = 0,
        externalNum1: Int = 0,
        externalNum2: Int = 0,
        externalNum3: Int = 0,
        groupKey: String? = null,
        extra: Map<String, String>? = null,
        sampler: () -> Boolean
    ) {
    }

    @Deprecated("")
    @JvmStatic
    @JvmOverloads
    fun report(
        force: Boolean,
        eventCategory: Int = 8,
        eventId: String,
        values: Array<String>
    ) {
        // Uses the ReportModel constructor without a log id, after ParamUtils.toMap has turned the
        // array into a map.
        report(ReportModel(force, eventCategory, eventId, ParamUtils.toMap(values), 1))
    }

    @JvmStatic
    fun setUUID(uuid: String) {
        ReporterCore.instance.setUuid(uuid)
    }

    /**
     * The delegate is installed first, then ReporterCore is initialized and given the session
     * config, and only after that does isInitialized open the gate in report(NeuronEvent). Calling
     * it again repeats every step.
     */
    @JvmStatic
    fun initialize(context: Context, delegate: NeuronHelper.NeuronDelegate) {
        NeuronHelper.init(delegate)
        val reporter = ReporterCore.instance
        reporter.init(context)
        reporter.config = delegate.session.config
        isInitialized = true
    }

    @JvmStatic
    fun setCustomReportIP(ip: String?) {
        ReporterCore.instance.setCustomIp(ip)
    }

    /**
     * The logId default is evaluated on each call, so it reflects the current session id.
     * eventCategory has no default here, unlike the deprecated overload.
     */
    @JvmStatic
    @JvmOverloads
    fun report(
        force: Boolean,
        eventCategory: Int,
        eventId: String,
        extra: Map<String, String> = emptyMap(),
        logId: String = Foundation.instance.config.sessionId,
        pageType: Int = 1
    ) {
        report(
            ReportModel(
                force,
                eventCategory,
                logId,
                eventId,
                extra,
                pageType
            )
        )
    }

    @JvmStatic
    fun reportIjk(force: Boolean, logId: String?, eventId: String, extra: Map<String, String>) {
        // A null logId falls back to the request id. By contrast, report defaults to the session
        // id and trackT uses the log id.
        report(
            ReportModel(
                force,
                5,
                logId ?: Foundation.instance.config.requestId,
                eventId,
                extra,
                1
            )
        )
    }

    @JvmStatic
    fun reportH5(
        force: Boolean,
        eventId: String,
        extra: Map<String, String>
    ) {
        // Category 7 with page type 2. Like reportH5Other (category 0), this uses the ReportModel
        // constructor without a log id.
        report(
            ReportModel(
                force,
                7,
                eventId,
                extra,
                2
            )
        )
    }

    @JvmStatic
    fun reportH5Other(
        force: Boolean,
        eventId: String,
        extra: Map<String, String>
    ) {
        report(
            ReportModel(
                force,
                0,
                eventId,
                extra,
                2
            )
        )
    }

    /**
     * All ReportModel paths meet here, so they share the initialization gate in
     * report(NeuronEvent).
     */
    private fun report(model: ReportModel) {
        report(NeuronEvent(model))
    }

    @JvmStatic
    @JvmOverloads
    fun reportClick(
        force: Boolean,
        eventId: String,
        extra: Map<String, String> = emptyMap()
    ) {
        reportClick(
            ClickModel(
                force,
                eventId, extra, 1
            )
        )
    }

    /**
     * The click first goes through report, which may drop it before initialization. EventReporter
     * receives it either way, because this call sits outside that gate.
     */
    private fun reportClick(model: ClickModel) {
        val event = ClickEvent(model)
        report(event)
        EventReporter.reportClick(event)
    }

    @JvmStatic
    @JvmOverloads
    fun reportExposure(
        force: Boolean,
        eventId: String,
        extra: Map<String, String> = emptyMap(),
        content: List<ExposureContent> = emptyList()
    ) {
        reportExposure(
            ExposureModel(
                force,
                eventId,
                content,
                extra, 1
            )
        )
    }

    /**
     * Unlike clicks, page views and player events, exposures are not forwarded to EventReporter.
     */
    private fun reportExposure(model: ExposureModel) {
        report(
            ExposureEvent(model)
        )
    }

    @JvmStatic
    fun reportH5Exposure(
        force: Boolean,
        eventId: String,
        extra: Map<String, String>,
        content: List<ExposureContent>
    ) {
        reportExposure(
            ExposureModel(
                force,
                eventId,
                content,
                extra, 2
            )
        )
    }

    @JvmStatic
    @JvmOverloads
    fun reportH5Click(
        force: Boolean,
        eventId: String,
        extra: Map<String, String> = emptyMap()
    ) {
        reportClick(
            ClickModel(
                force,
                eventId, extra, 2
            )
        )
    }

    @JvmStatic
    fun reportH5Tracker(force: Boolean, eventId: String, extra: Map<String, String>) {
        report(
            ReportModel(
                force,
                5,
                Foundation.instance.config.logId,
                eventId,
                extra,
                2
            )
        )
    }

    @JvmStatic
    fun setTesting(test: Boolean) {
        ReporterCore.instance.setTesting(test)
    }

    @Deprecated("use com.bilibili.lib.neuron.api.Neurons.removeSpecialChar()")
    @JvmStatic
    fun encode(text: String?): String {
        // Pipes are stripped before percent-encoding; for example, "a|b c" becomes "ab%20c". Null
        // gives an empty string.
        return if (text == null) {
            ""
        } else {
            Uri.encode(removeSpecialChar(text))
        }
    }

    @JvmStatic
    fun removeSpecialChar(text: String?): String {
        return if (text == null) {
            ""
        } else {
            // Removes every pipe, so "x|y|z" becomes "xyz".
            text.replace("|", "")
        }
    }

    @JvmStatic
    fun reduceUri(uri: String?): String {
        if (UrlUtils.isValid(uri) && uri != null && uri.contains("?")) {
            return uri.substring(0, uri.indexOfFirst { it == '?' })
        }
        return uri ?: ""
    }

    @JvmStatic
    fun reportPageView(
        force: Boolean,
        eventId: String,
        eventIdFrom: String,
        loadType: Int,
        duration: Long,
        extended: Map<String, String>,
        start: Long,
        end: Long
    ) {
        reportPageView(
            PageViewModel(
                force,
                eventId,
                eventIdFrom,
                loadType,
                duration,
                extended, 1, start, end
            )
        )
    }

    /**
     * As with clicks, EventReporter gets the page view even when report drops it before
     * initialization.
     */
    private fun reportPageView(model: PageViewModel) {
        val event = PageViewEvent(model)

        report(event)
        EventReporter.reportPageView(event)

    }

    @JvmStatic
    fun reportH5PageView(
        force: Boolean,
        eventId: String,
        eventIdFrom: String,
        loadType: Int,
        duration: Long,
        extended: Map<String, String>,
        start: Long,
        end: Long
    ) {
        reportPageView(
            PageViewModel(
                force,
                eventId,
                eventIdFrom,
                loadType,
                duration,
                extended, 2, start, end
            )
        )
    }

    @JvmStatic
    fun reportPlayer(
        force: Boolean,
        eventId: String,
        playFromSpmid: String,
        seasonId: String,
        type: Int,
        subType: Long,
        epId: String,
        progress: String,
        avid: String,
        cid: String,
        networkType: Int,
        danmaku: Int,
        status: Int,
        playMethod: Int,
        playType: Int,
        playerSessionId: String,
        speed: String,
        playerClarity: String,
        isAutoplay: Int,
        videoFormat: Int,
        extra: Map<String, String>
    ) {
        // The arguments go to PlayerModel by position, with page type 1 added last. Reordering the
        // parameters here therefore changes which model field gets which value.
        reportPlayer(
            PlayerModel(
                force,
                eventId,
                playFromSpmid,
                seasonId,
                type,
                subType,
                epId,
                progress,
                avid,
                cid,
                networkType,
                danmaku,
                status,
                playMethod,
                playType,
                playerSessionId,
                speed,
                playerClarity,
                isAutoplay,
                videoFormat,
                extra, 1
            )
        )
    }

    /**
     * The player event goes to the gated report and, unconditionally, to EventReporter.
     */
    private fun reportPlayer(model: PlayerModel) {
        val event = PlayerEvent(model)
        report(event)
        EventReporter.reportPlayerEvent(event)
    }

    private fun report(event: NeuronEvent) {
        if (!isInitialized) {
            Debugger.i("neuron.api", "report:neuron sdk not init return")
            return
        }
        // The serialized message string is built for every event that passes the gate, whether or
        // not info logging is shown.
        Log.i("neuron.api",
            "event id:${event.eventId}---------detail:${NeuronHelper.instance?.serialize(event)}"
        )
        ReporterCore.instance.report(event)
    }

    @JvmStatic
    fun createExtraMap(vararg pairs: Pair<String, String>): LinkedHashMap<String, String> {
        // Insertion order is kept. A repeated key keeps its first position but takes the last
        // value.
        val extraMap = LinkedHashMap<String, String>(pairs.size)
        extraMap.putAll(pairs)
        return extraMap
    }

    @JvmStatic
    fun getResourceString(@StringRes resInt: Int): String {
        val app = BiliContext.application
        // Returns an empty string while BiliContext.application is null.
        return app?.getString(resInt).orEmpty()
    }

    @JvmStatic
    fun redirect(config: RedirectConfig) {
        // Passes the config straight to ReporterCore; no initialization check is made here.
        ReporterCore.instance.redirect(config)
    }

}
