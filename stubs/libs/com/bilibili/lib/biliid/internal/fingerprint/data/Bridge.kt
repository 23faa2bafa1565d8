/*
 * Stands in for the device-fingerprint native bridge of the biliid library (its JNI part), which
 * is not to be had. It does the same work in Kotlin: reads a file's raw bytes, and lists the
 * system properties (through the platform's getprop tool, whose lines read "[key]: [value]").
 * Only the members the app calls are here.
 */
package com.bilibili.lib.biliid.internal.fingerprint.data

import java.io.File

object Bridge {
    /** The bytes of the file at [path]; none when it can't be read. */
    @JvmStatic
    fun read(path: String): ByteArray = try {
        File(path).readBytes()
    } catch (e: Exception) {
        ByteArray(0)
    }

    /** Puts every system property into [properties]; false when they can't be listed. */
    @JvmStatic
    fun property(properties: MutableMap<String, String>): Boolean = try {
        val process = ProcessBuilder("getprop").redirectErrorStream(true).start()
        val line = Regex("""^\[(.*)]: \[(.*)]$""")
        process.inputStream.bufferedReader().useLines { lines ->
            lines.forEach { text ->
                line.find(text)?.let { properties[it.groupValues[1]] = it.groupValues[2] }
            }
        }
        process.waitFor() == 0
    } catch (e: Exception) {
        false
    }
}
