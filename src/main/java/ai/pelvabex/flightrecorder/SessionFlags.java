package ai.pelvabex.flightrecorder;

/**
 * Mutable per-session flags; durationMillis may be null when unset.
 */
public final class SessionFlags {
    public boolean isDismissed;
    public Long durationMillis;
    public boolean isEnabled;
    public boolean isSaved;

    public SessionFlags() {}
}
