/*
 * Drives the phone-number and SMS-code login screen. Country codes load through
 * CountryCodeViewModel and are picked in a CountryCodeDialog. Tapping helpText runs sendCode,
 * which starts a 60-second countdown shown in helpText and asks for a code; its callback then
 * stores a captcha key in TokenManager.accessKey. Tapping loginText runs login, which sends the
 * phone, the code and that key, and LoginCallback reports the outcome to a LoginContract parent.
 * Both requests first collect an auth key from the parent and pass the phone text through its
 * encryptPassword.
 */
package com.bilibili.basecomponent.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.CountryCodeDialog
import app.core.CountryCodeRepository
import app.core.LayoutIds2
import app.core.LoginContract
import app.core.PassportRepository
import app.core.SelectionListener
import app.core.SoftKeyboardHelper
import app.core.StringIds2
import app.core.TokenManager
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginPhoneNumberBinding
import com.bilibili.basecomponent.viewmodel.CountryCodeViewModel
import com.bilibili.model.login.CountryCode
import com.bilibili.model.login.CountryCodeItem
import com.priletix.framework.neuron.api.Neurons

class PhoneLoginFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. binding dereferences it with !!, so any
     * access outside that window throws.
     */
    private var _binding: FragmentLoginPhoneNumberBinding? = null

    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Holds the timer started by sendCode. The callbacks reach it through timerOf and
     * stopCountdown, and onDestroyView cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The factory returns a new CountryCodeViewModel with a fresh CountryCodeRepository for
     * whatever class is asked for, which is why the cast is unchecked.
     */
    private val countryCodeViewModel: CountryCodeViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CountryCodeViewModel(CountryCodeRepository()) as T
            }
        }
    }

    /**
     * Holds the full list from fetchCountryCode. The dialog opens only once this is non-null, and
     * each pick rewrites its defaultId.
     */
    private var countryCode: CountryCode? = null
    /**
     * Outlives view recreation, so initData can show the pick again without fetching.
     */
    private var selectedCountryItem: CountryCodeItem? = null

    val binding: FragmentLoginPhoneNumberBinding
        get() = this._binding!!

    fun bindingOf(): FragmentLoginPhoneNumberBinding = binding

    fun timerOf(): CountDownTimer? = countDownTimer

    /** Stops the countdown and offers the resend label again, while the view is there. */
    fun stopCountdown() {
        countDownTimer?.cancel()
        // _binding is checked as well, because a network callback can arrive after onDestroyView
        // has cleared the binding.
        if (isAliveAttached() && _binding != null) binding.helpText.text =
            resources.getString(StringIds2.resendCodeLabel)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun initView(view: View) {
        binding.countryCodeText.setOnClickListener { _ ->
            countryCode?.let {
                // Declared before it is built so the listener passed to the constructor can
                // dismiss this same dialog.
                var codeDialog: CountryCodeDialog? = null
                codeDialog = CountryCodeDialog(requireContext(), it, object : SelectionListener<CountryCodeItem> {
                    override fun onItemSelected(
                        view: View?,
                        position: Int,
                        lastSelectedPosition: Int,
                        data: CountryCodeItem?
                    ) {
                        selectedCountryItem = data
                        // Shows the name, then "+", then the code, as in "Japan+81". A null item
                        // shows "null+null".
                        binding.countryCodeText.text = "${data?.country_name}+${data?.code}"
                        countryCode?.defaultId = data?.id
                        codeDialog?.dismiss()
                    }

                })

                codeDialog.show()
            }
        }

        // Enter only hides the keyboard. Returning false lets the key go on to its normal
        // handling.
        binding.codeInput.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                SoftKeyboardHelper.hideKeyboard(requireContext(), binding.codeInput)
            }

            false
        }

        binding.codeInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // A code must be exactly 6 characters, the same rule loginText checks. Any other
                // length leaves the hint.
                binding.sendCodeText.text =
                    if (binding.codeInput.text.length == 6) "" else getString(StringIds2.codeLengthHint)
            }
        }

        binding.phoneInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Stored in the companion field so the setText below can restore it when the view
                // is built again.
                phoneNumber = binding.phoneInput.text.toString()
                binding.sendCodeText.text =
                    if (binding.phoneInput.text.length < 4) getString(StringIds2.phoneLengthHint) else ""
            }
        }

        binding.phoneInput.setText(phoneNumber)

        // With fewer than 4 characters, sendCodeText's alpha pulses from 1 to 0.3 and back over
        // 300 ms to point at the hint, and nothing is sent.
        binding.helpText.setOnClickListener {
            if (binding.phoneInput.text.length < 4) {
                ObjectAnimator.ofFloat(binding.sendCodeText, "alpha", 1f, 0.3f, 1f)
                    .setDuration(300).start()
            } else {
                sendCode()
            }
        }

        binding.loginText.setOnClickListener { view ->
            if (binding.codeInput.text.length == 6 && binding.phoneInput.text.length >= 4) {
                login()
            } else {
                ObjectAnimator.ofFloat(binding.sendCodeText, "alpha", 1f, 0.3f, 1f)
                    .setDuration(300).start()
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the country code field has focus, a left D-pad press returns true without reaching
        // super.
        if (binding.countryCodeText.hasFocus()) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)

    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {

        // A kept selection is redrawn. The list is fetched only when nothing has been selected
        // yet.
        if (selectedCountryItem != null) {
            binding.countryCodeText.text = "${selectedCountryItem?.country_name}+${selectedCountryItem?.code}"
        } else {
            fetchCountryCode()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentLoginPhoneNumberBinding.inflate(inflater, container, false).run {
            this@PhoneLoginFragment._binding = this
            root
        }
    }

    /**
     * The timer is cancelled before the binding is nulled, so no later tick writes to a released
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        _binding = null
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        // Reports a page-view event tagged login_method sms each time the screen resumes.
        Neurons.report(true, 1, "bstar-tv.login.0.0.pv", hashMapOf("login_method" to "sms"))
    }

    fun fetchCountryCode() {
        // Each collected value replaces the text, the selection and the list. Any exception is
        // swallowed, leaving countryCode null if nothing arrived.
        lifecycleScope.launchWhenCreated {
            try {
                countryCodeViewModel.getCountryCode().collectLatest {
                    binding.countryCodeText.text = it.findDefaultCode()
                    selectedCountryItem = it.findDefaultSelectedItem()
                    countryCode = it
                }
            } catch (e: Exception) {
            }

        }
    }

    fun sendCode() {
        // helpText doubles as state. It shows the send or resend label when idle and a seconds
        // count while the timer runs, so a tap mid-countdown goes to the toast branch.
        if (binding.helpText.text == getString(StringIds2.sendCodeLabel) || binding.helpText.text == getString(
                StringIds2.resendCodeLabel
            )
        ) {
            // The timer runs 60000 ms and ticks every 1000 ms. Integer division turns 45300 ms
            // left into "45s".
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    if (isAliveAttached()) binding.helpText.text =
                        resources.getString(StringIds2.resendCodeLabel)
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isAliveAttached()) {
                        binding.helpText.isClickable = true
                        binding.helpText.text = "${(millisUntilFinished) / 1000}s"
                    }
                }
            }.start()
            SoftKeyboardHelper.focusAndShowKeyboard(binding.codeInput)
            // The countdown starts before the request. If collecting the auth key or building the
            // request throws, stopCountdown restores the resend label.
            lifecycleScope.launchWhenCreated {
                try {
                    (parentFragment as? LoginContract)?.getAuthKeyViewModel()?.getAuthKey()
                        ?.collectLatest { authKey ->
                            val passwordHash = authKey.encryptPassword(binding.phoneInput.text.toString())
                            // If no item is selected, selectedCountryItem?.code.toString() yields
                            // the string "null".
                            PassportRepository().fetchCaptchaKey(
                                selectedCountryItem?.code.toString(),
                                passwordHash
                            ).enqueue(SendCodeCallback(this@PhoneLoginFragment))
                        }
                } catch (e: Exception) {
                    stopCountdown()
                }
            }
        } else {
            // A tap during the countdown disables helpText and shows the wait toast. The next tick
            // makes helpText clickable again.
            binding.helpText.isClickable = false
            Toast(context).apply {
                view = layoutInflater.inflate(LayoutIds2.sendCodeWaitToast, LinearLayout(context))
                duration = Toast.LENGTH_SHORT
                show()
            }
        }
    }

    /**
     * Sends TokenManager.accessKey, which SendCodeCallback fills, so a code must have been
     * requested first. Any exception before enqueue stops the timer and reports an sms failure.
     */
    fun login() {
        lifecycleScope.launchWhenCreated {
            try {
                (parentFragment as? LoginContract)?.getAuthKeyViewModel()?.getAuthKey()
                    ?.collectLatest { authKey ->
                        val passwordHash = authKey.encryptPassword(binding.phoneInput.text.toString())
                        PassportRepository().loginWithCaptcha(
                            selectedCountryItem?.code.toString(),
                            passwordHash,
                            TokenManager.accessKey,
                            binding.codeInput.text.toString()
                        ).enqueue(LoginCallback(this@PhoneLoginFragment))
                    }
            } catch (e: Exception) {
                countDownTimer?.cancel()
                (parentFragment as? LoginContract)?.onLoginFailed("sms")
            }
        }
    }

    companion object {
        /**
         * Lives in the companion object, so the typed number outlives this view and this fragment
         * instance.
         */
        var phoneNumber = ""
    }
}
