/*
 * Player widget that inflates a pause layout and shows it only in landscape fullscreen.
 * setPlayerContainer registers screenModeListener on the control container, and onDetached removes
 * it again. The listener sets mRootView to VISIBLE for LANDSCAPE_FULLSCREEN and to GONE for THUMB,
 * and leaves it unchanged in other modes.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType

class PauseWidget(context: Context) : BaseWidget(context) {

    lateinit var mPlayerContainer: PlayerContainer;
    lateinit var mRootView:View;


    val screenModeListener = object : ContainerStateListener {
        override fun onStateChanged(
            controlContainerType: ControlContainerType,
            screenModeType: ScreenModeType
        ) {
            // createView has to run before the first state change arrives, because mRootView is
            // lateinit and would throw if still unset.
            when (screenModeType) {
                ScreenModeType.LANDSCAPE_FULLSCREEN -> {
                    mRootView.visibility=View.VISIBLE;
                }
                ScreenModeType.THUMB -> {
                    mRootView.visibility= View.GONE;
                }
                else -> {}
            }
        }

    }


    override fun setPlayerContainer(container: PlayerContainer) {
        mPlayerContainer = container
        mPlayerContainer.controlContainer.addVisibilityObserver(screenModeListener)
    }

    override fun createView(context: Context): View {
        val view=LayoutInflater.from(context).inflate(ToastLayoutIds.pauseWidgetLayout,null,false);
        mRootView=view;
        return view;
    }

    override fun createLayoutConfig(): WidgetConfig {
        return WidgetConfig.Builder().setPersistent(true).setLaunchType(2).build()
    }

    override fun getWidgetName(): String {
        return "PlayerUnitePauseWidget"
    }

    /**
     * setPlayerContainer must have run before this point, otherwise reading the lateinit
     * mPlayerContainer throws.
     */
    override fun onDetached() {
        mPlayerContainer.controlContainer.removeVisibilityObserver(screenModeListener)
    }
}
