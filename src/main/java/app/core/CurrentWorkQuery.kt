/*
 * Read-only query contract over relationship and current-work state. Each getter returns a
 * nullable result, so callers must handle null. isAvailable checks a work parameter set.
 */
package app.core

import com.bilibili.player.chronos.rpc.local.model.CurrentWork
import com.bilibili.player.chronos.rpc.local.model.CurrentWorkInfo
import com.bilibili.player.chronos.rpc.local.model.RelationShipChain

interface CurrentWorkQuery {
    fun getRelationShip(): RelationShipChain.Result?
    fun getCurrentWork(): CurrentWork.Result?
    fun getCurrentWorkInfo(): CurrentWorkInfo.Result?
    fun isAvailable(param : CurrentWork.Param): Boolean
}
