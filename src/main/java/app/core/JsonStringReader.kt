/*
 * Reads JSON tokens directly from an in-memory string. The cursor lives in position, and a
 * position of -1 is treated like the end of the text. Space, newline, carriage return and tab are
 * skipped before commas, value starts, strings and expected characters. parseString takes a plain
 * substring when no backslash comes before the closing quote. Otherwise it passes the work to
 * parseEscaped.
 */
package app.core

internal class JsonStringReader(
    private val source: String,
) : JsonReader() {
    override fun skipWhitespace(): Int {
        var index = position
        if (index == -1) return index
        while (index < text.length && (text[index] == ' ' || text[index] == '\n' || text[index] == '\r' || text[index] == '\t')) index++
        position = index
        return index
    }

    override fun consumeComma(): Boolean {
        val nextIndex = skipWhitespace()
        // The comma is consumed only when it is the next non-whitespace character; otherwise
        // position is left just after the whitespace.
        return if (nextIndex != text.length && nextIndex != -1 && text[nextIndex] == ',') {
            position++
            true
        } else {
            false
        }
    }

    override fun isValueStart(): Boolean {
        var index = position
        if (index == -1) return false

        while (index < text.length && (text[index] == ' ' || text[index] == '\n' || text[index] == '\r' || text[index] == '\t')) index++
        position = index
        if (position >= text.length) return false
        return startsValue(text[position])
    }

    override fun parseString(): String {
        val start: Int
        val stop: Int

        expectChar('"')
        start = position
        stop = text.indexOf('"', start)
        // A missing closing quote fails here, before any substring is taken.
        if (stop == -1) fail(1)

        (start until stop).firstOrNull { text[it] == '\\' }?.let { return parseEscaped(text, position, it) }

        // For the text two spaces then "ab", expectChar leaves position at 3, stop is 5, the
        // method returns ab and position becomes 6.
        position = stop + 1
        return text.substring(start, stop)
    }

    override fun nextTokenType(): Byte {
        while (true) {
            // At -1 or the end, the fixed code 10 is returned. Otherwise each character whose
            // class is 3 is skipped, and position ends just past the classified character.
            if (position == -1 || position >= text.length) return 10
            val type = JsonCharClass.classify(text[position++])
            if (type != 3.toByte()) return type
        }
    }

    override fun expectChar(expected: Char) {
        val length: Int

        if (position == -1) unexpected(expected)
        length = text.length
        while (position < length) {
            val c = text[position++]
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                // Only the first non-whitespace character counts; a match leaves position just
                // past it.
                if (c == expected) return
                unexpected(expected)
            }
        }

        unexpected(expected)
    }

    /**
     * Maps any index at or past the end of the text to -1.
     */
    override fun validIndex(position: Int): Int = if (position >= text.length) -1 else position

    override val text: String get() = source
}
