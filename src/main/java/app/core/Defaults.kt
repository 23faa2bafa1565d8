/*
 * Marker interface whose companion object DEFAULT is itself a Defaults, so Defaults.DEFAULT can be
 * passed as an instance.
 */
package app.core

interface Defaults {
    companion object DEFAULT : Defaults
}
