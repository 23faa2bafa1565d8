package app.core

import com.bstar.intl.tv.R

/**
 * Strings of the login sub-pages, retry and the exit dialog. Each member names the app's R value
 * of the same name.
 */
object StringIds2 {
    @JvmField val app_retry = R.string.app_retry
    @JvmField val codeLengthHint = R.string.codeLengthHint
    @JvmField val exitNoticeMessage = R.string.exitNoticeMessage
    @JvmField val google_server_client_id = R.string.google_server_client_id
    @JvmField val invalid_email = R.string.invalid_email
    @JvmField val login_failed = R.string.login_failed
    @JvmField val phoneLengthHint = R.string.phoneLengthHint
    @JvmField val resendCodeLabel = R.string.resendCodeLabel
    @JvmField val sendCodeLabel = R.string.sendCodeLabel
}
