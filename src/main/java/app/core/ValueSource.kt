/*
 * Supplies a kotlinx.serialization SerializersModule through one getter.
 */
package app.core

import kotlinx.serialization.modules.SerializersModule

interface ValueSource{
    fun getValue(): SerializersModule

}
