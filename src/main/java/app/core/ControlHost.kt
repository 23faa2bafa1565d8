/*
 * Marker type: a CapabilityProvider with no members of its own.
 */
package app.core

interface ControlHost : CapabilityProvider {
}
