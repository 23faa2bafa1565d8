package app.core

import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/**
 * 带属性容器的接口。
 */
interface Snapshotable : PlaylistSource {
    /** 属性容器 */
    override val attributes: InternalAttributeContainer

    /** 创建快照 */
    fun module(): Snapshotable
}
