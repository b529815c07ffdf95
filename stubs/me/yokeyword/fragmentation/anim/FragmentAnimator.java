// Stand-in for Fragmentation's me.yokeyword.fragmentation.anim.FragmentAnimator: the four
// animations a SupportActivity gives its fragments when one is started (enter over exit) and
// popped (popEnter under popExit). This one has none; subclasses return view animations.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.Animation;

public class FragmentAnimator {

    /** The started fragment. */
    public Animation createEnter(Context context) {
        return null;
    }

    /** The fragment that a start covers. */
    public Animation createExit(Context context) {
        return null;
    }

    /** The fragment that a pop uncovers. */
    public Animation createPopEnter(Context context) {
        return null;
    }

    /** The popped fragment. */
    public Animation createPopExit(Context context) {
        return null;
    }
}
