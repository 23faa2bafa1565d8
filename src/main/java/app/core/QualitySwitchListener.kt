/*
 * Callback that reports whether a quality switch succeeded, the resulting quality value, and a
 * fromAuto flag.
 */
package app.core

interface QualitySwitchListener {
    fun onQualityChanged(success: Boolean, quality: Int, fromAuto: Boolean)
}
