package app.core

/**
 * Declares nothing beyond CapabilityProvider: a player service that types implement as a marker.
 */
interface LayerInfoProvider : CapabilityProvider
