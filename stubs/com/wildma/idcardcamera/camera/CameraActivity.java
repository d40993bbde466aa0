/*
 * Stand-in for the camera screen of com.wildma.idcardcamera (not served here). Instead of its own
 * camera preview it asks the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE) to write a
 * picture into a file of the library's cache folder, shared through the app's FileProvider
 * (authority <package>.fileprovider, which must map the cache folder). When a picture was written
 * it answers IDCardCamera.RESULT_CODE with the file's path; otherwise it is cancelled.
 */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.wildma.idcardcamera.utils.FileUtils;

import java.io.File;

public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "path";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(KEY_PATH);
            return;
        }

        File dir = FileUtils.getCacheDir(this);
        dir.mkdirs();
        File file = new File(dir, "IDCard_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();

        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = path == null ? null : new File(path);
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            // The file holds the camera app's whole uncropped picture, unlike the library, whose
            // own screen returns the picture cropped to the card.
            setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
