/*
 * Runs a D-pad driven login screen. A row of tabs picks which child login fragment fills the login
 * container, and the panel in linearLayout, with its text buttons, shows once a valid token
 * exists. initData builds the tabs and selects the first one; selectTab and switchTab swap the
 * child fragment and record the current type in tabType. The LoginContract methods report results
 * and toggle the panel, and dispatchKeyEvent routes arrow keys between the tabs, the child
 * fragment and the parent MainFragment. The tab views use pixel sizes read in onCreateView, and
 * the binding is only valid between onCreateView and onDestroyView.
 */
package com.bilibili.home.ui

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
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
import app.core.ColorIds
import app.core.DimenIds
import app.core.DrawableIds
import app.core.LoginContract
import app.core.NetworkChecker
import app.core.PassportRepository
import app.core.Reloadable
import app.core.StringIds
import app.core.TabListener
import app.core.TokenManager
import app.core.ViewIds
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginBinding
import com.bilibili.basecomponent.ui.EmailLoginFragment
import com.bilibili.basecomponent.ui.GoogleLoginFragment
import com.bilibili.basecomponent.ui.PhoneLoginFragment
import com.bilibili.basecomponent.ui.ScanLoginFragment
import com.bilibili.basecomponent.viewmodel.AuthKeyViewModel
import com.bilibili.model.Tab
import com.priletix.framework.neuron.api.Neurons
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : BaseFragment(), LoginContract, Reloadable {
    /**
     * The ViewModel is scoped to this fragment and created on the first read of value. The factory
     * ignores modelClass and always builds an AuthKeyViewModel with a new PassportRepository, so
     * the cast holds only for that class.
     */
    private val authKeyViewModelLazy: Lazy<AuthKeyViewModel> = viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AuthKeyViewModel(PassportRepository()) as T
            }
        }
    }

    override fun getAuthKeyViewModel(): AuthKeyViewModel {
        return authKeyViewModelLazy.value
    }

    /**
     * Nulled in onDestroyView; the binding getter throws while it is null, which is why the
     * async-reachable methods check _binding first.
     */
    private var _binding: FragmentLoginBinding? = null

    private val binding: FragmentLoginBinding
        get() = _binding!!

    /**
     * Pixel sizes loaded in onCreateView, each 0 if the context is missing, and read later when
     * tab views are built.
     */
    private var scanPadding = 0
    private var scanTextSize = 0
    private var tabTextSize = 0
    private var scanHeight = 0
    private var tabPadding = 0

    /**
     * Type of the tab whose child fragment is currently shown; used to skip reselecting the same
     * tab.
     */
    private var tabType: String? = null

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {

        // When the checker returns 0, the list also includes the google tab in front; otherwise
        // only sms, email and scan are offered. The first entry is the tab selected at the end of
        // initData.
        var tabs = if (NetworkChecker.getInstance().checkAvailability(requireContext()) == 0) {
            listOf(
                Tab("google", getString(StringIds.login_title_google)),
                Tab("sms", getString(StringIds.login_title_phone)),
                Tab("email", getString(StringIds.login_title_email)),
                Tab("scan", getString(StringIds.login_title_qrcode)),
            )
        } else {
            listOf(
                Tab("sms", getString(StringIds.login_title_phone)),
                Tab("email", getString(StringIds.login_title_email)),
                Tab("scan", getString(StringIds.login_title_qrcode)),
            )
        }

        // Builds the views for the tab passed to onTabChanged and appends them to pageTabs.
        binding.pageTabs.setOnTabAddListener(object : TabListener {
            override fun onTabChanged(tab: Tab) {
                binding.pageTabs.apply {

                    TextView(requireContext()).apply {
                        setTypeface(Typeface.DEFAULT_BOLD)
                        this.text = tab.name
                        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
                        this.gravity = Gravity.CENTER
                        // Focusable in touch mode too, so D-pad focus can land on each tab label.
                        this.isFocusable = true
                        this.isFocusableInTouchMode = true
                        this.setPadding(tabPadding, 0, tabPadding, 0)
                        this.setBackgroundResource(DrawableIds.shape_fade_out_corner)
                        this.setTextColor(
                            this.resources.getColorStateList(
                                ColorIds.color_white_safe,
                                this.context.theme
                            )
                        )
                        setOnClickListener {
                            selectTabOf(tab, tabs, it)
                        }

                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        // The gap after each tab equals the tab text size in pixels; the scan hint
                        // margins below compensate for this.
                        layoutParams.marginEnd = tabTextSize
                        addView(
                            this,
                            layoutParams
                        )
                    }


                    // Only the scan tab gets an extra hint label placed after it.
                    if (tab.type == "scan") {

                        TextView(requireContext()).apply {
                            this.text = getString(StringIds.bstar_cast_device_code_below)
                            this.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                scanTextSize.toFloat()
                            )
                            this.gravity = Gravity.CENTER
                            this.setPadding(scanPadding, 0, scanPadding, 0)
                            this.setBackgroundResource(
                                DrawableIds.bg_grey6_round_24
                            )

                            this.setTextColor(
                                this.resources.getColor(
                                    ColorIds.grey_d_safe,
                                    this.context.theme
                                )
                            )

                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                scanHeight
                            )
                            // Negative margins pull the hint back over the scan tab. With
                            // scanHeight 40 and tabTextSize 24, it moves 64 px left, cancelling
                            // the 24 px marginEnd and overlapping the tab by 40 px, and 40 px up,
                            // one full hint height.
                            layoutParams.setMargins(-(scanHeight + tabTextSize), -scanHeight, 0, 0)

                            addView(
                                this,
                                layoutParams
                            )
                        }
                    }
                }
            }

            // Swaps the child fragment, then moves the tab row's selection to the clicked tab's
            // position in the list.
            private fun selectTabOf(
                tab: Tab,
                list: List<Tab>,
                view: View
            ) {
                selectTab(tab)

                binding.pageTabs.selectTab(list.indexOf(tab))
            }

        })
        binding.pageTabs.setData(tabs)
        // Goes through selectTab, so nothing is replaced if tabType already equals the first tab's
        // type.
        selectTab(tabs[0])
    }

    override fun initView(view: View) {

        // 用户已登录时显示登录状态面板
        if (TokenManager.hasValidToken()) {
            // Shows the logged-in panel without taking focus and without reporting, since
            // needFocus is false.
            onLoginSuccess(false, "")
        }

        binding.secondText.setOnClickListener {
            openUserAgreement(it)
        }

        binding.firstText.setOnClickListener {
            openPrivacyPolicy(it)
        }
        binding.fourthText.setOnClickListener {
            logout(it)
        }
    }

    /**
     * With a valid token, focus goes to fourthText, which is wired to logout; otherwise it goes to
     * the selected tab.
     */
    override fun onReady() {
        when {
            // 用户已经登陆成功
            TokenManager.hasValidToken() -> binding.fourthText.requestFocus()
            else -> binding.pageTabs.focusSelectedTab()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the tabs have focus, the result of handleTabKeyEvent is returned directly and
        // super.dispatchKeyEvent is not called.
        if (binding.pageTabs.hasFocus()) {
            return handleTabKeyEvent(event)
        } else if (binding.firstText.hasFocus()) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Consumed so the event never reaches super.
                return true
            }
        } else if (binding.secondText.hasFocus()) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true
            }
        } else if (binding.fourthText.hasFocus()) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Only the press opens the headers; the event still falls through to super.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    (parentFragment as? MainFragment)?.showHeaders()
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun handleTabKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Down is offered to the child fragment in the login container first; if it is not
                // consumed, false is returned.
                val result =
                    (childFragmentManager.findFragmentById(ViewIds.login_container) as? BaseFragment)?.dispatchKeyEvent(
                        event
                    )
                if (result == true) return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left on the first tab opens the parent's headers on press only; a release, or
                // left on any other tab, returns false.
                if (binding.pageTabs.indexOfChild(binding.pageTabs.focusedChild) == 0 && event.action == KeyEvent.ACTION_DOWN) {
                    (parentFragment as? MainFragment)?.showHeaders()
                    return true
                }
            }
        }
        return false
    }

    override fun onLoginSuccess(needFocus: Boolean, loginMethod: String) {

        // Can be reached after the view is gone, so it returns without touching the binding.
        if (isAdded.not() || _binding == null) {
            return
        }

        binding.linearLayout.visibility = View.VISIBLE

        if (needFocus) {
            // Focus and the result report happen only when the caller asks for them; initView
            // passes false.
            binding.fourthText.requestFocus()

            // Uses the same event id as onLoginFailed, with status "0" here and "1" there.
            Neurons.report(
                true,
                3,
                "bstar-tv.login.result.0.show", hashMapOf(
                    "status" to "0",
                    "login_method" to loginMethod
                )
            )
        }

        (parentFragment as? MainFragment)?.updateUserInfo()
    }

    /**
     * Undoes the logged-in state: it hides the panel, returns focus to the tabs, refreshes the
     * parent's user info and lets existing child fragments reset. Child fragments are found by the
     * tab-type tags set in switchTab, so the scan and google calls run only if those fragments are
     * currently attached.
     */
    fun resetLoginState() {
        // Called from the logout network callback, which may fire after onDestroyView.
        if (isAdded.not() || _binding == null) {
            return
        }

        binding.linearLayout.visibility = View.GONE

        binding.pageTabs.focusSelectedTab()

        (parentFragment as? MainFragment)?.updateUserInfo()

        (childFragmentManager.findFragmentByTag("scan") as? ScanLoginFragment)?.initData()

        (childFragmentManager.findFragmentByTag("google") as? GoogleLoginFragment)?.signOutOfGoogle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Keeps the window from resizing when a soft keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        scanPadding = context?.resources?.getDimensionPixelOffset(DimenIds.scan_hint_padding) ?: 0
        scanTextSize = context?.resources?.getDimensionPixelOffset(DimenIds.scan_hint_text_size) ?: 0
        tabTextSize = context?.resources?.getDimensionPixelOffset(DimenIds.tab_text_size) ?: 0
        scanHeight = context?.resources?.getDimensionPixelOffset(DimenIds.scan_hint_height) ?: 0
        tabPadding = context?.resources?.getDimensionPixelOffset(DimenIds.tab_padding) ?: 0

        // Inflate the layout for this fragment
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after super so nothing reads the view binding past view destruction.
        _binding = null
    }

    fun selectTab(tab: Tab) {
        // Clicking the tab that is already shown does not recreate its fragment.
        if (tab.type == tabType) {
            return
        }
        switchTab(tab)
    }

    private fun switchTab(tab: Tab) {
        // Recorded before the transaction, so a repeat selectTab for this type is ignored even
        // though the commit is asynchronous.
        tabType = tab.type
        when (tab.type) {
            "scan" -> {
                // Each branch replaces the container's fragment and tags it with the tab type.
                // commitAllowingStateLoss commits even after the state has been saved, instead of
                // throwing.
                childFragmentManager.beginTransaction()
                    .replace(ViewIds.login_container, ScanLoginFragment(), tab.type)
                    .commitAllowingStateLoss()

                binding.fifthText.visibility =
                    if (tab.type == "sms") View.VISIBLE else View.GONE
            }

            "email" -> {
                childFragmentManager.beginTransaction()
                    .replace(ViewIds.login_container, EmailLoginFragment(), tab.type)
                    .commitAllowingStateLoss()

                binding.fifthText.visibility =
                    if (tab.type == "sms") View.VISIBLE else View.GONE
            }

            "google" -> {
                childFragmentManager.beginTransaction()
                    .replace(ViewIds.login_container, GoogleLoginFragment(), tab.type)
                    .commitAllowingStateLoss()

                binding.fifthText.visibility =
                    if (tab.type == "sms") View.VISIBLE else View.GONE
            }

            else -> {
                // Covers "sms" and any other unmatched type, all shown with PhoneLoginFragment.
                childFragmentManager.beginTransaction()
                    .replace(ViewIds.login_container, PhoneLoginFragment(), tab.type)
                    .commitAllowingStateLoss()

                binding.fifthText.visibility =
                    if (tab.type == "sms") View.VISIBLE else View.GONE
            }
        }

    }

    /**
     * Only reports, with status "1"; the panel and focus are left unchanged.
     */
    override fun onLoginFailed(loginMethod: String) {
        Neurons.report(
            true,
            3,
            "bstar-tv.login.result.0.show", hashMapOf(
                "status" to "1",
                "login_method" to loginMethod
            )
        )
    }

    private fun openUserAgreement(view: View) {
        UserAgreementActivity.start(
            requireContext(),
            100
        )
    }

    private fun openPrivacyPolicy(view: View) {
        UserAgreementActivity.start(
            requireContext(),
            200
        )
    }

    /**
     * All three token fields come from TokenManager at call time; with no token info, mid is
     * passed as the string "null".
     */
    private fun logout(view: View) {
        PassportRepository().logout(
            TokenManager.getTokenInfo()?.mid.toString(),
            TokenManager.getTokenInfo()?.access_token,
            TokenManager.getTokenInfo()?.refresh_token,
        ).enqueue(object : Callback<String> {
            // Retrofit calls onResponse for any HTTP reply, so the token is cleared and the screen
            // reset whatever the status code.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                TokenManager.saveToken(null)
                resetLoginState()
            }

            // On a network failure only a log line is written; the token and the panel stay as
            // they are.
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.e("LoginFragment", "initData: $t")
            }
        })
    }

    override fun refresh() {
        binding.secondText.requestFocus()
    }
}
