/*
 * Tests MapActivity against stub-server car parks around a faked GPS fix. The first test covers
 * the list and markers, tapping a marker or a row to fill the info card, keyword search narrowing
 * both list and markers, and the navigation intent. The second covers the messages shown when
 * there is no location, no chosen park or no map app. The third covers paging with load-more and
 * refresh, and the last checks DistanceUtil and TimeUtil formatting directly. locateAt must run
 * before the activity is built so its first location lookup sees the fix.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.utils.DistanceUtil;
import com.cysatro.live.utils.TimeUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import server.Seed;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTestBase {

    @Test
    public void nearestParksMarkersSearchCardAndNavigation() {
        // The fix is set before setup so the first park query is made around it.
        locateAt(113.9530, 22.5405);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The four seeded parks load asynchronously, so the test polls until the adapter holds
        // them all.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        MapView map = activity.findViewById(R.id.map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // Marker titles appear in the same order as the list rows.
        assertEquals(List.of("科技园停车场", "海岸城停车场", "市民中心停车场", "人民公园停车场"),
                markers.stream().map(Marker::getTitle).collect(Collectors.toList()));
        // The fourth marker's map position is projected to screen pixels, and an ACTION_UP is sent
        // there to tap it. The card then shows that park, including its full status.
        Point point = map.getMap().getProjection().toScreenLocation(markers.get(3).getPosition());
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y, 0));
        assertEquals("人民公园停车场", text(activity.findViewById(R.id.park_name_tv)));
        assertEquals("已满", text(activity.findViewById(R.id.park_status)));

        click(activity, R.id.map_list);
        assertEquals("科技园停车场", rowText(list, 0, R.id.item_park_name));
        // Distances are shown in kilometres with two decimals.
        assertEquals("0.10km", rowText(list, 0, R.id.item_park_distance));
        assertEquals("海岸城停车场", rowText(list, 1, R.id.item_park_name));

        ((EditText) activity.findViewById(R.id.search_et)).setText("海岸");
        // Searching narrows the list and the markers alike, to a single park here.
        click(activity, R.id.search_vv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        // Idled so the row is laid out. findViewHolderForAdapterPosition returns null for a row
        // that is not bound.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The card lists name, address, total and free spaces, opening hours with two-digit hours,
        // the price and the status, in the order of the ids below.
        String[] card = {"海岸城停车场", "南山区文心五路 33 号", "总车位 500", "空车位 212", "07:00 ~ 23:00", "8元/小时", "有空位"};
        int[] ids = {R.id.park_name_tv, R.id.park_address_tv, R.id.total_tv, R.id.space_tv, R.id.time_range_tv, R.id.cost_tv, R.id.park_status};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(card[i], text(activity.findViewById(ids[i])));
        }

        click(activity, R.id.navigation_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NavigationDialog);
        dialog.findViewById(R.id.nav_amap).performClick();
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        // The intent targets the map app's package. Its data carries the park's latitude, then its
        // longitude.
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("lat=22.517&lon=113.9365"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutLocationOrMapAppsItSaysSo() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // With no permission and no fix, the page says it cannot get the current location.
        // Navigation and the status row then refuse to act until a park is chosen.
        waitForToast("无法获取当前位置");
        click(activity, R.id.navigation_iv);
        assertEquals("没有正确的位置信息", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.park_status_ll);
        assertEquals("请先选择停车场", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, Robolectric rejects intents that no installed activity can
        // handle. Launching the nav_baidu option then fails, the dialog shows an install prompt
        // and it dismisses itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NavigationDialog dialog = new NavigationDialog(activity, "科技园停车场", 22.5405, 113.952);
        dialog.show();
        dialog.findViewById(R.id.nav_baidu).performClick();
        assertEquals("无法打开百度地图，请先安装", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadsMoreWhileServerHasNextPage() {
        // Adds 21 far-away parks, with longitudes 115.00 to 115.20, to the stub server. Together
        // with the 4 seeded parks that makes 25: a first page of 20, then 5 more.
        for (int i = 0; i < 21; i++) {
            Seed.CarPark park = new Seed.CarPark();
            park.parkKey = 100 + i;
            park.parkName = "远郊停车场" + i;
            park.detailedAddress = "远郊";
            park.parkLongitude = 115.0 + i * 0.01;
            park.parkLatitude = 23.0;
            server.parks.add(park);
        }
        locateAt(113.9530, 22.5405);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        SmartRefreshLayout layout = activity.findViewById(R.id.list_view);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        click(activity, R.id.map_list);
        // autoLoadMore returns true when it starts a load. Each poll advances the looper 300 ms so
        // the load and its animation can finish.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 25;
        });
        // Markers grow with the list, so all 25 parks are on the map.
        assertEquals(25, ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        // After the short second page, a further load-more is refused. A refresh still starts and
        // brings the list back to the first 20.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(layout.autoLoadMore());
        assertTrue(layout.autoRefresh());
        waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 20;
        });
    }

    @Test
    public void distanceAndParkTimeRules() {
        // The cases are consistent with a sphere of radius about 6371 km. One degree of latitude
        // gives 111.20 km, identical points give 0.00, and half the equator gives 20015.11.
        assertEquals("111.20km", DistanceUtil.getDistanceStr(114.0, 22.0, 114.0, 23.0));
        assertEquals("0.00km", DistanceUtil.getDistanceStr(114.0, 22.0, 114.0, 22.0));
        assertEquals("20015.11km", DistanceUtil.getDistanceStr(0, 0, 180, 0));
        // toParkTime pads the hour to two digits, drops seconds, and keeps only the time of a
        // date-time. null becomes an empty string, and text that is not a time comes back
        // unchanged.
        assertEquals("08:00", TimeUtil.toParkTime("8:00"));
        assertEquals("07:30", TimeUtil.toParkTime("07:30:00"));
        assertEquals("23:59", TimeUtil.toParkTime("2020-01-01 23:59:59"));
        assertEquals("", TimeUtil.toParkTime(null));
        assertEquals("全天", TimeUtil.toParkTime("全天"));
    }

    /**
     * Grants fine location, enables GPS and sets a last-known fix stamped with the current time at
     * the given longitude and latitude.
     */
    private static void locateAt(double lng, double lat) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Idles before and after the click so pending layout and posted results have settled on both
     * sides.
     */
    private static void click(MapActivity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The row must already be bound, or findViewHolderForAdapterPosition returns null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
