package com.priletix.framework.basecomponet.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core.PageNameProvider

/**
 * The host of the router's fragment routes: ActivityRouteHandler starts it with the fragment's
 * class and its arguments (the route bundle with "blrouter.pureurl"), and it shows that fragment
 * in its content frame. A hosted fragment hands its page URL on through [PageNameProvider].
 */
class GeneralActivity : FragmentActivity(), PageNameProvider {
    private var pageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }

    override fun getPageName(): String = intent.getStringExtra(EXTRA_FRAGMENT) ?: javaClass.name

    override fun getPageUrl(): String = pageUrl

    override fun setPageUrl(url: String) {
        pageUrl = url
    }

    companion object {
        private const val EXTRA_FRAGMENT = "general.fragment"
        private const val EXTRA_ARGS = "general.fragment.args"

        @JvmStatic
        fun createIntent(context: Context, fragment: Class<*>, args: Bundle?): Intent {
            return Intent(context, GeneralActivity::class.java)
                .putExtra(EXTRA_FRAGMENT, fragment.name)
                .putExtra(EXTRA_ARGS, args)
        }
    }
}
