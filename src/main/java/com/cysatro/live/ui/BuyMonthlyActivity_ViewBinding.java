/*
 * Connects BuyMonthlyActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and wires click handlers and a text watcher to the activity's handle
 * methods. unbind undoes all of this exactly once. The private fields keep the listened-to views
 * and the watcher so that unbind can detach exactly what was attached.
 */
package com.cysatro.live.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

/**
 * One instance serves one activity target; after unbind it cannot be reused.
 */
public class BuyMonthlyActivity_ViewBinding implements Unbinder {
  private BuyMonthlyActivity target;

  /**
   * Views held here only so unbind can remove their listeners; the activity has no field for most
   * of them.
   */
  private View carMonthEtView;

  /**
   * Kept so the same watcher instance can be removed later; a new instance would not match.
   */
  private TextWatcher carMonthEtWatcher;

  private View uploadCarPicView;

  private View uploadCarPic1View;

  private View uploadCarPic2View;

  private View startTimeLlView;

  private View carTypeLlView;

  private View parkListLlView;

  private View parkAreaLlView;

  private View vehicleLlView;

  private View carRateLlView;

  private View submitTvView;

  /**
   * Uses the window's decor view as the search root, so every bound id must be somewhere in the
   * activity's view tree.
   */
  public BuyMonthlyActivity_ViewBinding(BuyMonthlyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type, and the quoted
   * description names the field or method in that error.
   */
  public BuyMonthlyActivity_ViewBinding(final BuyMonthlyActivity target, View source) {
    this.target = target;

    // Reused for each view that also needs a listener, so the same reference serves both the cast
    // field and the stored listener view.
    View view;
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.parkTv = Utils.findRequiredViewAsType(source, R.id.park_tv, "field 'parkTv'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.park_area_tv, "field 'areaTv'", TextView.class);
    target.carTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'carTypeTv'", TextView.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.car_rate_tv, "field 'rateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_month_et, "field 'carMonthEt' and method 'handleMonthCountChange'");
    target.carMonthEt = Utils.castView(view, R.id.car_month_et, "field 'carMonthEt'", EditText.class);
    carMonthEtView = view;
    // Only afterTextChanged forwards the Editable to handleMonthCountChange, so it runs after
    // every change, including text set from code.
    carMonthEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.handleMonthCountChange(s);
      }
    };
    ((TextView) view).addTextChangedListener(carMonthEtWatcher);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload_car_pic, "field 'uploadCarPicIv' and method 'handleUploadCarPic'");
    target.uploadCarPicIv = Utils.castView(view, R.id.upload_car_pic, "field 'uploadCarPicIv'", ImageView.class);
    uploadCarPicView = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a fast double tap reaches handleUploadCarPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadCarPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_car_pic1, "field 'uploadCarPic1Iv' and method 'handleUploadCarPic1'");
    target.uploadCarPic1Iv = Utils.castView(view, R.id.upload_car_pic1, "field 'uploadCarPic1Iv'", ImageView.class);
    uploadCarPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadCarPic1();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_car_pic2, "field 'uploadCarPic2Iv' and method 'handleUploadCarPic2'");
    target.uploadCarPic2Iv = Utils.castView(view, R.id.upload_car_pic2, "field 'uploadCarPic2Iv'", ImageView.class);
    uploadCarPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadCarPic2();
      }
    });
    target.plateHinitTv = Utils.findRequiredViewAsType(source, R.id.plate_hint_tv, "field 'plateHinitTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.plateRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_recycler_view, "field 'plateRecyclerView'", RecyclerView.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchCompat'", SwitchCompat.class);
    // The remaining containers are bound only for clicks and are not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.start_time_ll, "method 'handleStartTime'");
    startTimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type_ll, "method 'handleCarTypeSelect'");
    carTypeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCarTypeSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_list_ll, "method 'handleParkListSelect'");
    parkListLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkListSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_area_ll, "method 'handleAreaListSelect'");
    parkAreaLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAreaListSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_ll, "method 'handleVehicleClick'");
    vehicleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVehicleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_rate_ll, "method 'handleCarRateClick'");
    carRateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCarRateClick();
      }
    });
    // Submit uses the same debounce, which keeps one tap from starting two submissions.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'handleSubmitTv'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmitTv();
      }
    });
  }

  /**
   * Clears target first, so a second call throws IllegalStateException rather than touching
   * released views.
   */
  @Override
  public void unbind() {
    BuyMonthlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy after unbinding.
    target.startTimeTv = null;
    target.parkTv = null;
    target.areaTv = null;
    target.carTypeTv = null;
    target.rateTv = null;
    target.carMonthEt = null;
    target.amountTv = null;
    target.uploadCarPicIv = null;
    target.uploadCarPic1Iv = null;
    target.uploadCarPic2Iv = null;
    target.plateHinitTv = null;
    target.mEndTimeTv = null;
    target.plateRecyclerView = null;
    target.switchCompat = null;

    ((TextView) carMonthEtView).removeTextChangedListener(carMonthEtWatcher);
    // The watcher was removed above using the stored view and instance added in the constructor,
    // and only then are both references cleared.
    carMonthEtWatcher = null;
    carMonthEtView = null;
    // Each listener is detached before its view reference is dropped, so the anonymous listeners
    // that capture target are released along with the views.
    uploadCarPicView.setOnClickListener(null);
    uploadCarPicView = null;
    uploadCarPic1View.setOnClickListener(null);
    uploadCarPic1View = null;
    uploadCarPic2View.setOnClickListener(null);
    uploadCarPic2View = null;
    startTimeLlView.setOnClickListener(null);
    startTimeLlView = null;
    carTypeLlView.setOnClickListener(null);
    carTypeLlView = null;
    parkListLlView.setOnClickListener(null);
    parkListLlView = null;
    parkAreaLlView.setOnClickListener(null);
    parkAreaLlView = null;
    vehicleLlView.setOnClickListener(null);
    vehicleLlView = null;
    carRateLlView.setOnClickListener(null);
    carRateLlView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
