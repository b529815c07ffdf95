// Stand-in for Fragmentation's me.yokeyword.fragmentation.Fragmentation (fragmentationx 1.0.x):
// the global settings that BaseApplication installs through builder(). A plain settings holder.
package me.yokeyword.fragmentation;

public class Fragmentation {
    /** Stack view modes: none, shake to show the stack, or a floating bubble (debug builds only). */
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    static volatile Fragmentation INSTANCE;

    private final boolean debug;
    private final int stackViewMode;

    Fragmentation(FragmentationBuilder builder) {
        this.debug = builder.debug;
        this.stackViewMode = builder.stackViewMode;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int stackViewMode;

        /** NONE, SHAKE or BUBBLE; only shown while debug is on. */
        public FragmentationBuilder stackViewMode(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
