package com.bilibili.pgc.detail

import com.bstar.intl.tv.R
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.CardClickListener
import app.core.Drawables
import app.core.FeatureGate
import app.core.TvSubtitleRequest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.databinding.LayoutActionButtonBinding
import com.bilibili.basecomponent.databinding.LayoutDetailEpisodeBinding
import com.bilibili.basecomponent.view.ListRowModuleView
import com.bilibili.basecomponent.view.TabAdapter
import com.bilibili.model.EpData
import com.bilibili.model.ListType
import com.bilibili.model.ModuleData
import com.bilibili.model.Play
import com.bilibili.model.SeasonData
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.model.pgc.SeasonInfo
import com.bilibili.pgc.player.BangumiPlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest

/**
 * The season detail page of [BangumiDetailActivity] (extra `seasonId`): title, information and
 * description, the play and description actions, the episodes by section (tabs over a pager) and
 * the series and related seasons. An episode starts the PGC player with `seasonId` and
 * `episode_id`; the episode the player reports back becomes the played one.
 *
 * The activity hands every key here and keeps them all, so keys go to the page's views from here,
 * and the arrows that no view takes move the focus as the window would.
 */
class BangumiFragment : BaseFragment(R.layout.fragment_bangumi) {

    private lateinit var scrollView: ScrollView
    private lateinit var content: ViewGroup
    private lateinit var titleText: TextView
    private lateinit var infoText: TextView
    private lateinit var descText: TextView
    private lateinit var playAction: LayoutActionButtonBinding
    private lateinit var descAction: LayoutActionButtonBinding
    private lateinit var episodeBinding: LayoutDetailEpisodeBinding
    private lateinit var seriesRow: ListRowModuleView
    private lateinit var relatedRow: ListRowModuleView

    private var season: BangumiSeason? = null

    /** The episode the play action starts: the last one watched or played, else the first. */
    private var playedEpisodeId: String? = null

    private val model by viewModels<BangumiDetailViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BangumiDetailViewModel(TvSubtitleRequest()) as T
            }
        }
    }

    /** The player sets its result on every successful prepare; a player left before that gives none. */
    private val playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            onPlayed(
                data.getStringExtra("EPISODE_ID"),
                data.getIntExtra("SELECTED_POSITION", -1),
                data.getStringExtra("SHORT_TITLE"),
                data.getStringExtra("BADGE")
            )
        }
    }

    private val cardListener = CardClickListener { card, _ ->
        when (card) {
            is BangumiSeason.Episode -> play(card)
            is SeasonInfo -> startActivity(
                Intent(requireActivity(), BangumiDetailActivity::class.java).putExtra("seasonId", card.season_id)
            )
            null -> Unit
        }
    }

    override fun initView(view: View) {
        scrollView = view.findViewById(R.id.detail_scroll)
        content = view.findViewById(R.id.detail_content)
        titleText = view.findViewById(R.id.detail_title)
        infoText = view.findViewById(R.id.detail_info)
        descText = view.findViewById(R.id.detail_desc)
        episodeBinding = LayoutDetailEpisodeBinding.bind(view.findViewById(R.id.detail_episode))
        seriesRow = view.findViewById(R.id.detail_series)
        relatedRow = view.findViewById(R.id.detail_related)

        val actions = view.findViewById<LinearLayout>(R.id.detail_actions)
        playAction = LayoutActionButtonBinding.inflate(layoutInflater, actions, true)
        playAction.root.setOnClickListener { playedEpisode()?.let { play(it) } }
        descAction = LayoutActionButtonBinding.inflate(layoutInflater, actions, true)
        descAction.actionText.setText(R.string.detail_description)
        descAction.actionIcon.visibility = View.GONE
        descAction.root.setOnClickListener { showDescription() }
        (descAction.root.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            resources.getDimensionPixelOffset(R.dimen.common_item_space)
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        val seasonId = requireActivity().intent.getStringExtra("seasonId") ?: ""
        getLoadingView().showLoading()
        lifecycleScope.launchWhenCreated {
            try {
                // fourk is the flag the player sends for the same season.
                model.getDetail(seasonId, FeatureGate.isEnabled()).collectLatest {
                    getLoadingView().hideLoading()
                    bindSeason(it)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showError(e)
            }
        }
    }

    private fun bindSeason(detail: BangumiSeason) {
        season = detail
        titleText.text = detail.title
        infoText.text = listOfNotNull(
            detail.union_info?.takeIf { it.isNotEmpty() },
            detail.views?.takeIf { it.isNotEmpty() }?.let { getString(R.string.detail_views, it) },
            detail.tags?.takeIf { it.isNotEmpty() }?.joinToString(" / ")
        ).joinToString("  |  ")
        descText.text = detail.desc
        // The last episode watched, when the season still has it; else the play action starts the first.
        val lastId = detail.user_status?.progress?.last_ep_id
        playedEpisodeId = detail.seasonAllEpisodes?.firstOrNull { it.episode_id == lastId }?.episode_id
        showPlayAction(playedEpisode()?.takeIf { playedEpisodeId != null })
        bindEpisodes()
        bindSeasons(seriesRow, getString(R.string.detail_series), detail.series)
        bindSeasons(relatedRow, getString(R.string.detail_related), detail.related)
        scrollView.visibility = View.VISIBLE
        playAction.root.requestFocus()
    }

    /** "Play", or "Continue" with the played episode's title; a badged episode shows its badge. */
    private fun showPlayAction(played: BangumiSeason.Episode?, shortTitle: String? = played?.short_title, badge: String? = played?.badge) {
        playAction.actionText.text =
            if (played == null) getString(R.string.detail_play) else getString(R.string.detail_continue, shortTitle ?: "")
        when (badge) {
            "vip" -> playAction.actionIcon.setImageResource(Drawables.vipBadge)
            "login" -> playAction.actionIcon.setImageResource(Drawables.loginBadge)
            else -> playAction.actionIcon.setImageResource(R.drawable.seek_playing)
        }
    }

    /**
     * One page per section with episodes, each a row of its episodes with the played one
     * selected; the tabs show the section titles when there is more than one. The pager opens at
     * the played episode's section.
     */
    private fun bindEpisodes() {
        val detail = season ?: return
        val modules = detail.sections.orEmpty().filter { !it.episodes.isNullOrEmpty() }.map { section ->
            ModuleData(
                Play(section.title, ListType.EP, EpData(listOf(section))),
                selectPosition = section.episodes!!.indexOfFirst { it.episode_id == playedEpisodeId }
            )
        }
        val pager = episodeBinding.episodePager
        pager.adapter = TabAdapter(modules, detail.season_id, cardListener)
        pager.setCurrentItem(modules.indexOfFirst { it.selectPosition >= 0 }.coerceAtLeast(0), false)
        episodeBinding.episodeTabs.setupWithViewPager(pager)
        episodeBinding.root.visibility = if (modules.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A row of seasons under [title]; the season shown here is the selected card. No seasons, no row. */
    private fun bindSeasons(row: ListRowModuleView, title: String, seasons: List<SeasonInfo>?) {
        if (seasons.isNullOrEmpty()) {
            row.visibility = View.GONE
            return
        }
        val seasonId = season?.season_id
        row.bindData(
            ModuleData(Play(title, ListType.SEASON, SeasonData(seasons)), selectPosition = seasons.indexOfFirst { it.season_id == seasonId }),
            seasonId,
            cardListener
        )
        row.visibility = View.VISIBLE
    }

    private fun playedEpisode(): BangumiSeason.Episode? {
        val episodes = season?.seasonAllEpisodes ?: return null
        return episodes.firstOrNull { it.episode_id == playedEpisodeId } ?: episodes.firstOrNull()
    }

    /** Starts the PGC player at [episode]; its result comes back to [onPlayed]. */
    private fun play(episode: BangumiSeason.Episode) {
        val seasonId = season?.season_id ?: return
        val intent = Intent()
            .setComponent(ComponentName(requireContext(), BangumiPlayerActivity::class.java))
            .putExtra("seasonId", seasonId)
            .putExtra("episode_id", episode.episode_id)
        playerLauncher.launch(intent)
    }

    /**
     * The episode the player last prepared ([episodeId], or [position] among all the season's
     * episodes) becomes the played one: selected in its section, focused, and named by the play
     * action.
     */
    private fun onPlayed(episodeId: String?, position: Int, shortTitle: String?, badge: String?) {
        val episodes = season?.seasonAllEpisodes ?: return
        val episode = episodes.firstOrNull { it.episode_id == episodeId } ?: episodes.getOrNull(position) ?: return
        playedEpisodeId = episode.episode_id
        showPlayAction(episode, shortTitle ?: episode.short_title, badge ?: episode.badge)
        bindEpisodes()
        episodeBinding.episodePager.doOnNextLayout { currentEpisodeRow()?.onScroll(true) }
    }

    private fun showDescription() {
        val detail = season ?: return
        val text = listOfNotNull(detail.title, infoText.text?.toString(), detail.desc)
            .filter { it.isNotEmpty() }
            .joinToString("\n\n")
        SeasonDescDialog.newInstance(text).show(childFragmentManager, "SeasonDescDialog")
    }

    /** The pages lie side by side; the current one starts where the pager has scrolled to. */
    private fun currentEpisodeRow(): ListRowModuleView? {
        val pager = episodeBinding.episodePager
        return pager.children.firstOrNull { it.left - pager.paddingLeft == pager.scrollX } as? ListRowModuleView
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (super.dispatchKeyEvent(event)) return true
        val root = view as? ViewGroup ?: return false
        // Back is the activity's: it finishes.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return false
        val direction = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> null
        }
        // Arrows act on their press, as the window's focus navigation does; on their release the
        // tab strip would move on a second tab.
        if (direction != null && event.action != KeyEvent.ACTION_DOWN) return false
        // Inside the scroll view the keys go to its content: the scroll view would take up and
        // down for scrolling, and it scrolls to the focused view by itself.
        val target: View = if (scrollView.hasFocus()) content else root
        if (target.dispatchKeyEvent(event)) return true
        direction ?: return false

        val tabs = episodeBinding.episodeTabs
        if (direction == View.FOCUS_DOWN && tabs.hasFocus()) {
            // Down from the section tabs goes to the played (or first) episode of the section.
            currentEpisodeRow()?.onScroll(true)
            return true
        }
        if (direction == View.FOCUS_UP && episodeBinding.episodePager.hasFocus() && tabs.tabCount > 0) {
            if (tabs.selectedTab?.requestFocus() == true) return true
        }
        val focused = root.findFocus()
        if (focused == null) {
            return scrollView.visibility == View.VISIBLE && playAction.root.requestFocus()
        }
        val next = focused.focusSearch(direction) ?: return false
        if (next === focused) return false
        // Coming into the section tabs lands on the selected one, and coming into the episodes
        // lands on the played one, wherever the nearest view is.
        val pager = episodeBinding.episodePager
        val selectedTab = tabs.selectedTab
        if (selectedTab != null && !tabs.hasFocus() && next.isInside(tabs)) {
            return selectedTab.requestFocus()
        }
        if (!pager.hasFocus() && next.isInside(pager)) {
            currentEpisodeRow()?.onScroll(true)
            if (pager.hasFocus()) return true
        }
        return next.requestFocus(direction)
    }

    private fun View.isInside(group: ViewGroup): Boolean =
        generateSequence(parent) { it.parent }.any { it === group }
}
