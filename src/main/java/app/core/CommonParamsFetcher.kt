package app.core

/** Gives the reporters the playing item's common report parameters, or null when there is none. */
interface CommonParamsFetcher {
    fun fetch(): Video.VideoMeta?
}
