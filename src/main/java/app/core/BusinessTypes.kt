package app.core

import com.bilibili.player.constant.BusinessType

/** A business type as a number in a bundle, as VideoSource numbers its sources: 1 PGC, 2 UGC. */
object BusinessTypes {
    @JvmStatic
    fun toValue(type: BusinessType): Int = if (type == BusinessType.TYPE_PGC) 1 else 2

    /** Any number other than 1 reads as UGC. */
    @JvmStatic
    fun fromCode(code: Int): BusinessType = if (code == 1) BusinessType.TYPE_PGC else BusinessType.TYPE_UGC
}
