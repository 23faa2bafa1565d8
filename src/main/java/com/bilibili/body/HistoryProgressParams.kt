/*
 * Builds a string map with type, r_id and progress entries, turning the integer arguments into
 * strings.
 */
package com.bilibili.body

class HistoryProgressParams(type: Int, id: String, progress: Int) : HashMap<String, String>() {
    init {
        clear()
        put("type", type.toString())
        put("r_id", id)
        put("progress", progress.toString())
    }

    companion object {
        const val UGC = 3
        const val OGV = 4
    }
}
