/*
 * Shows the same agreement text as a BaseFragment. newInstance stores the type in the arguments,
 * and initView reads it to fill in the title and the joined three-part body. initView also keeps
 * the scroll view so that requestContentFocus can move focus into it. initData does nothing.
 * onDestroyView clears viewCache through clearViews.
 */
package com.bilibili.home.ui

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.core.LayoutIds3
import app.core.StringIds
import app.core.ViewIds
import com.bilibili.basecomponent.base.BaseFragment

class UserAgreementFragment : BaseFragment(LayoutIds3.userAgreement) {

    private var scrollView: ScrollView? = null
    private val viewCache = mutableMapOf<Int, View>()




    companion object {
        fun newInstance(type: Int): UserAgreementFragment {
            val fragment = UserAgreementFragment()
            val args = Bundle().apply {
                putInt("type", type)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {

        // Missing "type" defaults to 100. Null arguments make type null, so the other agreement is
        // shown.
        val type = arguments?.getInt("type", 100)


        // 绑定UI组件
        view.findViewById<TextView>(ViewIds.agreementTitle).text =
            if (type==100) getString(StringIds.userAgreementTitle)
            else getString(StringIds.otherAgreementTitle)

        val content = if (type==100) getString(StringIds.userAgreementContent1) + getString(StringIds.userAgreementContent2) + getString(StringIds.userAgreementContent3)
        else getString(StringIds.otherAgreementContent1) + getString(StringIds.otherAgreementContent2) + getString(StringIds.otherAgreementContent3)

        view.findViewById<TextView>(ViewIds.agreementContent).text = content

        // scrollView stays null until initView runs, so requestContentFocus does nothing before
        // then.
        scrollView = view.findViewById(ViewIds.agreementScroll)

    }

    /**
     * The base behaviour runs first, then focus moves into the scroll view so that D-pad keys can
     * scroll the text.
     */
    override fun requestContentFocus() {
        super.requestContentFocus()
        scrollView?.requestFocus()
    }

    /**
     * Nothing is loaded here, because all text is set synchronously in initView.
     */
    override fun initData(isRefresh: Boolean, isRetry: Boolean) {

    }

    /**
     * The cache is cleared after the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }


}
