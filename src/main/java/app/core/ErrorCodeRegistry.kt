package app.core

object ErrorCodeRegistry {
    /**
     * mMessages map: key->code, value -> message
     */
    private val mMessages = mutableMapOf<Int, String>()

    /**
     * register the error code and error message
     */
    fun register(code: Int, message: String) {
        // Registering a code again replaces its message.
        mMessages[code] = message
    }

    /**
     * check if the code is matched the save message
     */
    fun matches(code: Int, message: String): Boolean {
        // An unregistered code never matches, because the lookup gives null and message is
        // non-null.
        return mMessages[code] == message
    }

    /**
     * unregister the error message from code map
     */
    fun unregister(code: Int) {
        mMessages.remove(code)
    }
}
