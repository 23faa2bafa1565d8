/*
 * Each append function adds one encoded pair, or one pair per entry, to a builder shared across
 * calls, so together they build one query string. parseParams decodes such a query into a map.
 * Each parse function then reads its own field from that map and falls back to a default when the
 * key is absent.
 */
package com.bilibili.lib.blrouter.internal

import android.net.Uri
import android.os.Bundle
import app.core.AttributeSchema
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.Runtime
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/*
 * The query encoding of a RouteRequest (RouteRequest.uniformUrl and its parsing back).
 * Extras are plain `key=value` pairs; the other fields use reserved keys: blrouter.data,
 * blrouter.requestcode, blrouter.flags, blrouter.runtime (comma-separated names), blrouter.prev and
 * blrouter.forward (the nested request's uniform URL), blrouter.attrs.<name> and
 * blrouter.props.<key>. Keys and values are URI-encoded.
 */

private const val DATA = "blrouter.data"
private const val REQUEST_CODE = "blrouter.requestcode"
private const val FLAGS = "blrouter.flags"
private const val RUNTIME = "blrouter.runtime"
private const val PREV = "blrouter.prev"
private const val FORWARD = "blrouter.forward"
private const val ATTRS = "blrouter.attrs."
private const val PROPS = "blrouter.props."
private val RESERVED = setOf(DATA, REQUEST_CODE, FLAGS, RUNTIME, PREV, FORWARD)

private fun StringBuilder.appendPair(key: String, value: String) {
    // Pairs are joined with '&' only when the builder already holds text, so the builder must
    // contain nothing but earlier pairs. For example, "a=1" followed by appendFlags(sb, 4) gives
    // "a=1&blrouter.flags=4".
    if (isNotEmpty()) append('&')
    append(Uri.encode(key)).append('=').append(Uri.encode(value))
}

private fun StringBuilder.appendBundle(prefix: String, bundle: Bundle) {
    for (key in bundle.keySet()) {
        // Null entries are dropped and the rest become strings. An Int 5 therefore comes back from
        // parsing as the String "5".
        val value = bundle.get(key) ?: continue
        appendPair(prefix + key, value.toString())
    }
}

internal fun appendData(sb: StringBuilder, data: Uri) = sb.appendPair(DATA, data.toString())

internal fun appendRequestCode(sb: StringBuilder, requestCode: Int) = sb.appendPair(REQUEST_CODE, requestCode.toString())

internal fun appendFlags(sb: StringBuilder, flags: Int) = sb.appendPair(FLAGS, flags.toString())

/**
 * [NATIVE, WEB] is written as "NATIVE,WEB", with the comma URI-encoded.
 */
internal fun appendRuntime(sb: StringBuilder, runtime: List<Runtime>) =
    sb.appendPair(RUNTIME, runtime.joinToString(",") { it.name })

/**
 * The nested URL is encoded as a single value, so its own '&' and '=' do not split the outer
 * query.
 */
internal fun appendPrev(sb: StringBuilder, prev: RouteRequest) = sb.appendPair(PREV, prev.uniformUrl.toString())

internal fun appendForward(sb: StringBuilder, forward: RouteRequest) = sb.appendPair(FORWARD, forward.uniformUrl.toString())

internal fun appendAttributes(sb: StringBuilder, attributes: InternalAttributeContainer) {
    for ((name, value) in attributes.properties) sb.appendPair(ATTRS + name, value)
}

internal fun appendProps(sb: StringBuilder, props: Bundle) = sb.appendBundle(PROPS, props)

internal fun appendExtras(sb: StringBuilder, extras: Bundle) = sb.appendBundle("", extras)

/** The decoded query of [uri] (last value wins for a repeated key), or null if it has none. */
internal fun parseParams(uri: Uri): Map<String, String>? {
    val names = uri.queryParameterNames
    if (names.isEmpty()) return null
    val params = LinkedHashMap<String, String>()
    for (name in names) {
        // For "a=1&a=2" the map keeps a=2.
        params[name] = uri.getQueryParameters(name).lastOrNull() ?: ""
    }
    return params
}

internal fun parseData(query: Map<String, String>): Uri? = query[DATA]?.let { Uri.parse(it) }

/**
 * A missing or non-numeric code gives -1.
 */
internal fun parseRequestCode(query: Map<String, String>): Int = query[REQUEST_CODE]?.toIntOrNull() ?: -1

/**
 * Missing or non-numeric flags give 0.
 */
internal fun parseFlags(query: Map<String, String>): Int = query[FLAGS]?.toIntOrNull() ?: 0

internal fun parseRuntime(query: Map<String, String>): List<Runtime> {
    val names = query[RUNTIME]?.takeIf { it.isNotEmpty() } ?: return emptyList()
    // An unknown runtime name makes valueOf throw IllegalArgumentException.
    return names.split(',').map { Runtime.valueOf(it) }
}

internal fun parseForward(query: Map<String, String>): RouteRequest? = query[FORWARD]?.let { RouteRequest(Uri.parse(it)) }

internal fun parsePrev(query: Map<String, String>): RouteRequest? = query[PREV]?.let { RouteRequest(Uri.parse(it)) }

internal fun parseAttributes(query: Map<String, String>): AttributeSchema {
    val schema = AttributeSchema()
    for ((key, value) in query) {
        // The prefix is stripped, so the key "blrouter.attrs.lang" with value "en" becomes
        // lang=en.
        if (key.startsWith(ATTRS)) schema.put(key.substring(ATTRS.length), value)
    }
    return schema
}

internal fun parseProps(query: Map<String, String>): Bundle {
    val bundle = Bundle()
    for ((key, value) in query) {
        // Props always come back as strings, whatever type they were written with.
        if (key.startsWith(PROPS)) bundle.putString(key.substring(PROPS.length), value)
    }
    return bundle
}

internal fun parseExtras(query: Map<String, String>): Bundle {
    val bundle = Bundle()
    for ((key, value) in query) {
        // Extras are all keys that are neither a reserved field nor prefixed for attributes or
        // props.
        if (key !in RESERVED && !key.startsWith(ATTRS) && !key.startsWith(PROPS)) bundle.putString(key, value)
    }
    return bundle
}
