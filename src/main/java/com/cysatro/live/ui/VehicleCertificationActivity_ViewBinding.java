/*
 * Connects VehicleCertificationActivity's views to its fields and handlers. Each photo slot is
 * both a field and a click target, the submit and vehicle views are click targets only, the plate
 * field is only a field, and the user name field only reports text changes. Every lookup in the
 * constructor fails if its id is missing, so all these views must exist before it runs. unbind
 * reverses this, clearing the activity fields first and then the listeners through the views saved
 * here.
 */
package com.cysatro.live.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

/**
 * Binds VehicleCertificationActivity's four photo slots, plate field, vehicle chooser, submit
 * button and the name field's text watcher. unbind() may run only once.
 */
public class VehicleCertificationActivity_ViewBinding implements Unbinder {
  private VehicleCertificationActivity target;

  /**
   * Each view field below is kept only so unbind can remove the listener it was given; the
   * activity's own fields may already be null by then.
   */
  private View userCardIvView;

  private View userCardBackIvView;

  private View driveIvView;

  private View vehicleIvView;

  private View submitTvView;

  private View vehicleViewView;

  private View userNameEtView;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added.
   */
  private TextWatcher userNameEtWatcher;

  public VehicleCertificationActivity_ViewBinding(VehicleCertificationActivity target) {
    // Uses the decor view as root, so every view of the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public VehicleCertificationActivity_ViewBinding(final VehicleCertificationActivity target, View source) {
    this.target = target;

    View view;
    // The description string only shapes the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.user_card_iv, "field 'userCardIv' and method 'handleUploadUserCard'");
    target.userCardIv = Utils.castView(view, R.id.user_card_iv, "field 'userCardIv'", ImageView.class);
    userCardIvView = view;
    // Debouncing drops a tap that follows another too quickly, so a double tap starts one upload,
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadUserCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_card_back_iv, "field 'userCardBackIv' and method 'handleUploadUserCardBack'");
    target.userCardBackIv = Utils.castView(view, R.id.user_card_back_iv, "field 'userCardBackIv'", ImageView.class);
    userCardBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadUserCardBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_license_iv, "field 'driveIv' and method 'handleUploadDrive'");
    target.driveIv = Utils.castView(view, R.id.drive_license_iv, "field 'driveIv'", ImageView.class);
    driveIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_license_iv, "field 'vehicleIv' and method 'handleUploadVehicle'");
    target.vehicleIv = Utils.castView(view, R.id.vehicle_license_iv, "field 'vehicleIv'", ImageView.class);
    vehicleIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadVehicle();
      }
    });
    // No listener is set on this view, so unbind only has to null the field.
    target.plateNoEt = Utils.findRequiredViewAsType(source, R.id.plate_no_et, "field 'plateNoEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'handleSubmitTv'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmitTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_view, "method 'handleVehicleClick'");
    vehicleViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVehicleClick();
      }
    });
    // Only a watcher is attached here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.user_name_et, "method 'handleUserNameChange'");
    userNameEtView = view;
    userNameEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after each edit with the field's whole current text, so handleUserNameChange sees
        // the final value rather than the changed range.
        target.handleUserNameChange(s);
      }
    };
    ((TextView) view).addTextChangedListener(userNameEtWatcher);
  }

  @Override
  public void unbind() {
    VehicleCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCardIv = null;
    target.userCardBackIv = null;
    target.driveIv = null;
    target.vehicleIv = null;
    target.plateNoEt = null;

    userCardIvView.setOnClickListener(null);
    userCardIvView = null;
    userCardBackIvView.setOnClickListener(null);
    userCardBackIvView = null;
    driveIvView.setOnClickListener(null);
    driveIvView = null;
    vehicleIvView.setOnClickListener(null);
    vehicleIvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    vehicleViewView.setOnClickListener(null);
    vehicleViewView = null;
    ((TextView) userNameEtView).removeTextChangedListener(userNameEtWatcher);
    // The cast just above is needed because the view is held as View; the watcher must be removed
    // before its reference is nulled, or it could no longer be detached.
    userNameEtWatcher = null;
    userNameEtView = null;
  }
}
