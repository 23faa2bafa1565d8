package com.bilibili.pgc.detail

import com.bstar.intl.tv.R
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bilibili.basecomponent.databinding.LayoutRightDetailDialogBinding
import com.bilibili.basecomponent.dialog.FullScreenDialog

/**
 * The season's whole description in a panel at the right of the screen; the D-pad scrolls it and
 * Back closes it.
 */
class SeasonDescDialog : FullScreenDialog() {

    override fun getLayoutId(): Int = R.layout.layout_right_detail_dialog

    override fun getGravity(): Int = Gravity.END

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LayoutRightDetailDialogBinding.bind(view)
        binding.detailText.text = arguments?.getString("text")
        binding.root.requestFocus()
    }

    /** Two fifths of the screen wide, the whole height. */
    override fun onWindowReady() {
        dialog?.window?.setLayout(resources.displayMetrics.widthPixels * 2 / 5, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        fun newInstance(text: String): SeasonDescDialog =
            SeasonDescDialog().apply { arguments = bundleOf("text" to text) }
    }
}
