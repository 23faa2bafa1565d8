/*
 * Formats any value as a string through the single shared JsonSerializer held in logger.
 */
package app.core

val logger = JsonSerializer()

fun Any.logStr(): String {
    return logger.describe(this)
}
