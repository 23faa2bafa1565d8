package host

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ReplacementServer
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): the replacement server, then the app under Robolectric from its
 * launcher activity, driven by the keys and texts given as arguments. After each one it prints the
 * focused view and the texts on screen; the last screen goes to a PNG file (-Dstart.png, default
 * target/last-screen.png).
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
        val remote = Remote().launch()
        show(remote, "start")
        for (key in keys) {
            remote.play(key)
            show(remote, key)
        }
        val png = File(System.getProperty("start.png") ?: "target/last-screen.png")
        remote.writePng(png)
        println("Last screen: ${png.absolutePath}")
    }

    private fun show(remote: Remote, key: String) {
        println("[$key] focus: ${remote.describe(remote.focused())} in ${remote.activity.javaClass.simpleName}")
        println("    texts: ${remote.texts().joinToString(" | ")}")
    }
}
