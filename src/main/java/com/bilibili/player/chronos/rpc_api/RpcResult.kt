package com.bilibili.player.chronos.rpc_api

import androidx.annotation.Keep

/**
 * Both fields default to null, so neither is guaranteed to be set.
 */
@Keep
/**
 * Rpc 返回的数据.
 */
class RpcResult<T> {

    /**
     *  正常返回时调用的结果
     */
    var result: T? = null

    /**
     *  发生错误时返回的 code 和 description
     */
    var exception: RpcException? = null
}
