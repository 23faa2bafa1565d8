/*
 * Marks an attribute container that is also key-value storage, Parcelable, and exposes its
 * properties and schema.
 */
package com.bilibili.lib.blrouter.internal.incubating

import android.os.Parcelable
import app.core.AttributeSchema
import app.core.KeyValueStore

interface InternalAttributeContainer : KeyValueStore, Parcelable {
    val properties: Map<String, String>
    val schema: AttributeSchema
}
