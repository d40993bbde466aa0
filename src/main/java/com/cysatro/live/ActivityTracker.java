/*
 * Holds activities in a list: onActivityCreated appends and onActivityDestroyed removes, so the
 * list runs from oldest to newest and finish walks it from the end. The other lifecycle callbacks
 * do nothing. getInstance returns one shared instance, which LiveApplication registers.
 */
package com.cysatro.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in the order they were created, the newest last. The application
 * registers it as its activity lifecycle callbacks.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ActivityTracker instance;

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Finishes the n topmost activities that are not already finishing.
     */
    public void finish(int number) {
        int count = 0;
        // Walks from the newest activity; those already finishing are passed over and not counted.
        // With [A, B, C] where C is finishing, finish(2) finishes B and A. A number of zero or
        // less finishes nothing, and a number above the live count finishes them all.
        for (int i = activities.size() - 1; i >= 0 && count < number; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                // The activity stays in the list until onActivityDestroyed, which is why
                // isFinishing is checked above.
                activity.finish();
                count++;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
