/*
 * Closed set of load outcomes, with singleton Error and Empty states.
 */
package com.bilibili.model

sealed class LoadStatus {
    object Error : LoadStatus()
    object Empty : LoadStatus()
}
