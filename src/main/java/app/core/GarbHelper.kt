package app.core

import android.content.Context
import com.priletix.framework.widget.garb.Garb
import kotlin.jvm.JvmStatic

/**
 * 换肤解析统一入口。
 *
 * 换肤相关逻辑通过 [GarbDelegate] 接口委托。
 */
object GarbHelper {

    /**
     * 换肤委托接口。
     */
    interface GarbDelegate {
        /** 根据 Context 解析 [Garb]。 */
        fun resolveGarb(context: Context?): Garb

        /** 默认 Garb。 */
        fun defaultGarb(): Garb

        /** 判断指定名称是否允许换色。 */
        fun isAllowed(name: String): Boolean
    }

    /** 全局换肤委托。 */
    @JvmField
    var delegate: GarbDelegate? = null

    /**
     * 根据 Context 解析当前换肤配置。
     *
     * @param context 用于解析的 Context
     * @return 解析后的 Garb，委托缺失时返回默认实例
     */
    @JvmStatic
    fun resolveGarb(context: Context?): Garb = delegate?.resolveGarb(context) ?: defaultGarb()

    /**
     * 解析颜色：[garbColor] 非 0 时返回它，否则返回 [defaultColor]。
     *
     * @param garbColor  换肤颜色值
     * @param defaultColor 无换色时的默认颜色
     * @return 解析后的颜色值
     */
    @JvmStatic
    fun pickColor(garbColor: Int, defaultColor: Int): Int {
        // Zero means "no skin colour", so a garb colour of exactly 0 can never be chosen;
        // defaultColor is returned instead.
        return if (garbColor != 0) garbColor else defaultColor
    }

    /**
     * 检查名称是否允许换色，委托给 delegate。
     *
     * @param name 名称
     * @return true 表示允许换色（或无委托时默认允许）
     */
    fun isAllowed(name: String): Boolean = delegate?.isAllowed(name) ?: true

    /**
     * Without a delegate, every call builds a fresh Garb(), so callers never share one default
     * instance.
     */
    fun defaultGarb(): Garb = delegate?.defaultGarb() ?: Garb()
}
