/*
 * Declares no members, so subclasses get exactly what AbstractComponent gives them.
 */
package ai.pelvabex.flightrecorder;

public abstract class BaseComponent extends AbstractComponent {
}
