/*
 * Remembers an activity's string form and a pending route. takeLastRoute hands the route out once
 * and then returns null until remember runs again. Activity matching succeeds when no activity was
 * remembered.
 */
package app.core

import android.app.Activity

internal class RouteStateHolder {
    private var activityName: String? = null
    private var lastRoute: String? = null

    fun takeLastRoute(): String? {
        val route = lastRoute
        lastRoute = null
        return route
    }

    fun remember(activity: Activity?, lastHiddenFragmentRoute: String?) {
        activityName = activity?.toString()
        lastRoute = lastHiddenFragmentRoute
    }

    fun matchesActivity(activity: Activity): Boolean {
        return activityName == null || activityName == activity.toString()
    }
}
