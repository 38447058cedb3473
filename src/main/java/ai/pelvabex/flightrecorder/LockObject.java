/*
 * Declares no members, so an instance carries only its Object identity.
 */
package ai.pelvabex.flightrecorder;

public final class LockObject {
}
