// Stand-in for BasePopup 2.2.x's animation helper (razerdp.util.animation.AnimationHelper), in the
// renamed package the app imports: asAnimation() starts a builder, withConfig adds parts, and
// toShow() gives the android Animation a popup plays when it shows.
package popup.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;
import java.util.List;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static AnimationApi asAnimation() {
        return new AnimationBuilder();
    }

    public static class AnimationBuilder implements AnimationApi {
        private final List<AnimationConfig> configs = new ArrayList<>();

        @Override
        public AnimationApi withConfig(AnimationConfig config) {
            configs.add(config);
            return this;
        }

        /** All the configured parts played together; null if none was added. */
        public Animation toShow() {
            if (configs.isEmpty()) {
                return null;
            }
            if (configs.size() == 1) {
                return configs.get(0).buildShow();
            }
            AnimationSet set = new AnimationSet(false);
            for (AnimationConfig config : configs) {
                set.addAnimation(config.buildShow());
            }
            return set;
        }
    }
}
