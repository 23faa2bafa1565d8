/*
 * Extends BundleWrapper with a put that returns the builder for chained calls.
 */
package app.core

interface ParamsBuilder : BundleWrapper {
    fun put(key: String, value: String): ParamsBuilder
}
