package app.core

class PlayerParams {
    var config: ContainerConfig = ContainerConfig()

    /**
     * Always reads null; there is no backing field.
     */
    val session: EmptyHolder?
        get() = null

    var listener: VideoSource? = null

    private val render = RenderSettings()
    private val ability = PlayerAbility()

    /** How this player renders (start aspect ratio, viewport updates). */
    fun renderSettings(): RenderSettings = render

    /** What the player can play. */
    fun getAbility(): PlayerAbility = ability
}
