package ai.pelvabex.flightrecorder;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Compose colors are given as ARGB in a long, so 4278190080 is 0xFF000000, opaque black.
 */
public abstract class ColorPalette {

    public static int colorSeed = 0;


    public static final long blue = ColorKt.Color(4283190518L);
    public static final long red = ColorKt.Color(4294901842L);
    public static final long black = ColorKt.Color(4278190080L);
    public static final long white = ColorKt.Color(4294967295L);
    public static final long lightGray = ColorKt.Color(4291940817L);
    public static final long yellow = ColorKt.Color(4294957379L);
    public static final long orange = ColorKt.Color(4294937684L);
    public static final long paleGray;
    public static final long green;
    public static final long mediumGray;
    public static final long silver;
    public static final long darkGray;
    public static final long softGray;

    static {
        // Builds a color and throws it away; only the colors assigned to fields can be used by
        // callers.
        ColorKt.Color(4294572543L);
        paleGray = ColorKt.Color(4293848814L);
        green = ColorKt.Color(4278246013L);
        ColorKt.Color(4293783039L);
        mediumGray = ColorKt.Color(4288782753L);
        silver = ColorKt.Color(4290756543L);
        darkGray = ColorKt.Color(4285953654L);
        softGray = ColorKt.Color(4293651435L);
    }

}
