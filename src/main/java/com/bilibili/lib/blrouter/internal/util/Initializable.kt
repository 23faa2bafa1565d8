package com.bilibili.lib.blrouter.internal.util

/**
 * One-shot initialisation flag shared by the router's tables and module manager.
 */
open class Initializable {
    @Volatile
    private var initialized = false

    /** Throws IllegalStateException if initialisation already happened. */
    fun checkNotInitialized() {
        check(!initialized) { "${javaClass.simpleName} is already initialized." }
    }

    fun markInitialized() {
        initialized = true
    }
}
