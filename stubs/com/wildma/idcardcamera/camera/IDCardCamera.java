/*
 * Small working replacement of com.wildma.idcardcamera.camera.IDCardCamera (the ID-card camera
 * library), which is not served here. Only what this app calls is written: openCamera starts the
 * stand-in CameraActivity for a result under the given request code; a taken picture comes back
 * with result code RESULT_CODE (17) and its file path, read with getImagePath.
 */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {

    public static final int RESULT_CODE = 17;
    public static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * Opens the camera screen; type is the request code the result comes back with.
     */
    public void openCamera(int type) {
        // Type is only the request code here; the library's camera screen also receives it to
        // choose the card outline.
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), type);
    }

    /**
     * The path of the taken picture in a camera result.
     */
    public static String getImagePath(Intent data) {
        return data.getStringExtra(IMAGE_PATH);
    }
}
