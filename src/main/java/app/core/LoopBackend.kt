package app.core

import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate

/** Plays an animation a set number of times (0: endlessly), whatever its own loop count says. */
class LoopBackend(backend: AnimationBackend, private var loops: Int) : AnimationBackendDelegate<AnimationBackend>(backend) {
    override fun getLoopCount(): Int = loops

    fun setLoopCount(loopCount: Int) {
        loops = loopCount
    }
}
