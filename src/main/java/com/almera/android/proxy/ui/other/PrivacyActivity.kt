package com.almera.android.proxy.ui.other

import android.os.Bundle
import android.view.View
import com.almera.android.proxy.R
import com.almera.android.proxy.data.MessageEvent
import config.AppConfig
import org.greenrobot.eventbus.EventBus

/**
 * Privacy agreement shown by the splash while it is pending. Accepting stores the choice, tells the
 * waiting splash and returns to it.
 */
class PrivacyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<View>(R.id.acceptButton).setOnClickListener {
            AppConfig.acceptPrivacyAgreement()
            EventBus.getDefault().post(MessageEvent(true, PrivacyActivity::class.java))
            finish()
        }
    }
}
