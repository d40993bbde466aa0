/*
 * Binds the plate-number TextView of a PlateMonthlyViewHolder by looking it up in the item view by
 * id, and releases it again in unbind.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class BuyMonthlyActivity$PlateMonthlyViewHolder_ViewBinding implements Unbinder {
  private BuyMonthlyActivity.PlateMonthlyViewHolder target;

  public BuyMonthlyActivity$PlateMonthlyViewHolder_ViewBinding(
      BuyMonthlyActivity.PlateMonthlyViewHolder target, View source) {
    this.target = target;

    target.plateNoTv = Utils.findRequiredViewAsType(source, R.id.plate_no_tv, "field 'plateNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyMonthlyActivity.PlateMonthlyViewHolder target = this.target;
    // A second unbind throws, because the first one nulled the stored holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateNoTv = null;
  }
}
