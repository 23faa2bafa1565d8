/*
 * Marker interface that adds nothing beyond what CapabilityProvider declares.
 */
package app.core

interface Configurable : CapabilityProvider
