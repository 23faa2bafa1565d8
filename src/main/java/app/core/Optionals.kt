/*
 * Returns null as a nullable AbstractBase.
 */
package app.core

fun empty(): AbstractBase? {
    return null
}
