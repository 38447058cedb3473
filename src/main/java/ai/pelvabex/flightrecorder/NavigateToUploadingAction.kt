package ai.pelvabex.flightrecorder

import android.net.Uri
import androidx.navigation.NavHostController

class NavigateToUploadingAction(
    private val navController: NavHostController,
    private val captureId: Int,
    val responseJson: String
) {
    suspend operator fun invoke() {
        // responseJson is encoded, so characters like & or ? in it reach the route's argument as
        // they are.
        val route = "uploading?captureId=$captureId&responseJsonString=${Uri.encode(responseJson)}"

        navController.navigate(route)
    }
}
