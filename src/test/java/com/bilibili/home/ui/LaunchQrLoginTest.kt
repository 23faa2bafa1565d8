package com.bilibili.home.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.core.TokenManager
import com.bstar.intl.tv.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import java.net.URL

/** From the launcher: the home Login tab's QR code, scanned and confirmed on a phone, signs the user in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchQrLoginTest {

    @Test
    fun scannedCodeLogsIn() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            // The Login tab, then along its page tabs to QR code.
            remote.press("LEFT", "UP", "UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT")
            assertEquals(listOf("QR code"), remote.textsIn(remote.focused()))
            remote.press("ENTER")
            val qr = remote.activity.findViewById<ImageView>(R.id.avatar_image)
            remote.waitFor("the QR code") { qr.background is BitmapDrawable }
            val url = read(qr)
            assertTrue(url, url.startsWith("${server.baseUrl}stub/qr/scan?ticket="))

            // The phone scans and confirms; the 2 s poll logs in and the signed-in panel takes focus.
            URL(url).readText()
            URL(url.replace("stub/qr/scan", "stub/qr/confirm") + "&username=alice@example.com").readText()
            remote.waitFor("the signed-in panel", 15) {
                TokenManager.hasValidToken() && remote.focused()?.id == R.id.login_fourth_text
            }
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
        } finally {
            server.stop()
        }
    }

    /** What a phone reads from the code on screen. */
    private fun read(view: ImageView): String {
        val bitmap: Bitmap = (view.background as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }
}
