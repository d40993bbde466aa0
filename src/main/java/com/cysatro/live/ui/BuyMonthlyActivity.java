/*
 * Screen where a member applies for a monthly parking pass: parks, areas, a rate, a car type,
 * plates, a start date, a month count and up to three vehicle photos are collected, then sent as
 * one AppSaveBean. On creation it prefetches parks, car types and the member's vehicles; each
 * picker later passes its cached list with a fresh request to NetworkCacheUtil.doubleCacheData and
 * stores the choice in an m-prefixed field. Choosing a park resets the area and rate, and changes
 * to the rate, start date or month count recompute the end date and call countRate. Every Rx
 * subscription is handed to addDisposable.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cysatro.live.R;
import com.cysatro.live.api.VehicleService;
import com.cysatro.live.bean.request.AppSaveBean;
import com.cysatro.live.bean.resp.AreaBean;
import com.cysatro.live.bean.resp.DictItem;
import com.cysatro.live.bean.resp.Park;
import com.cysatro.live.bean.resp.Rate;
import com.cysatro.live.bean.resp.Vehicle;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.repository.UploadUtil;
import com.cysatro.live.ui.adapter.BaseViewHolder;
import com.cysatro.live.ui.adapter.PAdapter;
import com.cysatro.live.ui.dialog.PlateSelectDialog;
import com.cysatro.live.utils.FileUtils;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.NetworkCacheUtil;
import com.cysatro.live.utils.Optional;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

public class BuyMonthlyActivity extends BaseActivity {
    /**
     * Shows the chosen rate's fullMsg; clearRate empties it when the park or area changes.
     */
    @BindView(R.id.car_rate_tv)
    TextView rateTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.car_month_et)
    EditText carMonthEt;
    @BindView(R.id.amount_tv)
    TextView amountTv;
    @BindView(R.id.plate_recycler_view)
    RecyclerView plateRecyclerView;
    @BindView(R.id.switch_button)
    SwitchCompat switchCompat;
    @BindView(R.id.upload_car_pic)
    ImageView uploadCarPicIv;
    @BindView(R.id.upload_car_pic1)
    ImageView uploadCarPic1Iv;
    @BindView(R.id.upload_car_pic2)
    ImageView uploadCarPic2Iv;
    @BindView(R.id.car_type_tv)
    TextView carTypeTv;

    /**
     * Request codes for the three photo slots; the same value routes the picker result to its
     * ImageView and the uploaded URL to uploadPic, uploadPic1 or uploadPic2.
     */
    private int PICK_IMAGE = 1, PICK_IMAGE1 = 2, PICK_IMAGE2 = 3;
    /**
     * Filled by getParkList and by the park picker; the picker index maps straight into this list.
     */
    List<Park> mParks;
    /**
     * Null until set by the park picker or by updateCurrentParks matching the parkKey query
     * parameter; submit refuses to proceed while it is null.
     */
    Park mCurrentPark;
    /**
     * Areas of mCurrentPark, replaced by getAreaList and by the area picker.
     */
    List<AreaBean> mAreas;
    AreaBean mCurrentArea;
    @BindView(R.id.park_tv)
    TextView parkTv;
    @BindView(R.id.park_area_tv)
    TextView areaTv;
    @BindView(R.id.plate_hint_tv)
    TextView plateHinitTv;

    /**
     * Holds the chosen start date. mStartMonth is Calendar's 0-based month, so 1 here is February.
     * The end date is only shown once startTime has been set from the picker.
     */
    private int mStartYear = 1990;
    private int mStartMonth = 1;
    private int mStartDay = 1;
    /**
     * Full-format start date sent on submit; it stays empty until the date picker confirms, which
     * gates both the end-date text and submit.
     */
    String startTime;
    /**
     * URLs returned by the uploads, set asynchronously; only uploadPic is required on submit.
     */
    String uploadPic, uploadPic1, uploadPic2;
    /**
     * At most one plate dialog is held; it is nulled again when dismissed.
     */
    PlateSelectDialog mPlateDialog;
    List<Vehicle> mVehicles;
    /**
     * The vehicles flagged isSelect when the dialog reports back; shown in the plate list and
     * joined into the request on submit.
     */
    List<Vehicle> mSelectVehicles;
    PAdapter<Vehicle> mPlateAdapter;
    Rate mCurrentRate;
    List<Rate> mRates;
    /**
     * The last countRate request, kept so a newer one can dispose it.
     */
    Disposable countRateDisposable;
    List<DictItem> mCarTypes;
    /**
     * Set by the car-type picker.
     */
    DictItem mCurrentCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_monthly);
        ButterKnife.bind(this);
        initActionBar("包月车申请", true, false);
        getParkList();
        getCarType();
        getCertificationList();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each slot reveals the next one after a successful pick, so slot 0 opens slot 1 and slot
        // 1 opens slot 2, and the slots fill in order.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri imageUri = data.getData();
                if (imageUri != null) {
                    handleUploadedImage(imageUri, uploadCarPicIv, PICK_IMAGE);
                    uploadCarPic1Iv.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == PICK_IMAGE1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri imageUri = data.getData();
                if (imageUri != null) {
                    handleUploadedImage(imageUri, uploadCarPic1Iv, PICK_IMAGE1);
                    uploadCarPic2Iv.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == PICK_IMAGE2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri imageUri = data.getData();
                if (imageUri != null) {
                    handleUploadedImage(imageUri, uploadCarPic2Iv, PICK_IMAGE2);
                }
            }
        }
    }

    /**
     * Previews the picked image in iv with centre crop and 4px rounded corners, then uploads the
     * file behind the Uri and stores the returned URL by requestCode.
     */
    private void handleUploadedImage(Uri it, ImageView iv, final int requestCode) {
        // The stream is opened only as a check: if the Uri cannot be opened, the IOException skips
        // both preview and upload.
        try (InputStream inputStream = getContentResolver().openInputStream(it)) {
            Glide.with(BuyMonthlyActivity.this).load(it)
                    .apply(new RequestOptions().centerCrop().transform(new RoundedCorners(4))).into(iv);
            // An empty Optional from the upload is dropped and replaced by an error, so a missing
            // URL shows the failure toast rather than success.
            Disposable disposable = UploadUtil.upload(FileUtils.getFilePathByUri(BuyMonthlyActivity.this, it))
                    .compose(RxUtils.schedulers())
                    .filter(Optional::isNotEmpty)
                    .switchIfEmpty(Observable.error(new IOException("no url")))
                    .subscribe(optional -> {
                        if (requestCode == PICK_IMAGE) {
                            uploadPic = optional.get();
                        } else if (requestCode == PICK_IMAGE1) {
                            uploadPic1 = optional.get();
                        } else if (requestCode == PICK_IMAGE2) {
                            uploadPic2 = optional.get();
                        }
                        dismissProgressDialog();
                        toast("上传图片成功");
                    }, err -> {
                        dismissProgressDialog();
                        toast("上传图片失败");
                    });
            // Both the success and the error path dismiss this dialog.
            showProgressDialog("正在上传图片");
            addDisposable(disposable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // A horizontal row of the selected plates, each drawn by PlateMonthlyViewHolder.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        plateRecyclerView.setLayoutManager(layoutManager);
        mPlateAdapter = new PAdapter<>(R.layout.item_plate_monthly, PlateMonthlyViewHolder::new);
        plateRecyclerView.setAdapter(mPlateAdapter);
    }

    @OnClick(R.id.start_time_tv)
    public void handleStartTime() {
        // The picker opens on today's date, and its year range runs from the current year to 100
        // years later.
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date());
        // Stores the year, Calendar's 0-based month and the day, then refreshes the start text,
        // the amount through updateStartTime, and the end date.
        TimePickerView pvTime = new TimePickerView.Builder(BuyMonthlyActivity.this, (date, v) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            mStartYear = calendar1.get(Calendar.YEAR);
            mStartMonth = calendar1.get(Calendar.MONTH);
            mStartDay = calendar1.get(Calendar.DAY_OF_MONTH);
            updateStartTime();
            updateEndTime();
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("开始时间")
                .setSubmitColor(ContextCompat.getColor(BuyMonthlyActivity.this, R.color.colorMain))
                .setCancelColor(ContextCompat.getColor(BuyMonthlyActivity.this, R.color.colorAccent))
                .setTextColorCenter(ContextCompat.getColor(BuyMonthlyActivity.this, R.color.colorMain))
                .setLabel("", "", "", "", "", "")
                .setRange(startYear, startYear + 100)
                .setDate(calendar).build();
        pvTime.show();
    }

    private void updateStartTime() {
        // sTime is shown in startTimeTv, and countRate later sends that text; startTime is the
        // value submit sends.
        String sTime = TimeUtil.getFormatDatetime(mStartYear, mStartMonth, mStartDay);
        startTime = TimeUtil.getFormatFullTime(mStartYear, mStartMonth, mStartDay);
        startTimeTv.setText(sTime);
        countRate();
    }

    @OnClick(R.id.car_type_tv)
    public void handleCarTypeSelect() {
        // Car-type picker; the lambda parameter shadows the field, hence the explicit
        // this.mCarTypes.
        Disposable disposable = NetworkCacheUtil.doubleCacheData(mCarTypes,
                Repository.getService(VehicleService.class)
                        .getDictSelect("rate_car_type")
                        .compose(RxUtils.superData()).compose(RxUtils.data()))
                .compose(RxUtils.schedulers())
                .subscribe(mCarTypes -> {
                    this.mCarTypes = mCarTypes;
                    // Names are mapped in list order, so the picker's option1 indexes the same
                    // DictItem.
                    List<String> typeNames = mCarTypes.stream().map(DictItem::getItemValue)
                            .collect(Collectors.toList());
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (option1, option2, option3, v) -> {
                        mCurrentCarType = this.mCarTypes.get(option1);
                        carTypeTv.setText(mCurrentCarType.getItemValue());
                    })
                            .setTitleText("车辆类型")
                            .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                            .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                            .setSelectOptions(0)
                            .build();
                    pvOptions.setPicker(typeNames);
                    pvOptions.show();
                }, throwable -> Logger.e(throwable.getMessage()));

        addDisposable(disposable);
    }

    @OnClick(R.id.park_tv)
    public void handleParkListSelect() {
        // Park picker, built the same way; each run replaces mParks with the received list.
        Disposable disposable = NetworkCacheUtil.doubleCacheData(mParks,
                Repository.getService(VehicleService.class)
                        .selectPark()
                        .compose(RxUtils.superData()).compose(RxUtils.data()))
                .compose(RxUtils.schedulers())
                .subscribe(mParks -> {
                    this.mParks = mParks;
                    List<String> parkNames = mParks.stream().map(Park::getLotName)
                            .collect(Collectors.toList());
                    // A new park reloads mAreas so the area list belongs to the chosen park, and
                    // clears the area and rate chosen for the previous one.
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (option1, option2, option3, v) -> {
                        mCurrentPark = this.mParks.get(option1);
                        parkTv.setText(mCurrentPark.getLotName());
                        mCurrentArea = null;
                        areaTv.setText("");
                        clearRate();
                        getAreaList();
                    })
                            .setTitleText("选择停车场")
                            .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                            .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                            .setSelectOptions(0)
                            .build();
                    pvOptions.setPicker(parkNames);
                    pvOptions.show();
                }, throwable -> Logger.e(throwable.getMessage()));

        addDisposable(disposable);
    }

    @OnClick(R.id.park_area_tv)
    public void handleAreaListSelect() {
        // Areas are looked up per park, so nothing can be listed without one.
        if (mCurrentPark == null) {
            toast("请选择停车场");
            return;
        }

        Disposable disposable = NetworkCacheUtil.doubleCacheData(mAreas,
                Repository.getService(VehicleService.class)
                        .queryAreaByPark(mCurrentPark.getId())
                        .compose(RxUtils.superData()).compose(RxUtils.data()))
                .compose(RxUtils.schedulers())
                .subscribe(mAreas -> {
                    this.mAreas = mAreas;
                    List<String> mList = mAreas.stream().map(AreaBean::getAreaName)
                            .collect(Collectors.toList());
                    // An empty area list only toasts and returns, without opening an empty picker.
                    if (mList == null || mList.isEmpty()) {
                        toast("停车区域列表为空");
                        return;
                    }
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (option1, option2, option3, v) -> {
                        mCurrentArea = this.mAreas.get(option1);
                        areaTv.setText(mCurrentArea.getAreaName());
                        // A new area invalidates the rate, just as a new park does.
                        clearRate();
                        getAreaList();
                    })
                            .setTitleText("选择停车区域")
                            .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                            .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                            .setSelectOptions(0)
                            .build();
                    pvOptions.setPicker(mList);
                    pvOptions.show();
                }, throwable -> Logger.e(throwable.getMessage()));

        addDisposable(disposable);
    }

    @OnClick(R.id.vehicle_tv)
    public void handleVehicleClick() {
        // Reloads the member's vehicles, then opens the plate dialog over them.
        Disposable disposable = NetworkCacheUtil.doubleCacheData(mVehicles,
                Repository.getService(VehicleService.class)
                        .certificationList(Cache.getMemberKey(), 1, 100)
                        .compose(RxUtils.superData()).compose(RxUtils.data()))
                .compose(RxUtils.schedulers())
                .subscribe(vehicles -> {
                    mVehicles = vehicles;
                    // Any open dialog is closed first, so only one is ever shown.
                    if (mPlateDialog != null) {
                        mPlateDialog.dismiss();
                        mPlateDialog = null;
                    }
                    // The switch state is passed on to the dialog. On return only the vehicles
                    // flagged isSelect are kept; an empty selection hides the list and shows the
                    // hint instead.
                    mPlateDialog = new PlateSelectDialog(this, mVehicles, switchCompat.isChecked(), (vs) -> {
                        mSelectVehicles = vs
                                .stream().filter(Vehicle::isSelect).collect(Collectors.toList());
                        plateRecyclerView.setVisibility(mSelectVehicles.isEmpty() ? View.GONE : View.VISIBLE);
                        plateHinitTv.setVisibility(mSelectVehicles.isEmpty() ? View.VISIBLE : View.GONE);
                        mPlateAdapter.setData(mSelectVehicles);
                        mPlateAdapter.notifyDataSetChanged();
                    });
                    // Clearing the field on dismiss lets the next click build a fresh dialog.
                    mPlateDialog.setOnDismissListener(dialog1 -> mPlateDialog = null);
                    mPlateDialog.show();
                }, throwable -> Logger.e(throwable.getMessage()));

        addDisposable(disposable);
    }

    @OnClick(R.id.car_rate_tv)
    public void handleCarRateClick() {
        // Rates are queried with whatever park and area ids are set, passing null for a missing
        // one.
        Disposable disposable = Repository.getService(VehicleService.class).queryMonthlyList(
                mCurrentPark == null ? null : mCurrentPark.getId(),
                mCurrentArea == null ? null : mCurrentArea.getId()
        ).compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers())
                .filter(rates -> !rates.isEmpty())
                .subscribe(rates -> {
                    List<String> rateMsgs = rates.stream().map(Rate::fullMsg).collect(Collectors.toList());
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (option1, option2, option3, v) -> {
                        // rates is captured by the lambda, so option1 indexes the same list the
                        // names came from.
                        mCurrentRate = rates.get(option1);
                        rateTv.setText(mCurrentRate.fullMsg());
                        countRate();
                    })
                            .setTitleText("选择包月费率")
                            .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                            .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                            .setSelectOptions(0)
                            .build();
                    pvOptions.setPicker(rateMsgs);
                    pvOptions.show();
                }, throwable -> {
                    Logger.e(throwable.getMessage());
                });
        addDisposable(disposable);
    }

    @OnClick(R.id.upload_car_pic)
    public void handleUploadCarPic() {
        // The three photo handlers differ only in request code, which decides the slot in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "选择头像"), PICK_IMAGE);
    }

    @OnClick(R.id.upload_car_pic1)
    public void handleUploadCarPic1() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "选择头像"), PICK_IMAGE1);
    }

    @OnClick(R.id.upload_car_pic2)
    public void handleUploadCarPic2() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "选择头像"), PICK_IMAGE2);
    }

    @OnTextChanged(value = R.id.car_month_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleMonthCountChange(final Editable editable) {
        try {
            int month = Integer.parseInt(editable.toString());
            Calendar calendar = Calendar.getInstance();
            calendar.set(mStartYear, mStartMonth, mStartDay);
            calendar.add(Calendar.MONTH, month);
            if (!TextUtils.isEmpty(startTime)) {
                mEndTimeTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            }
            countRate();
        } catch (Exception e) {
        }
    }

    /**
     * Same end-date calculation as handleMonthCountChange, run after a new start date is picked;
     * it returns early while the month field or the start text is empty.
     */
    private void updateEndTime() {
        try {
            String et = carMonthEt.getText().toString();
            if (TextUtils.isEmpty(et) || TextUtils.isEmpty(startTimeTv.getText().toString())) {
                return;
            }
            int month = Integer.parseInt(et);
            Calendar calendar = Calendar.getInstance();
            calendar.set(mStartYear, mStartMonth, mStartDay);
            calendar.add(Calendar.MONTH, month);
            if (!TextUtils.isEmpty(startTime)) {
                mEndTimeTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.submit_tv)
    public void handleSubmitTv() {
        // Checks run in this order, and the first one that fails shows its toast and stops submit.
        if (TextUtils.isEmpty(startTime)) {
            toast("请选择开始时间");
            return;
        } else if (mCarTypes == null) {
            toast("请选择车辆类型");
            return;
        } else if (mCurrentPark == null) {
            toast("请选择停车场");
            return;
        }  else if (mCurrentRate == null) {
            toast("请选择包月方式");
            return;
        }  else if (mSelectVehicles == null || mSelectVehicles.isEmpty()) {
            toast("请选择车牌号");
            return;
        }
        String monthy = carMonthEt.getText().toString();
        // isDigits rejects an empty field and anything that is not all digits, such as "-1" or
        // "1.5".
        if (!NumberUtils.isDigits(monthy)) {
            toast("请输入包月月份");
            return;
        }
        if (TextUtils.isEmpty(uploadPic)) {
            toast("请上传车辆图片");
            return;
        }

        // Photo URLs are joined with ';' in slot order, and empty slots are skipped: slots 0 and 2
        // alone give "a;c".
        final StringBuilder picBuilder = new StringBuilder();
        picBuilder.append(uploadPic);
        if (!TextUtils.isEmpty(uploadPic1)) {
            picBuilder.append(";").append(uploadPic1);
        }
        if (!TextUtils.isEmpty(uploadPic2)) {
            picBuilder.append(";").append(uploadPic2);
        }

        // Plate numbers are comma-joined in selection order, e.g. three vehicles give "n1,n2,n3";
        // the list is known to be non-empty here.
        StringBuilder vnb = new StringBuilder(mSelectVehicles.get(0).getNumber());
        StringBuilder vnbid = new StringBuilder(mSelectVehicles.get(0).getId());
        if (mSelectVehicles.size() > 1) {
            for (int i = 1; i < mSelectVehicles.size(); i++) {
                vnb.append(",").append(mSelectVehicles.get(i).getNumber());
                vnbid.append(",").append(mSelectVehicles.get(i).getId());
            }
        }

        // The rate id is sent as a string and the month count as an int parsed from the digits
        // checked above.
        AppSaveBean appSaveBean = new AppSaveBean(
                mCurrentPark.getId(),
                vnb.toString(),
                startTime,
                String.valueOf(mCurrentRate.getId()),
                picBuilder.toString(),
                Cache.getMemberKey(),
                Integer.parseInt(monthy));
        Disposable disposable =
                Repository.getService(VehicleService.class).appVehicleSave(appSaveBean)
                        .compose(RxUtils.superData()).compose(RxUtils.optional())
                        .compose(RxUtils.schedulers())
                        .subscribe(b -> {
                            // On success the screen closes; on failure it stays open with the
                            // error message in the toast.
                            toast("添加包月成功");
                            finish();
                        }, throwable -> {
                            toast("添加包月失败:" + throwable.getMessage());
                        });
        addDisposable(disposable);
    }

    /**
     * Prefetches car types into mCarTypes, which the picker later passes to doubleCacheData;
     * errors are only logged.
     */
    private void getCarType() {
        Disposable disposable =
                Repository.getService(VehicleService.class).getDictSelect("rate_car_type")
                .compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers()).subscribe(vehicles -> {
                    mCarTypes = vehicles;
                }, throwable -> {
                    Logger.e(throwable.getMessage());
                });
        addDisposable(disposable);
    }

    /**
     * Prefetches the member's vehicles into mVehicles; errors are ignored.
     */
    private void getCertificationList() {
        Disposable disposable =
                Repository.getService(VehicleService.class).certificationList(Cache.getMemberKey(), 1, 100)
                .compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers()).subscribe(vehicles -> {
                mVehicles = vehicles;

                }, throwable -> {

                });
        addDisposable(disposable);
    }

    /**
     * Once parks arrive, updateCurrentParks tries to preselect one from the query parameters.
     */
    private void getParkList() {
        Disposable disposable =
                Repository.getService(VehicleService.class).selectPark()
                        .compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers()).subscribe(parks -> {
                    mParks = parks;
                    updateCurrentParks();
                }, throwable -> {
                });
        addDisposable(disposable);
    }

    /** The rate belongs to the park and area it was picked for. */
    private void clearRate() {
        mCurrentRate = null;
        rateTv.setText("");
        amountTv.setText("");
    }

    /**
     * Does nothing without a park; otherwise replaces mAreas with that park's areas, and errors
     * leave the old list.
     */
    private void getAreaList() {
        if (mCurrentPark == null) return;
        Disposable disposable =
                Repository.getService(VehicleService.class).queryAreaByPark(mCurrentPark.getId())
                        .compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers()).subscribe(parks -> {
                    mAreas = parks;
                }, throwable -> {

                });
        addDisposable(disposable);
    }

    /**
     * Needs a rate, a start date and a month count; if any is missing it returns without a
     * request. The start text and month text are sent as strings, and the amount comes back with 元
     * appended. Errors leave the previous amount shown.
     */
    private void countRate() {
        if (mCurrentRate == null
                || TextUtils.isEmpty(startTimeTv.getText().toString())
                || TextUtils.isEmpty(carMonthEt.getText().toString())) {
            return;
        }
        // A newer request replaces one still running, so the last change's amount is shown.
        if (countRateDisposable != null) {
            countRateDisposable.dispose();
        }
        // Stored in the field so the next call can dispose it, and also handed to addDisposable.
        Disposable disposable = countRateDisposable =
                Repository.getService(VehicleService.class).countRate(String.valueOf(mCurrentRate.getId()),
                        startTimeTv.getText().toString(), carMonthEt.getText().toString())
                        .compose(RxUtils.superData()).compose(RxUtils.data()).compose(RxUtils.schedulers())
                        .subscribe(monthlyAmount -> {
                            amountTv.setText(monthlyAmount.getAmount() + "元");
                        }, throwable -> {

                        });
        addDisposable(disposable);
    }

    /**
     * Preselects a park from the parkKey and parkName query parameters. The name is shown even
     * when no loaded park matches. Ids are compared as strings against String.valueOf(p.getId());
     * the first match becomes mCurrentPark and has its areas loaded. A null parkKey matches
     * nothing.
     */
    private void updateCurrentParks() {
        String parkId = getQueryParameter("parkKey");
        String parkName = getQueryParameter("parkName");
        if (!TextUtils.isEmpty(parkName)) {
            parkTv.setText(parkName);
        }
        if (mParks == null) {
            return;
        }
        mParks.stream().filter(p -> TextUtils.equals(String.valueOf(p.getId()), parkId))
                .findFirst().ifPresent(park -> {
            mCurrentPark = park;
            parkTv.setText(mCurrentPark.getLotName());
            getAreaList();
        });
    }

    /**
     * One row in the selected-plates list, showing a vehicle's plate number; its view is bound by
     * the generated ViewBinding class.
     */
    public class PlateMonthlyViewHolder extends BaseViewHolder<Vehicle> {
        @BindView(R.id.plate_no_tv)
        TextView plateNoTv;

        public PlateMonthlyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void update(Vehicle item) {
            plateNoTv.setText(item.getNumber());
        }
    }
}
