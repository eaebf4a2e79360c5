package listeners

import android.webkit.WebChromeClient
import com.almera.android.proxy.ui.other.LocalsActivity

/**
 * Chrome client of the map page, so the page's scripts get the platform's default handling.
 */
class MapChromeClient(val activity: LocalsActivity) : WebChromeClient()
