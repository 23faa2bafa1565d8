/*
 * Tracks the nesting position during decoding and renders it as a path such as "$.tags[2]". values
 * is a stack of descriptors and map keys, with top as its last used slot. indices holds each
 * level's element index: -1 means none yet, and -2 marks a map-key slot. Push methods add levels,
 * popKey removes them, and updateCurrentIndex records the element being read.
 */
package app.core

class PathTracker {

    var values: Array<Any?> = arrayOfNulls(8)

    /**
     * SerialDescriptor: [OBJ] -> [ELE_INDEX]
     * Key<SerialDescriptor>: [ SPECIAL ] -> [ MAP_KEY ]
     */

    var indices = IntArray(8) { -1 }

    var top: Int = -1

    fun buildPath(): String {
        val sb = StringBuilder()
        sb.append("$")
        val length = top + 1
        var index = 0
        // Trace: values [class with elements id, tags; list], indices [1, 2], top 1 gives
        // "$.tags[2]".
        while (index < length) {
            val value = values[index]
            when (value) {
                is SerialDescriptor ->
                    when (value.kind) {
                        StructureKind.LIST -> {
                            val curr = indices[index]
                            if (curr != -1) {
                                sb.append("[").append(indices[index]).append("]")
                            }
                        }
                        else -> {
                            val curr = indices[index]
                            if (curr >= 0) {
                                sb.append(".").append(value.getElementName(curr))
                            }
                        }
                    }
                // map key slot that has been reset
                NullSentinel -> {
                    /* ignore */
                }
                else -> sb.append("[").append("'").append(value).append("'").append("]")
            }
            index++
        }
        return sb.toString()
    }

    fun popKey() {
        // A key slot is cleared and popped first, then the descriptor beneath it is popped too.
        if (indices[top] == -2) {
            indices[top] = -1
            top--
        }
        if (top != -1) {
            top--
        }
    }

    fun pushSerialDescriptor(sd: SerialDescriptor) {
        if (++top == values.size) {
            grow()
        }
        values[top] = sd
    }

    fun endListElement() {
        if (indices[top] == -2) {
            // A reset key slot renders as nothing in buildPath.
            values[top] = NullSentinel
        }
    }

    fun grow() {
        // Called only when top has reached values.size, so this doubles the capacity, e.g. 8 to
        // 16.
        val newSize = 2 * top
        values = values.copyOf(newSize)
        indices = indices.copyOf(newSize)
    }

    fun pushKey(key: Any?) {
        // Consecutive keys of one map overwrite a single key slot instead of stacking.
        if (indices[top] != -2) {
            if (++top == values.size) {
                grow()
            }
        }
        values[top] = key
        indices[top] = -2
    }

    fun updateCurrentIndex(curr: Int) {
        indices[top] = curr
    }

    override fun toString(): String = buildPath()

    object NullSentinel
}
