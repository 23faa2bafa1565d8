/*
 * Always reports the feature as enabled.
 */
package app.core

internal fun isEnabled() = true
