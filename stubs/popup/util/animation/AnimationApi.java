// Stand-in for BasePopup 2.2.x's animation helper (razerdp.util.animation.AnimationApi), in the
// renamed package the app imports: collects the configs an animation is built from.
package popup.util.animation;

public interface AnimationApi {

    /** Adds one part (e.g. a fade) to the animation being built. */
    AnimationApi withConfig(AnimationConfig config);
}
