package app.core

/** Turns the flat key, value, key, value ... arrays of the old report API into maps. */
object ParamUtils {
    /** Keeps the order of the pairs; a trailing key without a value is left out. */
    @JvmStatic
    fun toMap(values: Array<String>): Map<String, String> {
        val map = LinkedHashMap<String, String>(values.size / 2)
        var i = 0
        while (i + 1 < values.size) {
            map[values[i]] = values[i + 1]
            i += 2
        }
        return map
    }
}
