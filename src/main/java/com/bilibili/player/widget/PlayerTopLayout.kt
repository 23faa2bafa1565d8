/*
 * Shows a title bar for the playing video. setData stores the player container, and bindVideoInfo
 * reads the current video's extra data to fill the title and subtitle views. UGC videos use their
 * own title; bangumi seasons join the season title with the quality label from the current
 * playable params. Both use the views value as subtitle. The bar starts GONE, and nothing in this
 * class sets it back to GONE once setTitles shows it.
 */
package com.bilibili.player.widget

import tv.danmaku.android.log.BLog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.PlayerContainer
import app.core.PlayerInfo
import app.core.ToastLayoutIds
import app.core.ToastViewIds
import app.core.Video
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.model.ugc.UgcView

class PlayerTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var playerContainer: PlayerContainer? = null
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView

    init {
        initViews()
    }

    /**
     * Computed on each read; a failed cast of the current params to PlayerInfo also yields null.
     */
    private val mTvPlayableParams: PlayerInfo?
        get() {
            val director = playerContainer?.layoutManager
            if (director != null) {
                val aClass = PlayerInfo::class.java
                // Throws unless PlayerInfo directly extends Video.PlayableParams. Returns
                // null when there is no container or layoutManager.
                if (aClass.superclass == Video.PlayableParams::class.java) {
                    return director.getCurrentPlayableParamsV2() as? PlayerInfo
                } else {
                    BLog.e("BiliPlayerV2","error playable params ,clazz:${PlayerInfo::class.java}")
                    throw IllegalArgumentException("current param is not Video.PlayableParams")
                }
            }
            return null
        }


    /**
     * Throws when setData has not supplied a container. A null video or extra, or an extra of any
     * other type, leaves the views unchanged.
     */
    fun bindVideoInfo(){
        if (playerContainer == null) {
            throw IllegalArgumentException("mContext must not be null!")
        }
        playerContainer?.run {
            layoutManager.getVideo()?.extra?.let {
                when (it) {
                    is UgcView -> {
                        setTitles(it.title,it.views)
                    }
                    is BangumiSeason -> {
                        // With title "A" and label "L" the text is "A - L"; with an empty title it
                        // is just "L"; if both are empty, setTitles hides the title view.
                        val title = it.title ?: ""
                        val label = mTvPlayableParams?.qualityLabel ?: ""
                        setTitles(
                            if (title.isNotEmpty()) "$title - $label" else label,
                            it.views)
                    }

                }
            }
        }

    }

    private fun initViews() {
        val container = inflate(context, ToastLayoutIds.topLayout, null)
        addView(container)

        // This searches the inflated child added above, so both ids must exist in the top layout
        // resource.
        mTitle = findViewById(ToastViewIds.title)
        mSubTitle = findViewById(ToastViewIds.subTitle)

        visibility = View.GONE
    }

    /**
     * A null or empty text hides its own TextView; any non-empty text makes the whole bar visible.
     * Returns this so calls can be chained.
     */
    fun setTitles(videoTitle: String?, videoSubtitle: String?):PlayerTopLayout {
        if (videoTitle.isNullOrEmpty()) {
            mTitle.visibility = View.GONE
        } else {

            mTitle.visibility = View.VISIBLE
            mTitle.text = videoTitle
            visibility = View.VISIBLE
        }

        if (videoSubtitle.isNullOrEmpty()) {
            mSubTitle.visibility = View.GONE
        } else {

            mSubTitle.visibility = View.VISIBLE
            mSubTitle.text = videoSubtitle
            visibility = View.VISIBLE
        }
        return this
    }

    fun setData(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
        bindVideoInfo()
    }
}
