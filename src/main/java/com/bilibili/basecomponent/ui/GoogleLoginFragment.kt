/*
 * Offers Google as a login option: clicking the focusable text opens GoogleLoginActivity, and its
 * outcome is forwarded to the parent fragment through LoginContract. The fragment acts only on
 * RESULT_OK and reads the "login_success" extra. On failure it signs out of Google before
 * reporting to the parent. binding exists only between onCreateView and onDestroyView, and
 * initView and dispatchKeyEvent rely on it being set. Key handling is built for a D-pad: left and
 * right are swallowed on the text, and every dispatched key moves focus back to it.
 */
package com.bilibili.basecomponent.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.core.LoginContract
import app.core.StringIds2
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginGoogleBinding
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.api.Neurons
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleLoginFragment : BaseFragment() {
    private val viewMap = mutableMapOf<Int, View>()

    /**
     * This is set in onCreateView and nulled in onDestroyView, so the !! uses crash if they are
     * reached outside that window.
     */
    private var binding: FragmentLoginGoogleBinding? = null

    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // Missing data or a missing extra counts as a failed login.
            val loginSuccess = data?.getBooleanExtra("login_success", false) ?: false
            onGoogleLoginResult(loginSuccess)
        }
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
    }

    override fun initView(view: View) {
        binding!!.secondaryText.setOnClickListener {
            loginLauncher.launch(Intent(context, GoogleLoginActivity::class.java))
        }
        binding!!.secondaryText.setOnKeyListener(DpadKeyListener())
    }

    class DpadKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // This matches on keyCode whatever the action, so both the press and the release of
            // left and right are consumed. Focus therefore cannot leave the text horizontally.
            return when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    true // 消费事件
                }
                else -> false // 其他按键正常处理
            }
        }
    }
    //sign out of google
    fun signOutOfGoogle() {
        // Without an application context the sign-out is skipped entirely.
        val applicationContext = BiliContext.application?.applicationContext ?: return
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(BiliContext.application?.getString(StringIds2.google_server_client_id))
            .requestEmail()
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        val mGoogleSignInClient = GoogleSignIn.getClient(applicationContext, gso)
        // The sign-out task is not awaited, so the failure report to the parent can run before it
        // completes.
        mGoogleSignInClient.signOut()

    }

    private fun onGoogleLoginResult(loginSuccess: Boolean) {
        if (loginSuccess) {
            (parentFragment as? LoginContract)?.onLoginSuccess(loginMethod = "google")
        } else {
            signOutOfGoogle()
            (parentFragment as? LoginContract)?.onLoginFailed("google")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentLoginGoogleBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        //pv
        Neurons.report(true, 1, "bstar-tv.login.0.0.pv", mutableMapOf<String, String>().apply {
            put("login_method", "google")
        })
    }

    override fun clearViews() {
        viewMap.clear()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Any key event routed here moves focus to the text and is reported as handled, whichever
        // key it is.
        binding!!.secondaryText.requestFocus()
        return true
    }
}
