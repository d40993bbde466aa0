/*
 * Offers three external map apps along the bottom of the screen. Each button builds that app's own
 * URI scheme from the destination name and coordinates, and navigate sends it only to that app's
 * package. Whether the app opens or is missing, the dialog closes.
 */
package com.cysatro.live.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cysatro.live.R;

/**
 * 选择外部地图 app（高德、百度、腾讯）导航到目的地
 */
public class NavigationDialog extends Dialog {

    private static final String PACKAGE_AMAP = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_TENCENT = "com.tencent.map";

    private final String address;
    private final double lat;
    private final double lng;

    public NavigationDialog(@NonNull Context context, String address, double lat, double lng) {
        super(context);
        // Null becomes an empty string so setText and Uri.encode get a real string.
        this.address = address == null ? "" : address;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_navigation);
        // Bottom gravity with full width keeps the dialog along the screen's bottom edge across
        // its whole width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView addressTv = findViewById(R.id.nav_address);
        addressTv.setText(address);
        findViewById(R.id.nav_amap).setOnClickListener(v -> navigate(PACKAGE_AMAP, amapUri(), "高德地图"));
        findViewById(R.id.nav_baidu).setOnClickListener(v -> navigate(PACKAGE_BAIDU, baiduUri(), "百度地图"));
        findViewById(R.id.nav_tencent).setOnClickListener(v -> navigate(PACKAGE_TENCENT, tencentUri(), "腾讯地图"));
        findViewById(R.id.nav_cancel).setOnClickListener(v -> dismiss());
    }

    private void navigate(String packageName, Uri uri, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to one package keeps other apps that handle the scheme from
        // taking it.
        intent.setPackage(packageName);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when that package is not installed; the toast names the app instead of
            // letting the exception escape.
            Toast.makeText(getContext(), "无法打开" + appName + "，请先安装", Toast.LENGTH_LONG).show();
        }
        dismiss();
    }

    private Uri amapUri() {
        // The package name and address are encoded because they are query values; lat and lng are
        // appended as Java doubles, e.g. 31.23 stays 31.23.
        return Uri.parse("androidamap://navi?sourceApplication=" + Uri.encode(getContext().getPackageName())
                + "&poiname=" + Uri.encode(address)
                + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
    }

    private Uri baiduUri() {
        // The name is encoded but the literal bar and comma separators are not, since they belong
        // to the destination syntax; coord_type gcj02 tells the app which coordinate system lat
        // and lng are in.
        return Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(address)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(getContext().getPackageName()));
    }

    private Uri tencentUri() {
        return Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(address)
                + "&tocoord=" + lat + "," + lng + "&referer=" + Uri.encode(getContext().getPackageName()));
    }
}
