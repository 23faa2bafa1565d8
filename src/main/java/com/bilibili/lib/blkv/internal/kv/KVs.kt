package com.bilibili.lib.blkv.internal.kv

import android.os.Build
import app.core.AbstractBuffer
import app.core.BlkvLazyWriter
import app.core.KeyValueSource
import app.core.MapByteBuffer
import app.core.MappedFileAccess
import app.core.MetaInfo
import app.core.StorageFactory
import app.core.alignToPage
import app.core.createMeta
import app.core.openFile
import app.core.parseMeta
import app.core.utf8Size
import app.core.valueSize
import com.bilibili.lib.blkv.internal.kvPairsSize
import com.bilibili.lib.blkv.internal.lock.MixedLock
import com.bilibili.lib.blkv.internal.lock.MixedLockState
import com.bilibili.lib.blkv.internal.magic
import com.bilibili.lib.blkv.internal.variantSize
import tv.danmaku.android.log.BLog
import java.io.File
import java.io.IOException

/** Opens the key-value stores: one per file in a process. */
object KVs {
    private val stores = HashMap<String, KeyValueSource>()

    /**
     * The store kept in [file], created if missing. [maxSize] caps the file (0 or less:
     * [MapByteBuffer.DEFAULT_MAX_SIZE]); [multiProcess] locks the file around every access.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun openStore(file: File, multiProcess: Boolean, maxSize: Int): KeyValueSource {
        val path = file.canonicalPath
        synchronized(stores) {
            return stores.getOrPut(path) { MappedKeyValueSource(File(path), multiProcess, maxSize) }
        }
    }
}

/**
 * A store mapped from its file. The file holds the 28-byte header (see parseMeta), then entries:
 * a key, then its encoded value with the value's size in front. An edit appends its entries (a
 * null value removes the key) and bumps the header's minor freshness; when they don't fit, the
 * live entries are written anew from the start and the major freshness is bumped. Readers that see
 * a new freshness read the appended tail, or everything after a rewrite.
 */
internal class MappedKeyValueSource(
    file: File,
    multiProcess: Boolean,
    maxSize: Int
) : KeyValueSource {
    private val maxSize = if (maxSize <= 0) MapByteBuffer.DEFAULT_MAX_SIZE else maxSize
    private val access: MappedFileAccess
    private val lock: MixedLock
    private var buffer: MapByteBuffer
    private var meta: MetaInfo
    private var data = HashMap<String, LazyValue>()

    init {
        file.absoluteFile.parentFile?.mkdirs()
        access = file.openFile(false)
        try {
            lock = MixedLock(StorageFactory.createStorage(access, multiProcess))
            val capacity = alignToPage(maxOf(access.size(), 1))
            ensureFileSize(capacity)
            buffer = access.map(0, capacity, true)
            meta = lock.withLock(MixedLockState.EXCLUSIVE_LOCK) {
                synchronized(this) {
                    val parsed = buffer.parseMeta()
                    if (parsed == null) {
                        buffer.createMeta()
                    } else {
                        ensureMapped(maxOf(parsed.bufferSize, parsed.limit))
                        readEntries(HEADER_SIZE, parsed)
                        parsed
                    }
                }
            }
        } catch (e: Throwable) {
            access.close()
            throw e
        }
    }

    override fun get(key: String): Any? = read { data[key]?.value }

    override fun contains(key: String): Boolean = read { data.containsKey(key) }

    override fun getAll(): Map<String, Any?> = read {
        HashMap<String, Any?>(data.size).also { all -> data.forEach { (k, v) -> all[k] = v.value } }
    }

    override fun edit(changes: Map<String, Any?>, clear: Boolean): List<String> {
        val session = lock.batchEdit()
        try {
            synchronized(this) {
                refresh()
                val next = if (clear) HashMap() else HashMap(data)
                val changed = LinkedHashSet<String>()
                if (clear) changed.addAll(data.keys)
                for ((key, value) in changes) {
                    if (value == null) {
                        if (next.remove(key) != null) changed.add(key)
                    } else if (next[key]?.value != value) {
                        next[key] = LazyValue.of(value)
                        changed.add(key)
                    }
                }
                if (changed.isEmpty()) return emptyList()
                if (clear || meta.protocol != ProtocolVersion.V1_1 || !append(changed, next)) {
                    rewrite(next)
                }
                data = next
                return changed.toList()
            }
        } finally {
            session.close()
        }
    }

    private inline fun <T> read(crossinline block: () -> T): T =
        lock.withLock(MixedLockState.SHARED_LOCK) {
            synchronized(this) {
                refresh()
                block()
            }
        }

    /** Appends the changed entries if they fit; false when they don't. */
    private fun append(keys: Collection<String>, next: Map<String, LazyValue>): Boolean {
        val entries = keys.map { it to (next[it] ?: REMOVED) }
        val size = entries.fold(0) { acc, (key, value) -> acc + keySize(key) + value.valueSize() }
        if (meta.limit + size > buffer.capacity) return false
        buffer.setPosition(meta.limit)
        entries.forEach { (key, value) -> BlkvLazyWriter.writeLazyValue(buffer, key, value) }
        meta.limit = buffer.currentPosition()
        meta.write(buffer, false)
        return true
    }

    /** Writes the live entries anew from the header on, growing the file to twice their size. */
    private fun rewrite(next: Map<String, LazyValue>) {
        val size = HEADER_SIZE + kvPairsSize(next)
        if (size > maxSize) throw IOException("Store too large: $size > $maxSize bytes")
        if (size.toLong() * 2 > buffer.capacity) {
            ensureMapped(minOf(maxSize.toLong(), size.toLong() * 2).toInt())
        }
        buffer.setPosition(HEADER_SIZE)
        next.forEach { (key, value) -> BlkvLazyWriter.writeLazyValue(buffer, key, value) }
        meta.limit = buffer.currentPosition()
        meta.bufferSize = buffer.capacity
        meta.write(buffer, true)
    }

    /** Catches up with what another store on the same file wrote since this one last looked. */
    private fun refresh() {
        if (!meta.differsFrom(buffer)) return
        val fresh = buffer.parseMeta()
        if (fresh == null) {
            BLog.e(magic, "Bad header, entries dropped: $meta")
            data = HashMap()
            meta = MetaInfo(freshness = buffer.getLongAt(8), bufferSize = buffer.capacity)
            return
        }
        ensureMapped(maxOf(fresh.bufferSize, fresh.limit))
        if (fresh.isDifferentFreshness(meta) || fresh.protocol != meta.protocol || fresh.limit < meta.limit) {
            data = HashMap()
            readEntries(HEADER_SIZE, fresh)
        } else {
            readEntries(meta.limit, fresh)
        }
        meta = fresh
    }

    private fun readEntries(from: Int, until: MetaInfo) {
        buffer.setPosition(from)
        try {
            while (buffer.currentPosition() < until.limit) {
                val (key, value) = until.protocol.reader(buffer)
                if (value.isRemoval()) data.remove(key) else data[key] = value
            }
        } catch (e: Exception) {
            BLog.e(magic, e, "Read entries failed at ${buffer.currentPosition()}: $until")
        }
    }

    /** Maps at least [size] bytes of the file. */
    private fun ensureMapped(size: Int) {
        if (size <= buffer.capacity) return
        val capacity = alignToPage(size)
        ensureFileSize(capacity)
        buffer = buffer.slice(capacity)
    }

    private fun ensureFileSize(size: Int) {
        if (access.size() < size) {
            access.allocate(0, size, Build.VERSION.SDK_INT >= 21)
        }
    }

    private fun LazyValue.isRemoval(): Boolean =
        rawBytes?.let { it.size == 1 && it[0] == NULL_TAG } ?: (value == null)

    private fun keySize(key: String): Int = key.utf8Size().let { variantSize(it) + it }

    private companion object {
        const val HEADER_SIZE = 28
        const val NULL_TAG: Byte = 1

        /** The entry value that removes its key. */
        val REMOVED = LazyValue.of(null)
    }
}
