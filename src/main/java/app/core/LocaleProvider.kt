/*
 * Returns the JVM default locale at each call rather than caching it.
 */
package app.core

import java.util.Locale

object LocaleProvider {
    fun getLocale(): Locale = Locale.getDefault()
}
