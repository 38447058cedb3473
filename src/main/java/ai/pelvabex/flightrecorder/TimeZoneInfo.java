/*
 * Builds a text of the default time zone's ID and display name, separated by a comma.
 */
package ai.pelvabex.flightrecorder;

import java.util.TimeZone;

public abstract class TimeZoneInfo {
    public static String describe() {
        TimeZone zone;
        return (zone = TimeZone.getDefault()).getID() + ", " + zone.getDisplayName();
    }
}
