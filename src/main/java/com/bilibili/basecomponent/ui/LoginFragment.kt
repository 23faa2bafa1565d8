/*
 * Shows a full-screen dialog with a row of login tabs and swaps a child login fragment into a
 * content container as the user picks a tab. initData builds the tab list from an availability
 * check and registers a callback that turns each tab into a styled TextView, plus an overlapping
 * sub-label for the scan tab. It then shows the first tab. Child pages reach the shared
 * AuthKeyViewModel through LoginContract and report back through onLoginSuccess or onLoginFailed,
 * and both send the same result event to Neurons. TokenManager's logged-in flag is set true in
 * onCreateView and false on success and in onDestroyView.
 */
package com.bilibili.basecomponent.ui

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.DismissListener
import app.core.LoginContract
import app.core.LoginSuccessListener
import app.core.NetworkChecker
import app.core.PassportRepository
import app.core.TabListener
import app.core.TokenManager
import app.core.ToastHelper
import com.bstar.intl.tv.R
import com.bilibili.basecomponent.base.BaseDialogFragment
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginBinding
import com.bilibili.basecomponent.viewmodel.AuthKeyViewModel
import com.bilibili.model.Tab
import com.priletix.framework.neuron.api.Neurons

class LoginFragment : BaseDialogFragment(), LoginContract {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding: FragmentLoginBinding get() = _binding!!
    private var loginListener: LoginSuccessListener? = null
    private var dismissListener: DismissListener? = null

    /**
     * These pixel sizes are read from dimension resources in onCreateView and stay 0 if there is
     * no context, so tab views built earlier would get zero sizes.
     */
    private var tabPadding: Int = 0
    private var tabTextSize: Int = 0
    private var tabSpacing: Int = 0
    private var tabHeight: Int = 0
    private var tabInnerPadding: Int = 0


    /**
     * Null until the first switchTab, so the first call is never skipped.
     */
    private var currentTabType: String? = null // 当前显示的Tab类型，避免重复加载
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The factory builds the model with a new PassportRepository. viewModels scopes it to this
     * fragment, and getAuthKeyViewModel hands that same instance to the child pages.
     */
    private val viewModel: AuthKeyViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AuthKeyViewModel(PassportRepository()) as T
        }
    }


    override fun initData(isInitialLoad: Boolean, isRetry: Boolean) {

        // Without an available result (non-zero), the Google tab is not offered
        val tabs = if(NetworkChecker.getInstance().checkAvailability(requireContext()) != 0){
            listOf(
                Tab("sms", getString(R.string.login_sms)),
                Tab("email", getString(R.string.login_email)),
                Tab("scan", getString(R.string.login_scan))
            )
        } else {
            // On a zero result Google comes first, so it becomes tabs[0] and the page shown
            // initially.
            listOf(
                Tab("google", getString(R.string.login_google)),
                Tab("sms", getString(R.string.login_sms)),
                Tab("email", getString(R.string.login_email)),
                Tab("scan", getString(R.string.login_scan))
            )
        }

            // The callback builds and appends the view for one tab and is registered before
            // setData is called.
            binding.pageTabs.setOnTabAddListener(object : TabListener {
            override fun onTabChanged(tab: Tab) {
                val tabView = TextView(requireContext()).apply {
                    typeface = Typeface.DEFAULT_BOLD
                    text = tab.name
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
                    gravity = Gravity.CENTER
                    setFocusable(true)
                    setFocusableInTouchMode(true)
                    setPadding(tabInnerPadding, 0, tabInnerPadding, 0)
                    setBackgroundResource(R.drawable.login_tab_background)
                    setTextColor(resources.getColorStateList(R.color.login_tab_text_color, context.theme))
                    // A click swaps the child page, then marks the tab selected by its position in
                    // tabs; indexOf relies on Tab equality.
                    setOnClickListener {
                        switchTab(tab)
                        binding.pageTabs.selectTab(tabs.indexOf(tab))
                    }
                    // Only the scan tab gets this key handling.
                    if (tab.type == "scan") {
                        setOnKeyListener { v, keyCode, event ->
                            val scanFragment = this@LoginFragment.childFragmentManager.findFragmentByTag("scan")
                            // Pressing D-pad down from the tab strip jumps focus to secondText
                            // when the scan page shows its loading state or hides its expired
                            // panel. Returning true consumes the key; false leaves default focus
                            // search in place.
                            if (scanFragment is ScanLoginFragment && binding.pageTabs.hasFocus() && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (scanFragment.isLoadingShown() || !scanFragment.isExpiredPanelShown())) {
                                binding.secondText.requestFocus()
                                return@setOnKeyListener true
                            }
                            false
                        }
                    }
                }
                // marginEnd = tabSpacing keeps a gap after every tab view.
                binding.pageTabs.addView(tabView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply { marginEnd = tabSpacing })
                if (tab.type == "scan") {
                    val subTextView = TextView(requireContext()).apply {
                        text = getString(R.string.scan_login_sub_tab)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
                        gravity = Gravity.CENTER
                        setPadding(tabPadding, 0, tabPadding, 0)
                        setBackgroundResource(R.drawable.login_scan_tab_sub_background)
                        setTextColor(resources.getColor(R.color.login_scan_tab_text_color, context.theme))
                    }
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight)
                    // Negative margins pull the sub-label back over the scan tab. For example,
                    // tabHeight 60 and tabSpacing 20 give a start margin of -80 and a top margin
                    // of -60, one tab height up.
                    layoutParams.setMargins(-(tabHeight + tabSpacing), -tabHeight, 0, 0)
                    binding.pageTabs.addView(subTextView, layoutParams)
                }
            }
        })
        binding.pageTabs.apply {
            setData(tabs)
        }

        // Shows the first tab's page. This is "google" when that tab is offered, otherwise "sms".
        switchTab(tabs[0])
    }

    override fun initView(view: View) {
        // With a token already valid, the success path runs at once and the dialog closes.
        if (TokenManager.hasValidToken()) {
            onLoginSuccess(loginMethod = "")
        }
        // Empty listeners still make these views clickable, and therefore focusable targets for
        // clicks.
        binding.secondText.setOnClickListener { }
        binding.firstText.setOnClickListener { }
        view.setBackgroundColor(resources.getColor(R.color.popup_window_bg_color, context?.theme))
    }

    override fun onReady() {
        // When logged in, focus goes to fourthText; otherwise the selected tab takes focus.
        if (TokenManager.hasValidToken()) {
            binding.fourthText.requestFocus()
        }else {
            binding.pageTabs.focusSelectedTab()
        }
    }

    override fun getAuthKeyViewModel(): AuthKeyViewModel = viewModel

    override fun onLoginSuccess(needFocus: Boolean, loginMethod: String) {
        // Once detached, nothing is shown, notified or reported.
        if (!isAdded) return
        ToastHelper.showToast(context, getString(R.string.toast_logged_in))
        TokenManager.setLoggedInFlag(false)
        // The listener is told before the dialog is dismissed. The report uses status "0", while
        // onLoginFailed sends "1" under the same event id.
        loginListener?.onLoginSuccess()
        dismissAllowingStateLoss()
        val map = hashMapOf<String, String>()
        map["status"] = "0"
        map["login_method"] = loginMethod
        Neurons.report(true, 3, "bstar-tv.login.result.0.show", map)
    }

    override fun onLoginFailed(loginMethod: String) {
        val map = hashMapOf<String, String>()
        map["status"] = "1"
        map["login_method"] = loginMethod
        Neurons.report(true, 3, "bstar-tv.login.result.0.show", map)
    }


    private fun switchTab(tab: Tab) {
        // Re-selecting the current tab does nothing, so its page is not recreated.
        if (tab.type == currentTabType) return

        currentTabType = tab.type
        // Any unknown type falls back to the phone page.
        val fragment: BaseFragment = when (tab.type) {
            "google" -> GoogleLoginFragment()
            "sms" -> PhoneLoginFragment()
            "email" -> EmailLoginFragment()
            "scan" -> ScanLoginFragment()
            else -> PhoneLoginFragment()
        }
        // tab.type is the fragment tag, which lets the scan key handler find the page by "scan".
        // commitAllowingStateLoss avoids an exception after state is saved, but the swap can be
        // lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.right_content_fg, fragment, tab.type).commitAllowingStateLoss()
        // fifthText is shown only on the sms page.
        binding.fifthText.visibility = if (tab.type == "sms") View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen, title-less theme so the dialog covers the screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The flag stays true while the dialog is showing.
        TokenManager.setLoggedInFlag(true)
        // ADJUST_NOTHING on both windows keeps the soft keyboard from resizing or panning the
        // layout.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        tabPadding = context?.resources?.getDimensionPixelOffset(R.dimen.tab_padding) ?: 0
        tabTextSize = context?.resources?.getDimensionPixelOffset(R.dimen.tab_text_size) ?: 0
        tabSpacing = context?.resources?.getDimensionPixelOffset(R.dimen.tab_item_spacing) ?: 0
        tabHeight = context?.resources?.getDimensionPixelOffset(R.dimen.tab_height_vertical) ?: 0
        tabInnerPadding = context?.resources?.getDimensionPixelOffset(R.dimen.tab_inner_padding) ?: 0
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the flag, then notifies the dismiss listener, then drops the binding. Code that
        // runs after this point must not use binding.
        super.onDestroyView()
        TokenManager.setLoggedInFlag(false)
        dismissListener?.onDismiss()
        _binding = null
        clearViews()
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    fun setLoginListener(listener: LoginSuccessListener) {
        loginListener = listener
    }

    override fun clearViews() {
        // Empties viewCache; this is called from onDestroyView.
        viewCache.clear()
    }
}
