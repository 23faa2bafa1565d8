package app.core

/**
 * Helpers for writing and reading JSON literals.
 */
object JsonUtil {

    /**
     * Escape sequence per character code, or null where the character is written as is.
     */
    val escapedStrings: Array<String?> = arrayOfNulls<String>(93).apply {
        for (c in 0 until 32) {
            this[c] = "\\u" + toHexDigit(c shr 12) + toHexDigit(c shr 8) + toHexDigit(c shr 4) + toHexDigit(c)
        }
        this['"'.code] = "\\\""
        this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"
        this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"
        this['\r'.code] = "\\r"
        // Code 12 is form feed, which Kotlin has no character escape for.
        this[12] = "\\f"
    }

    /**
     * Per character code: 1 for characters written as \u escapes, the letter after the
     * backslash for the other characters that need escaping, 0 otherwise.
     */
    val escapeFlags: ByteArray = ByteArray(93).apply {
        for (c in 0 until 32) {
            this[c] = 1
        }
        this['"'.code] = '"'.code.toByte()
        this['\\'.code] = '\\'.code.toByte()
        this['\t'.code] = 't'.code.toByte()
        this['\b'.code] = 'b'.code.toByte()
        this['\n'.code] = 'n'.code.toByte()
        this['\r'.code] = 'r'.code.toByte()
        this[12] = 'f'.code.toByte()
    }

    /**
     * Only the low four bits count, e.g. 27 gives 'b'.
     */
    fun toHexDigit(i: Int): Char {
        val n = i and 0xf
        return if (n < 10) (n + '0'.code).toChar() else (n - 10 + 'a'.code).toChar()
    }

    fun StringBuilder.appendQuoted(value: String) {
        append('\"')
        var lastPos = 0
        for (i in value.indices) {
            val c = value[i]
            // Characters at or beyond the table size are copied without escaping.
            if (c.code < escapedStrings.size && escapedStrings[c.code] != null) {
                append(value, lastPos, i)
                append(escapedStrings[c.code]!!)
                lastPos = i + 1
            }
        }
        // lastPos stays 0 only when nothing was escaped, so the whole string goes out in one
        // append.
        if (lastPos != 0) {
            append(value, lastPos, value.length)
        } else {
            append(value)
        }
        append('\"')
    }

    /**
     * Matching ignores case, so "TRUE" parses; any other text gives null.
     */
    inline fun String.parseBooleanOrNull(): Boolean? = when {
        this.equals("true", true) -> true
        this.equals("false", true) -> false
        else -> null
    }
}
