/*
 * Holds a mutable progress value that defaults to -1 when not given.
 */
package app.core

/**
 * 进度数据
 */
open class ProgressValue (
    var progress: Int = -1
) {
    companion object {
    }
}
