/*
 * Copies image resources with their converted scale types, plus rounding parameters, from an
 * ImageHierarchyBuilder into the held PropertyStore, then returns that same builder so calls can
 * chain.
 */
package app.core

class BuilderConfigurer(private val properties: PropertyStore) : BuilderTransform {

    override fun apply(builder: ImageHierarchyBuilder): ImageHierarchyBuilder {
        with(properties) {
            setFailureImage(builder.failureRes, toDisplayType(builder.failureScaleType))
            setPressedImage(builder.pressedRes, toDisplayType(builder.pressedScaleType))
            setProgressBarImage(builder.progressBarRes, toDisplayType(builder.retryScaleType))
            setPlaceholderImage(builder.placeholderRes)
            setRoundingParams(builder.roundingParams)
        }
        return builder
    }
}
