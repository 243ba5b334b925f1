/*
 * Fills the status, time and amount text views and the divider of a
 * RechargeRecordAdapter.ViewHolder from one recharge row, and clears them in unbind. A missing id
 * or wrong view type makes the constructor throw with the field's name. A second unbind throws
 * IllegalStateException because target is already null.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class RechargeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeRecordAdapter.ViewHolder target;

  public RechargeRecordAdapter$ViewHolder_ViewBinding(RechargeRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRechargeStatusText = Utils.findRequiredViewAsType(source, R.id.recharge_status_text, "field 'mRechargeStatusText'", TextView.class);
    target.mRechargeTimeText = Utils.findRequiredViewAsType(source, R.id.recharge_time_text, "field 'mRechargeTimeText'", TextView.class);
    target.mRechargeAmountText = Utils.findRequiredViewAsType(source, R.id.recharge_amount_text, "field 'mRechargeAmountText'", TextView.class);
    // The divider only needs visibility changes, so it is bound as a plain View.
    target.mDeviderView = Utils.findRequiredView(source, R.id.devider_view, "field 'mDeviderView'");
  }

  @Override
  public void unbind() {
    RechargeRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeStatusText = null;
    target.mRechargeTimeText = null;
    target.mRechargeAmountText = null;
    target.mDeviderView = null;
  }
}
