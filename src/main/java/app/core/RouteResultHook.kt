package app.core

/**
 * Hook of RouterConfig that nothing in the app customises; [DEFAULT] is the hook every config
 * starts with.
 */
interface RouteResultHook {
    companion object {
        @JvmField
        val DEFAULT: RouteResultHook = object : RouteResultHook {}
    }
}
