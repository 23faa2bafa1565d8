/*
 * Builds JSON text in a char buffer borrowed from CharBufferPool. position marks the end of the
 * written text, and toString copies out only that prefix. Each append reserves room through
 * ensureCapacity, which may put a larger copy in place of buffer. appendJsonString copies a string
 * between quotes and hands off to appendEscaped at the first character flagged in escapeFlags.
 * release returns the current buffer to the pool, which may be a grown copy.
 */
package app.core

open class JsonCharWriter(@JvmField var buffer: CharArray) {

    var position = 0

    constructor() : this(CharBufferPool.borrow())

    fun append(c: Char) {
        ensureRemaining(1)
        buffer[position++] = c
    }

    fun appendString(v: String) {
        val length = v.length
        ensureRemaining(length)
        v.toCharArray(buffer, position, 0, v.length)
        position += length
    }

    fun appendJsonString(v: String) {
        ensureRemaining(v.length + 2)
        var pos = position
        val b = buffer
        b[pos] = '"'
        val start = pos + 1
        val length = v.length
        v.toCharArray(b, start, 0, length)
        var index = start
        val end = index + length
        while (index < end) {
            val char = b[index]
            if (char.code < escapeFlags.size && escapeFlags[char.code] != 0.toByte()) {
                // index - start is the offset in v of the first flagged char, and index is the
                // buffer slot where rewriting starts. For example, with position 0 and a flagged
                // v[1], the char sits at buffer index 2, so the call is appendEscaped(1, 2, v).
                appendEscaped(index - start, index, v)
                return
            }
            ++index
        }
        pos = end
        b[pos] = '"'
        position = pos + 1
    }

    /**
     * Rewrites v from firstEscapedChar onward, starting at buffer slot currentSize, then writes
     * the closing quote. Flag 1 writes the escapeStrings entry. Any other non-zero flag writes a
     * backslash and then the flag value as a char. Other chars are copied as they are.
     */
    fun appendEscaped(firstEscapedChar: Int, currentSize: Int, v: String) {
        var index = firstEscapedChar
        var pos = currentSize
        val length = v.length
        while (index < length) {
            pos = ensureCapacity(pos, 2)
            val c = v[index]
            if (c.code < escapeFlags.size) {
                val f = escapeFlags[c.code]
                if (f != 0.toByte()) {
                    if (f == 1.toByte()) {
                        val s = escapeStrings[c.code]
                        pos = ensureCapacity(pos, s.length)
                        s.toCharArray(buffer, pos, 0, s.length)
                        pos += s.length
                        position = pos
                    } else {
                        buffer[pos++] = '\\'
                        buffer[pos++] = f.toInt().toChar()
                        position = pos
                    }
                    ++index
                    continue
                }
            }
            buffer[pos++] = c
            ++index
        }
        pos = ensureCapacity(pos, 1)
        buffer[pos++] = '"'
        position = pos
    }

    /**
     * Grows when the size is at most oldSize + additional, to max(required, oldSize * 2). For
     * example, size 16 with oldSize 10 and additional 6 grows to 20. It returns oldSize, so pos =
     * ensureCapacity(pos, n) leaves pos unchanged.
     */
    open fun ensureCapacity(oldSize: Int, additional: Int): Int {
        val v = buffer
        val required = oldSize + additional
        if (v.size <= required) {
            buffer = v.copyOf(required.coerceAtLeast(oldSize * 2))
        }
        return oldSize
    }

    fun appendLong(v: Long) {
        appendString(v.toString())
    }

    /**
     * 确保长度
     */
    fun ensureRemaining(length: Int) {
        ensureCapacity(position, length)
    }

    /**
     * 释放
     */
    open fun release() {
        CharBufferPool.release(buffer)
    }

    override fun toString(): String {
        return String(buffer, 0, position)
    }

}
