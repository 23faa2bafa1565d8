/*
 * Sends RPC calls to a ChronosView engine as binary frames and turns the binary replies into
 * RpcResult values. invokeAsync serializes the call message to JSON. It then either sends at once
 * or queues the send until the engine has a current package, and flushPending later runs and
 * clears that queue. A send wraps the JSON and any attachments in indexed segments through
 * encodeRequest. The reply path reads segments back, takes the first string segment as a JSON
 * object, and reads its exception and result fields. Both public entry points lock on chronosCore,
 * so queuing and flushing never interleave.
 */
package app.core

import com.bilibili.cron.ChronosView
import com.bilibili.player.chronos.rpc_api.RpcException
import com.bilibili.player.chronos.rpc_api.RpcResult
import tv.danmaku.android.log.BLog
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Collections

/**
 * A wrapped for rpc request, after serialized, it is compacted binary data, send by bin data batch package.
 */
class RemoteServiceWrapper(val gson: JsonSerializer, val chronosCore: ChronosView, private val segmentProvider: SegmentSource) {
    private val tag = "RemoteServiceWrapper"
    /**
     * Holds send actions queued while chronosCore was valid but had no current package; only
     * flushPending runs and removes them.
     */
    private val pendingActions =
        Collections.synchronizedList(ArrayList<Runnable>())

    /**
     * Does nothing while chronosCore is invalid, and leaves the queue intact. Each action runs
     * before it is removed, so an action that throws stays queued and ends the flush. A queued
     * action whose package is still missing completes with the code-1 "has not run" error; it is
     * not requeued.
     */
    fun flushPending() {
        synchronized(this.chronosCore) {
            if (chronosCore.isValid()) {
                // Iterating a Collections.synchronizedList requires holding the list's own lock,
                // not only the outer one.
                synchronized(this.pendingActions) {
                    val iterator = pendingActions.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().run()
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * If chronosCore is invalid, onCompletion receives null rather than an RpcResult. Callers must
     * therefore handle both null and a result that carries an exception.
     */
    fun <T> invokeAsync(invoker: RpcCallHolder<T>, onCompletion: ((RpcResult<T>?) -> Unit)?) {
        synchronized(this.chronosCore) {
            if (chronosCore.isValid()) {
                val request = serialize(gson, invoker.message)

                // The pending flag only controls logging of the request here.
                if (invoker.pending) {
                    BLog.i(tag, "invokeAsync : $request")
                }

                // The message is serialized now, so a queued send carries the message as it was at
                // this call, not as it is at flush time.
                val sendAsyncAction = Runnable { sendAsync(this, onCompletion, request, invoker) }
                // With a package present, the send runs synchronously inside the chronosCore lock;
                // otherwise it waits for flushPending.
                if (chronosCore.getCurrentPackage() != null) {
                    sendAsyncAction.run()
                } else {
                    pendingActions.add(sendAsyncAction)
                    BLog.i(tag, "add pedding send action: $request")
                }
            } else {
                onCompletion?.invoke(null)
            }
        }
    }

    /**
     * Re-checks for a package because a queued action may run much later; without one it completes
     * with code 1. Otherwise it sends the encoded frame and passes the raw reply bytes from the
     * engine's callback to onAsyncResponse.
     */
    private fun <T> sendAsync(
        wrapper: RemoteServiceWrapper, onCompletion: ((RpcResult<T>?) -> Unit)?,
        request: String,
        invoker: RpcCallHolder<T>
    ) {
        if (wrapper.chronosCore.getCurrentPackage() == null) {
            val rpcResult = RpcResult<T>()
            rpcResult.exception = RpcException(1, "chronos package has not run")
            Unit.also { onCompletion?.invoke(rpcResult) }
        } else {
            wrapper.chronosCore.sendMessageAsync(encodeRequest(wrapper.segmentProvider, request, invoker.attachments)
            ) { result ->
                onAsyncResponse(
                    wrapper,
                    onCompletion,
                    invoker,
                    result
                )
            }
        }
    }

    /**
     * A null reply yields a code-1 result. A null onCompletion also takes this branch, and the
     * result is dropped.
     */
    private fun <T> onAsyncResponse(
        wrapper: RemoteServiceWrapper,
        onCompletion: ((RpcResult<T>?) -> Unit)?,
        invoker: RpcCallHolder<T>,
        bytes: ByteArray?
    ) {
        if (bytes == null || onCompletion == null) {
            val rpcResult = RpcResult<T>()
            rpcResult.exception = RpcException(1, "async response is null")
            Unit.also { onCompletion?.invoke(rpcResult) }
        } else {
            onCompletion.invoke(wrapper.decodeResult(bytes, invoker))
        }
    }

    /**
     * Replies under 4 bytes become a code-1 error. Otherwise an "exception" object sets the code
     * and description, and "result" is still deserialized. Any throw while parsing, including from
     * the deserializer, replaces the exception with code 2. When parseResponse returns null, the
     * result carries neither a result nor an exception.
     */
    private fun <T> decodeResult(
        byteArray: ByteArray,
        invoker: RpcCallHolder<T>
    ): RpcResult<T> {
        val rpcResult = RpcResult<T>()
        if (byteArray.size < 4) {
            rpcResult.exception = (
                RpcException(
                    1,
                    "remote method return null result"
                )
            )
        } else {
            var json: JSONObject?
            try {
                json = parseResponse(byteArray)
                if (json != null) {
                    val exception = json.optJSONObject("exception")
                    if (exception != null) {
                        // getInt throws when "code" is missing or not numeric, which maps the code
                        // to -1.
                        val code: Int = try {
                            exception.getInt("code")
                        } catch (e: JSONException) {
                            -1
                        }

                        val description = exception.optString("description")
                        rpcResult.exception = (
                            RpcException(code, description)
                        )
                    }

                    // A missing "result" key yields an empty string, which is handed to the
                    // deserializer.
                    val result = json.optString("result")
                    rpcResult.result = gson.fromJson(result, invoker.resultType)
                }
            } catch (e: Exception) {
                rpcResult.exception = (
                    RpcException(
                        2,
                        "unknow error"
                    )
                )
            }
        }

        return rpcResult
    }

    /**
     * Walks the frame as a series of one-byte segment indexes, each followed by that segment's own
     * encoding. A known index is read through the provider's segment; an unknown index is followed
     * by a 4-byte length and skipped. Reading stops once 5 or fewer bytes remain. Returns null if
     * no segment was read or if any read segment has no value.
     */
    private fun parseResponse(byteArray: ByteArray): JSONObject? {
        val segments = ArrayList<Pair<Int, JsonSerializable2>>()
        val buf = ByteBuffer.wrap(byteArray)
        val reader = ByteBufferReader(buf)
        do {
            if (buf.remaining() <= 5) break
            // The index byte is signed, so indexes above 127 reach getSegment as negative numbers.
            val index = buf.get()
            val segment = segmentProvider.getSegment(index.toInt())
            if (segment != null) {
                segment.readFrom(reader)
                if (!segment.hasValue()) return null

                segments.add(Pair(index.toInt(), segment))
            } else {
                // The length counts the bytes after the length field, so the skip starts after it.
                // For example, at position 1 with length 10 the next index is at 15. The jump is
                // clamped to the limit.
                buf.position(Math.min(buf.int + buf.position(), buf.limit()))
            }
        } while (buf.remaining() > 5)

        if (segments.isEmpty()) return null
        // Only the first StringMessage counts; if its text is null the method returns null without
        // trying later segments.
        for (each in segments) if (each.second is StringMessage) return JSONObject(
            (each.second as? StringMessage)?.getText()
                ?: return null
        )
        return null
    }

    /**
     * If serialization throws, the request becomes the JSON of an RpcResult carrying code -7000
     * and the error message, so the call still goes out instead of throwing.
     */
    private fun serialize(gson: JsonSerializer, src: Any?): String {
        return try {
            gson.toJson(src)
        } catch (e: Exception) {
            val result = RpcResult<Any>()
            result.exception = (
                RpcException(-7000, e.message ?: "$src to json failed")
            )
            gson.toJson(result)
        }
    }

    companion object {
        /** The frame of a message to the engine, in the segment kinds of [segmentProvider]; local replies use it too. */
        fun encodeRequest(
            segmentProvider: SegmentSource,
            json: String,
            extras: HashMap<String, ByteArray>?
        ): ByteArray {
            // The JSON string segment always comes first, followed by one key/bytes segment per
            // attachment in the map's iteration order.
            val segments = ArrayList<JsonSerializable2>()
            segments.add(StringMessage.Factory.create(json))
            if (extras != null && extras.isNotEmpty()) {
                for (entry in extras.entries) {
                    segments.add(
                        KeyBytesEntry.fromPair(
                            Pair(
                                entry.key,
                                entry.value
                            )
                        )
                    )
                }
            }
            val stream = ByteArrayOutputStream()
            val buf = ByteStreamWriter(stream)
            for (each in segments) {
                val idx = segmentProvider.indexOf(each)
                // Segments the provider has no index for, or that have no value, are silently left
                // out, so the output can be empty. Each written segment is its index byte followed
                // by its own encoding.
                if (idx >= 0 && each.hasValue()) {
                    buf.writeByte(idx)
                    each.writeTo(buf)
                }
            }
            return stream.toByteArray()
        }
    }
}
