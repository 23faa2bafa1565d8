package com.bilibili.basecomponent.ui
// SCRATCH (not committed): stand-in for issue 5's login dialog, only to compile and test locally.
import androidx.fragment.app.DialogFragment
import app.core.DismissListener
import app.core.LoginSuccessListener
class LoginFragment : DialogFragment() {
    private var loginListener: LoginSuccessListener? = null
    private var dismissListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) { dismissListener = listener }
    fun setLoginListener(listener: LoginSuccessListener) { loginListener = listener }
}
