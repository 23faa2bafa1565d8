/*
 * Handles a click on a season episode in the player's episode list. It hides the player controls,
 * then either switches playback to that episode or makes the switch wait on a check first. With a
 * valid token, a "vip" badge sends a TV subtitle request, and its response starts the episode.
 * Without a token, a badged episode opens a login fragment: it pauses playback, starts the episode
 * on login, and resumes playback on dismiss. seekEpisodeOf maps the episode to a play index in the
 * current season and plays it.
 */
package app.core

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.error.BiliException
import com.bilibili.model.TVSubtitle
import com.bilibili.model.pgc.BangumiSeason
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EpisodeClickListener<T>(
    val playerContainer: PlayerContainer?,
    val context: Context
): ItemSelectionListener2<T> {

    override fun onItemSelected(t: T, position: Int, isSelected: Boolean) {
        playerContainer?.controlContainer?.let {
            it.hide()
        }

        // A click on the item that is already selected only hides the controls.
        if (isSelected){
            return
        }
        // Items that are not episodes are ignored once the controls are hidden.
        if (t is BangumiSeason.Episode) {
            if (TokenManager.hasValidToken()) {
                if (t.badge == "vip") {
                    TvSubtitleRequest().fetchTvSubtitle(t.episode_id, "")
                        .enqueue(object : Callback<TVSubtitle?> {
                            // Here t is the Throwable and shadows the episode. Only a
                            // BiliException with one of these two codes shows a dialog; any other
                            // failure is dropped without notice.
                            override fun onFailure(call: Call<TVSubtitle?>, t: Throwable) {

                                if (t is BiliException){
                                    if (t.code == 10025002 || t.code == 10025004){
                                        ErrorDialog(context,false,0.25f,t.errorMsg).apply {
                                            show()
                                        }
                                    }
                                }
                            }

                            // Retrofit calls onResponse for any HTTP response, successful or not,
                            // so the episode plays whatever the status. Here t is still the
                            // episode.
                            override fun onResponse(call: Call<TVSubtitle?>, response: Response<TVSubtitle?>) {
                                seekEpisodeOf(t,playerContainer)
                            }

                        })
                    return
                }
                seekEpisodeOf(t,playerContainer)
                return
            }
            if (t.badge.isNullOrEmpty()) {
                seekEpisodeOf(t,playerContainer)
                return
            }
            val loginFragment = LoginFragment()
            loginFragment.setLoginListener(object : LoginSuccessListener {
                override fun onLoginSuccess() {
                    seekEpisodeOf(t,playerContainer)
                }
            })

            loginFragment.setDismissListener(object : DismissListener {
                override fun onDismiss() {
                    playerContainer?.playerCoreService?.resume()
                }
            })

            // context must be an AppCompatActivity, or this cast throws. Playback pauses only
            // after the fragment is shown, and the dismiss listener resumes it.
            loginFragment.showNow((context as AppCompatActivity).supportFragmentManager, "BaseFragment")
            playerContainer?.playerCoreService?.pause()
        }
    }

    fun seekEpisodeOf(
        episode: BangumiSeason.Episode,
        playerContainer: PlayerContainer?
    ) {
        playerContainer?.let {  c ->
            c.layoutManager.apply {
                val season = getVideo()?.extra
                // If the player has no video, or its extra is not a BangumiSeason, the click
                // changes nothing.
                if (season is BangumiSeason) {
                    val targetSection = season.getPlayIndexByEp(episode)
                    play(0, targetSection)
                }
            }
        }
    }
}
