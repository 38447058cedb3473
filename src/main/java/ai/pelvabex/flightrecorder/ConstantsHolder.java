package ai.pelvabex.flightrecorder;

public abstract class ConstantsHolder {

    /**
     * Log tag; null until it is assigned.
     */
    public static String TAG;
}
