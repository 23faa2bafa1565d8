/*
 * Contract for sending and receiving lists of changed keys for a named key-value store, and for
 * removing a store by name.
 */
package app.core

import android.content.Context

interface MultiProcessKvSync {

    fun receiveKeys(ctx: Context, receiveCallBack: (ctx: Context, kvName: String, changedKey: ArrayList<String>) -> Unit)
    fun syncKeys(ctx: Context, changedKey: ArrayList<String>, kvName: String, post: Boolean)
    fun removeKv(ctx: Context, name: String)
}
