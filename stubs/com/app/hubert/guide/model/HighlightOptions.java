// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.model.HighlightOptions: what goes with one
// highlighted view (here: the guide layout placed next to it).
package com.app.hubert.guide.model;

public class HighlightOptions {

    final RelativeGuide relativeGuide;

    HighlightOptions(Builder builder) {
        this.relativeGuide = builder.relativeGuide;
    }

    public static class Builder {
        private RelativeGuide relativeGuide;

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
