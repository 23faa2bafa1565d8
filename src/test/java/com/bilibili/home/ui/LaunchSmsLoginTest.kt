package com.bilibili.home.ui

import android.os.Looper
import android.widget.TextView
import app.core.TokenManager
import com.bstar.intl.tv.R
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import java.time.Duration

/**
 * From the launcher: the home Login tab's Phone page takes the country from the server's list, sends the
 * number encrypted, counts 60 s down to a resend, and the 6-digit code signs the user in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchSmsLoginTest {

    @Test
    fun phoneAndCodeLogIn() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            remote.press("LEFT", "UP", "UP", "RIGHT", "RIGHT")
            assertEquals(listOf("Phone"), remote.textsIn(remote.focused()))
            remote.press("ENTER")
            val country = remote.activity.findViewById<TextView>(R.id.country_code_text)
            // The server's default country (the device's region) replaces the layout's "+1".
            remote.waitFor("the country codes") { country.text.toString() == "United States+1" }

            // The picker lists the server's countries; choosing China sets +86.
            remote.press("DOWN", "LEFT")
            assertEquals(country, remote.focused())
            remote.press("ENTER", "UP")
            assertEquals("+86", remote.focused()!!.findViewById<TextView>(R.id.code).text.toString())
            remote.press("ENTER")
            assertEquals("China+86", country.text.toString())

            // The number goes to the server encrypted with its key: it reads the number back.
            remote.press("RIGHT").type("13800000001").press("DOWN", "RIGHT", "ENTER")
            remote.waitFor("the SMS") { server.sentSms.isNotEmpty() }
            assertEquals("86" to "13800000001", server.sentSms.single().let { it.cid to it.tel })
            // The 60 s countdown: the button counts down and offers a resend when it ends.
            val help = remote.activity.findViewById<TextView>(R.id.help_text)
            assertTrue(help.text.toString(), help.text.matches(Regex("5\\ds")))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            assertEquals(remote.activity.getString(R.string.resendCodeLabel), help.text.toString())

            // The code is typed where the focus went; the login saves the token and the signed-in panel shows.
            assertEquals(R.id.code_input, remote.focused()!!.id)
            remote.type(server.sentSms.single().code).press("DOWN", "ENTER")
            remote.waitFor("the signed-in panel") { TokenManager.hasValidToken() && remote.focused()?.id == R.id.login_fourth_text }
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
        } finally {
            server.stop()
        }
    }
}
