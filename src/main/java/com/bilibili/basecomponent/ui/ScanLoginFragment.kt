/*
 * Runs a QR-code login screen. It fetches a login URL, draws it as a 500x500 black QR bitmap, then
 * polls for the scan result every two seconds for up to twenty minutes. initData starts the flow
 * and creates the CountDownTimer, whose ticks call pollLoginStatus with the ticket parsed from the
 * URL. Results go to the parent fragment through LoginContract, and a successful poll also stores
 * the token and stops the timer. The visibility of firstLayout, the expired panel, is the state
 * that key handling, retries and failures all read or change, and showExpiredTip and onDestroyView
 * cancel the timer so polling stops.
 */
package com.bilibili.basecomponent.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.ColorRes
import app.core.LoginContract
import app.core.PassportRepository
import app.core.QRCodeGenerator
import app.core.Reloadable
import app.core.StringIds
import app.core.TokenManager
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseDialogFragment
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.FragmentLoginScanBinding
import com.bilibili.basecomponent.viewmodel.QrCodeUrlViewModel
import com.bilibili.basecomponent.viewmodel.ScanTokenViewModel
import com.bilibili.error.BiliException
import com.priletix.framework.neuron.api.Neurons

class ScanLoginFragment : BaseFragment() {

    /**
     * The inline factory builds the view model with a new PassportRepository, and viewModels
     * scopes it to this fragment, so one instance outlives view recreation.
     */
    private val qrCodeUrlViewModel: QrCodeUrlViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return QrCodeUrlViewModel(PassportRepository()) as T
            }
        }
    }

    private val scanTokenViewModel: ScanTokenViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ScanTokenViewModel(PassportRepository()) as T
            }
        }
    }

    /**
     * This is non-null only between onCreateView and onDestroyView. getBinding throws outside that
     * window, which is why asynchronous paths check binding or isAliveAttached first.
     */
    private var binding: FragmentLoginScanBinding? = null
    private val getBinding: FragmentLoginScanBinding
        get() = binding!!

    private var timer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginScanBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        // Hides the expired panel and hint from any earlier attempt before a new QR code is
        // requested.
        resetStatusText()

        getLoadingView().showLoading()
        lifecycleScope.launchWhenCreated {
            try {
                // Each emitted response redraws the QR code and assigns a new timer to the field.
                // The catch covers both a failed fetch and the exception showQrCode throws when no
                // bitmap is produced.
                qrCodeUrlViewModel.getQrCodeUrl()
                    .collectLatest { qrCodeUrlResp ->
                        getLoadingView().hideLoading()
                        showQrCode(qrCodeUrlResp.qr_url)

                        // 1200000 ms with a 1000 ms interval gives twenty minutes of one-second
                        // ticks. If the timer runs out without a success, onFinish shows the
                        // expired panel.
                        timer = object : CountDownTimer(1200000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                //每两秒轮询一次
                                if (millisUntilFinished / 1000 % 2 == 0L) {
                                    pollLoginStatus(parseTicket(qrCodeUrlResp.qr_url))
                                }
                            }

                            override fun onFinish() {
                                // Uses a null-safe call, so a tick that arrives after the view is
                                // destroyed does nothing.
                                binding?.run { firstLayout.isVisible = true }
                            }
                        }.start()
                    }
            } catch (e: Exception) {
                showExpiredTip(getString(StringIds.loadFailed))
            }
        }
    }

    override fun initView(view: View) {
        getBinding.subtitleText.run {
            setOnClickListener {
                // Tells the parent it is ready before a forced retry restarts the whole
                // fetch-and-poll flow.
                when (val parent = parentFragment) {
                    is BaseFragment -> parent.onReady()
                    is BaseDialogFragment -> parent.onReady()
                }
                initData(isRefresh = true, isRetry = true)
            }
            // Consumes left and right D-pad presses so focus cannot leave the retry text sideways.
            // Other keys pass through.
            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> true
                    else -> false
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While loading, or while the panel is hidden, any key asks a Reloadable parent to refresh
        // and is consumed. Otherwise focus moves to the retry text.
        if (isLoadingShown() || !isExpiredPanelShown()) {
            (parentFragment as? Reloadable)?.refresh()
            return true
        }

        if (isExpiredPanelShown()) {
            getBinding.subtitleText.requestFocus()
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    private fun showQrCode(url: String?) {
        // The exception here reaches initData's catch, which shows the load-failed tip.
        val bitmap = QRCodeGenerator.generate(url, 500, 500, Color.BLACK) ?: throw Exception("failed to generate qrcode")
        getBinding.avatarImage.background = BitmapDrawable(resources, bitmap)
    }

    fun isExpiredPanelShown(): Boolean {
        return getBinding.firstLayout.isVisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val map = HashMap<String, String>()
        map["login_method"] = "scan"
        // Reports a page view tagged with login_method=scan each time the fragment resumes.
        Neurons.report(true, 1, "bstar-tv.login.0.0.pv", map)
    }

    private fun showExpiredTip(tip: String) {
        // The timer is cancelled before the view check, so polling stops even when there is no
        // view to update.
        timer?.cancel()

        if (!isAliveAttached() || binding == null) {
            return
        }

        getLoadingView().hideLoading()
        getBinding.firstLayout.isVisible = true
        getBinding.titleText.text = tip
        getBinding.subtitleText.requestFocus()
    }

    private fun showScanHint() {
        getBinding.hintText.isVisible = true
        getBinding.actionText.let {
            it.text = "( " + getString(StringIds.scanHint) + " )"
            it.setTextColor(resources.getColor(ColorRes.colorHighlight, context?.theme))
        }
    }

    private fun resetStatusText() {
        getBinding.hintText.isVisible = false
        getBinding.firstLayout.isVisible = false
        getBinding.actionText.let {
            it.text = "( " + getString(StringIds.resetHint) + " )"
            it.setTextColor(resources.getColor(ColorRes.colorNormal, context?.theme))
        }
    }

    /**
     * A status of 0 counts as success: the token is saved, the parent is told, and the timer is
     * cancelled so no further polls start. Any other status reports a failure, and polling
     * continues.
     */
    private fun pollLoginStatus(ticket: String) {
        lifecycleScope.launchWhenCreated {
            try {
                scanTokenViewModel.getToken(ticket)
                    .collectLatest {
                        if (it.status != 0) {
                            (parentFragment as? LoginContract)?.onLoginFailed("scan")
                        } else {
                            TokenManager.saveToken(it.token_info!!)
                            (parentFragment as? LoginContract)?.onLoginSuccess(loginMethod = "scan")
                            timer?.cancel()
                        }
                    }
            } catch (e: Exception) {
                //do nothing if view is not attached
                if (isAliveAttached() && binding != null && e is BiliException) {
                    // Only a BiliException, and only while the view is alive, changes the UI.
                    // 10018100 and unknown codes show the expired tip, 10018101 resets the status
                    // text, and 10018102 shows the scan hint. The parent is told of a failure for
                    // every exception.
                    when (e.code) {
                        10018100 -> showExpiredTip(getString(StringIds.loginFailed))

                        10018101 -> resetStatusText()

                        10018102 -> showScanHint()

                        else -> {
                            showExpiredTip(getString(StringIds.loginFailed))
                        }
                    }
                }
                (parentFragment as? LoginContract)?.onLoginFailed("scan")
            }
        }
    }

    /**
     * Returns the ticket query value, so "a?ticket=t1" gives "t1". A missing parameter, a null URL
     * or a parse exception returns the empty string.
     */
    fun parseTicket(url: String?): String {
        var ticket = ""
        try {
            val queryParameter = Uri.parse(url).getQueryParameter("ticket")
            if (queryParameter != null) {
                ticket = queryParameter
            }
        } catch (e: Exception) {
        }

        return ticket
    }

}
