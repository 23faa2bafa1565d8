package app.core

/** Parameters a caller may force on the player (none are defined; CommonData never carries one). */
class PlayerForceParam
