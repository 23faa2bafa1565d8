/*
 * Shows a cancelable feedback dialog that loads a list of feedback options for either a UGC video
 * or a season episode, draws each option as a clickable bold text tab, and sends the chosen option
 * with the playback context. newInstance stores the content identifiers in the arguments. initData
 * fetches the form through FeedbackFormViewModel and hands it to setupOptions, whose TabListener
 * builds a TextView for each tab it receives. A click calls submitFeedback, which reads the same
 * arguments, sends them through FeedbackViewModel, then calls successListener or failureListener
 * and dismisses. The binding is usable only between onCreateView and onDestroyView.
 */
package com.bilibili.basecomponent.ui

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.AppInfo
import app.core.ColorRes
import app.core.DimenRes
import app.core.DismissListener
import app.core.DrawableRes
import app.core.FailureListener
import app.core.FeedbackRepository
import app.core.StringIds
import app.core.StyleRes
import app.core.SuccessListener
import app.core.TabListener
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseDialogFragment
import com.bilibili.basecomponent.databinding.FragmentFeedbackBinding
import com.bilibili.basecomponent.viewmodel.FeedbackFormViewModel
import com.bilibili.basecomponent.viewmodel.FeedbackViewModel
import com.bilibili.body.FeedbackParams
import com.bilibili.model.Tab
import com.bilibili.model.feedback.FeedbackForm

class FeedbackFragment : BaseDialogFragment() {
    companion object Companion {
        /**
         * The argument keys written here must match the ones read in initData and submitFeedback;
         * progress is later sent as resource_stamp.
         */
        fun newInstance(isUgc : Boolean, progress : Int , aid : String , seasonId : String , epId : String): FeedbackFragment {
            val fragment = FeedbackFragment()
            val arg = Bundle()
            arg.putBoolean("isUgc",isUgc)
            arg.putInt("progress" , progress)
            arg.putString("aid" , aid)
            arg.putString("seasonId" , seasonId)
            arg.putString("epId" , epId)
            fragment.arguments = arg
            return fragment
        }
    }
    init {

        isCancelable = true

        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.windowAnimations = StyleRes.dialogAnimation
            layoutParams.dimAmount = 0.5f
            it.attributes = layoutParams
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding is set here and cleared in onDestroyView, so touching binding outside that
        // window throws a NullPointerException.
        _binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * These callbacks are assigned by the caller. dismissListener fires on every view destruction,
     * successListener on each emission from the send, and failureListener when the send throws
     * while the activity is still alive.
     */
    var dismissListener : DismissListener? = null
    var successListener : SuccessListener? = null
    var failureListener : FailureListener? = null

    /**
     * The factory ignores modelClass and always returns a FeedbackFormViewModel with a fresh
     * FeedbackRepository through an unchecked cast. The model is scoped to this fragment's own
     * viewModelStore.
     */
    private val formViewModelLazy = createViewModelLazy(FeedbackFormViewModel::class , { viewModelStore} , factoryProducer = {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeedbackFormViewModel(FeedbackRepository()) as T
            }
            }
    })

    /**
     * This factory is built the same way but gets its own FeedbackRepository instance, separate
     * from the form model's.
     */
    private val feedbackViewModelLazy = createViewModelLazy(FeedbackViewModel::class , { viewModelStore } , factoryProducer =
        { object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FeedbackViewModel(FeedbackRepository()) as T
                }
            }
        }
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // The dismiss callback runs before the binding is released.
        dismissListener?.onDismiss()
        _binding = null
        clearViews()
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        // If arguments is null, null != false is true, so the form type defaults to UGC. For
        // example, UGC requests form type 2 and other content requests 3, matching the
        // feedback_type sent in submitFeedback.
        val isUgc = arguments?.getBoolean("isUgc") != false
        lifecycleScope.launchWhenCreated {
            try {
                // Any exception from loading is swallowed, which leaves the option list empty.
                formViewModel.getFeedbackForm(if(isUgc) 2 else 3).collectLatest {
                    setupOptions(it)
                }
            } catch (e : Exception) {}
        }
    }

    override fun initView(view: View) {
        // If the package lookup fails, the version shows as an empty string after the label.
        binding.versionCodeText.text = "${getString(StringIds.versionLabel)}: ${getVersionName()}"
        binding.deviceIdText.text = "${getString(StringIds.deviceIdLabel)}: ${AppInfo.getInstance().getBuvid()}"
        binding.deviceText.text = "${getString(StringIds.deviceLabel)}: ${Build.BRAND} ${Build.MODEL}"
        binding.apiText.text = "${getString(StringIds.apiLabel)}: API ${Build.VERSION.SDK_INT}"
    }

    fun submitFeedback(tab: Tab) {
        // A null tab.type is sent as an empty optionId. If there are no arguments, only the
        // optionId is sent.
        val params = FeedbackParams(optionId = tab.type ?: "")
        val bundle = arguments
        bundle?.let {
            if(bundle.getBoolean("isUgc")) {
                params.put("feedback_type","2")
                params.put("resource_stamp" , it.getInt("progress").toString())
                params.put("aid" , it.getString("aid",""))
            } else {
                params.put("feedback_type","3")
                params.put("resource_stamp" , it.getInt("progress").toString())
                params.put("season_id" , it.getString("seasonId",""))
                params.put("episode_id" , it.getString("epId",""))
            }
        }
        // Every emission from sendFeedback reports success and dismisses. dismissAllowingStateLoss
        // lets this happen even after state has been saved.
        lifecycleScope.launchWhenCreated {
            try {
                feedbackViewModel.sendFeedback(params).collectLatest {
                    successListener?.onSuccess()
                    dismissAllowingStateLoss()

                }
            } catch (e : Exception) {
                // If activity is null, isFinishing == false is false, so the failure callback and
                // the dismiss are skipped.
                if(!isDetached && activity?.isDestroyed != true && activity?.isFinishing == false) {
                    failureListener?.onFailure()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * 获取PackageInfo
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        // A missing PackageManager or a NameNotFoundException both yield null, which
        // getVersionName turns into an empty string.
        val packageManager = context.packageManager ?: return null
        var info: PackageInfo? = null
        val packageName = context.packageName
        try {
            info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return info
    }

    private fun getVersionName() : String {
        val packageInfo = getPackageInfo(requireContext()) ?: return ""
        return packageInfo.versionName
    }

    private fun setupOptions(data : FeedbackForm) {
        // When options is null, temp stays null and setData is skipped, although the listener is
        // still installed. Null ids or names turn into the text "null" through toString.
        val temp = data.options?.mapTo(ArrayList<Tab>()) {
            Tab(it.id.toString(), it.name.toString())
        }
        // The dimensions are read once and captured by the listener, so every tab shares the same
        // spacing.
        val vPadding = resources.getDimensionPixelOffset(DimenRes.tabVerticalPadding)
        val topMargin = resources.getDimensionPixelOffset(DimenRes.tabTopMargin)
        val hPadding = resources.getDimensionPixelOffset(DimenRes.tabHorizontalPadding)
        val textSize =resources.getDimensionPixelOffset(DimenRes.tabTextSize)
        val radioTabListener = object : TabListener {
            override fun onTabChanged(tab: Tab) {
                val item = TextView(requireContext())
                item.typeface = Typeface.DEFAULT_BOLD
                item.text = tab.name
                item.gravity = Gravity.CENTER
                item.isFocusable = true
                item.isFocusableInTouchMode = true
                item.setPadding(hPadding, vPadding, hPadding, vPadding)
                // The size is applied in pixels because getDimensionPixelOffset has already
                // converted it from its resource unit.
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                item.setBackgroundResource(DrawableRes.tabBackground)
                item.setTextColor(
                    item.resources
                        .getColorStateList(
                            ColorRes.tabTextColor, item.context.theme
                        )
                )
                // Each tab is as wide as its text, fills the container's height, and is offset by
                // topMargin.
                val params =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.topMargin = topMargin
                binding.radioOptions.addView(item , params)
                item.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        // The click handler captures this tab, so each view submits its own
                        // option.
                        submitFeedback(tab = tab)
                    }
                })
            }
        }
        binding.radioOptions.setOnTabAddListener(radioTabListener)
        temp?.let { binding.radioOptions.setData(it) }
        binding.radioOptions.requestFocus()

    }

    private var _binding : FragmentFeedbackBinding? = null

    /**
     * Non-null accessor over _binding. It is valid only while the view exists.
     */
    private val binding get() = _binding!!

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val formViewModel : FeedbackFormViewModel by formViewModelLazy

    private val feedbackViewModel : FeedbackViewModel by feedbackViewModelLazy

    /**
     * Called from onDestroyView after the binding has been released.
     */
    override fun clearViews()  {
        viewCache.clear()
    }
}
