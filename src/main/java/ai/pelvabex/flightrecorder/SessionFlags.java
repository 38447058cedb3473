package ai.pelvabex.flightrecorder;

/**
 * Mutable per-session flags; positionMillis may be null when unset.
 */
public final class SessionFlags {
    public boolean isRecording;
    public Long positionMillis;
    public boolean playWhenReady;
    public boolean isFullscreen;

    public SessionFlags() {}
}
