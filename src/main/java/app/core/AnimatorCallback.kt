/*
 * Contract for a source of a ValueAnimator and its duration that also receives the animator's
 * start, update and end events.
 */
package app.core

import android.animation.Animator
import android.animation.ValueAnimator

interface AnimatorCallback {
    fun getAnimator(): ValueAnimator

    fun getDuration(): Long

    fun onAnimationEnd(animation: Animator)

    fun onAnimationStart(animation: Animator)

    fun onAnimationUpdate(animation: ValueAnimator)
}
