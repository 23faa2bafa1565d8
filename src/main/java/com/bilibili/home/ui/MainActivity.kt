package com.bilibili.home.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity

/**
 * The launcher activity: it hosts the home shell, [MainFragment], and hands each key event to the
 * fragment before its own handling.
 */
class MainActivity : FragmentActivity() {

    private lateinit var mainFragment: MainFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? MainFragment
            ?: MainFragment().also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it).commit()
            }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        mainFragment.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
}
