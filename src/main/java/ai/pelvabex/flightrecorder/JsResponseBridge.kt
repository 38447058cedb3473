/*
 * Lets JavaScript in a WebView pass response strings to a Kotlin callback.
 */
package ai.pelvabex.flightrecorder

import android.webkit.JavascriptInterface

class JsResponseBridge(private val onResponse: (String) -> Unit) {
    @JavascriptInterface
    fun handleResponse(response: String) {
        onResponse(response)
    }
}
