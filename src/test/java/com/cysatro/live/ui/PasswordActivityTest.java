/*
 * Drives the password-reset screen with Robolectric against the stub server. Requesting an SMS
 * code starts a countdown on the verify-code button, the test types back the code the stub server
 * recorded along with a new password, and a fresh login with that password must then succeed.
 * Before each test the computation scheduler is swapped for one TestScheduler, and it is reset
 * after, so the countdown only moves when the test advances that clock. A second test checks
 * phone-number validation and a submit made without ever requesting a code.
 */
package com.cysatro.live.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.Repository;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordActivityTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    /**
     * Shared by the setup method and the tests; time on it moves only through triggerActions or
     * advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void codeThenNewPasswordLogsIn() {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        TextView codeTv = activity.findViewById(R.id.verify_code_tv);
        ((EditText) activity.findViewById(R.id.phone_et)).setText(PHONE);
        click(codeTv);
        // triggerActions runs only work already due at time zero, so each check lets the button
        // show its first countdown label without any time passing.
        waitFor(() -> {
            clock.triggerActions();
            return "60s".equals(text(codeTv));
        });
        assertFalse(codeTv.isEnabled());
        // The SMS request may still be in flight, so the code is read from the stub server's
        // record only once it exists.
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        // Jumping the whole 60 seconds ends the countdown at once; idling the main looper then
        // runs the UI updates it posted, which restore the label and re-enable the button.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("获取验证码", text(codeTv));
        assertTrue(codeTv.isEnabled());

        ((EditText) activity.findViewById(R.id.password_et)).setText("654321");
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(StubServer.lastSmsCode(PHONE));
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("修改密码成功");
        assertTrue(activity.isFinishing());
        // Logging in with the new password through the service shows the change reached the
        // server, not just the toast.
        assertEquals(200, Repository.getService(UserService.class).memberLoginByPwd(PHONE, "654321").blockingFirst().getCode());
    }

    @Test
    public void phoneChecksAndWrongCode() {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        EditText phoneEt = activity.findViewById(R.id.phone_et);
        // Submitting with no phone, and then with a ten-digit one, each gives its own validation
        // toast before any code is sent.
        click(activity.findViewById(R.id.verify_code_tv));
        waitForToast("请输入手机号码");
        phoneEt.setText("1380013800");
        click(activity.findViewById(R.id.verify_code_tv));
        waitForToast("请输入正确的手机号码");

        phoneEt.setText(PHONE);
        ((EditText) activity.findViewById(R.id.password_et)).setText("654321");
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText("000000");
        // No code was ever requested for this number, so the change is refused and the screen
        // stays open.
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("修改密码失败：请先获取验证码");
        assertFalse(activity.isFinishing());
    }
}
