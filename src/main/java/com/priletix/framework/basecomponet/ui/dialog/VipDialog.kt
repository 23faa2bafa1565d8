/*
 * Shows a membership-benefits dialog whose look and size depend on screen orientation.
 * onCreateView inflates the layout without a title bar. onViewCreated reads the "isVerticalScreen"
 * and "from" arguments, then finds the views, binds the clicks, applies the orientation style,
 * picks the message and fills the list. onStart sizes the window: 80% of screen width in portrait,
 * or a fixed 386 by 280 dp with system UI hidden in landscape. Button clicks are forwarded to
 * whichever of the two optional listeners are set.
 */
package com.priletix.framework.basecomponet.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorIds2
import app.core.DrawableIds
import app.core.LayoutIds
import app.core.ScreenUtils
import app.core.StringIds
import app.core.ViewHelper
import app.core.ViewIds2
import app.core.WindowUiHelper
import com.bilibili.magicasakura.widgets.TintImageView
import com.bilibili.magicasakura.widgets.TintTextView
import com.priletix.framework.basecomponet.adapter.VipDialogListAdapter
import com.priletix.framework.widget.button.MultiStatusButton

/**
 * 大会员权益弹窗
 */
class VipDialog : DialogFragment() {

    private var rootView: View? = null
    /**
     * Computed at construction from the system display metrics rather than the fragment's context,
     * so it needs no attached context; only landscape uses it.
     */
    private val fixedWidth = dpToPx(386)
    private val fixedHeight = dpToPx(280)
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Truncates toward zero, so 16 dp at density 2.75 gives 44.0 and then 44 px, and 386 dp at
     * density 2.0 gives 772 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    private var dialogWidth = 0

    private var confirmButton: MultiStatusButton? = null
    private var recyclerView: RecyclerView? = null
    private var messageView: TintTextView? = null
    private var titleView: TintTextView?= null
    private var closeButton: TintImageView? = null

    /**
     * These defaults are overwritten in onViewCreated from the arguments before any view work
     * happens.
     */
    private var verticalScreen: Boolean? = true
    private var fromSource: Int? = 1

    interface ConfirmListener {
        fun onConfirm()
        fun onClose()
    }

    interface CloseListener{
        fun onConfirm()
        fun onClose()
    }

    /**
     * Both listeners may be set at once; each click then calls both, primaryListener first.
     */
    var primaryListener: ConfirmListener? = null
    var closeListener: CloseListener? = null


    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        confirmButton?.setOnClickListener { view -> onConfirmClick(view) }
        closeButton?.setOnClickListener { view -> onCloseClick(view) }
    }

    /**
     * 处理确认按钮点击事件
     * @param view 被点击的视图
     */
    private fun onConfirmClick(view: View) {
        // Only a set primaryListener makes confirm dismiss; with just closeListener set, the
        // dialog stays open after onConfirm.
        if (primaryListener != null){
            primaryListener?.onConfirm()
            dismissAllowingStateLoss()
        }
        closeListener?.let {
            closeListener?.onConfirm()
        }
    }

    /**
     * 处理关闭按钮点击事件
     * @param view 被点击的视图
     */
    private fun onCloseClick(view: View) {
        if (primaryListener != null){
            primaryListener?.onClose()
        }
        closeListener?.let {
            closeListener?.onClose()
        }
        // Close always dismisses after notifying, and the state-loss variant lets it run even
        // after the host state is saved.
        dismissAllowingStateLoss()
    }

    /**
     * 根据来源更新文案
     */
    private fun updateTitleText(){
        // "from" 1 and 2 pick their own messages, and any other value falls to the default; a
        // missing key reads as 0 through Bundle.getInt.
        if (fromSource == 1){
            messageView?.text = getString(StringIds.messageFromOne)
        }else if (fromSource == 2){
            messageView?.text = getString(StringIds.messageFromTwo)
        }else{
            messageView?.text = getString(StringIds.messageDefault)
        }
    }

    /**
     * 配置RecyclerView
     */
    private fun setupRecyclerView() {
        // Portrait lists one item per row and landscape two, and the adapter gets the same
        // orientation flag.
        val layoutManager = if (verticalScreen == true){
            GridLayoutManager(context, 1)
        }else{
            GridLayoutManager(context, 2)
        }
        recyclerView?.layoutManager = layoutManager
        val adapter = VipDialogListAdapter(verticalScreen == true)
        recyclerView?.adapter = adapter
    }

    /**
     * 初始化视图
     */
    private fun findViews() {
        closeButton = rootView?.findViewById(ViewIds2.close)
        titleView = rootView?.findViewById(ViewIds2.title)
        messageView = rootView?.findViewById(ViewIds2.message)
        recyclerView = rootView?.findViewById(ViewIds2.list)
        confirmButton = rootView?.findViewById(ViewIds2.confirm)
    }

    /**
     * 按屏幕方向设置背景、颜色与间距
     */
    fun applyLayoutStyle() {
        if (verticalScreen == true) {
            rootView?.setBackgroundResource(DrawableIds.verticalBackground)
            closeButton?.setImageTintList(ColorIds2.verticalTint)
            titleView?.setTextColorById(ColorIds2.verticalTint)
            ViewHelper.setMargins(messageView, 0, dpToPx(16), 0, 0)
            ViewHelper.setMargins(titleView, 0, dpToPx(44), 0, 0)
            ViewHelper.setMargins(recyclerView, 0, dpToPx(16), 0, 0)
            ViewHelper.setMargins(confirmButton, 0, dpToPx(16), 0, 0)
        } else {
            rootView?.setBackgroundResource(DrawableIds.horizontalBackground)
            closeButton?.setImageTintList(ColorIds2.horizontalTint)
            titleView?.setTextColorById(ColorIds2.horizontalTint)
            ViewHelper.setMargins(messageView, 0, dpToPx(12), 0, 0)
            ViewHelper.setMargins(titleView, 0, dpToPx(24), 0, 0)
            ViewHelper.setMargins(recyclerView, 0, dpToPx(8), 0, 0)
            ViewHelper.setMargins(confirmButton, 0, dpToPx(12), 0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The no-title feature is requested before the content is inflated, because window
        // features must be set before content is added.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        rootView = inflater.inflate(
            LayoutIds.vipDialog,
            container,
            false
        )
        return rootView
    }

    /**
     * 设置弹窗宽高
     */
    override fun onStart() {
        super.onStart()
        // For example, a 1080 px wide screen gives 864 px, which is used as the width in portrait.
        dialogWidth = (ScreenUtils.getScreenWidth(context) * 0.8).toInt()
        val fullscreen = verticalScreen == false
        if (fullscreen) {
            WindowUiHelper.hideSystemUi(dialog?.window)
        }
        dialog?.window?.attributes?.apply {
            gravity = Gravity.CENTER
            width = if (verticalScreen == true) dialogWidth else fixedWidth
            // Portrait keeps the default window height, and only landscape forces the fixed
            // height.
            if (verticalScreen == false) {
                height = fixedHeight
            }
            // The edited attributes are assigned back so the window applies them.
            dialog?.window?.attributes = this
        }
        dialog?.window?.setBackgroundDrawableResource(ColorIds2.windowBackground)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getBoolean and getInt return false and 0 for absent keys, so these values are
        // null only when there is no arguments bundle at all.
        verticalScreen = arguments?.getBoolean("isVerticalScreen")
        fromSource = arguments?.getInt("from")
        if (verticalScreen == null || fromSource == null) {
            dismiss()
            return
        }

        // findViews must run first, because every later step reads the view fields it sets.
        findViews()
        bindClickListeners()
        applyLayoutStyle()
        updateTitleText()
        setupRecyclerView()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
