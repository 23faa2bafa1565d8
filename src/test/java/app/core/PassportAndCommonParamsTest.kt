package app.core

import com.bilibili.body.HeartbeatParams
import com.priletix.framework.base.BiliContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/**
 * Login values go RSA-encrypted with the server's key and the server reads them; the token is saved,
 * sent by the common params on POST and on GET, and cleared on logout.
 */
@RunWith(RobolectricTestRunner::class)
class PassportAndCommonParamsTest {

    @Test
    fun encryptedLoginTokenInCommonParamsThenLogout() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val passport = PassportRepository()
            val key = runBlocking { passport.fetchAuthKey() }

            passport.fetchCaptchaKey("86", key.encryptPassword("13800000001")).execute()
            assertEquals("13800000001", server.sentSms.last().tel)

            val token = passport.loginWithPassword("alice@example.com", key.encryptPassword("alice123"))
                .execute().body()!!
            assertEquals(10001L, token.token_info!!.mid)
            TokenManager.saveToken(token.token_info)
            assertTrue(TokenManager.hasValidToken())
            val stored = BiliPreferenceHelper.getString(
                BiliContext.getApplication(), "bili_main_settings_preferences", "pref_key_access_key", ""
            )
            assertTrue(stored!!.contains(token.token_info!!.access_token!!))

            // POST: the common params join the form fields, the access key among them.
            PlayerReportApi().sendHeartbeat(
                HeartbeatParams(100003, null, 0, "3", 0, 64, 30, 0, 30, 45, 30, 30, null, null, null)
            ).execute()
            val heartbeat = server.heartbeats.last()
            assertEquals("mid:10001", heartbeat.user)
            for (name in listOf("build", "platform", "mobi_app", "s_locale", "timezone", "channel", "device", "brand", "ts")) {
                assertTrue("$name on POST", heartbeat.params.containsKey(name))
            }
            // GET: the access key goes into the query, so the history is the user's own.
            val history = runBlocking { HistoryRepository().fetchPlayHistory("all", "", 0, "20") }!!
            assertEquals("100003", history.historyModules!!.first().cards!!.first().aid)

            val info = token.token_info!!
            passport.logout(info.mid.toString(), info.access_token, info.refresh_token).execute()
            TokenManager.saveToken(null)
            assertFalse(TokenManager.hasValidToken())
            assertNull(server.passport.accountOf(info.access_token))
        } finally {
            server.stop()
        }
    }
}
