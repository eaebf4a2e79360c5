/*
 * Shows the about layout; its back button finishes the activity, returning to the screen that
 * started it.
 */
package com.almera.android.proxy.ui.other

import android.os.Bundle
import android.view.View
import com.almera.android.proxy.R

/**
 * About screen, opened from the drawer.
 */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
    }
}
