/*
 * Base for fragments that can cover their content with a loading overlay and, once the view is
 * created, call the subclass's initView and then initData. Failures passed to showError turn the
 * overlay into an error state with a retry button. A click on that button shows the loading icon
 * again and calls initData(true, true). The needLoad flag, fixed at construction, decides whether
 * the overlay is attached at all, and showError and dispatchKeyEvent check it before touching the
 * overlay.
 */
package com.bilibili.basecomponent.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.core.StringIds2
import com.bilibili.basecomponent.view.LoadingImageView
import com.bilibili.error.BiliException
import java.net.ConnectException
import retrofit2.HttpException

abstract class BaseFragment : Fragment {
    private var attachedLoadingView: LoadingImageView? = null
    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set only by the constructors, and both constructors default it to true.
     */
    private var needLoad: Boolean = false

    constructor(needLoad: Boolean = true) : super() {
        this.needLoad = needLoad
    }

    constructor(@LayoutRes contentLayoutId: Int, needLoad: Boolean = true) : super(contentLayoutId) {
        this.needLoad = needLoad
    }

    abstract fun initView(view: View)
    abstract fun initData(isRefresh: Boolean = true, isRetry: Boolean = false)

    /**
     * All four retry handlers do the same thing: they show the loading icon and reload with
     * isRefresh and isRetry both true, and none of them reads the clicked view.
     */
    private fun onConnectRetry(fragment: BaseFragment, view: View) {
        fragment.getLoadingView().showLoadingIcon()
        fragment.initData(true, true)
    }

    private fun onHttpRetry(fragment: BaseFragment, view: View?) {
        fragment.getLoadingView().showLoadingIcon()
        fragment.initData(true, true)
    }

    private fun onBizRetry(fragment: BaseFragment, view: View?) {
        fragment.getLoadingView().showLoadingIcon()
        fragment.initData(true, true)
    }

    private fun onDefaultRetry(fragment: BaseFragment, view: View?) {
        fragment.getLoadingView().showLoadingIcon()
        fragment.initData(true, true)
    }

    open fun onReady() {

    }

    /**
     * The tab bar hands focus to this page's content (right on the tab bar, or a parent page's
     * right). Pages override it to focus their list or field; by default the page hears it as
     * onReady.
     */
    open fun requestContentFocus() {
        onReady()
    }

    /** True until the page's view exists and while its first loading shows. */
    fun isInitializing(): Boolean = view == null || isLoadingShown()

    fun setLoadingView(loadingView: LoadingImageView) {
        this.attachedLoadingView = loadingView
    }

    /** The attached loading view, as the pages read it (see getLoadingView). */
    protected val loadingView: LoadingImageView
        @JvmName("loadingView") get() = getLoadingView()

    fun getLoadingView(): LoadingImageView {
        // Reading the overlay before onViewCreated has attached it, or at any time when needLoad
        // is false, throws here with the same message an unset lateinit property gives.
        return attachedLoadingView ?: throw UninitializedPropertyAccessException("lateinit property loadingView has not been initialized")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With needLoad false no overlay is attached, so getLoadingView would throw. That is why
        // showError and dispatchKeyEvent check needLoad first.
        if (needLoad)
            setLoadingView(LoadingImageView.attachTo(view as ViewGroup))
        initView(view)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }

    fun showError(e: Exception) {
        // Returns early when the fragment is not added, since getString needs a context. It also
        // returns early when needLoad is false, because then no overlay exists.
        if (!isAdded || !needLoad) return
        // Only BiliException puts its own message on the overlay and passes true as the first
        // argument of setLoadError. Connection errors, HTTP errors and any other exception differ
        // only in which retry handler their button calls.
        when (e) {
            is ConnectException -> {
                getLoadingView().setRetry(getString(StringIds2.app_retry), View.OnClickListener { v ->
                    onConnectRetry(this, v)
                })
                getLoadingView().setLoadError(false, true)
            }
            is HttpException -> {
                getLoadingView().setRetry(getString(StringIds2.app_retry), View.OnClickListener { v -> onHttpRetry(this, v) })
                getLoadingView().setLoadError(false, true)
            }
            is BiliException -> {
                getLoadingView().setNetErrorText(e.errorMsg)
                getLoadingView().setRetry(getString(StringIds2.app_retry), View.OnClickListener { v -> onBizRetry(this, v) })
                getLoadingView().setLoadError(true, true)
            }
            else -> {
                getLoadingView().setRetry(getString(StringIds2.app_retry), View.OnClickListener { v -> onDefaultRetry(this, v) })
                getLoadingView().setLoadError(false, true)
            }
        }
    }

    fun isLoadingShown(): Boolean {
        // Returns false instead of throwing when no overlay exists, so isInitializing also works
        // for pages built with needLoad false.
        return if (attachedLoadingView != null) {
            attachedLoadingView!!.isLoading;
        } else {
            false
        }
    }

    fun isAliveAttached(): Boolean {
        // With a null activity both comparisons are false, so in that case only isAdded decides
        // the result.
        return isAdded && !(activity?.isFinishing == true) && !(activity?.isDestroyed == true)
    }

    /**
     * While the loading view holds focus, up, down and right are reported as handled. Left and all
     * other keys fall through. While no loading view is attached, no key is reported as handled.
     */
    open fun dispatchKeyEvent(event: KeyEvent):Boolean {
        return if (needLoad && attachedLoadingView?.hasFocus() == true) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }
        } else {
            false
        }
    }

    companion object
}
