package app.core

import android.net.Uri
import com.facebook.common.util.UriUtil

/**
 * Whether a request for this URI needs the view's measured size first: network images are asked
 * for at the size they are shown at.
 */
fun Uri?.requiresMeasureSize(): Boolean = this != null && UriUtil.isNetworkUri(this)
