/*
 * Drives the monthly-pass purchase screen against the `server` of the test base. One test fills
 * every field and checks the stored pass; the other walks the submit checks in the order the
 * screen applies them. Both tests start through `launch`, which sets the member key and passes the
 * park in the URI query. Each picker is driven in two steps: `open` clicks and waits for a given
 * number of new dialogs, then `confirm` sets the wheels of the latest dialog and presses its
 * positive button. `server.passes` gains an entry only on a successful submit.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyMonthlyActivityTest extends AppTestBase {

    @Test
    public void monthlyPassIsPricedAndSavedForTheChosenPlate() throws Exception {
        BuyMonthlyActivity activity = launch("parkKey=1&parkName=市民中心");
        TextView park = activity.findViewById(R.id.park_tv);
        // The park name and the three lists arrive separately, so the test waits for all of them
        // before touching any picker.
        waitFor(() -> text(park).equals("市民中心停车场") && activity.mAreas != null && activity.mCarTypes != null
                && activity.mVehicles != null);

        int year = LocalDate.now().getYear() + 1;
        click(activity.findViewById(R.id.start_time_ll));
        confirm(year, 3, 15);
        ((EditText) activity.findViewById(R.id.car_month_et)).setText("3");
        assertEquals(year + "-03-15", text(activity.findViewById(R.id.start_time_tv)));
        // Three months from year-03-15 gives year-6-15: the end text leaves the month unpadded
        // while the start text pads it to 03.
        assertEquals(year + "-6-15", text(activity.findViewById(R.id.end_time_tv)));

        // A list already loaded opens one picker: the server's list is the same, so no second one.
        for (int tap = 0; tap < 2; tap++) {
            // Each pass expects exactly one new dialog. Wheel value 2 picks 海岸城停车场, whose area
            // list holds two entries, and afterwards no shown dialog may still be open.
            open(activity.findViewById(R.id.park_list_ll), 1);
            confirm(2);
            waitFor(() -> activity.mAreas.size() == 2);
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
            assertEquals("海岸城停车场", text(park));
        }

        open(activity.findViewById(R.id.car_type_ll), 1);
        // Wheel value 1 picks the second car type, 中型车; value 0 below picks the first area, 地面.
        confirm(1);
        assertEquals("中型车", text(activity.findViewById(R.id.car_type_tv)));

        open(activity.findViewById(R.id.park_area_ll), 1);
        confirm(0);
        assertEquals("地面", text(activity.findViewById(R.id.park_area_tv)));

        open(activity.findViewById(R.id.car_rate_ll), 1);
        confirm(0);
        // The amount appears only after the rate is chosen, so the test waits for it to read
        // 1200元.
        waitFor(() -> text(activity.findViewById(R.id.amount_tv)).equals("1200元"));

        open(activity.findViewById(R.id.vehicle_ll), 1);
        // The plate picker is a list rather than wheels. With the switch off, one tap selects the
        // first plate, and the recycler below becomes visible holding only that plate.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_plate_list);
        list.performItemClick(null, 0, 0);
        RecyclerView plates = activity.findViewById(R.id.plate_recycler_view);
        assertEquals(View.VISIBLE, plates.getVisibility());
        assertEquals(1, plates.getAdapter().getItemCount());

        click(activity.findViewById(R.id.upload_car_pic));
        // The upload button starts a picker for a result. Feeding back a file URI makes the screen
        // upload it and show the first thumbnail.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        waitForToast("上传图片成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_car_pic1).getVisibility());

        click(activity.findViewById(R.id.submit_tv));
        waitForToast("添加包月成功");
        assertTrue(activity.isFinishing());
        // The stored pass must carry the chosen plate, the member key from `launch`, the start
        // date, the typed months and rate id 4. The last path segment of the photo address must be
        // a file the server holds.
        Seed.MonthlyPass pass = server.passes.get(0);
        assertEquals(List.of("粤B12345"), pass.plates);
        assertEquals("demo0001", pass.memberId);
        assertEquals(year + "-03-15", pass.startTime);
        assertEquals(Integer.valueOf(3), pass.months);
        assertEquals(Integer.valueOf(4), pass.rateId);
        assertTrue(pass.photo, server.files.containsKey(pass.photo.substring(pass.photo.lastIndexOf('/') + 1)));
    }

    @Test
    public void submitStopsAtTheFirstMissingItem() {
        BuyMonthlyActivity activity = launch("parkKey=2");
        waitFor(() -> text(activity.findViewById(R.id.park_tv)).equals("科技园停车场") && activity.mCarTypes != null
                && activity.mVehicles != null);
        View submit = activity.findViewById(R.id.submit_tv);
        // Nothing has been chosen yet, so the first check, on the start time, fails.
        click(submit);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.start_time_ll));
        // Each fix moves the failure on to the next check: start time, then rate, then plate.
        confirm(LocalDate.now().getYear(), 12, 28);
        click(submit);
        assertEquals("请选择包月方式", ShadowToast.getTextOfLatestToast());

        open(activity.findViewById(R.id.car_rate_ll), 1);
        confirm(0);
        click(submit);
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());

        // Another park drops the rate picked for this one.
        open(activity.findViewById(R.id.park_list_ll), 1);
        // Choosing the third park clears the rate text, so submit fails the rate check again.
        // Returning to the second park and picking its rate restores the earlier state.
        confirm(2);
        assertEquals("", text(activity.findViewById(R.id.car_rate_tv)));
        click(submit);
        assertEquals("请选择包月方式", ShadowToast.getTextOfLatestToast());
        open(activity.findViewById(R.id.park_list_ll), 1);
        confirm(1);
        open(activity.findViewById(R.id.car_rate_ll), 1);
        confirm(0);

        // Several plates with the switch on.
        click(activity.findViewById(R.id.switch_button));
        // With the switch on, plate taps add to the selection and the dialog stays open until its
        // confirm button, so two taps give two plates.
        Dialog dialog = open(activity.findViewById(R.id.vehicle_ll), 1);
        ListView list = dialog.findViewById(R.id.dialog_plate_list);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_plate_confirm_tv).performClick();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.plate_recycler_view)).getAdapter().getItemCount());
        click(submit);
        assertEquals("请输入包月月份", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.car_month_et)).setText("1.5");
        click(submit);
        assertEquals("请输入包月月份", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.car_month_et)).setText("12");
        // Twelve months from 12-28 of this year ends on 12-28 of next year, and the amount then
        // reads 3500元.
        assertEquals((LocalDate.now().getYear() + 1) + "-12-28", text(activity.findViewById(R.id.end_time_tv)));
        waitFor(() -> text(activity.findViewById(R.id.amount_tv)).equals("3500元"));
        click(submit);
        assertEquals("请上传车辆图片", ShadowToast.getTextOfLatestToast());
        // The photo check is the last to fail, so the activity stays open and no pass reaches the
        // server.
        assertFalse(activity.isFinishing());
        assertTrue(server.passes.isEmpty());
    }

    private static BuyMonthlyActivity launch(String query) {
        // The member key is set before the activity is built, so it is already in place when setup
        // runs.
        Cache.setMemberKey("demo0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMonthlyActivity.class)
                .setData(Uri.parse("http://portal.example/buyMonthly?" + query));
        return Robolectric.buildActivity(BuyMonthlyActivity.class, intent).setup().get();
    }

    private static Dialog open(View view, int dialogs) {
        // The target count is fixed before the click. With two dialogs already shown and one
        // expected, it waits for three, so older dialogs cannot satisfy the wait.
        int shown = ShadowDialog.getShownDialogs().size() + dialogs;
        click(view);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the wheels of the open picker to the values and confirms. */
    private static void confirm(int... values) {
        List<NumberPicker> wheels = pickers();
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // button1 is the dialog's positive button. Passing more values than there are wheels
        // throws from `wheels.get`.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private static List<NumberPicker> pickers() {
        List<NumberPicker> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Walks depth-first in child order, so wheels come back in layout order and `confirm` maps its
     * values to them in that order. A NumberPicker's own children are not searched.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
