package app.core

/** An observer of the player's activity that IActivityStateService keeps (added and removed). */
interface PlayerEventObserver
