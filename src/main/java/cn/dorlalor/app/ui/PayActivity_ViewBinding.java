/*
 * Connects PayActivity's fields to its layout views and sends clicks from the two clickable views
 * to its onClick. The constructor looks up each view by id under source, throwing when one is
 * missing or of the wrong type, and stores the clickable views so unbind can later remove their
 * listeners. unbind sets every field and listener back to null, and a second call fails.
 */
package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and the null check there is how a second unbind is detected.
   */
  private PayActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View payBtnView;

  private View changeBankCardTextView;

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountText'", TextView.class);
    target.mCouponAmountText = Utils.findRequiredViewAsType(source, R.id.coupon_amount_text, "field 'mCouponAmountText'", TextView.class);
    target.mActualPayText = Utils.findRequiredViewAsType(source, R.id.actual_pay_text, "field 'mActualPayText'", TextView.class);
    target.mAmountWalletText = Utils.findRequiredViewAsType(source, R.id.amount_wallet_text, "field 'mAmountWalletText'", TextView.class);
    target.mAmountBankText = Utils.findRequiredViewAsType(source, R.id.amount_bank_text, "field 'mAmountBankText'", TextView.class);
    target.mBankCardPayDeviderView = Utils.findRequiredView(source, R.id.bank_card_pay_devider_view, "field 'mBankCardPayDeviderView'");
    target.mBankCardPayLayout = Utils.findRequiredView(source, R.id.bank_card_pay_layout, "field 'mBankCardPayLayout'");
    // The view is found once and then cast, so the same instance receives the listener below.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClick'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    payBtnView = view;
    // A debouncing listener ignores quick repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUseBankCardPayText = Utils.findRequiredViewAsType(source, R.id.use_bank_card_pay_text, "field 'mUseBankCardPayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_bank_card_text, "field 'mChangeBankCardText' and method 'onClick'");
    target.mChangeBankCardText = Utils.castView(view, R.id.change_bank_card_text, "field 'mChangeBankCardText'", TextView.class);
    changeBankCardTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // Throws if bindings were already cleared, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mAmountText = null;
    target.mCouponAmountText = null;
    target.mActualPayText = null;
    target.mAmountWalletText = null;
    target.mAmountBankText = null;
    target.mBankCardPayDeviderView = null;
    target.mBankCardPayLayout = null;
    target.mPayBtn = null;
    target.mUseBankCardPayText = null;
    target.mChangeBankCardText = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    changeBankCardTextView.setOnClickListener(null);
    changeBankCardTextView = null;
  }
}
