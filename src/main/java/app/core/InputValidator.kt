package app.core

import android.util.Patterns

/** Checks what the user typed into the email login before anything is sent. */
object InputValidator {

    /** True for a well-formed email address; false for an empty or malformed one. */
    fun isValid(email: String): Boolean {
        val address = email.trim()
        return address.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(address).matches()
    }
}
