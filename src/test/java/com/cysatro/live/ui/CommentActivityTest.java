/*
 * Exercises the review screen, whose kind and ids come from the launch URI query. The chosen
 * labels, stars, text and photo must produce one published review, which is checked field by field
 * on the server. The second test shows the other label set and caption table, and that publishing
 * stops without a product id.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends AppTestBase {

    @Test
    public void reviewWithLabelsStarsTextAndPhotoIsPublished() throws Exception {
        CommentActivity activity = launch("splx=1&spid=S7&orderid=O9&pxyid=P3");
        RecyclerView labels = activity.findViewById(R.id.recycler_view_label);
        // Kind 1 loads five labels, the first being 服务周到, and hides the reviews block.
        waitFor(() -> labels.getChildCount() == 5);
        assertEquals("服务周到", text(label(labels, 0)));
        assertEquals(View.GONE, activity.findViewById(R.id.reviews_ll).getVisibility());

        // Taps toggle. Positions 0 and 2 stay on, while position 1 is turned on and then off
        // again, so the review lists label ids 1 and 3 in that order.
        label(labels, 0).performClick();
        label(labels, 2).performClick();
        label(labels, 1).performClick();
        label(labels, 1).performClick();

        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4);
        assertEquals("好", text(activity.findViewById(R.id.label_comment_tv)));
        ((EditText) activity.findViewById(R.id.comment_et)).setText("停车方便，服务好");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int pick = 0; pick < 2; pick++) { // the second picture replaces the first
            click(activity.findViewById(R.id.upload_pic));
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_pic_1).getVisibility());
            // Each pick is followed by a dialog, and the loop waits for it to close before the
            // next pick.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }

        click(activity.findViewById(R.id.submit_tv));
        waitForToast("发表评论成功");
        assertTrue(activity.isFinishing());
        JsonObject review = server.reviews.get(0);
        assertEquals("S7", review.get("spid").getAsString());
        assertEquals("O9", review.get("orderid").getAsString());
        assertEquals("P3", review.get("pxyid").getAsString());
        assertEquals("demo0001", review.get("reviewerId").getAsString());
        assertEquals(4, review.get("pjz").getAsInt());
        // Labels are sent as a JSON array of objects, each holding only its bqid.
        assertEquals("[{\"bqid\":1},{\"bqid\":3}]", review.get("pjbq").toString());
        assertEquals("停车方便，服务好", review.get("orderDetails").getAsString());
        String photo = review.get("orderImg").getAsString();
        // Only one photo address is stored, with no ';' joining several, and its file name must
        // exist on the server.
        assertFalse(photo, photo.contains(";"));
        assertTrue(photo, server.files.containsKey(photo.substring(photo.lastIndexOf('/') + 1)));
    }

    @Test
    public void captionFollowsStarsAndPublishNeedsProductId() {
        CommentActivity activity = launch("splx=2&orderid=O9");
        RecyclerView labels = activity.findViewById(R.id.recycler_view_label);
        // Kind 2 loads four labels starting with 教学耐心 and shows the reviews block.
        waitFor(() -> labels.getChildCount() == 4);
        assertEquals("教学耐心", text(label(labels, 0)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reviews_ll).getVisibility());

        RatingBar stars = activity.findViewById(R.id.rating_bar);
        TextView caption = activity.findViewById(R.id.label_comment_tv);
        // The caption follows the stars: 2 gives 差, 5 gives 非常好, and 0 gives 非常差.
        stars.setRating(2);
        assertEquals("差", text(caption));
        stars.setRating(5);
        assertEquals("非常好", text(caption));
        stars.setRating(0);
        assertEquals("非常差", text(caption));

        // The query has no spid, so submit stops with 未获取到商品id and nothing is stored.
        click(activity.findViewById(R.id.submit_tv));
        assertEquals("未获取到商品id", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.reviews.isEmpty());
    }

    private static CommentActivity launch(String query) {
        Cache.setMemberKey("demo0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .setData(Uri.parse("http://portal.example/orderCommend?" + query));
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static TextView label(RecyclerView labels, int position) {
        // Idling first lets pending layout run, so a view holder exists for the position; without
        // it the lookup could return null.
        ShadowLooper.idleMainLooper();
        return labels.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.label);
    }
}
