/*
 * Shows a draft's media attachment above a web page and relays strings the page's JavaScript sends
 * back. Draft state from DraftViewModel.descriptionFlow drives mediaView, and filename changes
 * from mediaView go back through saveAttachment. A bridge named AndroidInterface passes each page
 * response to onResponse, and a progress ring covers the page while it loads.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.MediaView.mediaView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.kevinnzou.web.LoadingState
import com.kevinnzou.web.WebView
import com.kevinnzou.web.rememberWebViewNavigator
import com.kevinnzou.web.rememberWebViewState

@Composable
fun webViewScreen(
    url: String,
    onResponse: (String) -> Unit
) {
    val context = LocalContext.current
    val factory = DraftViewModelFactory(context, "")
    // viewModel() returns the same DraftViewModel for this owner on every recomposition, so the
    // factory only matters on first creation.
    val draftViewModel = viewModel<DraftViewModel>(factory = factory)
    // Each new descriptionFlow value recomposes the screen; a null videoFilename reaches mediaView
    // as an empty string.
    val draftState by draftViewModel.descriptionFlow.collectAsState()

    val state = rememberWebViewState(url)
    val navigator = rememberWebViewNavigator()
    val scrollState= rememberScrollState()
    val client = remember { LoggingWebViewClient() }


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        mediaView(
            videoFilename = draftState.videoFilename.orEmpty(),
            thumbnailFileName = draftState.thumbnailFilename,
            onUpdateFilename = { fileName, thumbnailFileName ->
                draftViewModel.saveAttachment(fileName, thumbnailFileName)
            },
        )

        // weight(1f) gives this box the Column height left after the media view.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            WebView(
                state = state,
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .verticalScroll(scrollState),
                navigator = navigator,
                onCreated = { view ->
                    with(view.settings) {
                        // Page scripts need JavaScript to call the AndroidInterface bridge added
                        // below, which hands each string to onResponse.
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        // Every load bypasses the HTTP cache.
                        cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
                    }

                    view.addJavascriptInterface(JsResponseBridge { response ->
                        onResponse(response)
                    }, "AndroidInterface")
                },
                client = client,
            )

            // Copied to a local val so the Loading check below can smart-cast it.
            val loadingState = state.loadingState
            if (loadingState is LoadingState.Loading) {
                // Drawn over the WebView only while loading; the lambda reads the current progress
                // each time it draws.
                CircularProgressIndicator(
                    progress = {
                        loadingState.progress
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(30.dp),
                )
            }
        }
    }
}
