package app.core

/** Handles the videos of one type for the play director (registered with addHandler(type, handler)). */
interface TypeHandler
