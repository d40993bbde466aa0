/*
 * Runs the registration screen against the stub server with privacy consent already stored. A code
 * is sent to the new number, the two passwords must match, and the user agreement checkbox must be
 * ticked before a member is created. The stub server starts with one member, so a count of one
 * after a refused attempt shows nothing was registered. A success must finish the screen, open
 * login and make a password login succeed.
 */
package com.cysatro.live.ui;

import android.widget.CheckBox;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.PrefUtils;
import com.cysatro.live.repository.Repository;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {
    private static final String PHONE = "13900139000";

    @Before
    public void consented() {
        // Frozen TestScheduler, so nothing timed on the computation scheduler, such as a code
        // countdown, ticks during the test.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        // Saved before the activity is built, so the screen starts with consent already given.
        PrefUtils.saveBoolean("privacy", true);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void registerThenLogIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(activity, R.id.user_name, PHONE);
        click(activity.findViewById(R.id.id_verity_tv));
        waitForToast("已发送验证码，请查收");
        set(activity, R.id.password, "abc123");
        set(activity, R.id.password_verity, "abc123");
        set(activity, R.id.id_verity_et, StubServer.lastSmsCode(PHONE));
        click(activity.findViewById(R.id.register_tv));
        // Every other field is valid here, so only the unticked agreement stops this first
        // attempt.
        waitForToast("请阅读并同意用户协议");
        assertEquals(1, server.members.size());
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.register_tv));
        waitForToast("注册成功,请登录");
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, Repository.getService(UserService.class).memberLoginByPwd(PHONE, "abc123").blockingFirst().getCode());
    }

    @Test
    public void differentPasswordsAreRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(activity, R.id.user_name, PHONE);
        set(activity, R.id.password, "abc123");
        set(activity, R.id.password_verity, "abc124");
        set(activity, R.id.id_verity_et, "123456");
        click(activity.findViewById(R.id.register_tv));
        waitForToast("两次密码不一致");
        assertFalse(activity.isFinishing());
        assertEquals(1, server.members.size());
    }
}
