/*
 * Walks the launcher screen through its start-up paths. Declining the privacy dialog closes it.
 * Agreeing requests permissions and caches the splash image, and with a forced version on the stub
 * server it shows an update dialog whose finished download becomes an install intent. With consent
 * and permissions given, a countdown on the shared TestScheduler opens login when no member key is
 * cached and main when one is; skip opens main at once, and an unreachable server still lets the
 * countdown run.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.PrefUtils;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.dialog.CheckVersionDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {
    /**
     * Granted up front in the countdown test so the screen has nothing to ask for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final TestScheduler clock = new TestScheduler();

    /** Android 14's rule for receivers, checked while the Application is created. */
    @BeforeClass
    public static void validateReceiverExportFlags() {
        // Set once for the whole class and cleared in resetReceiverRule, so other test classes run
        // without this check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @AfterClass
    public static void resetReceiverRule() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Before
    public void useClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    private static SplashActivity launch() {
        // A launcher intent, as used to start the app from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Consumes the next started intent, so repeated calls on the same activity see later intents.
     */
    private static String opened(SplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void declinedPrivacyClosesTheStart() {
        SplashActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_disagree_tv).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrefUtils.getBoolean("privacy", false));
    }

    @Test
    public void agreeCachesAdAndForcedNewVersionIsDownloadedAndInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // Stub server fields: this reported version together with forceupdate 1 makes the check
        // show a forced update.
        server.version = "1.0.32";
        server.forceupdate = 1;
        SplashActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_agree_tv).performClick();
        assertTrue(PrefUtils.getBoolean("privacy", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is answered as granted.
        int[] grants = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);

        // The splash image counts as cached once the path saved under splash_img_path points at an
        // existing file.
        waitFor(() -> new File(PrefUtils.getString("splash_img_path")).isFile());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog);
        // A forced update hides the later button, so the only way on is to update.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_later_tv).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_update_tv).performClick();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Request 0 is the first one queued with the system DownloadManager, and its URI must end
        // with the APK's file name.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/live.apk"));
        // Marking the request successful and broadcasting completion drives the app's download
        // receiver. After the looper idles, it must have started an ACTION_VIEW install intent
        // whose content URI uses the app's FileProvider authority.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.cysatro.live.fileprovider", install.getData().getAuthority());

        // A second launch must load the cached image into the splash view.
        assertNotNull(((ImageView) launch().findViewById(R.id.splash_iv)).getDrawable());
    }

    @Test
    public void countdownOpensLoginEvenWithoutNetworkAndSkipOpensMain() {
        PrefUtils.saveBoolean("privacy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With no member key cached, the countdown must end at the login screen.
        Cache.clear();
        SplashActivity activity = launch();
        // Each poll advances one second until the screen finishes, and the label is left at 1s,
        // its last value.
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return activity.isFinishing();
        });
        assertEquals("1s", ((TextView) activity.findViewById(R.id.count_down_timer)).getText().toString());
        assertEquals(LoginActivity.class.getName(), opened(activity));

        Cache.setMemberKey("demo0001");
        SplashActivity again = launch();
        click(again.findViewById(R.id.skip));
        assertEquals(MainActivity.class.getName(), opened(again));

        // No network: the failed version check still starts the countdown.
        System.setProperty(Repository.SERVER_PROPERTY, "http://127.0.0.1:1");
        SplashActivity offline = launch();
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return offline.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), opened(offline));
    }
}
