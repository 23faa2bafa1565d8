/*
 * Drives LoginFragment with Remote key presses against the replacement server, collecting the
 * listener calls in events. Its three rounds run in one test and in order, each relying on the
 * state the previous one left. First a refused address sends nothing. Then the remembered address
 * is completed and logs in. Finally the dialog is shown again while already signed in.
 */
package com.bilibili.basecomponent.ui

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.KeyEvent.KEYCODE_MOVE_END
import android.widget.EditText
import android.widget.TextView
import app.core.TokenManager
import com.bstar.intl.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/**
 * Through the login dialog: a malformed address is refused before anything is sent, the typed
 * address is remembered when the dialog comes back, a good one logs in; a signed-in user passes at once.
 */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    @Test
    fun validatedEmailLogsInAndIsRemembered() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Remote.hostActivity()
            val events = mutableListOf<String>()
            var dialog = Remote.showLoginDialog(activity, events)
            // This key path must bring focus to the email field, which the next assertion checks.
            // A change in the dialog's focus order breaks it.
            Remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER, KEYCODE_DPAD_DOWN)
            val email = dialog.requireView().findViewById<EditText>(R.id.email_input)
            assertEquals(email, Remote.focused())
            // The domain "example" has no dot, so the validator refuses it and leaving the field
            // shows invalid_email.
            Remote.type("alice@example")
            Remote.press(KEYCODE_DPAD_DOWN)
            val error = dialog.requireView().findViewById<TextView>(R.id.primary_text)
            assertEquals(activity.getString(R.string.invalid_email), error.text.toString())
            // Typed into the field the Down press focused. Then Down and Enter try to submit.
            Remote.type("alice123")
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER)
            // The sleep gives a network answer time to arrive on its own thread before idle runs
            // the callbacks. Empty events and no token then show that the refused address did not
            // log in.
            Thread.sleep(500)
            Remote.idle()
            assertEquals(emptyList<String>(), events)
            assertFalse(TokenManager.hasValidToken())

            // Back closes the dialog; when it comes back the address typed is there to be mended.
            Remote.press(KEYCODE_BACK)
            // Back only dismisses, so the dismiss listener fires with no login.
            assertEquals(listOf("dismiss"), events)
            dialog = Remote.showLoginDialog(activity, events)
            Remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER, KEYCODE_DPAD_DOWN)
            val remembered = dialog.requireView().findViewById<EditText>(R.id.email_input)
            assertEquals("alice@example", remembered.text.toString())
            Remote.press(KEYCODE_MOVE_END)
            Remote.type(".com")
            Remote.press(KEYCODE_DPAD_DOWN)
            Remote.type("alice123")
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER)
            // Three events are the earlier dismiss plus the login and the dismissal that follows
            // it.
            Remote.waitFor("the login") { events.size == 3 }
            assertEquals(listOf("dismiss", "login", "dismiss"), events)
            assertEquals(activity.getString(R.string.toast_logged_in), Remote.toastText())
            // The server must know the saved token as account 10001's.
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)

            // Signed in, the gate tells its listener at once and goes away.
            dialog = Remote.showLoginDialog(activity, events)
            // With a valid token, showing the dialog adds "login" and "dismiss" at once, before
            // any key is pressed, and the fragment is no longer added.
            assertEquals(listOf("dismiss", "login", "dismiss", "login", "dismiss"), events)
            assertFalse(dialog.isAdded)
            assertTrue(TokenManager.hasValidToken())
        } finally {
            server.stop()
        }
    }
}
