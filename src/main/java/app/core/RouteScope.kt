/*
 * A RouteCall that also exposes its optional context and fragment and its RouteListener.
 */
package app.core

import android.content.Context
import androidx.fragment.app.Fragment

interface RouteScope : RouteCall {
    fun getContext(): Context?
    fun getFragment(): Fragment?
    fun getRouter(): RouteListener
}
