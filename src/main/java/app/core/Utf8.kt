/*
 * Counts the bytes a string takes as UTF-8 by walking its UTF-16 chars: 1 below 0x80, 2 below
 * 0x800, 4 for a valid surrogate pair (consuming both chars), 1 for an unpaired surrogate, 3
 * otherwise. For example "aé€" gives 1 + 2 + 3 = 6.
 */
package app.core

internal fun String.utf8Size(): Int {
    var result = 0
    var i = 0
    val len = this.length
    while (i < len) {
        val ch = this[i].toInt()
        if (ch < 0x80) {
            result++
        } else if (ch < 0x800) {
            result += 2
        } else if (ch in 0xD800..0xDFFF) {
            val low = if (i + 1 < len) this[i + 1].toInt() else 0
            if (ch > 0xDBFF || low !in 0xDC00..0xDFFF) {
                result++
            } else {
                result += 4
                ++i
            }
        } else {
            result += 3
        }
        i++
    }
    return result
}
