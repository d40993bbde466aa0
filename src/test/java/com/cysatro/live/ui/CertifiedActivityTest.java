/*
 * Checks that the real-name screen shows its title and finishes on the back button, and that
 * FunctionActivity sets up without finishing. It runs under the plain Robolectric runner, without
 * the shared test base.
 */
package com.cysatro.live.ui;

import android.widget.TextView;

import com.cysatro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertifiedActivityTest {

    @Test
    public void opensWithTitleAndBackCloses() {
        CertifiedActivity activity = Robolectric.buildActivity(CertifiedActivity.class).setup().get();
        assertEquals("实名认证", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        activity.findViewById(R.id.id_back).performClick();
        assertTrue(activity.isFinishing());

        ActivityController<FunctionActivity> function = Robolectric.buildActivity(FunctionActivity.class).setup();
        assertTrue(!function.get().isFinishing());
    }
}
