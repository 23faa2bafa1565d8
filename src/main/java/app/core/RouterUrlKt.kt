/*
 * Finds a router target URL by checking fragment arguments, then each parent fragment, then the
 * host activity's intent extras.
 */
package app.core

import android.app.Activity
import androidx.fragment.app.Fragment

internal fun getFragmentTargetUrl(fragment: Fragment): String {
    val url = fragment.getArguments()?.getString("blrouter.targeturl")
    if (!url.isNullOrEmpty()) {
        return url
    }
    val parentFragment = fragment.parentFragment
    if (parentFragment != null) {
        return getFragmentTargetUrl(parentFragment)
    }
    val activity = fragment.getActivity()
    if (activity == null) {
        // An empty string means no URL was found at any level.
        return ""
    } else {
        return getActivityTargetUrl(activity)
    }
}

internal fun getActivityTargetUrl(activity: Activity): String {
    return activity.intent.extras?.getString("blrouter.targeturl") ?: ""
}
