package app.core

/**
 * A page (activity or fragment) that names itself for route reports.
 */
interface PageNameProvider {
    fun getPageName(): String
}
