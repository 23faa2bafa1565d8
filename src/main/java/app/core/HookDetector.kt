/*
 * Detects whether Xposed or Substrate hooking frameworks are present using two independent probes:
 * class names on the current call stack, and module paths mapped into the process. Each probe
 * returns a fresh HookState. collectHookStatus runs both probes, ORs their flags and reports them
 * as strings under the keys "axposed" and "maps".
 */
package app.core

import android.os.Process
import java.io.BufferedReader
import java.io.FileReader
import tv.danmaku.android.log.BLog

object HookDetector {
    /**
     * 方案1：通过异常堆栈信息检测
     */
    @JvmStatic
    fun detectByStackTrace(): HookState {
        val state = HookState(false, false)
        try {
            // Throwing and catching here captures the current call stack, so frames that a hooking
            // framework inserts appear in stackTrace.
            throw Exception("hook")
        } catch (e: Exception) {
            for (stackTraceElement in e.stackTrace) {
                if (stackTraceElement.className.contains("de.robv.android.xposed.XposedBridge")) {
                    state.isXposed = true
                }
                if (stackTraceElement.className.contains("substrate")) {
                    state.isSubstrate = true
                }
            }
        }
        return state
    }

    /**
     * 方案2：通过 /proc/<pid>/maps 中加载的 .so 与 .jar 模块检测
     */
    @JvmStatic
    fun detectByProcessMaps(): HookState {
        val state = HookState(false, false)
        try {
            val collect: MutableSet<String> = HashSet()
            val path = "/proc/" + Process.myPid() + "/maps"
            val reader = BufferedReader(FileReader(path))
            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                // Each maps line ends with the mapped file path. Only .so and .jar paths are kept,
                // taken as the text after the last space, and the set drops duplicates when one
                // file is mapped several times.
                if (line!!.endsWith(".so") || line!!.endsWith(".jar")) {
                    val n = line!!.lastIndexOf(" ")
                    collect.add(line!!.substring(n + 1))
                }
            }
            reader.close()
            for (module in collect) {
                // Matching is a case-sensitive substring test on the full path.
                if (module.contains("xposed")) {
                    state.isXposed = true
                }
                if (module.contains("substrate")) {
                    state.isSubstrate = true
                }
            }
        } catch (t: Exception) {
            BLog.e("appid.hook", t.cause)
        }
        return state
    }

    /**
     * 返回 xposed 与 substrate 均标记为 false 的状态
     */
    @JvmStatic
    fun noHookStatus(): HookState {
        val state = HookState(false, false)
        try {
            state.isXposed = false
            state.isSubstrate = false
        } catch (t: Exception) {
            BLog.e("appid.hook", t.cause)
        }
        return state
    }

    @JvmStatic
    fun collectHookStatus(): Map<String, String> {
        val hookMap: MutableMap<String, String> = HashMap()
        val reflectHook = noHookStatus()
        if (reflectHook.isHooked) {
            hookMap["axposed"] = "false"
        }
        val stackTraceState = detectByStackTrace()
        val mapsState = detectByProcessMaps()
        val xposed = (stackTraceState.isXposed || mapsState.isXposed)
        val substrate = (stackTraceState.isSubstrate || mapsState.isSubstrate)
        // Either framework found by either probe yields "true", and "maps" names xposed ahead of
        // substrate. For example, if the stack trace finds substrate and the maps probe finds
        // xposed, the result is axposed "true" and maps "xposed".
        hookMap["axposed"] = (xposed || substrate).toString()
        hookMap["maps"] = if (xposed) "xposed" else if (substrate) "substrate" else ""
        return hookMap
    }

}
