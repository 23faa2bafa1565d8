/*
 * Reads and writes the fixed header of a key-value buffer. The header holds a magic int at offset
 * 0, a protocol version int at 4 and a long version stamp at 8, then a size int at 16 and a
 * capacity int at 20. parseMeta returns null when the header fails its checks. createMeta writes a
 * fresh header whose stamp is derived from the old one.
 */
package app.core

import com.bilibili.lib.blkv.internal.kv.ProtocolVersion

internal fun AbstractBuffer.parseMeta(): MetaInfo? {
    val magic = getIntAt(0)
    val version = ProtocolVersion.fromVersion(getIntAt(4))
    val lastModified = getLongAt(8)
    val size = getIntAt(16)
    val capacity = getIntAt(20)

    // A size under 28 is rejected, and a capacity of 0 turns off the check of size against
    // capacity.
    if (magic != 1112298320 || version == null || size < 28 || (capacity != 0 && size > capacity)) {
        return null
    }

    return MetaInfo(version, lastModified, size, capacity)
}

internal fun AbstractBuffer.createMeta(): MetaInfo {
    // The old stamp is read before offset 8 is overwritten below, so each new header advances the
    // previous one.
    val version = nextVersion(getLongAt(8), true)
    putIntAt(0, 1112298320)
    putIntAt(4, ProtocolVersion.V1_1.ver)
    putLongAt(8, version)
    putIntAt(16, 28)
    putIntAt(20, capacity)
    // the protocol version and the size keep their default values
    return MetaInfo(freshness = version, bufferSize = capacity)
}

internal fun nextVersion(version: Long, initialVersion: Boolean): Long {
    return if (initialVersion) {
        (version + 8589934592L) and 0x7fffffff00000000L
    } else {
        // For example, low bits 0x7ffffffe plus 2 give 0x80000000; the mask clears bit 31, the low
        // 31 bits are zero, and the next check makes them 1.
        var next = (version + 2) and 0x7fffffff7fffffffL
        // the low 31 bits never become zero
        if ((next and 0x7fffffffL) == 0L) {
            next += 1
        }
        next
    }
}
