/*
 * Exercises the profile editor while logged in as demo0001. The screen loads the member from the
 * stub server, edits and picker choices are submitted, an avatar goes through chooser, crop and
 * upload, validation runs before submit, and logout and account deletion both return to login.
 * Every test starts from launchLoaded, so edits and assertions begin only after the profile has
 * been bound to the fields. Results are checked on the stub server's member record, and a frozen
 * TestScheduler stands in for the computation scheduler.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.bean.event.RefreshEvent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.utils.RxBus;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Seed;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTestBase {

    @Before
    public void loggedIn() {
        // A fresh TestScheduler that no test advances, so timed work on the computation scheduler
        // never runs by itself.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        // Set before any activity is built, since each test expects the loaded profile to be
        // demo0001's record.
        Cache.setMemberKey("demo0001");
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Waits until the name field shows the seeded member's name, which happens only after the
     * profile response has been applied to the views.
     */
    private static ProfileActivity launchLoaded() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> "张三".equals(text(activity.findViewById(R.id.user_name_et))));
        return activity;
    }

    /**
     * Depth-first walk that adds every NumberPicker under view to found, in layout order. A
     * picker's own children are not searched, and found is returned so callers can chain get(0).
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Opens the picker dialog from the opener view, sets the first wheel found to value and
     * confirms with the positive button (button1). For the birthday this first wheel is the year:
     * 1991 turns the loaded date into 1991-05-20.
     */
    private static void pick(Activity activity, int opener, int value) {
        click(activity.findViewById(opener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        wheels(dialog.getWindow().getDecorView(), new ArrayList<>()).get(0).setValue(value);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /**
     * The stub server's live record for the logged-in member, read after submit to see what the
     * screen sent.
     */
    private Seed.Member demo() {
        return server.members.get("demo0001");
    }

    @Test
    public void editedFieldsAndPickersAreSent() {
        ProfileActivity activity = launchLoaded();
        assertEquals("13800138000", text(activity.findViewById(R.id.phone_et)));
        assertEquals("1990-05-20", text(activity.findViewById(R.id.birthday_tv)));
        assertEquals("男", text(activity.findViewById(R.id.gender_tv)));
        // Changed on the server only after the screen has loaded; the last assertion requires the
        // value to still be there after submit.
        demo().memberAddress = "罗湖区";
        set(activity, R.id.nick_name_et, "阿张");
        pick(activity, R.id.birthday_tv, 1991);
        assertEquals("1991-05-20", text(activity.findViewById(R.id.birthday_tv)));
        // Wheel value 1 must show the second gender label and reach the server as memberSex 2.
        pick(activity, R.id.gender_tv, 1);
        assertEquals("女", text(activity.findViewById(R.id.gender_tv)));
        // Subscribed before submit, so the single RefreshEvent that a successful save posts is
        // captured.
        TestObserver<RefreshEvent> refreshes = RxBus.get().toObservable(RefreshEvent.class).test();
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("修改成功");
        assertTrue(activity.isFinishing());
        refreshes.assertValueCount(1);
        assertEquals("阿张", demo().nickName);
        assertEquals("1991-05-20", demo().memberBirthday);
        assertEquals(2, demo().memberSex);
        assertEquals("罗湖区", demo().memberAddress);
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // io work runs in place, so the upload is done when the crop result has been handled
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ProfileActivity activity = launchLoaded();
        ShadowActivity shadow = shadowOf(activity);
        click(activity.findViewById(R.id.upload_avatar));
        // The avatar tap starts a chooser for result; the test answers it with a file URI to an
        // 8x8 PNG that it writes itself.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Handling the chooser result starts UCropActivity. Its output URI names the file the crop
        // would produce, so the test copies the picked image there before reporting a successful
        // crop.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Runs the main-thread work posted while the crop result was handled, before submitting.
        ShadowLooper.idleMainLooper();
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("修改成功");
        assertNotNull(demo().memberImg);
        // The last path segment of the stored image URL must be the name of a file the stub server
        // holds.
        assertTrue(server.files.containsKey(demo().memberImg.substring(demo().memberImg.lastIndexOf('/') + 1)));
    }

    @Test
    public void checksBeforeSubmitAndNewPasswordWithCode() {
        ProfileActivity activity = launchLoaded();
        set(activity, R.id.user_card_et, "110105194912310021");
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("请输入正确的身份证号码");
        set(activity, R.id.user_card_et, "11010519491231002X");
        set(activity, R.id.phone_et, "1380013800");
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("请输入正确的手机号码");
        set(activity, R.id.phone_et, "13800138000");
        set(activity, R.id.password_et, "654321");
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("您修改了密码,请先获取验证码");

        click(activity.findViewById(R.id.verify_code_tv));
        waitForToast("已发送验证码，请查收");
        set(activity, R.id.verify_code_et, StubServer.lastSmsCode("13800138000"));
        click(activity.findViewById(R.id.submit_tv));
        waitForToast("修改成功");
        assertEquals("654321", demo().password);
        assertEquals("11010519491231002X", demo().memberIdnumber);
    }

    @Test
    public void logOutAndDeleteAccount() {
        ProfileActivity activity = launchLoaded();
        click(activity.findViewById(R.id.logout_tv));
        // Confirming the logout dialog is expected to clear the cached key and start login right
        // away, with no waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_confirm_tv).performClick();
        assertTrue(TextUtils.isEmpty(Cache.getMemberKey()));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logout cleared the key, so it is restored before a second screen is launched for the
        // deletion path.
        Cache.setMemberKey("demo0001");
        ProfileActivity again = launchLoaded();
        click(again.findViewById(R.id.del_member_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_confirm_tv).performClick();
        // Deletion needs a server round trip, so the test waits for the activity to finish before
        // checking the member is gone.
        waitFor(again::isFinishing);
        assertFalse(server.members.containsKey("demo0001"));
        assertTrue(TextUtils.isEmpty(Cache.getMemberKey()));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
