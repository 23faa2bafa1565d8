package host

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ReplacementServer
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * The start command (README): the replacement server, then the app under Robolectric from its
 * launcher activity, driven by the keys and texts given as arguments; with `-` as the last argument it goes on
 * with those on standard input, one a line, until the input ends, the app running meanwhile. After each one it
 * prints the focused view, the texts on screen and the toasts showing (and, while it waits, the screen whenever
 * that changes); the last screen goes to a PNG file (-Dstart.png, default target/last-screen.png). The device
 * holds one Google account (-Dstart.google, default carol@example.com).
 */
fun main(args: Array<String>) {
    val server = ReplacementServer.start()
    System.setProperty("tv.api.host", server.baseUrl)
    System.setProperty("start.keys", args.joinToString("\n"))
    println("Replacement server at ${server.baseUrl}")
    val result = try {
        JUnitCore.runClasses(StartRunner::class.java)
    } finally {
        server.stop()
    }
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The run itself, in a Robolectric sandbox with native graphics, at a TV's 960x540 dp. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartRunner {

    @Test
    fun run() {
        val keys = System.getProperty("start.keys").orEmpty().split("\n").filter { it.isNotEmpty() }
        val google = System.getProperty("start.google") ?: "carol@example.com"
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account(google, "com.google"))
        val remote = Remote().launch()
        show(remote, "start")
        for (key in keys.filter { it != "-" }) {
            remote.play(key)
            show(remote, key)
        }
        if (keys.lastOrNull() == "-") {
            val lines = LinkedBlockingQueue<String>()
            thread(isDaemon = true) {
                System.`in`.bufferedReader().forEachLine { lines.put(it.trim()) }
                lines.put(END)
            }
            while (true) {
                val line = lines.poll(70, TimeUnit.MILLISECONDS)
                when {
                    line == END -> break
                    line.isNullOrEmpty() -> {
                        // One round of the device's running, its clock keeping pace with this wait.
                        remote.settle(0)
                        show(remote, "…", onlyIfChanged = true)
                    }
                    else -> {
                        remote.play(line)
                        show(remote, line)
                    }
                }
            }
        }
        val png = File(System.getProperty("start.png") ?: "target/last-screen.png")
        remote.writePng(png)
        println("Last screen: ${png.absolutePath}")
    }

    private var shown = ""

    private fun show(remote: Remote, key: String, onlyIfChanged: Boolean = false) {
        val screen = "focus: ${remote.describe(remote.focused())} in ${remote.activity.javaClass.simpleName}\n" +
            "    texts: ${remote.texts().joinToString(" | ")}" +
            remote.toasts().let { if (it.isEmpty()) "" else "\n    toast: ${it.joinToString(" | ")}" }
        if (onlyIfChanged && screen == shown) return
        shown = screen
        println("[$key] $screen")
    }

    private companion object {
        /** Put after the last line of standard input. */
        const val END = "\u0000end"
    }
}
