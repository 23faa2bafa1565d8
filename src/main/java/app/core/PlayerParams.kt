package app.core

class PlayerParams {
    var config: ContainerConfig = ContainerConfig()

    /**
     * Always reads null; there is no backing field.
     */
    val session: EmptyHolder?
        get() = null

    var listener: VideoSource? = null
}
