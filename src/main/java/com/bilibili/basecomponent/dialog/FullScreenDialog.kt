/*
 * Base for dialog fragments that inflate a layout given by the subclass, without a title. On each
 * start the window gets a transparent background, no dimming and the gravity from getGravity,
 * which is centered by default. A window animation is applied when getWindowAnimRes returns
 * anything other than -1. Key presses on the dialog go to the optional key listener. The
 * visibility listener hears VISIBLE on each start and GONE on destroy. Subclasses hook in through
 * onBeforeShow, which runs before the window is styled, and onWindowReady, which runs after.
 */
package com.bilibili.basecomponent.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.core.ColorRes2
import app.core.VisibilityListener

abstract class FullScreenDialog : DialogFragment() {
    var rootView: View? = null
    private var context: Context? = null
    private var started = false
    private var keyListener: KeyListener? = null
    private var visibilityListener: VisibilityListener? = null

    @AnimRes
    private var animRes: Int? = null
    private val views: MutableMap<Int, View> = mutableMapOf()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getWindowAnimRes(): Int {
        return -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Runs before inflation, because window features must be requested before content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // -1 is the default value of getWindowAnimRes and means no animation, so it is turned into
        // null and the window keeps its own animation.
        animRes = getWindowAnimRes().takeIf { it != -1 }
        animRes?.let { anim ->
            dialog?.window?.attributes?.windowAnimations = anim
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
        visibilityListener?.onVisibilityChanged(View.GONE)
    }

    override fun onStart() {
        super.onStart()
        onBeforeShow()
        started = true
        visibilityListener?.onVisibilityChanged(View.VISIBLE)

        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(ColorRes2.transparent)
            val params = window.attributes
            params.dimAmount = 0f
            params.gravity = getGravity()
            window.attributes = params
            onWindowReady()
        } ?: return

        dialog?.setOnKeyListener { di, keyCode, event -> dispatchKey(this, di, keyCode, event) }
        animRes = getWindowAnimRes()
    }

    private fun dispatchKey(dialog: FullScreenDialog, di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key as unhandled when no key listener is set, which leaves the dialog's
        // default handling in place.
        return dialog.keyListener?.onKey(di, keyCode, event) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog ?: return
        context = dialog?.context
    }

    open fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun onBeforeShow() {}

    open fun onWindowReady() {}

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    interface KeyListener {
        fun onKey(dialog: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean
    }
}
