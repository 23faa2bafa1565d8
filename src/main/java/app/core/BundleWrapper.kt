/*
 * Lookup of string values by key, with size and key queries, convertible into an Android Bundle.
 */
package app.core

import android.os.Bundle

interface BundleWrapper {
    operator fun get(key: String): String?
    fun getSize(): Int
    fun isEmpty(): Boolean
    fun keySet(): Set<String>
    fun toBundle(): Bundle
}
