/*
 * JSON format that, when constructed, feeds `value` to a DiscriminatorValidator built from the
 * array-polymorphism flag and class discriminator, unless `value` equals the empty serializers
 * module.
 */
package app.core

private class ConfiguredDecoder constructor(
    configuration: JsonConfiguration,
    module: SerializersModule
) : JsonFormat(configuration, module) {

    init {
        initDiscriminator()
    }

    fun initDiscriminator() {
        if (value == SerializersModules.empty()) return
        val descriptorDiscriminator = DiscriminatorValidator(
            configuration.useArrayPolymorphism,
            configuration.classDiscriminator
        )
        value.dumpTo(descriptorDiscriminator)
    }
}
