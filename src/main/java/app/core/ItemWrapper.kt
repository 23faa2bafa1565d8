/*
 * Pairs a media item, held through MediaItemWrapper, with its ItemParams.
 */
package app.core

class ItemWrapper(realItem: MediaItem<*>, val itemParams: ItemParams): MediaItemWrapper(realItem)
