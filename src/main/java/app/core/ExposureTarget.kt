package app.core

/** A list item whose exposure is tracked by key while it is on screen. */
interface ExposureTarget
