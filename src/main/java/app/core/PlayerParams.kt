package app.core

class PlayerParams {
    var config: PlayerConfig = PlayerConfig()

    /**
     * Always reads null; there is no backing field.
     */
    val session: EmptyHolder?
        get() = null

    var listener: VideoSource? = null
}
