/*
 * Shows the login dialog, opens the QR panel with the remote and reads the code from the image
 * view's background with ZXing, as a phone would. It then plays the phone's part by fetching the
 * server's stub/qr URLs built from the decoded text. After each step it advances the main looper's
 * clock by 2 s so the dialog's poll picks up the new state. The steps run in order, each on the
 * state the last one left.
 */
package com.bilibili.basecomponent.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ReporterCore
import app.core.TokenManager
import com.bstar.intl.tv.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer
import java.net.URL

/**
 * Through the login dialog: the code on screen is read as a phone would, and the 2 s poll follows the
 * phone: scanned, expired (then a fresh code on retry), not scanned, confirmed, which logs in.
 */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {

    @Test
    fun pollFollowsThePhoneUntilConfirmed() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Remote.hostActivity()
            val events = mutableListOf<String>()
            val dialog = Remote.showLoginDialog(activity, events)
            // This key path must open the QR panel. The views below are looked up in it
            // afterwards.
            Remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER)
            val root = dialog.requireView()
            val qr = root.findViewById<ImageView>(R.id.avatar_image)
            val hint = root.findViewById<View>(R.id.scan_hint_text)
            val action = root.findViewById<TextView>(R.id.scan_action_text)
            val expired = root.findViewById<View>(R.id.scan_first_layout)
            val retry = root.findViewById<TextView>(R.id.scan_subtitle_text)

            // The code arrives over the network, so wait until a bitmap is set as the background.
            Remote.waitFor("the QR code") { qr.background is BitmapDrawable }
            val first = read(qr)
            // The decoded text doubles as the assertion message, so a mismatch shows what was
            // read.
            assertTrue(first, first.startsWith("${server.baseUrl}stub/qr/scan?ticket="))

            // Scanned: the hint asks to confirm on the phone.
            URL(first).readText()
            // Fetching the code's own URL marks it scanned on the server. The 2 s advance lets the
            // next poll see that.
            Remote.advance(2)
            Remote.waitFor("the scanned hint") { hint.visibility == View.VISIBLE }
            assertEquals("( ${activity.getString(R.string.scanHint)} )", action.text.toString())

            // Expired: the panel offers a retry, which shows a new code.
            URL(first.replace("stub/qr/scan", "stub/qr/expire")).readText()
            // The expire URL is the scan URL with its path swapped, for the same ticket, so the
            // next poll reports that code expired.
            Remote.advance(2)
            Remote.waitFor("the expired panel") { expired.visibility == View.VISIBLE }
            assertEquals(activity.getString(R.string.loginFailed), root.findViewById<TextView>(R.id.scan_title_text).text.toString())
            // Retry holds focus, so the Enter below presses it.
            assertEquals(retry, Remote.focused())
            val old = qr.background
            Remote.press(KEYCODE_ENTER)
            // The old drawable is compared by identity, so any newly set bitmap ends the wait.
            Remote.waitFor("a new QR code") { qr.background !== old && qr.background is BitmapDrawable }
            val second = read(qr)
            // Retry must issue a new ticket, so the decoded text differs from the first code.
            assertNotEquals(first, second)
            assertFalse(expired.visibility == View.VISIBLE)

            // Polls while it is not scanned keep the first hint; scanned and confirmed for Bob: logged in.
            val before = ReporterCore.instance.getEvents().lastOrNull()
            // Nothing has fetched the second code yet, so this poll finds it not scanned.
            Remote.advance(2)
            // The wait needs a recorded event newer than before with this id, so an older matching
            // event cannot end it.
            Remote.waitFor("a not-scanned answer") {
                ReporterCore.instance.getEvents().last().let { it !== before && it.eventId == "bstar-tv.login.result.0.show" }
            }
            assertFalse(hint.visibility == View.VISIBLE || expired.visibility == View.VISIBLE)
            // A not-scanned answer hides both the hint and the expired panel and puts back the
            // resetHint text.
            assertEquals("( ${activity.getString(R.string.resetHint)} )", action.text.toString())
            URL(second).readText()
            Remote.advance(2)
            Remote.waitFor("the scanned hint") { hint.visibility == View.VISIBLE }
            // The username on the confirm URL picks the account that logs in. Bob is expected
            // below as account 10002.
            URL(second.replace("stub/qr/scan", "stub/qr/confirm") + "&username=bob@example.com").readText()
            Remote.advance(2)
            Remote.waitFor("the login") { "dismiss" in events }
            // This dialog's events start empty, so login comes first and the dismissal follows.
            assertEquals(listOf("login", "dismiss"), events)
            assertEquals(10002L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
        } finally {
            server.stop()
        }
    }

    /** What a phone reads from the code on screen. */
    private fun read(view: ImageView): String {
        // The code is set as the view's background, not its image, so the bitmap comes from that
        // drawable.
        val bitmap: Bitmap = (view.background as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Builds a luminance image from the ARGB pixels for the binarizer.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // PURE_BARCODE tells the reader the image holds only the code, which matches the bitmap
        // the dialog draws.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }
}
