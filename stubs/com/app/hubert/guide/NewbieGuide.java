// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.NewbieGuide: the entry point that starts
// building a guide (a sequence of overlay pages highlighting views) for a fragment's screen.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
