/*
 * Checks that the main screen's web tabs reload when a RefreshEvent is posted on RxBus, and stop
 * reacting once the activity is destroyed. MainActivity.launch only fires an intent from the
 * application; the test builds and sets up MainActivity from it and collects the WebView of every
 * WebViewFragment among its fragments. Reload counts are compared before the event, after one
 * event and after an event sent post-destroy.
 */
package com.cysatro.live.ui;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.bean.event.RefreshEvent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.fragment.WebViewFragment;
import com.cysatro.live.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewFragmentTest extends AppTestBase {

    @Test
    public void webTabsReloadAfterProfileChange() {
        Cache.setMemberKey("demo0001");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.launch(app);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        List<WebView> tabs = new ArrayList<>();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) {
                tabs.add(fragment.requireView().findViewById(R.id.web_view));
            }
        }
        // Four web tabs, each loaded with the member id at the end of its URL and not yet
        // reloaded.
        assertEquals(4, tabs.size());
        for (WebView tab : tabs) {
            assertTrue(shadowOf(tab).getLastLoadedUrl().endsWith("id=demo0001"));
            assertEquals(0, shadowOf(tab).getReloadInvocations());
        }

        RxBus.get().post(new RefreshEvent());
        // Idling the main looper runs anything the event posted there before the reloads are
        // counted.
        ShadowLooper.idleMainLooper();
        for (WebView tab : tabs) {
            assertEquals(1, shadowOf(tab).getReloadInvocations());
        }

        // After destroy the count must stay at one, so the tabs' subscriptions end with the
        // activity.
        main.pause().stop().destroy();
        RxBus.get().post(new RefreshEvent());
        ShadowLooper.idleMainLooper();
        for (WebView tab : tabs) {
            assertEquals(1, shadowOf(tab).getReloadInvocations());
        }
    }
}
