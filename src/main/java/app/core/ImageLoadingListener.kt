package app.core

import android.net.Uri

/**
 * Told about the loads of a BiliImageView: started (with the URI), finished (size and animation;
 * null when unknown) or failed. Every method does nothing unless overridden.
 */
interface ImageLoadingListener {
    fun onLoadStart(uri: Uri?) {}

    fun onLoadSuccess(info: SizedAnimation?) {}

    fun onLoadFailure(err: Throwable?) {}
}
