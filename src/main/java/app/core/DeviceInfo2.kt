/*
 * Gathers a string map of hardware facts: processor count, CPU model and vendor parsed from
 * /proc/cpuinfo, the first core's maximum frequency, total RAM and external storage size. collect
 * calls each reader once and turns the numbers into strings. The memory and storage readers return
 * 0 instead of throwing, so those entries read "0" when the value is unavailable.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.bilibili.lib.biliid.internal.fingerprint.data.Bridge
import com.priletix.framework.base.BiliContext
import tv.danmaku.android.log.BLog

object DeviceInfo2 {
    private const val TAG = "biliid.core"

    fun collect(): Map<String, String> {
        val map = HashMap<String, String>()
        map["cpuCount"] = Runtime.getRuntime().availableProcessors().toString()

        readCpuInfo().let {
            map["cpuModel"] = it.first
            map["cpuVendor"] = it.second
        }

        readCpuFreq().let {
            map["cpuFreq"] = it
        }


        totalMemory().let {
            map["mem"] = it.toString()
        }

        totalStorage().let {
            map["totalSpace"] = it.toString()
        }

        return map
    }

    fun readCpuInfo(): Pair<String, String> {
        var cpuModel = ""
        var cpuVendor = ""
        val cpuinfo = String(Bridge.read("/proc/cpuinfo"))
        val cpuinfoArray = cpuinfo.split("\n")
        for (info in cpuinfoArray) {
            // Each line is split at its first colon only, so values that contain colons stay
            // whole. Keys match case-insensitively and a later line overwrites an earlier match.
            // Both cpu implementer and vendor_id set the vendor, so whichever appears last wins.
            // Keys that never appear leave empty strings.
            val keyValue = info.split(":".toRegex(), 2).toTypedArray()
            if (keyValue.size < 2) continue
            val key = keyValue[0].trim()
            val value = keyValue[1].trim()
            if (key.equals("model name", true)) {
                cpuModel = value
            }
            if (key.equals("cpu implementer", true)) {
                cpuVendor = cpuVendorName(value)
            }
            if (key.equals("vendor_id", true)) {
                cpuVendor = value
            }
        }
        return Pair(cpuModel, cpuVendor)
    }

    fun cpuVendorName(value: String): String {
        var vendor = ""
        // Lowercasing makes "0X41" match "0x41" and give ARM; unlisted codes yield Unknown
        // followed by the raw value, e.g. Unknown0x99.
        when (value.lowercase()) {
            "0x41" -> vendor = "ARM"
            "0x44" -> vendor = "DEC"
            "0x51" -> vendor = "Qualcomm"
            "0x56" -> vendor = "Marvell"
            "0x4d" -> vendor = "Moto"
            "0x69" -> vendor = "Intel"
            else -> vendor = "Unknown$value"
        }
        return vendor
    }

    fun readCpuFreq(): String {
        val freq = String(Bridge.read("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))
        // Trimmed so that surrounding whitespace, such as a line break, is not kept in the value.
        return freq.trim()
    }

    fun totalMemory(): Long {
        var mem = 0L
        try {
            val am =
                BiliContext.application
                    ?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    ?: return mem
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            mem = mi.totalMem
        } catch (t: Throwable) {
            BLog.e(TAG, t.message)
        }
        return mem
    }

    fun totalStorage(): Long {
        var space = 0L
        try {
            val basePath = Environment.getExternalStorageDirectory().absolutePath
            val stat = StatFs(basePath)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            // Result is in bytes: for example, 4096-byte blocks times 1,000,000 blocks gives
            // 4,096,000,000.
            space = blockSize * totalBlocks
        } catch (e: Exception) {
            val ex = e.cause
            BLog.e(TAG, ex)
        }
        return space
    }
}
