/*
 * Marks a host type as a CapabilityProvider without adding members.
 */
package app.core

interface ScopedHost : CapabilityProvider
