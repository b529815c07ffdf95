/*
 * Shared millisecond values; Delays builds on them, so changing one here also changes the values
 * derived from it.
 */
package app.constant;

/**
 * Delays and intervals, in milliseconds.
 */
public final class TimeConstants {
    public static final long DELAY_300MS = 300L;
    public static final long DELAY_500MS = 500L;
    public static final long DELAY_1S = 1000L;
    public static final long DELAY_2S = 2000L;
    public static final long DELAY_5S = 5000L;
    public static final long CLICK_INTERVAL = 1000L;
    public static final long CLICK_THROTTLE = 1000L;
    public static final long EXIT_INTERVAL = 2000L;
    /**
     * 30000 ms, that is 30 seconds.
     */
    public static final long HTTP_TIMEOUT = 30000L;
    public static final long RESTART_DELAY = 2000L;
    public static final long RELOGIN_DELAY = 1000L;

    private TimeConstants() {
    }
}
