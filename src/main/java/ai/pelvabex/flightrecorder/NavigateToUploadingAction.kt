package ai.pelvabex.flightrecorder

import androidx.navigation.NavHostController

class NavigateToUploadingAction(
    private val navController: NavHostController,
    private val captureId: Int,
    val responseJson: String
) {
    suspend operator fun invoke() {
        // responseJson is inserted without encoding, so characters like & or ? in it change how
        // the route is parsed.
        val resourcesUriString = "uploading?captureId=$captureId&responseJsonString=$responseJson"

        navController.navigate(resourcesUriString)
    }
}
