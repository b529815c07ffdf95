// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.core.Controller: shows a built guide over
// the fragment's activity, one page at a time (a tap on the page goes to the next one, past the
// last it closes), remembers per label that it was shown, and removes it on remove() or when the
// fragment is destroyed.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Fragment fragment;
    private final List<GuidePage> pages;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener onGuideChangedListener;
    private final OnPageChangedListener onPageChangedListener;
    private final LifecycleEventObserver destroyObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) remove();
    };

    private ViewGroup root;
    private GuideLayout current;
    private int currentPage = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.fragment = builder.fragment;
        this.pages = new ArrayList<>(builder.pages);
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.onGuideChangedListener = builder.onGuideChangedListener;
        this.onPageChangedListener = builder.onPageChangedListener;
    }

    /** Shows the first page, unless this label's guide was shown before (and not alwaysShow). */
    public void show() {
        Activity activity = fragment.getActivity();
        if (showing || pages.isEmpty() || activity == null) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = label == null ? "" : label;
        int shownCount = prefs.getInt(key, 0);
        if (!alwaysShow && shownCount >= 1) return;
        prefs.edit().putInt(key, shownCount + 1).apply();

        root = (ViewGroup) activity.getWindow().getDecorView();
        showing = true;
        fragment.getLifecycle().addObserver(destroyObserver);
        if (onGuideChangedListener != null) onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    private void showPage(int index) {
        currentPage = index;
        GuidePage page = pages.get(index);
        current = new GuideLayout(root.getContext(), page);
        current.setOnClickListener(v -> {
            if (v == current) showNextPage(); // a tap anywhere on the page goes on
        });
        root.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Animation enter = page.getEnterAnimation();
        if (enter != null) current.startAnimation(enter);
        if (onPageChangedListener != null) onPageChangedListener.onPageChanged(index);
    }

    private void showNextPage() {
        if (!showing) return;
        if (currentPage < pages.size() - 1) {
            leave(current, pages.get(currentPage));
            showPage(currentPage + 1);
        } else {
            remove();
        }
    }

    /** Closes the guide. */
    public void remove() {
        if (!showing) return;
        showing = false;
        leave(current, pages.get(currentPage));
        current = null;
        fragment.getLifecycle().removeObserver(destroyObserver);
        if (onGuideChangedListener != null) onGuideChangedListener.onRemoved(this);
    }

    /** Takes a page off the screen, after its exit animation if it has one. */
    private void leave(GuideLayout layout, GuidePage page) {
        if (layout == null) return;
        Animation exit = page.getExitAnimation();
        if (exit == null || !layout.isAttachedToWindow()) {
            root.removeView(layout);
            return;
        }
        layout.startAnimation(exit);
        layout.postDelayed(() -> {
            layout.clearAnimation();
            root.removeView(layout);
        }, exit.getDuration() + exit.getStartOffset());
    }
}
