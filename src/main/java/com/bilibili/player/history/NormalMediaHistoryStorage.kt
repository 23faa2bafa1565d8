/*
 * Keeps one lazily created instance that looks up ProgressValue records in an in-memory map keyed
 * by string, with reads under the instance lock; create uses the params' kind as the key.
 */
package com.bilibili.player.history

import app.core.PlayableFactory
import app.core.ProgressValue
import app.core.Video
import java.util.HashMap

class NormalMediaHistoryStorage private constructor() : PlayableFactory<ProgressValue> {
    companion object {
        val instance: NormalMediaHistoryStorage by lazy { NormalMediaHistoryStorage()}
    }
    private val cache = HashMap<String, ProgressValue>(4)

    fun findRecord(keyId: String): ProgressValue? {
        // An empty key returns null without taking the lock.
        if (keyId.isEmpty()) return null
        synchronized(this) {
            return cache[keyId]
        }
    }

    override fun create(playableParams: Video.PlayableParams): ProgressValue? {
        return findRecord(playableParams.kind)
    }
}
