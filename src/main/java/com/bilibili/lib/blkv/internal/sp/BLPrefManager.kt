package com.bilibili.lib.blkv.internal.sp

import android.content.Context
import app.core.BlkvStore
import app.core.KvChangeBroadcaster
import app.core.MultiProcessKvSync
import com.bilibili.lib.blkv.internal.kv.KVs
import java.io.File

/**
 * Hands out the preferences kept in blkv files: one [BlkvStore] per file in a process. The
 * changes to a multi-process store are broadcast (by [KvChangeBroadcaster], under the file's
 * path) to the app's other processes, whose listeners of that store then hear of them.
 */
object BLPrefManager {
    private val stores = HashMap<String, BlkvStore>()
    private val sync: MultiProcessKvSync = KvChangeBroadcaster()
    private var receiving = false

    @JvmStatic
    fun openPreferences(context: Context, file: File, multiprocess: Boolean): BlkvStore {
        val path = file.canonicalPath
        val app = context.applicationContext
        synchronized(stores) {
            if (multiprocess && !receiving) {
                receiving = true
                sync.receiveKeys(app) { _, name, keys ->
                    synchronized(stores) { stores[name] }?.onRemoteChanged(keys)
                }
            }
            return stores.getOrPut(path) {
                val onCommitted: ((List<String>) -> Unit)? =
                    if (multiprocess) { keys -> sync.syncKeys(app, ArrayList(keys), path, false) } else null
                BlkvStore(KVs.openStore(File(path), multiprocess, 0), onCommitted)
            }
        }
    }
}
