/*
 * Signs the user in with Google and exchanges the returned ID token for an app login, reporting
 * the outcome to the caller as a "login_success" boolean extra. onCreate hides the content and
 * launches the Google account picker right away. The launcher callback either finishes on cancel
 * or shows the spinner and passes the intent to handleSignInIntent, which extracts the token and
 * calls googleLogin. googleLogin collects the view model's flow, saves the token when the status
 * is 0, sets the result and finishes. Any failure reveals the content with an error text, and the
 * login button lets the user retry.
 */
package com.bilibili.basecomponent.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.PassportRepository
import app.core.StringIds2
import app.core.TokenManager
import app.core.collectLatest
import com.bilibili.basecomponent.databinding.ActivityGoogleLoginBinding
import com.bilibili.basecomponent.viewmodel.ThirdLoginViewModel
import com.bilibili.error.BiliException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

class GoogleLoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGoogleLoginBinding
    /**
     * The factory always builds ThirdLoginViewModel with a new PassportRepository, because the
     * default factory cannot supply a constructor argument.
     */
    private val thirdLoginViewModel: ThirdLoginViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ThirdLoginViewModel(PassportRepository()) as T
                }
            }
        }
    )

    /**
     * This is registered as a property initializer because registerForActivityResult must run
     * before the activity is started. On cancel the activity finishes without setResult, so the
     * caller receives RESULT_CANCELED.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            binding.loadingView.showLoading()
            handleSignInIntent(result.data)
        } else {
            finish()//cancel
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoogleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //bind views
        binding.loginButton.setOnClickListener {
            startGoogleSignIn()
        }

        binding.closeButton.setOnClickListener {
            finish()
        }
        //init sign in intent
        startGoogleSignIn()
    }

    private fun handleSignInIntent(data: Intent?) {
        try {
            // getResult throws ApiException when sign-in failed, which the catch below turns into
            // the retry screen.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data)?.getResult(ApiException::class.java)
            // A missing account or ID token is not treated as an error here, and the fallback
            // value is still sent to the server.
            val googleToken = account?.idToken ?: ""
            googleLogin(googleToken)
        } catch (e: ApiException) {
            // Google sign-in failed
            showLoginFailed(getString(StringIds2.login_failed))
        }
    }

    /** The result says the login failed, and the content is shown again with [message] for a retry. */
    private fun showLoginFailed(message: String?) {
        binding.loadingView.hideLoading()
        // The result code is RESULT_OK even on failure, so callers must read the extra. The
        // activity stays open for a retry, and if the user then closes it, this false result is
        // what the caller receives.
        setResult(RESULT_OK, Intent().apply {
            putExtra("login_success", false)
        })
        binding.contentView.visibility = View.VISIBLE
        binding.loginButton.requestFocus()
        binding.errorText.text = message
    }

    private fun startGoogleSignIn() {
        // The spinner and content are both hidden so only the Google picker shows. Both the first
        // attempt and the retry button go through here.
        binding.loadingView.hideLoading()
        binding.contentView.visibility = View.GONE
        //init Google SignInOptions
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(StringIds2.google_server_client_id))
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        loginLauncher.launch(googleSignInClient.signInIntent)
    }

    private fun googleLogin(code: String) {
        lifecycleScope.launchWhenCreated {
            try {
                val result = thirdLoginViewModel
                    .thirdLogin("YOUR_APP_ID", "google", code)
                // Only an emission with a non-null oauth2_login sets a result and finishes. Status
                // 0 counts as success, and any other status is reported as login_success false.
                result.collectLatest {
                    it.oauth2_login?.let {
                        if (it.status == 0) {
                            TokenManager.saveToken(it.token_info)
                            setResult(RESULT_OK, Intent().apply {
                                putExtra("login_success", true)
                            })
                        } else {
                            setResult(RESULT_OK, Intent().apply {
                                putExtra("login_success", false)
                            })
                        }
                        finish()
                    }
                }
            } catch (e: Exception) {
                // This check stops a late exception from showing the retry UI on an activity that
                // already called finish(). A BiliException shows its own message; anything else
                // shows the generic text.
                if (!isFinishing) {
                    showLoginFailed(if (e is BiliException) e.errorMsg else getString(StringIds2.login_failed))
                }
            }
        }
    }
}
