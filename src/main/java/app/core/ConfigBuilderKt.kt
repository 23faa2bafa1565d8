/*
 * Runs builderAction on a builder seeded from the given format. It then returns a
 * ConfiguredDecoder that pairs the built configuration with the builder's cache.
 */
package app.core

fun buildConfig(from: JsonFormat = JsonFormat.Default, builderAction: RouteConfigBuilder.() -> Unit): JsonFormat {
    val builder = RouteConfigBuilder(from)
    builder.builderAction()
    val configuration = builder.build()
    return ConfiguredDecoder(configuration, builder.cache)
}
