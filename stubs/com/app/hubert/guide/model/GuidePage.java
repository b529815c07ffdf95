// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.model.GuidePage: one page of a guide, the
// views it highlights (with optional guide layouts next to them) and its enter/exit animations.
package com.app.hubert.guide.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<View> highlights = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();
    private Animation enterAnimation;
    private Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLightWithOptions(view, null);
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions highlightOptions) {
        highlights.add(view);
        options.add(highlightOptions);
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    /** The highlighted views (an entry may be null: nothing is cut out for it). */
    public List<View> getHighlights() {
        return highlights;
    }

    /** A guide layout put on the page next to its highlighted view. */
    public static final class PlacedGuide {
        public final View view;
        public final View highlight;
        public final int gravity;
        public final int paddingDp;

        PlacedGuide(View view, View highlight, int gravity, int paddingDp) {
            this.view = view;
            this.highlight = highlight;
            this.gravity = gravity;
            this.paddingDp = paddingDp;
        }
    }

    /** Inflates this page's relative guide layouts into the page view and lets them fill in. */
    public List<PlacedGuide> inflateRelativeGuides(ViewGroup pageView) {
        List<PlacedGuide> placed = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(pageView.getContext());
        for (int i = 0; i < options.size(); i++) {
            HighlightOptions o = options.get(i);
            if (o == null || o.relativeGuide == null) continue;
            RelativeGuide guide = o.relativeGuide;
            View view = inflater.inflate(guide.layout, pageView, false);
            pageView.addView(view);
            guide.inflated(view);
            placed.add(new PlacedGuide(view, highlights.get(i), guide.gravity, guide.padding));
        }
        return placed;
    }
}
