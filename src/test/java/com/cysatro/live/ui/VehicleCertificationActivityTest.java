/*
 * Tests vehicle certification opened from a link whose query may carry a plate number. shoot
 * supplies each ID or licence photo by answering the ID-card camera request with a small JPEG and
 * waiting for its upload toast. Submit must then file a pending certification holding the uploaded
 * picture URLs. Without a query the plate comes from a dialog that lists only vehicles not yet
 * certified, and each submit names the first missing item: plate, ID card, driving licence, then
 * vehicle licence.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.wildma.idcardcamera.camera.IDCardCamera;

import java.io.File;
import java.io.FileOutputStream;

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

public class VehicleCertificationActivityTest extends AppTestBase {

    @Test
    public void plateFromQueryWithFourPhotosIsSentForApproval() throws Exception {
        // With a plate in the query, the plate field is filled from it and disabled.
        VehicleCertificationActivity activity = launch("?number=粤B6789X");
        TextView plate = activity.findViewById(R.id.plate_no_et);
        assertEquals("粤B6789X", text(plate));
        assertFalse(plate.isEnabled());

        shoot(activity, R.id.user_card_iv);
        shoot(activity, R.id.user_card_back_iv);
        // The retaken front picture replaces the first one, so the ID URLs stay at two, front and
        // back.
        shoot(activity, R.id.user_card_iv); // retaken: replaces the first front picture
        shoot(activity, R.id.drive_license_iv);
        shoot(activity, R.id.vehicle_license_iv);

        click(activity.findViewById(R.id.submit_tv));
        waitForToast("已添加认证，请等待后台审批");
        assertTrue(activity.isFinishing());
        Seed.Vehicle vehicle = server.vehicles.stream().filter(v -> v.number.equals("粤B6789X")).findFirst().get();
        // The filed vehicle is stored with the pending certification state.
        assertEquals(Integer.valueOf(Seed.Vehicle.PENDING), vehicle.certification);
        // idPictureUrl holds the two ID-card URLs joined by a semicolon.
        String[] ids = vehicle.idPictureUrl.split(";");
        assertEquals(2, ids.length);
        for (String url : new String[]{ids[0], ids[1], vehicle.dlPictureUrl, vehicle.vlPictureUrl}) {
            // The last path segment of each URL must name a file the stub server received; the URL
            // doubles as the failure message.
            assertTrue(url, server.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void plateFromDialogLeavesCertifiedOutAndEachPhotoIsRequired() throws Exception {
        VehicleCertificationActivity activity = launch("");
        View submit = activity.findViewById(R.id.submit_tv);
        click(submit);
        // Read straight after the click, so this plate check must toast without waiting on the
        // server.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

        // Waits for the vehicle list to be set before the plate picker is opened.
        waitFor(() -> activity.mVehicles != null);
        // The cached list opens the dialog; the server's, being the same, opens no second one.
        int shown = ShadowDialog.getShownDialogs().size() + 1;
        click(activity.findViewById(R.id.vehicle_view));
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_plate_list);
        // A single entry, because certified vehicles are left out of the list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("粤B6789X", list.getAdapter().getItem(0));
        // An item click at position 0 with a null view picks that plate into the field.
        list.performItemClick(null, 0, 0);
        assertEquals("粤B6789X", text(activity.findViewById(R.id.plate_no_et)));

        click(submit);
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());
        shoot(activity, R.id.user_card_iv);
        click(submit);
        assertEquals("请上传驾驶证", ShadowToast.getTextOfLatestToast());
        shoot(activity, R.id.drive_license_iv);
        click(submit);
        assertEquals("请输入行驶证", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the refused submits, the stub server's second vehicle is still uncertified.
        assertEquals(Integer.valueOf(Seed.Vehicle.NONE), server.vehicles.get(1).certification);
    }

    /**
     * Logs in, then builds the activity from a link whose path is carVerify with query appended:
     * an empty string for no plate, or a number parameter to preset one.
     */
    private static VehicleCertificationActivity launch(String query) {
        Cache.setMemberKey("demo0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleCertificationActivity.class)
                .setData(Uri.parse("http://portal.example/carVerify" + query));
        return Robolectric.buildActivity(VehicleCertificationActivity.class, intent).setup().get();
    }

    /** Taps the photo, then answers the camera screen with a picture as the ID-card camera does. */
    private static void shoot(VehicleCertificationActivity activity, int id) throws Exception {
        // Granted before every tap, since the tap is expected to start the camera screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity.findViewById(id));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file is named after the view id, so each photo slot writes its own path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, IDCardCamera.RESULT_CODE,
                new Intent().putExtra(IDCardCamera.IMAGE_PATH, file.getAbsolutePath()));
        waitForToast("上传图片成功");
        // Clears shown toasts so that later toast checks see only newer toasts.
        ShadowToast.reset();
    }
}
