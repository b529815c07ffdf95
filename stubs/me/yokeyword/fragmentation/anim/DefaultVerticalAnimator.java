// Stand-in for Fragmentation's me.yokeyword.fragmentation.anim.DefaultVerticalAnimator: a started
// fragment slides up from the bottom, a popped one slides back down; the one beneath stays put.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slides enter up and pop-exit down, 300 ms each; exit and pop-enter inherit null, so the covered
 * fragment stays still.
 */
public class DefaultVerticalAnimator extends FragmentAnimator {
    private static final long DURATION = 300;

    @Override
    public Animation createEnter(Context context) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation createPopExit(Context context) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
