/*
 * Builds an about-screen detail pane that shows app and device facts and a wrapped row of feedback
 * options that send a report when picked. initData shows a loading view, collects a feedback form
 * from one view model and maps its options into Tab items for a FeedbackFlowAdapter. Picking a tab
 * sends a request through a second view model and shows a toast with the result. Every binding
 * access depends on the window between onCreateView and onDestroyView, and pressing D-pad left on
 * the first option hands focus back to the parent AboutFragment.
 */
package com.bilibili.home.ui

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.AppInfo
import app.core.CacheSizeUtil
import app.core.FeedbackRepository
import app.core.SelectionListener
import app.core.StringIds
import app.core.ToastHelper
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.viewmodel.FeedbackFormViewModel
import com.bilibili.basecomponent.viewmodel.FeedbackViewModel
import com.bilibili.body.FeedbackParams
import com.bilibili.home.adapter.FeedbackFlowAdapter
import com.bilibili.home.databinding.FragmentAboutDetailBinding
import com.bilibili.model.Tab
import com.bilibili.model.feedback.FeedbackForm
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.CancellationException

class AboutDetailFragment : BaseFragment() {
    private var _binding: FragmentAboutDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Both view models are built by inline factories, each with its own new FeedbackRepository, so
     * the form and the submission do not share a repository instance.
     */
    private val feedbackFormViewModel by viewModels<FeedbackFormViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeedbackFormViewModel(FeedbackRepository()) as T
            }
        }
    }

    private val feedbackViewModel by viewModels<FeedbackViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeedbackViewModel(FeedbackRepository()) as T
            }
        }
    }

    override fun initData(isFirstInFragment: Boolean, isRetry: Boolean) {
        loadingView.showLoading()

        // 加载反馈选项数据
        lifecycleScope.launchWhenCreated {
            try {
                // Each emission rebuilds the option list and hides the loading view, so a later
                // emission replaces the earlier options.
                feedbackFormViewModel.getFeedbackForm(11).collectLatest { data ->
                    showFeedbackOptions(data)
                    loadingView.hideLoading()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the lifecycle stops the coroutine
                // instead of being shown as a load error.
                if (e is CancellationException) throw e
                showError(e)
            }
        }
    }

    override fun initView(view: View) {
        binding.apply {
            // The four text fields show cache size, app id, device brand and model, and the API
            // level, each after its localized label.
            contactText.text = "${getString(StringIds.cacheSizeLabel)}: ${CacheSizeUtil.getCacheSize(context)}"

            licenseText.text = "${getString(StringIds.appIdLabel)}: ${AppInfo.getInstance().getId()}"
            privacyText.text = "${getString(StringIds.deviceModelLabel)}: ${Build.BRAND} ${Build.MODEL}"
            versionText.text = "${getString(StringIds.systemVersionLabel)}: API ${Build.VERSION.SDK_INT}"
        }
    }

    override fun requestContentFocus() {
        super.requestContentFocus()
        binding.recyclerView.requestFocus()
    }

    private fun showFeedbackOptions(data: FeedbackForm) {
        val tabs = data.options?.map { option ->
            Tab(
                option.id.toString(),
                option.name.toString()
            )
        }

        binding.recyclerView.run {
            // With ROW direction and WRAP, options fill a line and flow onto the next when they
            // run out of width.
            layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
            adapter = FeedbackFlowAdapter(requireContext()).apply {
                setListener(object : SelectionListener<Tab> {
                    override fun onItemSelected(
                        itemView: View?,
                        position: Int,
                        lastPosition: Int,
                        data: Tab?
                    ) {
                        data?.let { submitFeedback(it) }
                    }
                })
            }
            // If the form has no options, tabs is null and the adapter is left without tabs.
            tabs?.let {
                (adapter as FeedbackFlowAdapter).setTabs(it)
            }
        }
    }

    /**
     * Each selection launches its own request, so picking several options sends several feedbacks.
     */
    private fun submitFeedback(tab: Tab) {
        val params = FeedbackParams(
            optionId = tab.type ?: ""
        )

        lifecycleScope.launchWhenCreated {
            try {
                feedbackViewModel.sendFeedback(params).collectLatest {
                    ToastHelper.showToast(context, getString(StringIds.feedbackSuccess))
                }
            } catch (e: Exception) {
                // The failure toast is shown only while the fragment is attached and its activity
                // is neither finishing nor destroyed.
                if (!isDetached && activity?.isDestroyed == false && activity?.isFinishing == false) {
                    ToastHelper.showToast(context, getString(StringIds.feedbackFailed))
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when {
            // indexOfChild returns 0 only when the first visible option holds focus; it returns -1
            // when nothing in the list is focused.
            event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.action == KeyEvent.ACTION_DOWN
                    && binding.recyclerView.indexOfChild(binding.recyclerView.focusedChild) == 0 -> {
                (parentFragment as? AboutFragment)?.requestContentFocus()
                // Returning true consumes the key press, so the default focus search does not also
                // move focus.
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves attaching the root view to the fragment manager.
        return FragmentAboutDetailBinding.inflate(inflater, container, false)
            .also { _binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the old view hierarchy while the fragment itself may
        // stay alive.
        _binding = null
    }
}
