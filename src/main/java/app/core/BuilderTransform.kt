package app.core

/**
 * A step run on the properties GenericInflater read from XML, before they are used; it may return
 * another builder, or null to keep the one it was given.
 */
fun interface BuilderTransform {
    fun apply(builder: ImageHierarchyBuilder): ImageHierarchyBuilder?
}
