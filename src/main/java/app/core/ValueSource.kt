package app.core

/**
 * Supplies a SerializersModule through getValue.
 */
interface ValueSource{
    fun getValue(): SerializersModule

}
