package app.core

/**
 * Anything that belongs to a router module.
 */
interface ModuleHolder {
    val module: PlaylistSource
}
