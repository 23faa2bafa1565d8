/*
 * Full-screen, padded widget that shows a loading view and a text taken from its config.
 * setPlayerContainer must run before bindViews, which reads the current playable from the
 * container and looks up the text views. applyConfiguration writes into loadingTv, so it works
 * only after bindViews has set that lateinit field; an earlier call throws.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class PreparingWidget internal constructor(context: Context) : BaseWidget(context) {
    private lateinit var playerContainer: PlayerContainer
    /**
     * Captured once in bindViews and not refreshed afterwards.
     */
    private var currentMedia: Video.PlayableParams? = null
    private lateinit var loadingTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var loadingView: TextView

    /**
     * Builds the layout config that marks the widget full screen with padding 16.
     */
    override fun createLayoutConfig(): WidgetConfig = WidgetConfig.Builder().apply {
        setFullScreen(true)
        setPadding(16)
    }.build()

    override fun applyConfiguration(configuration: BaseWidget.Config) {
        super.applyConfiguration(configuration)
        // Only a PreparingConfig carries text; other configs get just the base handling.
        if (configuration is PreparingConfig) {
            setLoadingText(configuration.text)
        }
    }

    override fun bindViews() {
        super.bindViews()
        currentMedia = playerContainer.layoutManager.getCurrentPlayableParamsV2()
        loadingTv = view.findViewById(ToastViewIds.loadingText)
        titleTv = view.findViewById(ToastViewIds.title)
        loadingView = view.findViewById(ToastViewIds.loading)
        // The loading view starts with no text and is made visible at once.
        loadingView.text = ""
        showLoading()
    }

    private fun setLoadingText(text: String) {
        loadingTv.text = text
    }

    override fun createView(context: Context): View  =
        LayoutInflater.from(context).inflate(ToastLayoutIds.preparingWidget, null)

    override fun getWidgetName(): String  = "PlayerPreparingWidget"

    override fun onAttached() {}

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    class PreparingConfig : BaseWidget.Config() {
        /**
         * Must be set before the config is applied, because reading an unset lateinit throws.
         */
        lateinit var text: String
    }
}
