/*
 * Finds the current process name by trying sources in turn: Application.getProcessName on API 28
 * and up, then ActivityThread.currentProcessName reached through reflection, then
 * /proc/<pid>/cmdline, and finally the ActivityManager running-process list. A later source runs
 * only when the earlier result is null or empty, so the final answer is either null or a non-empty
 * name. The Context.processName extension keeps the first non-null answer in a file-level
 * variable, while processNameFromContext recomputes on every call.
 */
@file:JvmName("ProcessUtils")

package app.core

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ActivityThread
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader

/*
 * 获取进程名方法工具类
 */

@SuppressLint("PrivateApi")
private fun getActivityThread(context: Context): Any? {
    // Three routes to the ActivityThread instance, tried in order: the static
    // sCurrentActivityThread field, the currentActivityThread method, then
    // Application.mLoadedApk.mActivityThread; the result is null when all three fail.
    return getActivityThreadField()
        ?: (getActivityThreadMethod() ?: getLoadedApkActivityThread(context))
}

@SuppressLint("PrivateApi")
private fun getActivityThreadField(): Any? {
    try {
        @SuppressLint("PrivateApi") val field =
            ActivityThread::class.java.getDeclaredField("sCurrentActivityThread")
        field.isAccessible = true
        return field.get(null as Any?)
    } catch (ignored: Exception) {
        return null
    }
}

@SuppressLint("PrivateApi")
private fun getActivityThreadMethod(): Any? {
    try {
        @SuppressLint("PrivateApi") val method = ActivityThread::class.java.getMethod("currentActivityThread")
        return method.invoke(null as Any?)
    } catch (ignored: Exception) {
        return null
    }
}

private fun getLoadedApkActivityThread(context: Context): Any? {
    try {
        val app = Application::class.java
        val loadedApkField = app.getDeclaredField("mLoadedApk")
        loadedApkField.isAccessible = true
        // The field belongs to Application, so a Context that is not an Application makes this
        // read throw, and the function then returns null.
        val loadedApk = loadedApkField[context]
        val activityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
        activityThreadField.isAccessible = true
        return activityThreadField[loadedApk]
    } catch (ignored: Exception) {
        return null
    }
}

val Context.processName: String?
    get() {
        // A null result is not stored, so a failed lookup runs again on each read; one cached
        // value serves every Context receiver.
        return cachedProcessName ?: processNameFromContext(this)?.also {
            cachedProcessName = it
        }
    }

fun processNameFromContext(context: Context): String? = resolveProcessName(context)

private var cachedProcessName: String? = null

private fun resolveProcessName(ctx: Context): String? {
    var processName: String? = null
    if (Build.VERSION.SDK_INT >= 28) {
        processName = Application.getProcessName()
    }
    // TextUtils.isEmpty treats null and "" alike, so each fallback also replaces a source that
    // answered with an empty name.
    if (TextUtils.isEmpty(processName)) {
        processName = getProcessNameFromThread(ctx)
    }
    if (TextUtils.isEmpty(processName)) {
        processName = processNameFromCmdline()
    }
    if (TextUtils.isEmpty(processName)) {
        processName = getProcessNameFromActivityManager(ctx)
    }
    return processName
}

fun getProcessNameFromThread(context: Context): String {
    // Stays "" when no thread is found or the reflective call throws, which the caller treats as
    // empty.
    var processName = ""
    val thread = getActivityThread(context)
    if (thread != null) {
        try {
            val method = thread.javaClass.getMethod("currentProcessName")
            method.isAccessible = true
            processName = (method.invoke(thread) as String)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    return processName
}

fun processNameFromCmdline(): String? {
    return readProcessCmdline(android.os.Process.myPid())
}

fun getProcessNameFromActivityManager(ctx: Context): String? {
    try {
        val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager != null) {
            val processInfoList = activityManager.runningAppProcesses
            if (processInfoList != null) {
                for (info in processInfoList) {
                    // Only the entry for this pid that also carries a name is used.
                    if (info.pid == android.os.Process.myPid() && !TextUtils.isEmpty(info.processName)) {
                        return info.processName
                    }
                }
            }
        }
    } catch (ignored: java.lang.Exception) {
    }
    return null
}

/**
 * Reads the process name from /proc/<pid>/cmdline.
 */
fun readProcessCmdline(pid: Int): String? {
    var reader: BufferedReader? = null
    return try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        // cmdline has no newline, so readLine returns its whole content; trimming every char up to
        // ' ' strips the trailing NUL byte and whitespace.
        val cmdLine = reader.readLine()
        if (!TextUtils.isEmpty(cmdLine)) {
            val processName = cmdLine.trim { it <= ' ' }
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }
        }
        null
    } catch (e: java.lang.Exception) {
        null
    } finally {
        try {
            reader?.close()
        } catch (ignored: java.lang.Exception) {
        }
    }
}
