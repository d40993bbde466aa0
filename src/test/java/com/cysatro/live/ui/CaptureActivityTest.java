/*
 * Checks the scan flow that starts from the home screen. The scan button asks for permissions, and
 * a refusal starts nothing. Once permission is granted, each scan opens the scanner, which is fed
 * synthetic NV21 frames from `nv21`. A decoded portal address comes back to the home screen with
 * the member id appended, while any other address is opened unchanged. A non-link result and a
 * cancelled scan start nothing.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.fragment.HomeFragment3;
import com.cysatro.live.ui.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTestBase {

    @Test
    public void scanFromHomeOpensPortalWithMemberIdAndOtherAddressAsIs() throws Exception {
        Cache.setMemberKey("demo0001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity home = shadowOf(main.get());
        // The home fragment is taken as the first fragment the manager holds.
        HomeFragment3 fragment = (HomeFragment3) main.get().getSupportFragmentManager().getFragments().get(0);
        // Camera refused: no scanner.
        fragment.getView().findViewById(R.id.id_more).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = home.getLastRequestedPermission();
        // Pending starts are cleared first, so the null check below sees only what the denied
        // result causes.
        home.clearNextStartedActivities();
        // Every requested permission is answered as denied, with the array sized to match the
        // request.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();
        assertNull(home.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);

        String[][] cases = {
                {"http://portal.example:9080/module/parkPay.html?parkKey=1", "http://portal.example:9080/module/parkPay.html?parkKey=1&id=demo0001"},
                {"https://pay.example.com/order?no=7", "https://pay.example.com/order?no=7"}};
        for (String[] c : cases) {
            fragment.getView().findViewById(R.id.id_more).performClick();
            ShadowLooper.idleMainLooper();
            Intent scan = home.getNextStartedActivityForResult().intent;
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            // A blank frame decodes nothing: `handleFrame` returns false and the scanner stays
            // open. The QR frame returns true, finishes the scanner and sets RESULT_OK.
            assertFalse(capture.handleFrame(nv21(null, 240), 240, 240));
            assertFalse(capture.isFinishing());
            assertTrue(capture.handleFrame(nv21(c[0], 240), 240, 240));
            assertTrue(capture.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

            // The scanner's result intent is handed back to the home screen, which must open
            // WebViewActivity with the expected address in "url".
            home.receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
            Intent web = home.getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(c[1], web.getStringExtra("url"));
        }

        home.clearNextStartedActivities();
        // Request code 100 with text that is not a link, and a cancelled result without data, must
        // both start nothing.
        fragment.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("codedContent", "not a link"));
        fragment.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertNull(home.getNextStartedActivity());
        main.pause().stop().destroy();
    }

    /** A camera frame (NV21) showing the QR code of the text, or a blank one for null. */
    private static byte[] nv21(String text, int size) throws Exception {
        // An NV21 frame is a full luma plane followed by half as many interleaved chroma bytes.
        // For size 240 that is 57600 + 28800 = 86400 bytes; the chroma stays 128, which means no
        // color.
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix matrix = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luma 0 and light ones 255. A null text gives an empty
                // matrix, so the whole frame is white.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
