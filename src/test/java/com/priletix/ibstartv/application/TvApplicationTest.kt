package com.priletix.ibstartv.application

import android.net.Uri
import app.core.BlRouter
import app.core.Foundation
import app.core.ReporterCore
import com.bilibili.lib.blconfig.ConfigManager
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.api.Neurons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The application comes from the manifest and onCreate runs the whole start chain. */
@RunWith(RobolectricTestRunner::class)
class TvApplicationTest {

    @Test
    fun startChainLeavesEachPartReady() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TvApplication)
        assertSame(app, BiliContext.application)

        // The KV store that Foundation opened is a file under filesDir, readable and writable.
        val prefs = Foundation.instance.preferences
        prefs.edit().putString("probe", "value").apply()
        assertEquals("value", prefs.getString("probe", null))
        assertTrue(File(app.filesDir, "foundation.sp").length() > 0)

        assertNotNull(ConfigManager.instance)

        // The analytics step keyed the crash reports and logged the app's opening.
        val keys = FirebaseCrashlytics.getInstance().customKeys
        assertEquals(setOf("buvid", "buildTime", "systemLanguage"), keys.keys)
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.contains("app_open"))

        // The router is configured: an unknown page is answered, not refused for lack of setup.
        val response = BlRouter.route(RouteRequest(Uri.parse("bstar://nowhere")), app, null).execute()
        assertEquals(RouteResponse.Code.NOT_FOUND, response.code)

        // Neurons takes events once initialised.
        Neurons.report(false, 1, "bstar-tv.home.0.0.pv")
        assertTrue(ReporterCore.instance.getEvents().any { it.eventId == "bstar-tv.home.0.0.pv" })
    }
}
