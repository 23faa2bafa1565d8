package app.core

/**
 * A page (activity or fragment) that names itself for route reports, and the route URL it shows
 * (a routed fragment hands its URL on to the activity hosting it).
 */
interface PageNameProvider {
    fun getPageName(): String

    fun getPageUrl(): String

    fun setPageUrl(url: String)
}
