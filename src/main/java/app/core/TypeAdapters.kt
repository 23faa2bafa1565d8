/*
 * Top-level helpers that find KSerializer instances for a Java Type, a KType or a KClass,
 * optionally within a SerializersModule, by delegating to j12 and k12. The find and
 * getAdapterForClass/KClass variants may return null; the others declare non-null results.
 */
package app.core

import java.lang.reflect.Type

import kotlin.reflect.KClass
import kotlin.reflect.KType

fun findAdapter(module: SerializersModule, type: Type): KSerializer<Any>? {
    return j12.h(module, type)
}

fun findKTypeAdapter(module: SerializersModule, type: KType): KSerializer<Any>? {
    return k12.f(module, type)
}

fun <T : Any> getAdapterForClass(
    module: SerializersModule,
    kc: KClass<T>,
    args: List<KSerializer<Any>>
): KSerializer<T>? {
    return k12.c<T>(module, kc, args)
}

fun <T : Any> getAdapterForKClass(kc: KClass<T>): KSerializer<T>? {
    return k12.g(kc)
}

fun getAdapterForType(module: SerializersModule, type: Type): KSerializer<Any> {
    return j12.d(module, type)
}

fun getAdapterForKType(module: SerializersModule, type: KType): KSerializer<Any> {
    return k12.d(module, type)
}

fun getDefaultAdapter(type: Type): KSerializer<Any> {
    return j12.e(type)
}
