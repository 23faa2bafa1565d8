/*
 * Header metadata for a buffer: a version stamp called freshness, a limit and a buffer size,
 * written at fixed offsets.
 */
package app.core

import com.bilibili.lib.blkv.internal.kv.ProtocolVersion

@PublishedApi
internal class MetaInfo(
    var protocol: ProtocolVersion = ProtocolVersion.V1_1,
    // int major, int minor
    var freshness: Long,
    var limit: Int = 28,
    var bufferSize: Int
) {

    fun isDifferentFreshness(pre: MetaInfo): Boolean {
        // Compares only bits 32 to 62, the major half, ignoring the sign bit and the minor half.
        return (freshness and 0x7fffffff00000000L) != (pre.freshness and 0x7fffffff00000000L)
    }

    fun differsFrom(buffer: AbstractBuffer): Boolean {
        return freshness != buffer.getLongAt(8)
    }

    /**
     * Layout: a long at offset 8 and ints at 16 and 20. A full write also sets the magic at 0 and
     * the version at 4.
     */
    fun write(buffer: AbstractBuffer, full: Boolean) {
        freshness = nextVersion(freshness, full)
        buffer.putLongAt(8, freshness)
        buffer.putIntAt(16, limit)
        buffer.putIntAt(20, bufferSize)
        if (full) {
            // header magic
            buffer.putIntAt(0, 1112298320)
            buffer.putIntAt(4, ProtocolVersion.V1_1.ver)
            protocol = ProtocolVersion.V1_1
        }
    }

    override fun toString(): String {
        val major = ((freshness and 0x7fffffff00000000L) ushr 32).toString(16)
        val minor = (freshness and 0x7fffffffL).toString(16)
        return "MetaInfo(protocol=$protocol, freshness: $major $minor, limit=$limit, size=$bufferSize)"
    }

    companion object
}
