// Stand-in for BasePopup 2.2.x's animation helper config (razerdp.util.animation.AlphaConfig), in
// the renamed package the app imports: a fade from one alpha to another.
package popup.util.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationConfig {
    static final long DEFAULT_DURATION = 300;

    private float from = 0f;
    private float to = 1f;

    /** Alpha at the start, 0 (transparent) to 1 (opaque). */
    public AnimationConfig from(float alpha) {
        this.from = alpha;
        return this;
    }

    /** Alpha at the end, 0 (transparent) to 1 (opaque). */
    public AnimationConfig to(float alpha) {
        this.to = alpha;
        return this;
    }

    Animation buildShow() {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(DEFAULT_DURATION);
        return animation;
    }
}
