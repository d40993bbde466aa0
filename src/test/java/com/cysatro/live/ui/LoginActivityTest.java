/*
 * Drives LoginActivity through three paths: password login behind a privacy-consent dialog,
 * SMS-code login against the stub server, and rejected input or credentials. Before each test the
 * RxJava computation scheduler is swapped for a TestScheduler, so the code countdown only moves
 * when the test triggers it; the scheduler is reset afterwards. The cache is cleared so every test
 * starts logged out. A login counts as successful when the activity finishes, MainActivity is
 * started and the member key is stored in preferences.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.widget.TextView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.PrefUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    /**
     * Virtual clock. Time never advances on its own, only through this field's trigger or advance
     * calls.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void loggedOut() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Cache.clear();
    }

    @After
    public void resetClock() {
        // Restores the real schedulers so later tests are not left on the virtual clock.
        RxJavaPlugins.reset();
    }

    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void assertOpenedMain(Activity activity) {
        // The login reply arrives asynchronously, so the test polls until the activity finishes.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("demo0001", PrefUtils.getString(Cache.KEY_MEMBER));
    }

    @Test
    public void passwordLoginAfterPrivacyConsent() {
        LoginActivity activity = launch();
        click(activity.findViewById(R.id.login_tv));
        // Tapping login first shows the consent dialog. Declining attempts no login, so there is
        // no toast and the privacy flag stays false.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_disagree_tv).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // declined: no log-in is tried
        assertFalse(PrefUtils.getBoolean("privacy", false));
        set(activity, R.id.account_username_et, PHONE);
        set(activity, R.id.account_pwd_et, "123456");
        click(activity.findViewById(R.id.login_tv));
        // Agreeing stores the flag and goes straight on with the entered credentials, without a
        // second tap on login.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_agree_tv).performClick();
        assertTrue(PrefUtils.getBoolean("privacy", false));
        assertOpenedMain(activity);
    }

    @Test
    public void codeLogin() {
        // Consent is stored in advance so the dialog does not get in the way.
        PrefUtils.saveBoolean("privacy", true);
        LoginActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(activity.findViewById(R.id.phone_container).isShown());
        set(activity, R.id.id_phone_et, PHONE);
        TextView codeTv = activity.findViewById(R.id.id_verity_tv);
        click(codeTv);
        // Each poll fires the actions now due on the virtual clock. The first tick shows "60s"
        // without the clock being advanced.
        waitFor(() -> {
            clock.triggerActions();
            return "60s".equals(text(codeTv));
        });
        // The send button stays disabled while the countdown runs.
        assertFalse(codeTv.isEnabled());
        // The code is read from the stub server once it has recorded the request for this phone.
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        set(activity, R.id.id_verity_et, StubServer.lastSmsCode(PHONE));
        click(activity.findViewById(R.id.login_tv));
        assertOpenedMain(activity);
    }

    @Test
    public void refusedLogins() {
        PrefUtils.saveBoolean("privacy", true);
        LoginActivity activity = launch();
        click(activity.findViewById(R.id.login_tv));
        // An empty phone, a ten-digit phone and a wrong password each produce their own message.
        // After the password refusal the page stays open and the stored member key is empty.
        waitForToast("请输入手机号码");
        set(activity, R.id.account_username_et, "1380013800");
        click(activity.findViewById(R.id.login_tv));
        waitForToast("请输入正确的手机号码");
        set(activity, R.id.account_username_et, PHONE);
        set(activity, R.id.account_pwd_et, "wrong1");
        click(activity.findViewById(R.id.login_tv));
        waitForToast("登录失败:密码错误");
        assertFalse(activity.isFinishing());
        assertEquals("", PrefUtils.getString(Cache.KEY_MEMBER));
    }
}
