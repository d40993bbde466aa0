/*
 * onCreate runs once per process, before any activity. Registering the tracker here lets it see
 * every onActivityCreated call, so its list is complete.
 */
package com.cysatro.live;

import android.app.Application;
import android.util.DisplayMetrics;

import com.cysatro.live.manager.UpgradeManager;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.utils.ScreenUtil;

/**
 * Sets up, before any screen opens, what the screens read as already set up: the cache context,
 * the screen size, the upgrade manager and the stack of live activities.
 */
public class LiveApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Cache.init(this);

        // Read once at start-up; nothing here updates ScreenUtil when the configuration changes.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenUtil.screenWidth = metrics.widthPixels;
        ScreenUtil.screenHeight = metrics.heightPixels;

        UpgradeManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
