package com.almera.android.proxy.ui.other

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen. onCreate runs the three loading hooks, so a subclass that sets up its views
 * before calling super.onCreate has them in place when its hooks run.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchAdConfigCollector()
        loadData()
        loadLocalInfo()
    }

    open fun launchAdConfigCollector() {
    }

    open fun loadData() {
    }

    open fun loadLocalInfo() {
    }
}
