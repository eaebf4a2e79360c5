/*
 * Settings screen: once the layout is set, its views are wrapped in a SwitchPanelViews. The first
 * toggle gets an AutoRetrySwitchListener that is handed the MMKV store vpn_settings, the same
 * store that holds the privacy flag.
 */
package com.almera.android.proxy.ui.other

import android.os.Bundle
import app.chart.transform.SwitchPanelViews
import app.peers.AutoRetrySwitchListener
import com.almera.android.proxy.R
import com.tencent.mmkv.MMKV

/**
 * Settings screen, opened from the drawer. The first toggle stores allow_auto_retry.
 */
class SettingsActivity : BaseActivity() {
    var binding: SwitchPanelViews? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The binding is built after setContentView so that the findViewById lookups find the
        // views.
        binding = SwitchPanelViews(
            findViewById(R.id.root), findViewById(R.id.header), findViewById(R.id.leftPanel),
            findViewById(R.id.rightPanel), findViewById(R.id.chartSlot), findViewById(R.id.divider),
            findViewById(R.id.frame), findViewById(R.id.toggleRow), findViewById(R.id.timeRow),
            findViewById(R.id.firstToggle), findViewById(R.id.secondToggle), findViewById(R.id.thirdToggle),
            findViewById(R.id.fourthToggle), findViewById(R.id.eyebrow), findViewById(R.id.time),
            findViewById(R.id.sub), findViewById(R.id.hour)
        )
        // Only the first toggle gets a listener here; the ?. calls skip it if binding or
        // firstToggle is null.
        binding?.firstToggle?.setOnCheckListener(AutoRetrySwitchListener(this, MMKV.mmkvWithID("vpn_settings")))
    }
}
