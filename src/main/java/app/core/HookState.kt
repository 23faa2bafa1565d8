package app.core

/** What HookDetector found: the Xposed or Substrate hooking frameworks in this process. */
class HookState(var isXposed: Boolean, var isSubstrate: Boolean) {
    val isHooked: Boolean get() = isXposed || isSubstrate
}
