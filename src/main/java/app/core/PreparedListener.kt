/*
 * Result callback for preparing; a caller may pass only the success flag, since id, error code and
 * message have defaults.
 */
package app.core

interface PreparedListener {
    fun onPrepared(success:Boolean, id: String? = null, errorCode:Int = 0, errorMsg: String = "")
}
