// Stand-in for AndroidAutoSize 1.2.x's me.jessyan.autosize.AutoSizeConfig: the screen-adaptation
// settings BaseApplication sets at start. A plain settings holder; nothing here rescales the
// display metrics.
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static volatile AutoSizeConfig sInstance;

    private boolean customFragment;
    private boolean baseOnWidth = true;
    private boolean excludeFontScale;
    private int designHeightInDp;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    /** Whether fragments may carry their own adaptation settings. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /** true: scale by the design width; false: by the design height. */
    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    /** Whether the system font scale is left out of sp sizes. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }
}
