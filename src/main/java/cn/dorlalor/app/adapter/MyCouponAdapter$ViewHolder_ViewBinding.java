/*
 * Connects a MyCouponAdapter.ViewHolder to the views of one inflated coupon row, and later
 * detaches it again. The constructor runs through ButterKnife.bind in the holder's constructor. It
 * writes each view it finds straight into the holder's package-visible fields, and unbind reverses
 * this once. Every id listed here must exist in each layout the adapter inflates.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class MyCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, so a second call can be detected.
   */
  private MyCouponAdapter.ViewHolder target;

  public MyCouponAdapter$ViewHolder_ViewBinding(MyCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the row or the
    // view has another type. A layout lacking one of these ids therefore fails when the holder is
    // created, instead of leaving a null field.
    target.mWillExpireImage = Utils.findRequiredViewAsType(source, R.id.will_expire_image, "field 'mWillExpireImage'", ImageView.class);
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountText'", TextView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'mUnitText'", TextView.class);
    target.mAmountLowerLimitText = Utils.findRequiredViewAsType(source, R.id.amount_lower_limit_text, "field 'mAmountLowerLimitText'", TextView.class);
    target.mDayLowerLimitText = Utils.findRequiredViewAsType(source, R.id.day_lower_limit_text, "field 'mDayLowerLimitText'", TextView.class);
    target.mSourceText = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'mSourceText'", TextView.class);
    target.mExpireTimeText = Utils.findRequiredViewAsType(source, R.id.expire_time_text, "field 'mExpireTimeText'", TextView.class);
    // These two layouts are only toggled or clicked, so they are looked up as plain View without a
    // type check.
    target.mExpandCollapseControlLayout = Utils.findRequiredView(source, R.id.expand_collapse_control_layout, "field 'mExpandCollapseControlLayout'");
    target.mExpandCollapseImage = Utils.findRequiredViewAsType(source, R.id.expand_collapse_image, "field 'mExpandCollapseImage'", ImageView.class);
    target.mCouponBottomLayout = Utils.findRequiredView(source, R.id.coupon_bottom_layout, "field 'mCouponBottomLayout'");
    target.mCanBuyProjectText = Utils.findRequiredViewAsType(source, R.id.can_buy_project_text, "field 'mCanBuyProjectText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWillExpireImage = null;
    target.mAmountText = null;
    target.mUnitText = null;
    target.mAmountLowerLimitText = null;
    target.mDayLowerLimitText = null;
    target.mSourceText = null;
    target.mExpireTimeText = null;
    target.mExpandCollapseControlLayout = null;
    target.mExpandCollapseImage = null;
    target.mCouponBottomLayout = null;
    target.mCanBuyProjectText = null;
  }
}
