package app.core

class BuilderConfigurer(private val properties: PropertyStore) : BuilderTransform {

    /**
     * Only reads from the builder and writes into properties; the same builder is returned.
     */
    override fun apply(builder: ImageHierarchyBuilder): ImageHierarchyBuilder {
        with(properties) {
            setFailure(builder.failureRes, toDisplayType(builder.failureScaleType))
            setPressed(builder.pressedRes, toDisplayType(builder.placeholderScaleType))
            setProgressBar(builder.progressBarRes, toDisplayType(builder.retryScaleType))
            setPlaceholder(builder.placeholderRes)
            setRoundingParams(builder.roundingParams)
        }
        return builder
    }
}
