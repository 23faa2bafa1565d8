package app.core

/**
 * 判断是否处于可用状态，false 表示状态不可用，true 表示状态可用
 */
interface Validatable {
    /**
     * Takes no arguments; the answer comes from the implementer's state.
     */
    fun isAvailable(): Boolean
}
