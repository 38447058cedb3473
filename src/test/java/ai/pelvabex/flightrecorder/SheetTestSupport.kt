package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.datastore.core.DataStore
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// Reads and taps the SDK's Compose sheets in the activity and in the dialogs that it shows.

fun shownWindows(activity: Activity): List<View> =
    listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

/**
 * A Compose root is returned as it is; its children are not searched.
 */
private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Parents come before their children, so later nodes are deeper.
 */
fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

// Robolectric draws nothing, so a layout that waits for the window's drawing runs here.
fun layOut(activity: Activity) = shownWindows(activity).flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }

// The nodes of every shown window, each on its own or merged into the clickable that holds it.
fun shownNodes(activity: Activity, merged: Boolean = false) = shownWindows(activity).flatMap(::composeRoots).flatMap {
    // The merged tree gives clickables with their texts; the unmerged one gives each text node.
    nodes(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode)
}

// The texts in one window's Compose views.
fun windowTexts(view: View): List<String> =
    composeRoots(view).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.flatMap { it.texts() }

// The device's network, with or without the internet capability.
fun online(activity: Activity, connected: Boolean) {
    val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    // Without the internet capability the device counts as offline.
    if (connected) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

fun shownTexts(activity: Activity): List<String> = shownNodes(activity).flatMap { it.texts() }

// Types into the text field that the activity's windows show, once it is there.
fun typeText(activity: Activity, text: String) {
    // Lays out again on every try, since the field appears only after a layout.
    val field = { layOut(activity); shownNodes(activity, merged = true).firstOrNull { SemanticsActions.SetText in it.config } }
    idleUntil { field() != null }
    field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

// Taps the innermost clickable node that holds the text.
fun tap(activity: Activity, text: String) {
    // The last match in the depth-first order is the innermost clickable.
    val node = shownNodes(activity).last { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && nodes(node).any { text in it.texts() }
    }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

// Waits in real time too, for background work on a busy or slow machine.
fun idleUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    // A wall-clock deadline: each round sleeps 10 ms and advances the looper 50 ms, failing after
    // 20 s by default.
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        if (condition()) return
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    fail("condition not met")
}

// Runs the main looper for a second of its clock, giving background work real time between steps.
fun settle() = repeat(20) {
    // 20 rounds: 400 ms of real time and 1 s of looper time.
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

// Lets what a test's store writes post to the main looper run, and the store's queued writes land,
// before the test ends: Robolectric's reset of the looper would drop those steps, leaving the store's
// writer, or the screens that earlier tests left collecting it, waiting for good.
fun <T> finishStoreWork(store: DataStore<T>) {
    settle()
    // DataStore runs updates one after another, so this no-op update completes only after the
    // writes queued before it.
    val written = CoroutineScope(Dispatchers.IO).async { store.updateData { it } }
    idleUntil { written.isCompleted }
}

// A frame of the screen recording, which Robolectric's legacy bitmaps cannot capture (they cannot hash the
// 16-bit captures), so that a sheet that stops the recording has a video to make.
fun recordAFrame(sdk: FlightRecorderSdk) = runBlocking {
    sdk.screenshotRecorderManager.bufferFrame(CapturedFrame(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), System.currentTimeMillis()))
}
