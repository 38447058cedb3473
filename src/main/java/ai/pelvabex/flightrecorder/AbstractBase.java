/*
 * Declares an empty abstract class that carries no fields or methods.
 */
package ai.pelvabex.flightrecorder;

public abstract class AbstractBase {
}
