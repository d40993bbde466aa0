/*
 * Hosts HomeFragment or HomeFragment2 inside a FunctionActivity and taps each shortcut to check
 * where it leads. A shortcut may open a WebViewActivity URL carrying the member id, a native
 * screen named by its short class name, or an external intent identified by its data string.
 * Placeholder toasts, the missing-location message and a sign-in that succeeds once and then fails
 * are checked too. open must run first, because it sets the controller and view that the click
 * helpers and the after-hook use.
 */
package com.cysatro.live.ui;

import android.content.Intent;
import android.view.View;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.fragment.BaseFragment;
import com.cysatro.live.ui.fragment.HomeFragment;
import com.cysatro.live.ui.fragment.HomeFragment2;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OlderHomeFragmentsTest extends AppTestBase {

    private static final String PORTAL = "http://portal.example:9080/module/";

    /**
     * Set by open and destroyed after each test.
     */
    private ActivityController<FunctionActivity> controller;
    /**
     * Root view of the hosted fragment, where click looks up buttons.
     */
    private View view;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void homeFragmentButtons() {
        open(new HomeFragment());
        // Each row pairs a button id with where it must lead. Expected values are a web URL, a
        // short screen name, or an external URI.
        Object[][] buttons = {
                {R.id.major_vip_mgr_tv, PORTAL + "membershipCardList.html?id=demo0001"},
                {R.id.major_code_tv, PORTAL + "parkingFee.html?id=demo0001"},
                {R.id.major_more_ll, PORTAL + "systemAnnouncement.html?id=demo0001"},
                {R.id.park_near_tv, "MapActivity"},
                {R.id.park_appointment_tv, "http://portal.example:9080/reserve.html?id=demo0001"},
                {R.id.park_rent_tv, PORTAL + "carRental.html?id=demo0001"},
                {R.id.park_other_tv, "ExtensionActivity"},
                {R.id.recommend_view, "MapActivity"},
                {R.id.venue_code, "CommentActivity"},
                {R.id.venue_msg, PORTAL + "natatorium.html?id=demo0001"}};
        check(buttons);
        // These four buttons only show an under-development toast. The toast record is reset each
        // time so the previous one is not read.
        for (int id : new int[]{R.id.community_management, R.id.community_service, R.id.community_payment, R.id.community_repair}) {
            ShadowToast.reset();
            click(id);
            assertEquals("正在开发中...", ShadowToast.getTextOfLatestToast());
        }
        click(R.id.navigation_iv);
        assertEquals("没有正确的位置信息", ShadowToast.getTextOfLatestToast());
        click(R.id.major_park_mgr_tv);
        // The first sign-in reports success and the second reports failure.
        waitForToast("签到成功");
        click(R.id.major_park_mgr_tv);
        waitForToast("签到失败");
    }

    @Test
    public void homeFragment2Buttons() {
        open(new HomeFragment2());
        Object[][] buttons = {
                {R.id.id_home_v_car, PORTAL + "parkingFee.html?id=demo0001"},
                {R.id.id_home_v_pay, "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&TXCODE=MMZF08&Crdt_TpCd=&Crdt_No=&Cst_AccNo_ShrtNm=&Sign_MblPh_No="},
                {R.id.id_home_v_park, "MapActivity"},
                {R.id.id_park_rent, PORTAL + "carRental.html?id=demo0001"},
                {R.id.id_swim_service, PORTAL + "commodityList.html?id=demo0001"},
                {R.id.id_v_swim_info, PORTAL + "natatorium.html?id=demo0001"},
                {R.id.id_v_learn, PORTAL + "curriculum.html?id=demo0001"},
                {R.id.id_home_v_road, "https://mr.baidu.com/r/lkXUXKGvfO?f=cp&u=09fc83fcce07dcd4"},
                {R.id.id_home_v_wash, "https://mr.baidu.com/r/lkYdx20why?f=cp&u=fc146328e5bde9bb"},
                {R.id.fun_v_car_title, PORTAL + "moreList.html?id=demo0001&type=1"},
                {R.id.id_phone, "tel:0000-0000000"}};
        check(buttons);
        click(R.id.navigation_iv);
        assertEquals("没有正确的位置信息", ShadowToast.getTextOfLatestToast());
    }

    private void open(BaseFragment fragment) {
        Cache.setMemberKey("demo0001");
        controller = Robolectric.buildActivity(FunctionActivity.class).setup();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        Banner<?, ?> banner = view.findViewById(R.id.banner);
        // The test waits until the banner holds its two items, so the fragment's initial load has
        // finished before any button is tapped.
        waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 2);
    }

    private void check(Object[][] buttons) {
        for (Object[] button : buttons) {
            click((Integer) button[0]);
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            // Intents without a component are identified by their data, such as a tel: URI.
            // WebViewActivity is identified by its "url" extra. Any other screen is identified by
            // its short class name with ".ui." removed, so ".ui.MapActivity" becomes
            // "MapActivity".
            String started = intent.getComponent() == null ? intent.getDataString()
                    : intent.getComponent().getClassName().equals(WebViewActivity.class.getName()) ? intent.getStringExtra("url")
                    : intent.getComponent().getShortClassName().replace(".ui.", "");
            assertEquals(button[1], started);
        }
    }

    /**
     * Idles before and after so the tap lands on a settled view and its results have posted.
     */
    private void click(int id) {
        ShadowLooper.idleMainLooper();
        view.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
