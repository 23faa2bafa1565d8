/*
 * Base for dialog fragments that, once the view exists, attach a loading overlay to the root view,
 * call the subclass's initView and then initData, and finally size the dialog window. The root
 * view must be a ViewGroup, because onViewCreated casts it to attach the overlay.
 */
package com.bilibili.basecomponent.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bilibili.basecomponent.view.LoadingImageView

abstract class BaseDialogFragment : DialogFragment() {
    private lateinit var loadingView: LoadingImageView
    private val views: MutableMap<Int, View> = mutableMapOf()

    abstract fun initView(view: View)
    abstract fun initData(isRefresh: Boolean = true, isRetry: Boolean = false)

    fun setLoadingView(loadingView: LoadingImageView) {
        this.loadingView = loadingView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }

    fun setFullScreenWindow() {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoadingView(LoadingImageView.attachTo(view as ViewGroup))
        initView(view)
        initData()
        // Runs after initView and initData and does nothing while no dialog or window exists.
        // Otherwise it clears the window background and sets both the width and the height in the
        // window's attribute object to MATCH_PARENT.
        setFullScreenWindow()
    }

    open fun onReady() {}

    companion object
}
