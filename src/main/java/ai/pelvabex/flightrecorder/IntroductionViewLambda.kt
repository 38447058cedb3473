/*
 * Shows the introduction unless options skip it or firstLaunchStatus is true, and always returns
 * true so a calling first stops after one state.
 */
package ai.pelvabex.flightrecorder

class IntroductionViewLambda(private val sdk: FlightRecorderSdk) : suspend (DraftState) -> Boolean {
    override suspend fun invoke(environmentData: DraftState): Boolean {
        val holder = sdk as ViewModelHolder
        if (!holder.options.skipIntroduction && !environmentData.firstLaunchStatus) {
            holder.introductionView()
        }
        return true
    }
}
