/*
 * Static fields for Java with the region and language array resource ids.
 */
package app.core

import com.bstar.intl.tv.R

object ResArrays {
    @JvmField val freedomRegions = R.array.freedomRegions
    @JvmField val freedomLanguages = R.array.freedomLanguages
}
