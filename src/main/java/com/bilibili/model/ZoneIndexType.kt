/*
 * Declares three constants, FILTER, LOAD and CARD, whose ordinals follow declaration order.
 */
package com.bilibili.model

enum class ZoneIndexType {
    FILTER,
    LOAD,
    CARD
}
