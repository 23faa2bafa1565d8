/*
 * Collects descriptor.f for each bit that is set in goldenMask but clear in seen, then throws
 * MissingFieldException with that list and descriptor.a().
 */
package app.core

import app.core.z02
import kotlinx.serialization.MissingFieldException

object MissingFieldsThrower {
    @JvmStatic
    fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: z02) {
        val missing = ArrayList<String>()
        // Each set bit marks a required element that was not seen
        var missingBits = seen.inv() and goldenMask
        // Walks all 32 bit positions from low to high. For example, seen 0b0101 with goldenMask
        // 0b0111 leaves only bit 1, so only f(1) is added.
        for (index in 0 until 32) {
            if ((missingBits and 1) != 0) {
                missing.add(descriptor.f(index))
            }
            missingBits = missingBits ushr 1
        }
        throw MissingFieldException(missing, descriptor.a())
    }
}
