/*
 * Answers serializer lookups from fixed maps: contextual providers by class, polymorphic
 * serializers by base and concrete class or by serial name, and default providers per base. Each
 * lookup tries the exact registration first and then falls back to the default provider. dumpTo
 * replays the same maps into a collector.
 */
package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModuleCollector

class SerializersModuleImpl(
    val contextualFactories: Map<KClass<*>, TypeSerializerProvider>,
    @JvmField val polyBaseSerializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    val polyBaseDefaultSerializerProviders: Map<KClass<*>, Function1<*, SerializationStrategy<*>?>>,
    val polyBaseNamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    val polyBaseDefaultDeserializerProviders: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>
) : SerializersModule() {

    /**
     * Returns null when no provider is registered for kClass or when the provider's result is not
     * a KSerializer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? {
        val provider = contextualFactories[kClass] ?: return null
        return provider.provide(typeArgumentsSerializers) as? KSerializer<T>
    }

    /**
     * Contextual entries go out as a fixed serializer or as a factory depending on the provider
     * kind. Each base-subclass pair follows, then the default serializer providers and the default
     * deserializer providers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun dumpTo(collector: SerializersModuleCollector) {
        for ((kclass, provider) in contextualFactories) {
            when (provider) {
                is TypeSerializerProvider.FixedSerializer -> collector.contextual(kclass as KClass<Any>, provider.getSerializer() as KSerializer<Any>)
                is TypeSerializerProvider.SerializerFactory -> collector.contextual(kclass as KClass<Any>, provider.getFactory())
            }
        }
        for ((serializableClass, serializers) in polyBaseSerializers) {
            for ((actualClass, serializer) in serializers) {
                collector.polymorphic(serializableClass as KClass<Any>, actualClass as KClass<Any>, serializer as KSerializer<Any>)
            }
        }
        for ((actualClass, rawProvider) in polyBaseDefaultSerializerProviders) {
            collector.polymorphicDefaultSerializer(actualClass as KClass<Any>, rawProvider as (Any) -> SerializationStrategy<Any>?)
        }
        for ((actualClass, rawProvider) in polyBaseDefaultDeserializerProviders) {
            collector.polymorphicDefaultDeserializer(actualClass as KClass<Any>, rawProvider as (String?) -> DeserializationStrategy<Any>?)
        }
    }

    /**
     * A value outside baseClass gives null. The lookup uses the value's exact runtime class, so a
     * serializer registered for one of its superclasses is not matched, and only then is the
     * base's default provider called with the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findPolymorphicSerializer(baseClass: KClass<in T>, value: T): SerializationStrategy<T>? {
        if (!value.isInstanceOf(baseClass)) return null
        val serializer = polyBaseSerializers[baseClass]?.get(value::class) as? SerializationStrategy<T>
        if (serializer != null) return serializer
        return (polyBaseDefaultSerializerProviders[baseClass] as? (T) -> SerializationStrategy<T>?)?.invoke(value)
    }

    /**
     * The name lookup comes first. For an unregistered or null name, the base's default
     * deserializer provider receives that name, and the result is null when no provider exists.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findPolymorphicDeserializer(baseClass: KClass<in T>, serializedClassName: String?): DeserializationStrategy<out T>? {
        val concreteClass = polyBaseNamedSerializers[baseClass]?.get(serializedClassName)
        if (concreteClass is KSerializer<*>) return concreteClass as KSerializer<T>
        return (polyBaseDefaultDeserializerProviders[baseClass] as? (String?) -> DeserializationStrategy<T>?)?.invoke(serializedClassName)
    }

}
