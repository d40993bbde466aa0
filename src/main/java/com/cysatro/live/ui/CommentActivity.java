/*
 * Shows an order review screen with a star rating and a matching caption, a four-column grid of
 * selectable review labels loaded from the server, up to four order photos and up to four coach
 * photos. Each photo slot asks for storage permission and opens the system image picker with its
 * own request code. It then previews the chosen file, reveals the next slot and uploads the file,
 * and the uploaded URLs collect in two lists. Publishing puts the query parameters, selected
 * labels, rating, both texts and both URL lists into one request and closes the screen on success.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.cysatro.live.R;
import com.cysatro.live.api.WebService;
import com.cysatro.live.bean.request.BGIdBean;
import com.cysatro.live.bean.request.CommentReq;
import com.cysatro.live.bean.resp.Content;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.repository.UploadUtil;
import com.cysatro.live.ui.adapter.BaseViewHolder;
import com.cysatro.live.ui.adapter.PAdapter;
import com.cysatro.live.utils.FileUtils;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.ScreenUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommentActivity extends BaseActivity {

    /**
     * Captions for the rating, indexed by whole stars minus one; the rating listener clamps scores
     * outside that range to the first or last entry.
     */
    @BindArray(R.array.comment_array)
    CharSequence[] commentArr;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @BindView(R.id.label_comment_tv)
    TextView labelCommentTv;

    @BindView(R.id.recycler_view_label)
    RecyclerView recyclerViewLabel;

    @BindArray(R.array.label_bg)
    TypedArray labelBgs;

    /**
     * Holds the label items: created in initViews, filled by updateLabels, and read by
     * handlePublish to collect the selected ids.
     */
    private PAdapter<Content.ContentBean> mAdapter;

    @BindView(R.id.upload_pic)
    ImageView uploadPicIv;

    @BindView(R.id.upload_pic_1)
    ImageView uploadPic1Iv;

    @BindView(R.id.upload_pic_2)
    ImageView uploadPic2Iv;

    @BindView(R.id.upload_pic_3)
    ImageView uploadPic3Iv;

    @BindView(R.id.comment_et)
    EditText commentEt;

    @BindView(R.id.reviews_ll)
    View reviewsLL;

    @BindView(R.id.coach_et)
    EditText coachEt;

    @BindView(R.id.coach_upload_pic)
    ImageView coachPicIv;

    @BindView(R.id.coach_upload_pic_1)
    ImageView coachPic1Iv;

    @BindView(R.id.coach_upload_pic_2)
    ImageView coachPic2Iv;

    @BindView(R.id.coach_upload_pic_3)
    ImageView coachPic3Iv;

    // 评价图片
    private List<String> uploadUrl;

    // 教练评价图片
    private List<String> coachUrl;

    // The URL each slot's picture was uploaded to
    private final Map<ImageView, String> slotUrls = new HashMap<>();

    /**
     * Created in onCreate with this activity and used by every photo slot's click handler to
     * request storage read access before the picker opens.
     */
    RxPermissions rxPermissions;

    Gson gson = new Gson();

    // 评价图片
    public static final int PICK_PHOTO = 100;
    /**
     * Each order request code ties a picker result to one of the four order slots, and
     * onActivityResult dispatches on it.
     */
    public static final int PICK_PHOTO1 = 101;
    public static final int PICK_PHOTO2 = 102;
    public static final int PICK_PHOTO3 = 103;

    // 教练评价图片
    public static final int PICK_COACH_PHOTO = 200;
    /**
     * Coach request codes work the same way for the four coach slots; their results pass isCoach
     * true, so URLs go to coachUrl.
     */
    public static final int PICK_COACH_PHOTO1 = 201;
    public static final int PICK_COACH_PHOTO2 = 202;
    public static final int PICK_COACH_PHOTO3 = 203;

    /**
     * The lists and permission helper are created first, and views are bound before initViews
     * touches them. getLabels runs last so that its result lands in the adapter initViews created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadUrl = new ArrayList<>();
        coachUrl = new ArrayList<>();
        rxPermissions = new RxPermissions(this);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        initActionBar("订单评论", true, false, false);
        initViews();
        getLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every request code handles its slot the same way: the picked URI becomes a file path, which
     * is shown in that slot with Glide's memory and disk caches off, the next slot is made visible
     * and the file is uploaded. A cancelled pick, null data or an empty path leaves the slot
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order slot 0 (code 100) reveals slot 1, slot 1 reveals slot 2 and slot 2 reveals slot 3.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(uploadPicIv);
                    uploadPic1Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, false, uploadPicIv);
                }
            }
        }
        if (requestCode == PICK_PHOTO1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(uploadPic1Iv);
                    uploadPic2Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, false, uploadPic1Iv);
                }
            }
        }
        if (requestCode == PICK_PHOTO2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(uploadPic2Iv);
                    uploadPic3Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, false, uploadPic2Iv);
                }
            }
        }
        // The last order slot has no next slot to reveal, so it only previews and uploads.
        if (requestCode == PICK_PHOTO3 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(uploadPic3Iv);
                    uploadPhoto(path, false, uploadPic3Iv);
                }
            }
        }

        // Coach slots mirror the order slots with codes 200 to 203, revealing coach slots 1 to 3
        // in turn.
        if (requestCode == PICK_COACH_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(coachPicIv);
                    coachPic1Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, true, coachPicIv);
                }
            }
        }
        if (requestCode == PICK_COACH_PHOTO1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(coachPic1Iv);
                    coachPic2Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, true, coachPic1Iv);
                }
            }
        }
        if (requestCode == PICK_COACH_PHOTO2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(coachPic2Iv);
                    coachPic3Iv.setVisibility(View.VISIBLE);
                    uploadPhoto(path, true, coachPic2Iv);
                }
            }
        }
        if (requestCode == PICK_COACH_PHOTO3 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = FileUtils.getFilePathByUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(path).apply(options).into(coachPic3Iv);
                    uploadPhoto(path, true, coachPic3Iv);
                }
            }
        }
    }

    /**
     * Uploads one picture and appends the returned URL to the coach or order list, in place of
     * the URL the slot had before. URLs are appended in completion order, not slot order. A
     * failed upload adds nothing and only shows a toast.
     */
    private void uploadPhoto(String path, boolean isCoach, ImageView slot) {
        // The upload runs on the IO scheduler and its result comes back on the main thread, so
        // both lists, slotUrls and the progress dialog are changed only there.
        addDisposable(UploadUtil.upload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> {
                    (isCoach ? coachUrl : uploadUrl).remove(slotUrls.put(slot, optional.get()));
                    // Worked case: uploadUrl is [a, b] and slot 0 last uploaded a; a new upload
                    // from slot 0 returns c, so put yields a, the list drops a to give [b], and
                    // the add gives [b, c]. On a slot's first upload put yields null and nothing
                    // is removed.
                    if (isCoach) {
                        coachUrl.add(optional.get());
                    } else {
                        uploadUrl.add(optional.get());
                    }
                    dismissProgressDialog();
                }, throwable -> {
                    toast("上传失败");
                    dismissProgressDialog();
                })
        );
        // The dialog is shown once the subscription is in place, and both the success and failure
        // branches dismiss it.
        showProgressDialog("正在上传图片");
    }

    /**
     * The label type comes from the splx query parameter and goes through Integer.parseInt, so it
     * must be decimal text. A missing value shows a toast and loads nothing, and a request error
     * is ignored, leaving the grid without labels.
     */
    private void getLabels() {
        String splx = getQueryParameter("splx");
        if (TextUtils.isEmpty(splx)) {
            toast("未获取到标签类型");
            return;
        }
        addDisposable(Repository.getService(WebService.class)
                .getReviews(Integer.parseInt(splx))
                .compose(RxUtils.schedulers())
                .compose(RxUtils.data())
                .subscribe(this::updateLabels, throwable -> {

                })
        );
    }

    private void initViews() {
        // Every item view inflated from item_label gets a LabelViewHolder, whose update paints the
        // label and wires its toggle.
        mAdapter = new PAdapter<>(R.layout.item_label, view -> new LabelViewHolder(view));
        // Four labels per row.
        recyclerViewLabel.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewLabel.setAdapter(mAdapter);
        // The rating is truncated to whole stars. For example, 3.5 gives score 3 and caption
        // commentArr[2], 0 gives the first caption, and a score above the array length gives the
        // last caption.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            int score = (int) rating;
            if (score == 0) {
                labelCommentTv.setText(commentArr[0]);
            }
            if (score > commentArr.length) {
                labelCommentTv.setText(commentArr[commentArr.length - 1]);
            }
            if (score > 0 && score <= commentArr.length) {
                labelCommentTv.setText(commentArr[score - 1]);
            }
        });

        String splx = getQueryParameter("splx");
        // The coach section is visible only when splx is exactly "2"; any other value or a missing
        // one hides it.
        reviewsLL.setVisibility(TextUtils.equals(splx, "2") ? View.VISIBLE : View.GONE);
    }

    /**
     * Stamps each label with its index in the server list before handing the list to the adapter,
     * and the full refresh redraws every holder.
     */
    private void updateLabels(Content content) {
        List<Content.ContentBean> contents = content.getContent();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).setPosition(i);
        }
        mAdapter.setData(contents);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for storage read access; when the request emits on the main thread, it opens the
     * gallery picker for image types with code 100, and an error only shows a toast. The seven
     * handlers below differ only in the request code they pass, which routes the result to their
     * slot.
     */
    @OnClick(R.id.upload_pic)
    public void handleUploadPic() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.upload_pic_1)
    public void handleUploadPic1() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO1);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.upload_pic_2)
    public void handleUploadPic2() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO2);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.upload_pic_3)
    public void handleUploadPic3() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO3);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.coach_upload_pic)
    public void handleCoachUploadPic() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_COACH_PHOTO);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.coach_upload_pic_1)
    public void handleCoachUploadPic1() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_COACH_PHOTO1);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.coach_upload_pic_2)
    public void handleCoachUploadPic2() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_COACH_PHOTO2);
                }, throwable -> toast("权限获取失败"))
        );
    }

    @OnClick(R.id.coach_upload_pic_3)
    public void handleCoachUploadPic3() {
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_COACH_PHOTO3);
                }, throwable -> toast("权限获取失败"))
        );
    }

    /**
     * Requires spid: without it the method shows a toast and returns before building the request.
     */
    @OnClick(R.id.publish)
    public void handlePublish() {
        String spid = getQueryParameter("spid");
        if (TextUtils.isEmpty(spid)) {
            toast("未获取到商品id");
            return;
        }
        // bgIds stays null when the adapter has no list, and is an empty list when no label is
        // selected.
        List<BGIdBean> bgIds = null;
        List<Content.ContentBean> labels = mAdapter.getList();
        if (labels != null) {
            bgIds = labels.stream().filter(Content.ContentBean::isSelected)
                    .map(contentBean -> new BGIdBean(contentBean.getId()))
                    .collect(Collectors.toList());
        }

        // Order URLs are joined with ';' in list order. For example, [a, b, c] becomes "a;b;c", a
        // single URL has no separator, and an empty list gives an empty string.
        StringBuilder uploadUrlSb = new StringBuilder();
        if (uploadUrl.size() > 0) {
            uploadUrlSb.append(uploadUrl.get(0));
            if (uploadUrl.size() > 1) {
                for (int i = 1; i < uploadUrl.size(); i++) {
                    uploadUrlSb.append(';').append(uploadUrl.get(i));
                }
            }
        }

        // Coach URLs are joined the same way.
        StringBuilder coachUrlSb = new StringBuilder();
        if (coachUrl.size() > 0) {
            coachUrlSb.append(coachUrl.get(0));
            if (coachUrl.size() > 1) {
                for (int i = 1; i < coachUrl.size(); i++) {
                    coachUrlSb.append(';').append(coachUrl.get(i));
                }
            }
        }

        CommentReq comment = new CommentReq();
        comment.setSpid(spid);
        // The reviewer id comes from Cache, while orderid and pxyid are copied from the query
        // parameters without checks.
        comment.setReviewerId(Cache.getMemberKey());
        comment.setOrderid(getQueryParameter("orderid"));
        comment.setPxyid(getQueryParameter("pxyid"));
        comment.setOrderDetails(commentEt.getText().toString());
        comment.setOrderImg(uploadUrlSb.toString());
        // The rating is truncated, so 4.5 stars is sent as 4.
        comment.setPjz((int) ratingBar.getRating());
        comment.setPjbq(bgIds);
        comment.setReviewsDetails(coachEt.getText().toString());
        comment.setReviewsImg(coachUrlSb.toString());
        // On success the screen closes. On failure it stays open with its inputs kept, so publish
        // can be tapped again.
        addDisposable(Repository.getService(WebService.class)
                .addReviews(comment)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> {
                    toast("发表评论成功");
                    finish();
                }, throwable -> {
                    toast("发表评论失败");
                })
        );
    }

    /**
     * Inner class, so its update and click handler can reach the activity's adapter and its colour
     * resources.
     */
    class LabelViewHolder extends BaseViewHolder<Content.ContentBean> {

        @BindView(R.id.label)
        TextView labelTv;

        @BindView(R.id.label_bg)
        ImageView labelBgIv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Paints a rectangle with 4 dp corners behind the label. When the label is selected, it
         * uses the bean's own colour string, which Color.parseColor throws on if it cannot parse
         * it; otherwise it uses colorAccent.
         */
        @Override
        public void update(Content.ContentBean bean) {
            labelTv.setText(bean.getName());
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setBounds(0, 0, labelBgIv.getWidth(), labelBgIv.getHeight());
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(bean.isSelected() ? Color.parseColor(bean.getColors()) : getColor(R.color.colorAccent));
            gradientDrawable.setCornerRadius(ScreenUtil.dip2px(4));
            labelBgIv.setBackground(gradientDrawable);
            // A tap flips the bean's selected flag, which handlePublish later reads, and refreshes
            // the whole adapter so update runs again and repaints the background.
            labelTv.setOnClickListener(view -> {
                bean.setSelected(!bean.isSelected());
                labelTv.setSelected(bean.isSelected());
                mAdapter.notifyDataSetChanged();
            });
        }
    }
}
