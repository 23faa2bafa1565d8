package app.core

/** Told when the feedback dialog could not post its feedback. */
interface FailureListener {
    fun onFailure()
}
