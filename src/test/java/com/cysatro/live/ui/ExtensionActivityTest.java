/*
 * Covers the sign-up screen for record applyId=1. The record's settings decide which fields and
 * photo slots appear and which are required. Extra fields appear as recycler rows, and their
 * values are sent as a JSON list. The first test fills everything and checks the stored
 * application. The second changes the record's status fields by reflection before launch and walks
 * the validation messages.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtensionActivityTest extends AppTestBase {

    @Test
    public void signUpWithExtraFieldsAndPhotoIsStored() throws Exception {
        ExtensionActivity activity = launch();
        RecyclerView extra = activity.findViewById(R.id.recycler_extension);
        // The record defines two extra fields, and the test waits until both rows exist. The
        // second photo slot is shown and the third is hidden.
        waitFor(() -> extra.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_photo2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upload_photo3).getVisibility());

        type(activity, R.id.user_name_et, "李雷");
        type(activity, R.id.phone_et, "13912345678");
        type(activity, R.id.address_et, "南山区");
        type(activity, R.id.enter_desc_et, "想学游泳");
        ((EditText) extra.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.desc_et)).setText("8");
        ((EditText) extra.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.desc_et)).setText("韩梅梅");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int pick = 0; pick < 2; pick++) { // the second picture replaces the first
            click(activity.findViewById(R.id.upload_photo));
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
            // Each upload is followed by a dialog, and the next pick waits until it has closed.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }

        click(activity.findViewById(R.id.submit_tv));
        waitForToast("报名成功");
        assertTrue(activity.isFinishing());
        Map<String, Object> record = server.applications.get(0);
        // The stored application carries the record id, the member key from `launch` and each
        // typed field under its own key.
        assertEquals("1", record.get("applyId").toString());
        assertEquals("demo0001", record.get("memberId"));
        assertEquals("李雷", record.get("applyUserName"));
        assertEquals("13912345678", record.get("applyUserPhone"));
        assertEquals("南山区", record.get("applyUserAddress"));
        assertEquals("想学游泳", record.get("applyUserDetail"));
        // otherFields keeps row order and carries each field's name, typed value and type.
        assertEquals("[{\"name\":\"孩子年龄\",\"value\":\"8\",\"type\":\"number\"},"
                + "{\"name\":\"紧急联系人\",\"value\":\"韩梅梅\",\"type\":\"text\"}]", record.get("otherFields"));
        String photo = (String) record.get("applyUserImgs");
        // A single photo address, not a ';'-joined list, whose file name the server holds.
        assertFalse(photo, photo.contains(";"));
        assertTrue(photo, server.files.containsKey(photo.substring(photo.lastIndexOf('/') + 1)));
    }

    @Test
    public void fieldsShownAndRequiredFollowTheRecord() throws Exception {
        // The record is changed before `launch`, so the screen loads these values.
        Object apply = server.applies.get(1);
        set(apply, "nameStatus", 2);
        set(apply, "phoneStatus", 1);
        set(apply, "addressStatus", 2);
        set(apply, "detailsStatus", 3);
        set(apply, "imgNum", 0);
        ExtensionActivity activity = launch();
        // With these values the name, description and photo rows are hidden, while the address row
        // stays visible.
        waitFor(() -> activity.findViewById(R.id.recycler_extension).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.username_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enter_desc_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_ll).getVisibility());

        View submit = activity.findViewById(R.id.submit_tv);
        // Phone is checked first. Empty gives 请输入电话号码, seven digits give 请输入正确的电话号码 and eleven
        // digits pass; then the address becomes required.
        click(submit);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_et, "1391234");
        click(submit);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_et, "13912345678");
        click(submit);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.applications.isEmpty());

        type(activity, R.id.address_et, "福田区");
        click(submit);
        waitForToast("报名成功");
        Map<String, Object> record = server.applications.get(0);
        assertEquals("福田区", record.get("applyUserAddress"));
        // Hidden fields are left out of the stored record entirely.
        assertFalse(record.containsKey("applyUserName"));
        assertFalse(record.containsKey("applyUserDetail"));
    }

    private static ExtensionActivity launch() {
        Cache.setMemberKey("demo0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionActivity.class)
                .setData(Uri.parse("http://portal.example/actSignUp?applyId=1"));
        return Robolectric.buildActivity(ExtensionActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getDeclaredField finds only fields declared on the exact runtime class, not inherited ones,
     * and throws NoSuchFieldException for an unknown name. setAccessible opens private fields, and
     * setInt needs a field type that an int widens to.
     */
    private static void set(Object target, String name, int value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(target, value);
    }
}
