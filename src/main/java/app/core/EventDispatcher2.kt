package app.core

/**
 * 多参数版事件分发接口。
 */
fun interface EventDispatcher2 {
    /** 按 [eventId] 发布事件，可变参数 [args] 为事件载荷 */
    fun dispatch(eventId: Int, vararg args: Any)
}
