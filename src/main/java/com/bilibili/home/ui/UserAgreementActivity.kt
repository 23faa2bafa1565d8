/*
 * Shows an agreement as a standalone activity. start() passes an int "type" extra, and onCreate
 * inflates the agreement layout and fills in its title and body. Type 100 selects the user
 * agreement, and any other value selects the other agreement. The body is built by joining three
 * string resources in order.
 */
package com.bilibili.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.LayoutIds3
import app.core.StringIds
import app.core.ViewIds

class UserAgreementActivity : FragmentActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    companion object {

        fun start(context: Context, type: Int) {
            val intent = Intent(context, UserAgreementActivity::class.java).apply {
                putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras without "type" default to 100. If the intent has no extras at all, type is null,
        // which is not 100, so the other agreement is shown.
        val type = intent.extras?.getInt("type", 100)

        setContentView(LayoutIds3.userAgreement)

        findViewById<TextView>(ViewIds.agreementTitle).text = if (type==100) getString(StringIds.userAgreementTitle)
        else getString(StringIds.otherAgreementTitle)

        val content = if (type==100) getString(StringIds.userAgreementContent1) + getString(StringIds.userAgreementContent2) + getString(StringIds.userAgreementContent3)
        else getString(StringIds.otherAgreementContent1) + getString(StringIds.otherAgreementContent2) + getString(StringIds.otherAgreementContent3)

        findViewById<TextView>(ViewIds.agreementContent).text = content
    }
}
