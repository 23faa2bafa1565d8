/*
 * Wraps a read-only string map, and every lookup reads that map directly. writeToParcel writes the
 * pairs in the map's iteration order, and the CREATOR companion reads them back in the same order.
 */
package com.bilibili.lib.blrouter.internal

import android.os.Parcel
import android.os.Parcelable
import app.core.AttributeSchema
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/**
 * The attribute set carried by a request or a route: a string map that can travel in a Parcel.
 * [schema] gives a fresh editable copy.
 */
class DefaultAttributeContainer(override val properties: Map<String, String>) : InternalAttributeContainer {

    /**
     * Each read builds a new map copy, so edits to the schema never reach this container. The copy
     * keeps the iteration order of properties.
     */
    override val schema: AttributeSchema
        get() = AttributeSchema(LinkedHashMap(properties))

    override fun getString(key: String): String? = properties[key]

    override fun contains(key: String): Boolean = key in properties

    override fun keys(): Set<String> = properties.keys

    override fun isEmpty(): Boolean = properties.isEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Parcel layout is the pair count, then each key followed by its value. For example,
        // {a=1, b=2} writes 2, "a", "1", "b", "2".
        dest.writeInt(properties.size)
        for ((key, value) in properties) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun toString(): String = properties.toString()

    companion object CREATOR : Parcelable.Creator<DefaultAttributeContainer> {
        // empty() always returns this one shared instance.
        private val EMPTY = DefaultAttributeContainer(emptyMap())

        fun empty(): DefaultAttributeContainer = EMPTY

        override fun createFromParcel(source: Parcel): DefaultAttributeContainer {
            val size = source.readInt()
            val map = LinkedHashMap<String, String>(size)
            // Pairs are read in the same order writeToParcel wrote them, key first and then value.
            repeat(size) { map[source.readString()!!] = source.readString()!! }
            return DefaultAttributeContainer(map)
        }

        override fun newArray(size: Int): Array<DefaultAttributeContainer?> = arrayOfNulls(size)
    }
}
