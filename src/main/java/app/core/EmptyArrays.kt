package app.core

/**
 * One shared instance; having no elements, it can't be changed.
 */
internal object EmptyArrays {
    @JvmField
    val EMPTY: Array<SerializerBase<*>> = arrayOf()
}
