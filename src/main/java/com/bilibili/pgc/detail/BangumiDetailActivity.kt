/*
 * Hosts a BangumiFragment in the container, offers each key event to it first, and reports a page
 * view on every resume.
 */
package com.bilibili.pgc.detail

import com.bstar.intl.tv.R
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.priletix.framework.neuron.api.Neurons

class BangumiDetailActivity : AppCompatActivity() {

    /**
     * Always returns true, so no key event reaches the default activity handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val bangumiFragment =
            supportFragmentManager.findFragmentByTag("BangumiFragment") as? BangumiFragment
        // A null fragment makes this comparison false, so the event is dropped without finishing;
        // only an explicit false lets BACK close the screen.
        if (bangumiFragment?.dispatchKeyEvent(event) == false) {
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bangumi_detail)
        // Adds the fragment on a fresh start only; after a restore the fragment manager recreates
        // it under the same tag.
        savedInstanceState ?: supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, BangumiFragment(), "BangumiFragment")
            .commitNow()
    }

    override fun onResume() {
        super.onResume()
        Neurons.report(true, 1, "bstar-tv.pgc-video-detail.0.0.pv")
    }
}
