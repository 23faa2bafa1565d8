/*
 * Marker interface that adds no members beyond those of CapabilityProvider.
 */
package app.core

interface ConfigSource2 : CapabilityProvider
