/*
 * Keeps the Accompanist WebView client behaviour and adds a debug log of the URL each time a page
 * starts loading.
 */
package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import android.webkit.WebView
import com.kevinnzou.web.AccompanistWebViewClient

class LoggingWebViewClient : AccompanistWebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtil.logDebug(
            "Accompanist WebView",
            "Page started loading for $url",
        )
    }
}
