/*
 * Keeps host suffixes as JSON text; getHosts parses a new JSONArray on every call.
 */
package app.core

import org.json.JSONArray

object CdnDomains {

    val hostsJson = """[
    ".imagecdn.example", 
    ".staticcdn.example"
]""".trimIndent()

    fun getHosts(): JSONArray = JSONArray(hostsJson)
}
