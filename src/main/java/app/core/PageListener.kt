/*
 * Callbacks for page selection, scrolling and reset, the first two with a page position.
 */
package app.core

interface PageListener {
    fun onPageSelected(position: Int)
    fun onPageScrolled(position: Int)
    fun onPageReset()
}
