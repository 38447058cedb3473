package ai.pelvabex.flightrecorder;

/**
 * Callback interface whose one method, onShake, is left for implementers to supply.
 */
public interface ShakeListener {
    public abstract void onShake();
}
