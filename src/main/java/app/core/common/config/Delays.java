/*
 * Each delay reuses a TimeConstants value, so editing DELAY_1S or DELAY_2S there changes these
 * too.
 */
package app.core.common.config;

import app.constant.TimeConstants;

/**
 * 写芯片页面的动画时长与停留时间，单位毫秒
 */
public final class Delays {
    public static final long CONFIRM_DELAY = TimeConstants.DELAY_1S;
    public static final long PAIR_DELAY = TimeConstants.DELAY_1S;
    public static final long WRITING_DELAY = TimeConstants.DELAY_1S;
    public static final long ERROR_DELAY = TimeConstants.DELAY_2S;

    private Delays() {
    }
}
