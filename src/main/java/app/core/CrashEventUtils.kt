package app.core

/* 判断事件 ID 是否是 Crash 事件 */
fun isCrashEvent(eventId: String): Boolean {
    // Exact, case-sensitive match on two IDs; any other ID returns false.
    return eventId == "infra.crash" || eventId == "infra.crash.misaka"
}
