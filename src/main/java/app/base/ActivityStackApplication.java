/*
 * Keeps a process-wide list of activities in creation order. The callbacks registered in onCreate
 * add each activity when it is created and remove it when it is destroyed, and the static finish
 * methods act on that list.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the stack of its living activities, so the app can finish the top one,
 * all of them, or exit.
 */
public class ActivityStackApplication extends Application {
    /**
     * Static, so the finish methods work without an Application reference; the last element is the
     * most recently created activity still alive.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void finishTopActivity() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    public static void finishAllActivities() {
        // Iterates a copy, so a removal by onActivityDestroyed during the loop cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity except the most recently created one.
     */
    public static void finishOtherActivities() {
        // Starts one below the top: with three activities it finishes indices 1 and 0, and with
        // one or none the loop does not run.
        for (int i = activities.size() - 2; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public static void exitApp() {
        // Only finishes activities; the process itself is not ended here.
        finishAllActivities();
    }
}
