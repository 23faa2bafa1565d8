/*
 * Builds a TransformationWrapper around a new DefaultSource on every call.
 */
package app.core

object TransformationWrapperFactory {
    @JvmStatic
    fun create(): TransformationWrapper {
        return TransformationWrapper(DefaultSource())
    }
}
