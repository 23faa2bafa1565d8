/*
 * Names the RPC method to call, with optional arguments that default to null.
 */
package com.bilibili.player.chronos.rpc_api

import androidx.annotation.Keep

@Keep
/**
 * Rpc 将要传输的消息.
 */
class RpcMessage(val method: String,
                 val args: Any? = null,)
