package app.core

/**
 * Adds no members to CapabilityProvider; serves as a distinct type.
 */
interface PlayerCapabilities : CapabilityProvider
