/*
 * Ties an item class to its view binder and its size provider. Being a data class, equality
 * compares all three.
 */
package app.core

internal data class TypeBinding<T : Any>(
    val clazz: Class<out T>,
    val delegate: ItemViewBinder<T, *>,
    val linker: ItemSizeProvider<T>
) {
    override fun toString(): String = "Type(clazz=$clazz, delegate=$delegate, linker=$linker)"
}
