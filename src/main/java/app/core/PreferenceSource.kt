package app.core

/** The player settings the server's play config allows, as a preference store reports them. */
interface PreferenceSource {
    fun isFlipSupported(): Boolean
}
