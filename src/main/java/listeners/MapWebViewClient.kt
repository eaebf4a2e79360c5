package listeners

import android.webkit.WebViewClient
import com.almera.android.proxy.ui.other.LocalsActivity

/**
 * Keeps the pages the map opens inside the screen's WebView instead of an outside browser.
 */
class MapWebViewClient(val activity: LocalsActivity) : WebViewClient()
