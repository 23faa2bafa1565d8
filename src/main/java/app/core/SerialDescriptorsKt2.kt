/*
 * Chooses the JSON write mode for a descriptor, looking through contextual and inline wrappers
 * first.
 */
package app.core

import kotlinx.serialization.json.internal.WriteMode

internal fun SerialDescriptor.unwrapInline(module: SerializersModule): SerialDescriptor {
    return when {
        // Contextual descriptors resolve via the module and keep unwrapping; with no match the
        // descriptor itself is kept.
        kind == SerialKind.CONTEXTUAL -> ContextualDescriptors.lookup(module, this)?.unwrapInline(module) ?: this
        isInline -> getElementDescriptor(0).unwrapInline(module)
        else -> this
    }
}

internal fun JsonFormat.chooseWriteMode(desc: SerialDescriptor): WriteMode {
    return when (desc.kind) {
        is Outcome -> WriteMode.POLY_OBJ
        SealedState.Loading -> WriteMode.LIST
        SealedState.Success -> {
            val keyDescriptor = desc.getElementDescriptor(0).unwrapInline(value)
            val keyKind = keyDescriptor.kind

            // Element 0 of kind PlaybackState or ENUM gives MAP; otherwise LIST needs
            // allowStructuredMapKeys, else an error is thrown.
            when {
                keyKind is PlaybackState || keyKind == SerialKind.ENUM -> WriteMode.MAP
                configuration.allowStructuredMapKeys -> WriteMode.LIST
                else -> throw JsonErrors.invalidKeyKind(keyDescriptor)
            }
        }
        else -> WriteMode.OBJ
    }
}
