/*
 * Maps each Flag to bit 1 shl ordinal; fullFlag ORs them all, giving 15.
 */
package com.priletix.framework.basecomponet.ui.mixin

internal val Flag.bit: Int
    get() = 1 shl ordinal

private val fullFlagLazy = lazy {
    Flag.values().fold(0) { acc, flag ->
        acc or flag.bit
    }
}

internal val fullFlag: Int
    get() = fullFlagLazy.value
