/*
 * Turns fragment callbacks into VisibilityManager flags; the manager starts with the pager and
 * hidden flags already set. A top-level fragment sets the parent flag itself, while a nested one
 * observes its parent's manager, and a parent that is not a VisibilityHost is rejected. onStart
 * and onStop switch the lifecycle flag, onHiddenChanged the hidden flag and setUserVisibleHint the
 * pager flag. The resulting show and hide calls reach subclasses only through onFragmentShown and
 * onFragmentHidden.
 */
package com.priletix.framework.basecomponet.ui.mixin

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

abstract class MixinShowHideFragment : Fragment(), VisibilityManager.VisibilityHost {

    protected var viewCache: MutableMap<Int, View> = mutableMapOf()

    private val visibleManager = VisibilityManager(this, Flag.FLAG_PAGER, Flag.FLAG_HIDDEN)
    /**
     * Kept as one lazy instance so that onDetach removes the same object that onAttach added.
     */
    private val parentObserver by lazy(LazyThreadSafetyMode.NONE) {
        object : VisibilityManager.VisibilityObserver {
            override fun onVisibilityChanged(isShown: Boolean) {
                visibleManager.updateFlag(isShown, Flag.FLAG_PARENT)
            }
        }
    }

    /**
     * If the parent's manager has already reported a change, adding the observer immediately
     * replays the parent's current state into the parent flag.
     */
    override fun onAttach(context: Context) {

        val parent = parentFragment
        if (parent == null) {
            visibleManager.updateFlag(true, Flag.FLAG_PARENT)
        } else if (parent is VisibilityManager.VisibilityHost) {
            parent.visibilityManager.addObserver(parentObserver)
        } else {
            throw IllegalArgumentException("parent has no FragmentVisibleManager")
        }

        super.onAttach(context)
    }

    /**
     * The safe cast skips removal when the parent is not a host.
     */
    override fun onDetach() {
        (parentFragment as? VisibilityManager.VisibilityHost)?.visibilityManager?.removeObserver(
            parentObserver,
        )
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        visibleManager.updateFlag(!hidden, Flag.FLAG_HIDDEN)
        super.onHiddenChanged(hidden)
    }

    override fun onStart() {
        // The flag is updated before super.onStart, so an onShow triggered here runs ahead of the
        // base start work.
        visibleManager.updateFlag(true, Flag.FLAG_LIFECYCLE)
        super.onStart()
    }

    override fun onStop() {
        visibleManager.updateFlag(false, Flag.FLAG_LIFECYCLE)
        super.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        visibleManager.updateFlag(isVisibleToUser, Flag.FLAG_PAGER)
        super.setUserVisibleHint(isVisibleToUser)
    }

    final override val visibilityManager: VisibilityManager
        get() = visibleManager

    final override fun onShow(lastFlag: Flag) {
        onFragmentShown(lastFlag)
    }

    final override fun onHide(lastFlag: Flag) {
        onFragmentHidden(lastFlag)
    }

    open fun onFragmentHidden(lastFlag: Flag) {}

    open fun onFragmentShown(lastFlag: Flag) {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
