package app.core

/**
 * Declares nothing beyond PlayerEventScopeOwner. Types implement it as a marker.
 */
interface LayerInfoProvider : PlayerEventScopeOwner
