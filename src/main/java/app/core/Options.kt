/*
 * Holds an immutable flag and skip set, built through Builder, whose defaults are enabled and an
 * empty set.
 */
package app.core

class Options private constructor(
    val enable: Boolean,
    val skipOptions: Set<String>
) {

    private constructor(builder: Builder) : this(
        builder.isEnabledValue(), builder.getSkipOptionsValue()
    )

    class Builder {

        private var enabled = true
        private var skipOptions: Set<String> = hashSetOf()

        fun setEnabled(enable: Boolean): Builder {
            this.enabled = enable
            return this
        }

        fun isEnabledValue(): Boolean = enabled

        // Builder has no setter for this set, so built options carry the default empty set.
        fun getSkipOptionsValue(): Set<String> = skipOptions

        fun build(): Options = Options(this)
    }
}
