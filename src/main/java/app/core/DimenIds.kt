/*
 * Re-exports dimension resource ids from the app's R class as fields of one object, so code can
 * name them through DimenIds. Each value is a resource id, not a size: it must be resolved against
 * a context's resources, for example with getDimensionPixelSize, to get pixels. @JvmField makes
 * each one a plain static field for Java callers rather than a getter.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Dimensions of the home pages, their lists and the subtitle sizes. Each member names the app's R
 * value of the same name.
 */
object DimenIds {
    /**
     * Field names keep R's mix of snake_case and camelCase so that each matches its resource name
     * exactly; renaming a field breaks its callers but leaves the resource untouched.
     */
    @JvmField val cover_height = R.dimen.cover_height
    @JvmField val cover_width = R.dimen.cover_width
    @JvmField val filterLeftMargin = R.dimen.filterLeftMargin
    @JvmField val firstRowTopMargin = R.dimen.firstRowTopMargin
    @JvmField val firstTabBottomMargin = R.dimen.firstTabBottomMargin
    @JvmField val focus_card_height = R.dimen.focus_card_height
    @JvmField val focus_card_width = R.dimen.focus_card_width
    @JvmField val headersOffset = R.dimen.headersOffset
    @JvmField val item_height = R.dimen.item_height
    @JvmField val itemSpacing = R.dimen.itemSpacing
    @JvmField val itemTopMargin = R.dimen.itemTopMargin
    @JvmField val loadingTopMargin = R.dimen.loadingTopMargin
    @JvmField val px_24 = R.dimen.px_24
    @JvmField val px_40 = R.dimen.px_40
    @JvmField val px_80 = R.dimen.px_80
    @JvmField val scan_hint_height = R.dimen.scan_hint_height
    @JvmField val scan_hint_padding = R.dimen.scan_hint_padding
    @JvmField val scan_hint_text_size = R.dimen.scan_hint_text_size
    @JvmField val sectionTitleOffset = R.dimen.sectionTitleOffset
    @JvmField val sectionTitleStartPadding = R.dimen.sectionTitleStartPadding
    @JvmField val sectionTitleTextSize = R.dimen.sectionTitleTextSize
    @JvmField val sectionTopOffset = R.dimen.sectionTopOffset
    @JvmField val subtitleSizeLarge = R.dimen.subtitleSizeLarge
    @JvmField val subtitleSizeMedium = R.dimen.subtitleSizeMedium
    @JvmField val subtitleSizeSmall = R.dimen.subtitleSizeSmall
    @JvmField val tab_max_width = R.dimen.tab_max_width
    @JvmField val tab_padding = R.dimen.tab_padding
    @JvmField val tab_text_size = R.dimen.tab_text_size
}
