/*
 * Builds and submits a vehicle certification request. It gathers a plate number, from the query or
 * picked in a dialog, plus photos of both ID card sides, the driving licence and the vehicle
 * licence. Each photo tap asks for camera permission and opens the ID-card camera with its own
 * request code. onActivityResult decodes the photo off the main thread and hands it to
 * handleUploadedImage, which shows it, uploads it and stores the returned URL in vehicleAddReq.
 * Submit checks that all four values are present before sending. The member's certification list
 * is loaded at start into mVehicles, which the plate dialog reuses.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cysatro.live.R;
import com.cysatro.live.api.VehicleService;
import com.cysatro.live.bean.request.VehicleAddReq;
import com.cysatro.live.bean.resp.Vehicle;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.repository.UploadUtil;
import com.cysatro.live.ui.dialog.PlateSelectDialog;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.NetworkCacheUtil;
import com.cysatro.live.utils.Optional;
import com.cysatro.live.utils.RxUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.wildma.idcardcamera.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class VehicleCertificationActivity extends BaseActivity {
    @BindView(R.id.user_card_iv)
    ImageView userCardIv;

    @BindView(R.id.user_card_back_iv)
    ImageView userCardBackIv;

    @BindView(R.id.drive_license_iv)
    ImageView driveIv;

    @BindView(R.id.vehicle_license_iv)
    ImageView vehicleIv;

    @BindView(R.id.plate_no_et)
    TextView plateNoEt;

    RxPermissions rxPermissions;

    /**
     * Request codes for the camera, also used as idCardUrls keys, so the front side (1) sorts
     * before the back side (2).
     */
    private int PICK_USER_CARD = 1;
    private int PICK_USER_CARD_BACK = 2;
    private int PICK_DRIVE = 3;
    private int PICK_VEHICLE = 4;

    VehicleAddReq vehicleAddReq = new VehicleAddReq();

    // The ID card picture of each side, by its request code
    final Map<Integer, String> idCardUrls = new TreeMap<>();

    File takeFile = null;

    PlateSelectDialog mPlateDialog;

    List<Vehicle> mVehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        setContentView(R.layout.activity_vehicle_owner_certification);
        initActionBar("车辆认证", true, false);
        ButterKnife.bind(this);
        initQueryParameter();
        // Loads the list at once so the plate dialog can start from mVehicles.
        getCertificationList();
    }

    @Override
    protected void onDestroy() {
        // Clears the camera library's cached image files before the activity is torn down.
        FileUtils.clearCache(this);
        super.onDestroy();
    }

    private void initQueryParameter() {
        String number = getQueryParameter("number");

        // A plate passed as a query parameter fixes the request number and locks the field.
        // Otherwise the number comes from the plate dialog.
        if (!TextUtils.isEmpty(number)) {
            vehicleAddReq.setNumber(number);
            plateNoEt.setText(number);
            plateNoEt.setEnabled(false);
        } else {
            plateNoEt.setEnabled(true);
        }

        // syncId is always the member key and is set only here.
        vehicleAddReq.setSyncId(Cache.getMemberKey());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch matches its request code and only acts on the camera's RESULT_CODE; any
        // other result is ignored. The file is decoded on the io scheduler, and the bitmap goes to
        // handleUploadedImage on the main thread.
        if (requestCode == PICK_DRIVE && resultCode == IDCardCamera.RESULT_CODE) {
            addDisposable(Observable.just(IDCardCamera.getImagePath(data))
                    .map((path) -> BitmapFactory.decodeFile(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((bitmap) -> {
                        handleUploadedImage(bitmap, driveIv, PICK_DRIVE);
                    }, (e) -> e.printStackTrace()));
        } else if (requestCode == PICK_VEHICLE && resultCode == IDCardCamera.RESULT_CODE) {
            addDisposable(Observable.just(IDCardCamera.getImagePath(data))
                    .map((path) -> BitmapFactory.decodeFile(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((bitmap) -> {
                        handleUploadedImage(bitmap, vehicleIv, PICK_VEHICLE);
                    }, (e) -> e.printStackTrace()));
        } else if (requestCode == PICK_USER_CARD && resultCode == IDCardCamera.RESULT_CODE) {
            addDisposable(Observable.just(IDCardCamera.getImagePath(data))
                    .map((path) -> BitmapFactory.decodeFile(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((bitmap) -> {
                        handleUploadedImage(bitmap, userCardIv, PICK_USER_CARD);
                    }, (e) -> e.printStackTrace()));
        } else if (requestCode == PICK_USER_CARD_BACK && resultCode == IDCardCamera.RESULT_CODE) {
            addDisposable(Observable.just(IDCardCamera.getImagePath(data))
                    .map((path) -> BitmapFactory.decodeFile(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((bitmap) -> {
                        handleUploadedImage(bitmap, userCardBackIv, PICK_USER_CARD_BACK);
                    }, (e) -> e.printStackTrace()));
        }
    }

    @OnClick(R.id.user_card_iv)
    public void handleUploadUserCard() {
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((granted) -> {
                    // The camera opens as soon as the permission request emits, whatever the grant
                    // value.
                    IDCardCamera.create(this).openCamera(PICK_USER_CARD);
                }));
    }

    @OnClick(R.id.user_card_back_iv)
    public void handleUploadUserCardBack() {
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((granted) -> {
                    IDCardCamera.create(this).openCamera(PICK_USER_CARD_BACK);
                }));
    }

    @OnClick(R.id.drive_license_iv)
    public void handleUploadDrive() {
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((granted) -> {
                    IDCardCamera.create(this).openCamera(PICK_DRIVE);
                }));
    }

    @OnClick(R.id.vehicle_license_iv)
    public void handleUploadVehicle() {
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((granted) -> {
                    IDCardCamera.create(this).openCamera(PICK_VEHICLE);
                }));
    }

    private void handleUploadedImage(Bitmap bitmap, ImageView view, int pickType) {
        // The preview is shown before the upload, so it stays visible even when the upload fails.
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty Optional from the upload becomes an IOException, so it reaches the failure
        // handler, which closes the progress dialog.
        Disposable disposable = UploadUtil.upload(bitmap).compose(RxUtils.schedulers()).filter(Optional::isNotEmpty)
                .switchIfEmpty(Observable.error(new IOException("no url"))).subscribe((url) -> {
            // The request code decides which request field gets the returned URL.
            if (pickType == PICK_DRIVE) {
                vehicleAddReq.setDlPictureUrl(url.get());
            } else if (pickType == PICK_USER_CARD) {
                // Front and back are joined with ';'; a retaken side replaces its earlier picture.
                idCardUrls.put(pickType, url.get());
                vehicleAddReq.setIdPictureUrl(TextUtils.join(";", idCardUrls.values()));
            } else if (pickType == PICK_VEHICLE) {
                vehicleAddReq.setVlPictureUrl(url.get());
            } else if (pickType == PICK_USER_CARD_BACK) {
                // Because idCardUrls is a TreeMap keyed by request code, the joined value is
                // always front then back. If the back is uploaded first it holds just the back
                // URL, and after the front upload it becomes "front;back".
                idCardUrls.put(pickType, url.get());
                vehicleAddReq.setIdPictureUrl(TextUtils.join(";", idCardUrls.values()));
            }
            dismissProgressDialog();
            toast("上传图片成功");
        }, (e) -> {
            dismissProgressDialog();
            toast("上传图片失败");
        });

        // The dialog is shown after subscribing, and both handlers dismiss it.
        showProgressDialog("正在上传图片");
        addDisposable(disposable);
    }

    @OnClick(R.id.submit_tv)
    public void handleSubmitTv() {
        if (TextUtils.isEmpty(vehicleAddReq.getNumber())) {
            toast("请输入车牌号");
            return;
        }

        // Only a non-empty value is required, so one uploaded ID side is enough to pass.
        if (TextUtils.isEmpty(vehicleAddReq.getIdPictureUrl())) {
            toast("请输入身份证");
            return;
        }

        if (TextUtils.isEmpty(vehicleAddReq.getDlPictureUrl())) {
            toast("请上传驾驶证");
            return;
        }

        if (TextUtils.isEmpty(vehicleAddReq.getVlPictureUrl())) {
            toast("请输入行驶证");
            return;
        }

        // superData and then optional unwrap the response. Success only tells the user to wait for
        // approval and closes the screen; failure shows the error message.
        addDisposable(Repository.getService(VehicleService.class).vehicleAdd(vehicleAddReq)
                .compose(RxUtils.superData()).compose(RxUtils.optional()).compose(RxUtils.schedulers())
                .subscribe((v) -> {
                    toast("已添加认证，请等待后台审批");
                    finish();
                }, (e) -> toast("添加认证失败:" + e.getMessage())));
    }

    @OnClick(R.id.vehicle_view)
    public void handleVehicleClick() {
        // doubleCacheData gets the cached mVehicles and a fresh list request. Each emitted list
        // replaces mVehicles and rebuilds the dialog.
        addDisposable(NetworkCacheUtil.doubleCacheData(mVehicles, Repository.getService(VehicleService.class)
                .certificationList(Cache.getMemberKey(), 1, 100).compose(RxUtils.superData())
                .compose(RxUtils.data())).compose(RxUtils.schedulers())
                .subscribe((veh) -> {
                    mVehicles = veh;
                    if (mPlateDialog != null) {
                        // dismiss fires the dismiss listener, which already nulls the field, so
                        // the next line is a repeat of that.
                        mPlateDialog.dismiss();
                        mPlateDialog = null;
                    }

                    // Vehicles whose certification is 1 or 2 are left out of the choices.
                    List<Vehicle> vs = mVehicles.stream().filter((vv) -> vv.getCertification() != 1
                            && vv.getCertification() != 2).collect(Collectors.toList());
                    mPlateDialog = new PlateSelectDialog(this, vs, (vehicle) -> {
                        // Deselecting clears the plate. The request number is always copied from
                        // the field text. A plate fixed by the query stays.
                        if (!plateNoEt.isEnabled())
                            return;
                        if (vehicle.isSelect()) {
                            plateNoEt.setText(vehicle.getNumber());
                        } else {
                            plateNoEt.setText("");
                        }
                        vehicleAddReq.setNumber(plateNoEt.getText().toString());
                    });

                    // Nulling the field on dismiss means the next emission only dismisses a dialog
                    // that is still open.
                    mPlateDialog.setOnDismissListener((dialog) -> mPlateDialog = null);
                    mPlateDialog.show();
                }, (e) -> Logger.e(e.getMessage())));
    }

    @OnTextChanged(value = R.id.user_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleUserNameChange(Editable editable) {

    }

    private void getCertificationList() {
        addDisposable(Repository.getService(VehicleService.class)
                .certificationList(Cache.getMemberKey(), 1, 100).compose(RxUtils.superData())
                .compose(RxUtils.data()).compose(RxUtils.schedulers()).subscribe((veh) -> {
                    // Errors are dropped, and mVehicles stays null until a later load succeeds.
                    mVehicles = veh;
                }, (e) -> {
                }));
    }
}
