/*
 * Builds an email and password login screen. The email is saved and checked when its field loses
 * focus. The submit control only starts a login when the email is valid. A login asks the parent
 * LoginContract for an auth key view model, encrypts the password with each key it delivers, and
 * sends the request asynchronously. The parent is told of success or failure. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.bilibili.basecomponent.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.core.InputValidator
import app.core.LoginContract
import app.core.PassportRepository
import app.core.SoftKeyboardHelper
import app.core.StringIds2
import app.core.TokenManager
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginEmailBinding
import com.bilibili.error.BiliException
import com.bilibili.model.login.Token
import com.priletix.framework.neuron.api.Neurons
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailLoginFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding only works between those two
     * calls.
     */
    private var binding: FragmentLoginEmailBinding? = null

    companion object {
        /**
         * Lives in the companion object, so the typed email outlives this fragment instance and is
         * put back into the field by initView.
         */
        var savedEmail = ""
    }

    override fun initView(view: View) {
        getBinding().clearIcon.setOnClickListener {
            // 通过获取当前的 transformationMethod 来判断密码是否显示
            if (getBinding().passwordInput.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                // 隐藏密码
                getBinding().passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                getBinding().clearIcon.isSelected = false
            } else {
                // 显示密码
                getBinding().passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                getBinding().clearIcon.isSelected = true
            }
        }
        // Saving and validating only on focus loss means the error line changes when the user
        // leaves the field, not on each keystroke.
        getBinding().emailInput.setOnFocusChangeListener{ v, hasFocus ->
            if (!hasFocus){
                savedEmail = getBinding().emailInput.text.toString()
                if (InputValidator.isValid(getBinding().emailInput.text.toString())) {
                    getBinding().primaryText.text = ""
                } else {
                    getBinding().primaryText.text = getString(StringIds2.invalid_email)
                }
            }
        }
        // Restores the email kept from an earlier instance; setText does not move focus, so the
        // listener above does not run here.
        getBinding().emailInput.setText(savedEmail)
        getBinding().secondaryText.setOnClickListener {
            if (InputValidator.isValid(getBinding().emailInput.text.toString())){
                login()
            } else{
                // With an invalid email no request is sent. Instead, the error line's alpha goes 1
                // to 0.3 to 1 over 300 ms. Its text is whatever the last focus loss set.
                val anim = ObjectAnimator.ofFloat(getBinding().primaryText, "alpha", 1f, 0.3f, 1f)
                anim.duration = 300
                anim.start()
                return@setOnClickListener
            }
        }

        getBinding().secondaryText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Moving focus onto the submit control closes the keyboard opened for the password
                // field.
                SoftKeyboardHelper.hideKeyboard(requireContext(), getBinding().passwordInput)
            }
        }
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {}

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only while the email field has focus: left is swallowed, and up hands control to a
        // LoginFragment parent. Other keys and fields fall through to the default handling.
        if (getBinding().emailInput.hasFocus()) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> return true
                KeyEvent.KEYCODE_DPAD_UP -> {
                    (parentFragment as? LoginFragment)?.onReady()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginEmailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A page-view report tagged with email as the login method, sent on every resume.
        val map = hashMapOf<String, String>().apply {
            this["login_method"] = "email"
        }
        Neurons.report(true, 1, "bstar-tv.login.0.0.pv", map)
    }

    private fun getBinding(): FragmentLoginEmailBinding {
        // The !! throws if this runs outside the view's lifetime; the network callbacks read
        // binding with safe calls instead.
        return binding!!
    }

    private fun login() {
        // The coroutine is bound to the fragment's lifecycle and runs while it is at least
        // created.
        lifecycleScope.launchWhenCreated {
            try {
                (parentFragment as? LoginContract)?.let {
                    val viewModel = it.getAuthKeyViewModel()
                    // For each key delivered, a password login is built from the field texts as
                    // they are at that moment. The password is encrypted with that key before it
                    // is sent.
                    viewModel?.getAuthKey()?.collectLatest { key ->
                        val tokenCall = PassportRepository().loginWithPassword(
                            username = getBinding().emailInput.text.toString(),
                            password = key.encryptPassword(getBinding().passwordInput.text.toString())
                        )

                        // Retrofit runs the request off the main thread and calls back later.
                        // parentFragment is read again then, so reports go to whatever parent
                        // exists at that time.
                        tokenCall.enqueue(object : Callback<Token> {
                            override fun onResponse(call: Call<Token>, response: Response<Token>) {
                                response.body()?.let {
                                    // Status 0 is success. The token is saved before the parent
                                    // is told. A null body reports neither success nor failure.
                                    if (it.status == 0){
                                        TokenManager.saveToken(it.token_info)
                                        (parentFragment as? LoginContract)?.onLoginSuccess(loginMethod = "email")
                                    } else {
                                        (parentFragment as? LoginContract)?.onLoginFailed("email")
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Token>, t: Throwable) {
                                // A late failure may arrive after onDestroyView, hence the isAdded
                                // check and the safe calls. Only BiliException messages are shown,
                                // but every failure reaches the parent.
                                if (t is BiliException && this@EmailLoginFragment.isAdded) {
                                    binding?.primaryText?.text = t.errorMsg
                                }
                                (parentFragment as? LoginContract)?.onLoginFailed("email")
                            }
                        })
                    }
                }
            } catch (e: Exception) {
                (parentFragment as? LoginContract)?.onLoginFailed("email")
            }
        }
    }
}
