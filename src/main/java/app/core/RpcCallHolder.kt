/*
 * Holds one RPC message, its expected result class, a pending flag and optional named attachments.
 */
package app.core

import com.bilibili.player.chronos.rpc_api.RpcMessage

class RpcCallHolder<T>(
    val message: RpcMessage,
    val resultType: Class<T>
) {
    var pending = true
    var attachments: HashMap<String, ByteArray>? = null

}
