package com.bilibili.basecomponent.ui
// SCRATCH (not committed): stand-in for issue 5's feedback dialog, only to compile and test locally.
import androidx.fragment.app.DialogFragment
import app.core.DismissListener
import app.core.FailureListener
import app.core.SuccessListener
class FeedbackFragment : DialogFragment() {
    var args: List<Any> = emptyList()
    fun setDismissListener(l: DismissListener) {}
    fun setSuccessListener(l: SuccessListener) {}
    fun setFailureListener(l: FailureListener) {}
    companion object {
        fun newInstance(isUgc: Boolean, progress: Int, aid: String, seasonId: String, epId: String) =
            FeedbackFragment().also { it.args = listOf(isUgc, progress, aid, seasonId, epId) }
    }
}
