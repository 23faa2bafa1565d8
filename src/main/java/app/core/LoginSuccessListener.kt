package app.core

/** Told when the login dialog has logged a user in. */
interface LoginSuccessListener {
    fun onLoginSuccess()
}
