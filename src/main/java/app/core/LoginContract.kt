package app.core

import com.bilibili.basecomponent.viewmodel.AuthKeyViewModel

/**
 * What a login screen (the home shell's login tab, the full-screen login dialog) offers the child
 * login fragments it hosts: the server's key for encrypting what they send, and where they report
 * the outcome of a login.
 */
interface LoginContract {

    /** The view model that fetches the passport's RSA key (hash + public key). */
    fun getAuthKeyViewModel(): AuthKeyViewModel

    /**
     * A login succeeded and its token is saved. [needFocus] is false when the screen only shows
     * an earlier login; [loginMethod] is "sms", "email", "scan", "google" or "".
     */
    fun onLoginSuccess(needFocus: Boolean = true, loginMethod: String)

    /** A login attempt with [loginMethod] failed (or, for the QR code, is not confirmed yet). */
    fun onLoginFailed(loginMethod: String)
}
