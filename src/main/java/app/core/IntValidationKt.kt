/*
 * Treats any Int other than 0 and -1 as a valid id.
 */
package app.core

inline fun Int.isValidId(): Boolean {
    return this != 0 && this != -1
}
