package ai.pelvabex.flightrecorder;

public abstract class ConstantsHolder {

    /**
     * The API key of the running SDK; null until it is assigned.
     */
    public static String apiKey;
}
