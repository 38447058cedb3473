package ai.pelvabex.flightrecorder;

/**
 * Base type for the screen states; the shown subclasses are singletons.
 */
public abstract class ScreenState {

}
