/*
 * Marks a component host and adds nothing beyond CapabilityProvider.
 */
package app.core

interface ComponentHost : CapabilityProvider
