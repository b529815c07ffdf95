// Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment: the fragment type that
// SupportActivity/SupportFragment load, start, find and pop, and the launch modes of start().
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** Always adds a new instance on top. */
    int STANDARD = 0;
    /** Adds nothing if the top fragment is already of the same class. */
    int SINGLETOP = 1;
    /** Pops back to an instance of the same class if one is in the stack, else adds one. */
    int SINGLETASK = 2;

    void onSupportVisible();

    void onSupportInvisible();

    void onLazyInitView(Bundle savedInstanceState);

    boolean onBackPressedSupport();
}
