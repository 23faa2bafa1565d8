package com.bilibili.lib.blkv.internal.sp

import android.content.Context
import app.core.BlkvStore
import com.bilibili.lib.blkv.internal.kv.KVs
import java.io.File

/** Hands out the preferences kept in blkv files: one [BlkvStore] per file in a process. */
object BLPrefManager {
    private val stores = HashMap<String, BlkvStore>()

    @JvmStatic
    fun openPreferences(context: Context, file: File, multiprocess: Boolean): BlkvStore {
        val path = file.canonicalPath
        synchronized(stores) {
            return stores.getOrPut(path) { BlkvStore(KVs.openStore(File(path), multiprocess, 0)) }
        }
    }
}
