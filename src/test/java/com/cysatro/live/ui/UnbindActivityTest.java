/*
 * Checks the change-phone screen for the logged-in member. A code is requested for the new number,
 * the code the stub server recorded is entered, and the server's member record must then hold the
 * new number. The computation scheduler is frozen inside the test and restored after it.
 */
package com.cysatro.live.ui;

import android.widget.EditText;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnbindActivityTest extends AppTestBase {

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void newNumberWithItsCodeIsStoredForTheLoggedInMember() {
        // Set inside the test rather than in a @Before method; the @After reset still restores the
        // default scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        Cache.setMemberKey("demo0001");
        UnbindActivity activity = Robolectric.buildActivity(UnbindActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13700137000");
        click(activity.findViewById(R.id.verify_code_tv));
        waitForToast("已发送验证码，请查收");
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(StubServer.lastSmsCode("13700137000"));
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("更换手机号码成功");
        assertTrue(activity.isFinishing());
        assertEquals("13700137000", server.members.get("demo0001").memberPhone);
    }
}
