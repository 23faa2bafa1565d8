package app.core

/** A player service that reports playback progress. */
interface ProgressLayer : CapabilityProvider
