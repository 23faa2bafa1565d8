package app.core

/** Told when the feedback dialog has posted its feedback. */
interface SuccessListener {
    fun onSuccess()
}
