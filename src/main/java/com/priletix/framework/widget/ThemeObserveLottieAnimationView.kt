/*
 * Lottie animation view that registers itself with the NightModeManager singleton as a night-mode
 * listener while it is attached to a window and unregisters when it is detached. It also carries
 * nullable light and night animation names.
 */
package com.priletix.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import app.core.NightModeManager
import com.airbnb.lottie.LottieAnimationView

class ThemeObserveLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LottieAnimationView(context, attrs, defStyle), NightModeManager.NightModeListener {
    var lightAnimation: String? = null
    var nightAnimation: String? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NightModeManager.getInstance().addListener(this)
    }

    /**
     * Unregistering here pairs with the registration in onAttachedToWindow, so the manager does
     * not keep a reference to a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeManager.getInstance().removeListener(this)
    }

    override fun setAnimation(animation: Animation?) {
        super.setAnimation(animation)
    }
}
