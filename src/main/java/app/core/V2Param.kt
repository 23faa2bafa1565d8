/*
 * An immutable bundle of container view, data, optional listener and player params, created only
 * from inside the module.
 */
package app.core

import android.view.ViewGroup
import com.bilibili.player.datasource.CommonData

data class V2Param internal constructor(
    val container: ViewGroup,
    val data: CommonData,
    val observer: PlayerListener?,
    val params: PlayerParams,
)
