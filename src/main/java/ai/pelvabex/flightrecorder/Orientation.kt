/*
 * Two-value screen orientation: portrait or landscape.
 */
package ai.pelvabex.flightrecorder

enum class Orientation {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE,
}
