/*
 * Hashes a serial descriptor from its serial name, its type-parameter descriptors, and its element
 * names and kinds, combining each with multiply-by-31. The Int arithmetic wraps on overflow.
 */
package app.core

fun SerialDescriptor.computeHash(typeParams: Array<SerialDescriptor>): Int {
    val classHash: Int = serialName.hashCode()
    val typeArgsHash: Int = typeParams.contentHashCode()
    val elementDescriptors = elementDescriptors()
    // A null name or kind counts as 0. For example, two elements with name hashes 5 and 7 give
    // (1*31+5)*31+7 = 1123.
    val elementNamesHash = elementDescriptors.fold(1) { acc, element -> acc * 31 + (element.serialName?.hashCode() ?: 0) }
    val elementTypesHash = elementDescriptors.fold(1) { acc, element -> acc * 31 + (element.kind?.hashCode() ?: 0) }
    return ((classHash * 31 + typeArgsHash) * 31 + elementNamesHash) * 31 + elementTypesHash
}
