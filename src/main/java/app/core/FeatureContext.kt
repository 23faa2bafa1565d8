package app.core

/** What a [PlayerFeature] runs in; it may be attached to a feature and asks for nothing yet. */
interface FeatureContext
