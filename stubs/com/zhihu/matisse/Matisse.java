/*
 * Stand-in for Matisse (com.zhihu.matisse.Matisse, the Zhihu image picker 0.5.x), which the registry
 * does not serve. Written from its callers (QrGalleRenActivity, QRCodeActivity, QrFragment,
 * FeedBackFragment): Matisse.from(activity | fragment).choose(types[, exclusive]) gives a
 * SelectionCreator, whose forResult(requestCode) opens the picker, and obtainPathResult(data) reads
 * the picked file paths back out of the result intent.
 *
 * There is no gallery to show here, so the "user" picks through a static call:
 *
 *     Matisse.present("/sdcard/Pictures/a.jpg");   // picks that file (several paths: several files)
 *     Matisse.present();                           // no paths: the user backs out of the picker
 *
 * If a picker is open (forResult was called and not yet answered), present() answers it at once;
 * otherwise the pick waits in a queue and answers the next forResult. The answer reaches the
 * caller's onActivityResult(requestCode, RESULT_OK, data) on the main thread, or
 * RESULT_CANCELED with no data when nothing was picked. Picked files that a filter refuses (its
 * IncapableCause message is toasted), whose type is not among the chosen ones, or that go beyond
 * maxSelectable are left out, as the real picker would not let them be selected.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Set;

public final class Matisse {

    static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static final Deque<List<String>> PRESENTED = new ArrayDeque<>();
    private static SelectionCreator openPicker;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked file paths, in the order picked; empty if the intent holds none. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths != null ? paths : new ArrayList<String>();
    }

    /** The user's pick in the open (or the next) picker; no paths means the user cancels. */
    public static synchronized void present(String... paths) {
        List<String> pick = Arrays.asList(paths);
        if (openPicker != null) {
            SelectionCreator picker = openPicker;
            openPicker = null;
            picker.answer(pick);
        } else {
            PRESENTED.add(pick);
        }
    }

    /** Called by SelectionCreator.forResult: answers at once from the queue, or waits for present(). */
    static synchronized void open(SelectionCreator picker) {
        List<String> pick = PRESENTED.poll();
        if (pick != null) {
            picker.answer(pick);
        } else {
            openPicker = picker;
        }
    }

    Activity getActivity() {
        return activity.get();
    }

    /** Hands the result to the caller's onActivityResult on the main thread. */
    void deliver(final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Fragment f = fragment.get();
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                Activity a = activity.get();
                if (a == null) {
                    return;
                }
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(a, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot deliver the picker result", e);
                }
            }
        });
    }
}
