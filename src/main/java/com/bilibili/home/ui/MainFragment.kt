/*
 * Builds a TV-style home screen with a tab column (homeTabView) and a content area that shows one
 * child fragment per tab, always under the tag "BaseFragment". Each tab callback calls
 * switchToTab, which replaces that child and then shows the title image. Key events passed to
 * dispatchKeyEvent are routed by focus to handleHeaderKey or handleContentKey. These move focus
 * between the tabs and the content, and slide the content frame through
 * startHeadersTransitionInternal, with isHeadersShown tracking its position. On resume, a valid
 * token triggers a user-info fetch whose result is pushed into the tab view, and a failed fetch
 * clears the saved token.
 */
package com.bilibili.home.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.TitleHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.DimenIds
import app.core.ExitNoticeDialog
import app.core.HomeDrawables
import app.core.StringIds
import app.core.TabSelectionListener
import app.core.TokenManager
import app.core.UserInfoRepository
import app.core.ViewIds
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.viewmodel.UserInfoViewModel
import com.bilibili.home.databinding.FragmentMainBinding
import com.bilibili.model.Tab
import kotlin.coroutines.cancellation.CancellationException

class MainFragment : Fragment() {

    companion object {
        var initialized = true
    }

    private var _binding: FragmentMainBinding? = null

    /**
     * _binding is non-null only from onCreateView until onDestroyView, so any access through
     * binding outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var titleHelper: TitleHelper

    /**
     * True while the content frame is shifted right to reveal the tabs. It starts false, so the
     * first showHeaders call animates.
     */
    private var isHeadersShown = false
    /**
     * Set true after user info is first delivered, so later onResume calls skip refetching. Any
     * failure or a missing token resets it.
     */
    private var isLoginSuccess = false
    private lateinit var exitDialog: ExitNoticeDialog

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The factory builds the view model with a fresh UserInfoRepository. viewModels keeps that
     * instance for the fragment's lifetime, not per view.
     */
    private val userInfoViewModel by viewModels<UserInfoViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserInfoViewModel(
                    repository = UserInfoRepository(), // 注入依赖
                ) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initialized = true
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentMainBinding.inflate(inflater, container, false)

        // 标签列表
        val tabList = listOf(
            Tab(
                type = "0",
                name = getString(StringIds.loginTab),
                icon = HomeDrawables.loginIcon
            ),
            Tab(
                type = "1",
                name = getString(StringIds.searchTab),
                icon = HomeDrawables.searchIcon
            ),
            Tab(
                type = "2",
                name = getString(StringIds.homeTab),
                icon = HomeDrawables.homeIcon
            ),
            Tab(
                type = "3",
                name = getString(StringIds.categoryTab),
                icon = HomeDrawables.categoryIcon
            ),
            Tab(
                type = "4",
                name = getString(StringIds.historyTab),
                icon = HomeDrawables.historyIcon
            ),
            Tab(
                type = "5",
                name = getString(StringIds.aboutTab),
                icon = HomeDrawables.aboutIcon
            )
        )

        // A new dialog is made for each view, and onDestroyView dismisses it.
        exitDialog = ExitNoticeDialog(requireContext())

        // titleHelper animates imageView within rootFrame and is only driven through
        // updateTitleVisibility.
        titleHelper = TitleHelper(binding.rootFrame, binding.imageView)

        // Every tab callback replaces the content, so each selection builds a new child fragment.
        binding.homeTabView.setOnHomeTabFocusedListener(object : TabSelectionListener {
            override fun onTabSelected(tab: Tab) {
                switchToTab(tab)
            }
        })

        // 设置标签数据
        binding.homeTabView.setData(tabList)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed before the binding is dropped, so no window outlives the view.
        exitDialog.dismiss()
        _binding = null
        clearViewCache()
    }


    override fun onResume() {
        super.onResume()

        // This check runs on every resume, so a token saved while the fragment was paused is
        // picked up here.
        if (TokenManager.hasValidToken()) {
            if (!isLoginSuccess) { // 避免重复更新
                updateUserInfo()
            }
        }
    }


    /**
     * 对外接口：显示Tab栏
     */
    fun showHeaders() {
        // Focus moves to the selected tab first, then the content slides right to expose the tab
        // column.
        binding.homeTabView.focusSelectedTab()
        startHeadersTransitionInternal(true)
    }

    /**
     * 对外接口：处理内容区按键
     */
    fun handleContentKey(event: KeyEvent): Boolean {
        // The child added in switchToTab gets the first chance to consume the key.
        val fragment = childFragmentManager.findFragmentByTag("BaseFragment") as? BaseFragment
        if (fragment?.dispatchKeyEvent(event) == true){
           return true
        }

        // An unconsumed Back shows the tabs on ACTION_DOWN. ACTION_UP is also reported as handled,
        // so neither half reaches other handlers.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) showHeaders()
            return true
        }
        return false
    }

    /**
     * 对外接口：处理标题区按键
     */
    fun handleHeaderKey(event: KeyEvent): Boolean {

        // Back and DPAD_RIGHT return true for both down and up events. Every other key returns
        // false.
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK ->{
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // The isShowing check stops repeated Back presses from re-showing an open
                    // dialog.
                    if (!exitDialog.isShowing) {
                        exitDialog.show()
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                val fragment = childFragmentManager.findFragmentByTag("BaseFragment") as? BaseFragment
                // Focus goes to the content only when a child exists and has finished
                // initializing.
                if (fragment != null && !fragment.isInitializing()) {
                    fragment.requestContentFocus()
                    // The check is posted so that it runs after the focus change settles. The tabs
                    // hide only if focus really left the tab view.
                    binding.homeTabView.post {
                        if (!binding.homeTabView.hasFocus()) {
                            startHeadersTransitionInternal(false)
                        }
                    }
                }
            }
            else -> return false
        }

        return true
    }

    /**
     * 对外接口：切换Fragment
     */
    fun switchToTab(tab: Tab) {

        // Types "0" to "5" map to their screens, and any other type falls back to HomeFragment.
        // Reselecting the same tab still creates a new instance.
        val fragment = when (tab.type) {
            "0" -> LoginFragment()
            "1" -> SearchFragment()
            "2" -> HomeFragment()
            "3" -> CategoryFragment()
            "4" -> HistoryFragment()
            "5" -> AboutFragment()
            else -> HomeFragment()
        }

        // 替换为新Fragment
        childFragmentManager.beginTransaction()
            .replace(ViewIds.contentContainer, fragment, "BaseFragment")
            .commitAllowingStateLoss()

        binding.imageView.post {
            // The posted task skips the title update if the fragment was detached or the activity
            // is finishing or destroyed by the time it runs.
            if (isAdded && activity?.isFinishing != true && activity?.isDestroyed != true) {
                updateTitleVisibility(true)
            }
        }
    }

    fun updateTitleVisibility(isShow: Boolean) {
        // showTitle is called only on a change. For example, a hidden image with isShow true calls
        // showTitle(true), while a visible image with isShow true does nothing.
        if (binding.imageView.visibility != View.VISIBLE) {
            if (isShow) titleHelper.showTitle(true)
        } else {
            if (!isShow) titleHelper.showTitle(false)
        }

    }


    /**
     * 更新用户信息
     */
    fun updateUserInfo() {
        if (TokenManager.hasValidToken()) {
            // The coroutine belongs to lifecycleScope, so it is cancelled when the fragment is
            // destroyed.
            lifecycleScope.launchWhenCreated {
                try {
                    val infoFlow = userInfoViewModel.getUserInfo(TokenManager.getAccessToken())
                    // Each value received updates the tab view if the view still exists and marks
                    // login as done.
                    infoFlow.collectLatest { userInfo ->
                        _binding?.homeTabView?.updateUserInfo(userInfo)
                        isLoginSuccess = true
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that leaving the screen is not treated as a
                    // failed request and the token is kept.
                    if (e is CancellationException) throw e
                    // 处理请求失败（如网络异常）
                    isLoginSuccess = false
                    // Any other failure drops the saved token and shows the logged-out state if
                    // the view is still alive.
                    TokenManager.saveToken(null)
                    if (_binding != null) {
                        binding.homeTabView.updateUserInfo(null)
                    }
                }
            }
        } else {
            // 未登录状态重置
            isLoginSuccess = false
            // Without a token, the tab view is reset to the logged-out state.
            binding.homeTabView.updateUserInfo(null)
        }
    }

    /**
     * The tab view is checked before frameLayout. If neither holds focus, false is returned so the
     * caller handles the key.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        //标题处理
        if (binding.homeTabView.hasFocus()) return handleHeaderKey(event)
        //内容处理
        if (binding.frameLayout.hasFocus()) return handleContentKey(event)

        return false
    }

    /**
     * 动画处理：Tab栏显示/隐藏
     */
    private fun startHeadersTransitionInternal(show: Boolean) {
        // The animation runs only when the state flips, but the tab titles are synced on every
        // call.
        if (isHeadersShown != show) {
            isHeadersShown = show
            // Example: with an offset of 200 px, showing animates translationX from 0 to 200 over
            // 300 ms, and hiding animates from 200 back to 0.
            val offset = resources.getDimensionPixelOffset(DimenIds.headersOffset).toFloat()
            ObjectAnimator.ofFloat(
                binding.frameLayout,
                "translationX",
                if (show) 0f else offset,
                if (show) offset else 0f
            ).apply {
                duration = 300
                start()
            }
        }

        // 同步Tab栏标题可见性
        binding.homeTabView.setTitleVisible(show)
    }

    /**
     * 清理 Fragment 的視圖快取
     */
    fun clearViewCache() {
        // Empties viewCache. onDestroyView calls it once the binding is gone.
        viewCache.clear()
    }

}
