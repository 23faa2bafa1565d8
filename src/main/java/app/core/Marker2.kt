package app.core

/**
 * Marker2 adds no members beyond Job.
 */
interface Marker2 : Job
