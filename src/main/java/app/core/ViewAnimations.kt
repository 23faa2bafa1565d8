package app.core

import android.animation.ObjectAnimator
import android.view.View

/** Small view animations of the browsing pages: the sideways shake that tells the end of a row. */
object ViewAnimations {

    /** Shakes the view sideways by distance px, back and forth, over duration ms. */
    @JvmStatic
    fun shake(view: View?, distance: Float, duration: Long) {
        view ?: return
        ObjectAnimator.ofFloat(view, "translationX", 0f, distance, -distance, distance, -distance, 0f).apply {
            this.duration = duration
            start()
        }
    }
}
