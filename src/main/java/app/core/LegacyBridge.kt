/*
 * An empty FontConfig subclass. Its internal constructor limits creation to this module.
 */
package app.core

class LegacyBridge internal constructor() : FontConfig()
