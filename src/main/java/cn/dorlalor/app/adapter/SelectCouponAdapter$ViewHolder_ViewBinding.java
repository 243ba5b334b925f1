/*
 * Resolves the thirteen views of a coupon row, stores them in SelectCouponAdapter.ViewHolder, and
 * nulls them again on unbind. Three of them (the left frame, the expand-collapse control and the
 * bottom layout) are fetched as plain views without a type check. The rest must match their
 * declared widget class. Any missing id makes the constructor throw before the holder is tagged
 * onto its row.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class SelectCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCouponAdapter.ViewHolder target;

  public SelectCouponAdapter$ViewHolder_ViewBinding(SelectCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView only checks that the id is present. That is enough here because the holder
    // uses this field only to set its background.
    target.mCouponLeftFrame = Utils.findRequiredView(source, R.id.coupon_left_frame, "field 'mCouponLeftFrame'");
    target.mWillExpireImage = Utils.findRequiredViewAsType(source, R.id.will_expire_image, "field 'mWillExpireImage'", ImageView.class);
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountText'", TextView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'mUnitText'", TextView.class);
    target.mAmountLowerLimitText = Utils.findRequiredViewAsType(source, R.id.amount_lower_limit_text, "field 'mAmountLowerLimitText'", TextView.class);
    target.mDayLowerLimitText = Utils.findRequiredViewAsType(source, R.id.day_lower_limit_text, "field 'mDayLowerLimitText'", TextView.class);
    target.mReasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'mReasonText'", TextView.class);
    target.mExpireTimeText = Utils.findRequiredViewAsType(source, R.id.expire_time_text, "field 'mExpireTimeText'", TextView.class);
    target.mSelectChk = Utils.findRequiredViewAsType(source, R.id.select_chk, "field 'mSelectChk'", CheckBox.class);
    // The control is kept as a plain View because the holder only sets a click listener on it.
    target.mExpandCollapseControlLayout = Utils.findRequiredView(source, R.id.expand_collapse_control_layout, "field 'mExpandCollapseControlLayout'");
    target.mExpandCollapseImage = Utils.findRequiredViewAsType(source, R.id.expand_collapse_image, "field 'mExpandCollapseImage'", ImageView.class);
    target.mCouponBottomLayout = Utils.findRequiredView(source, R.id.coupon_bottom_layout, "field 'mCouponBottomLayout'");
    target.mCanBuyProjectText = Utils.findRequiredViewAsType(source, R.id.can_buy_project_text, "field 'mCanBuyProjectText'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectCouponAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and the holder's fields
    // are then nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponLeftFrame = null;
    target.mWillExpireImage = null;
    target.mAmountText = null;
    target.mUnitText = null;
    target.mAmountLowerLimitText = null;
    target.mDayLowerLimitText = null;
    target.mReasonText = null;
    target.mExpireTimeText = null;
    target.mSelectChk = null;
    target.mExpandCollapseControlLayout = null;
    target.mExpandCollapseImage = null;
    target.mCouponBottomLayout = null;
    target.mCanBuyProjectText = null;
  }
}
