package com.bilibili.player.chronos.rpc

import app.core.ByteBufferReader
import app.core.ChronosRpcHandler
import app.core.JsonSerializable2
import app.core.JsonSerializer
import app.core.KeyBytesEntry
import app.core.RemoteServiceWrapper
import app.core.NamedResourceProvider
import app.core.SegmentSource
import app.core.StringMessage
import java.nio.ByteBuffer

/**
 * The binary frame of the messages between the app and the script engine: segments, each an index
 * byte and the segment's own encoding. Index 0 is the JSON text ([StringMessage]), index 1 a named
 * attachment ([KeyBytesEntry]). It keeps the JSON serializer and the registry of the app's local
 * methods that calls coming from the engine are dispatched through.
 */
class DefaultDataSegmentProcessor(
    val serializer: JsonSerializer,
    val registry: NamedResourceProvider<ChronosRpcHandler>,
) {
    /** The segment kinds by index, for both directions. */
    val localServiceRepository: SegmentSource = object : SegmentSource {
        override fun getSegment(id: Int): JsonSerializable2? = when (id) {
            0 -> StringMessage()
            1 -> KeyBytesEntry()
            else -> null
        }

        override fun indexOf(segment: JsonSerializable2): Int = when (segment) {
            is StringMessage -> 0
            is KeyBytesEntry -> 1
            else -> -1
        }
    }

    /** The JSON text of [bytes] (its first text segment, or null) and its attachments by name. */
    fun decode(bytes: ByteArray): Pair<String?, HashMap<String, ByteArray>> {
        var json: String? = null
        val extras = HashMap<String, ByteArray>()
        val buf = ByteBuffer.wrap(bytes)
        val reader = ByteBufferReader(buf)
        while (buf.remaining() > 5) {
            val segment = localServiceRepository.getSegment(buf.get().toInt())
            if (segment == null) {
                buf.position(Math.min(buf.int + buf.position(), buf.limit()))
                continue
            }
            segment.readFrom(reader)
            when (segment) {
                is StringMessage -> if (json == null) json = segment.getText()
                is KeyBytesEntry -> segment.pair?.let { extras[it.first] = it.second }
            }
        }
        return Pair(json, extras)
    }

    /** [json] as the first segment, then one segment per attachment. */
    fun encode(json: String, extras: HashMap<String, ByteArray>?): ByteArray =
        RemoteServiceWrapper.encodeRequest(localServiceRepository, json, extras)
}
