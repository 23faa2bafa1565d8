/*
 * The error-level deprecation stops any call from compiling.
 */
package app.core

@Deprecated("Should not be used", level = DeprecationLevel.ERROR)
fun SerialDescriptor.elementNameSet(): Set<String> = DescriptorSets.collectNames(this)
