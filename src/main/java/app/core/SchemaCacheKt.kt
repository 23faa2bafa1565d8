/*
 * Exposes a JsonFormat's serializer cache as a property, inlined to getCache().
 */
package app.core

val JsonFormat.schemaCache: SerializerCache
    inline get() = this.getCache()
