/*
 * Declares a marker class hidden from source code through HIDDEN deprecation.
 */
package app.core

@Deprecated("Inserted into generated code and should not be used directly", level = DeprecationLevel.HIDDEN)
internal class GeneratedCodeMarker
