/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each required view in
 * source by id and stores typed references into the fragment's fields. It also attaches debounced
 * click listeners, and every one of them forwards to the single target.onClick(View), so that
 * method has to tell the views apart by the View it receives. The clicked views are also kept in
 * private fields here so that unbind can detach their listeners. unbind undoes the binding exactly
 * once: it clears the fragment's view fields and each listener, and a second call throws.
 */
package cn.dorlalor.app.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Views that get click listeners are held here because all of them except the toolbar have no
   * fragment field, and unbind needs them all to remove their listeners.
   */
  private View balanceAndIncomeLayoutView;

  private View msgCenterLayoutView;

  private View rechargeTextView;

  private View totalAssetsLayoutView;

  private View withdrawTextView;

  private View moneyRecordLayoutView;

  private View investmentRecordLayoutView;

  private View myCouponLayoutView;

  private View aboutUsLayoutView;

  private View toolbarView;

  private View helpCenterLayoutView;

  private View contactCustomerServiceLayoutView;

  private View settingsLayoutView;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing or the view has
   * the wrong type, and the description string names the field or method in that error. A layout
   * lacking any of these ids therefore cannot be bound at all.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // A single local is reused for every clickable lookup, so each result is copied into its own
    // field before the next lookup overwrites it.
    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    // The toolbar is both a fragment field and a click source. It is found untyped first, then
    // cast for mToolbar, and the same View is kept in toolbarView for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    toolbarView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a burst of taps reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        // This target is the final constructor parameter, not the field, so the listener keeps
        // calling the fragment even after unbind nulls this.target. Only removing the listener in
        // unbind stops these calls.
        target.onClick(v);
      }
    });
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarImage'", ImageView.class);
    target.mMsgCountBadgeText = Utils.findRequiredViewAsType(source, R.id.msg_count_badge_text, "field 'mMsgCountBadgeText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
    target.mAllInterestText = Utils.findRequiredViewAsType(source, R.id.all_interest_text, "field 'mAllInterestText'", TextView.class);
    target.mWalletTotleText = Utils.findRequiredViewAsType(source, R.id.wallet_totle_text, "field 'mWalletTotleText'", TextView.class);
    target.mCurrentInterestText = Utils.findRequiredViewAsType(source, R.id.current_interest_text, "field 'mCurrentInterestText'", TextView.class);
    target.mMoneyRecordPromptInfoText = Utils.findRequiredViewAsType(source, R.id.money_record_prompt_info_text, "field 'mMoneyRecordPromptInfoText'", TextView.class);
    target.mMyCouponPromptInfoText = Utils.findRequiredViewAsType(source, R.id.my_coupon_prompt_info_text, "field 'mMyCouponPromptInfoText'", TextView.class);
    target.mMyCouponBadgeImage = Utils.findRequiredViewAsType(source, R.id.my_coupon_badge_image, "field 'mMyCouponBadgeImage'", ImageView.class);
    // From here on, views bind only to onClick and have no fragment field; the description string
    // reflects that in any error message.
    view = Utils.findRequiredView(source, R.id.msg_center_layout, "method 'onClick'");
    msgCenterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_assets_layout, "method 'onClick'");
    totalAssetsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_and_income_layout, "method 'onClick'");
    balanceAndIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_text, "method 'onClick'");
    withdrawTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_text, "method 'onClick'");
    rechargeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_record_layout, "method 'onClick'");
    moneyRecordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.investment_record_layout, "method 'onClick'");
    investmentRecordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coupon_layout, "method 'onClick'");
    myCouponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onClick'");
    aboutUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center_layout, "method 'onClick'");
    helpCenterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_customer_service_layout, "method 'onClick'");
    contactCustomerServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onClick'");
    settingsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A binder can be unbound only once, and a null target marks it as already used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the clearing work, so any later call fails at the check above
    // instead of clearing twice.
    this.target = null;

    // After this the fragment's view fields are null, so fragment code running after unbind must
    // not dereference them.
    target.mRefreshLayout = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.mAvatarImage = null;
    target.mMsgCountBadgeText = null;
    target.mScrollView = null;
    target.mMobileText = null;
    target.mAllInterestText = null;
    target.mWalletTotleText = null;
    target.mCurrentInterestText = null;
    target.mMoneyRecordPromptInfoText = null;
    target.mMyCouponPromptInfoText = null;
    target.mMyCouponBadgeImage = null;

    // Removing each listener drops the view's reference to the fragment that the listener
    // captured.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    msgCenterLayoutView.setOnClickListener(null);
    msgCenterLayoutView = null;
    totalAssetsLayoutView.setOnClickListener(null);
    totalAssetsLayoutView = null;
    balanceAndIncomeLayoutView.setOnClickListener(null);
    balanceAndIncomeLayoutView = null;
    withdrawTextView.setOnClickListener(null);
    withdrawTextView = null;
    rechargeTextView.setOnClickListener(null);
    rechargeTextView = null;
    moneyRecordLayoutView.setOnClickListener(null);
    moneyRecordLayoutView = null;
    investmentRecordLayoutView.setOnClickListener(null);
    investmentRecordLayoutView = null;
    myCouponLayoutView.setOnClickListener(null);
    myCouponLayoutView = null;
    aboutUsLayoutView.setOnClickListener(null);
    aboutUsLayoutView = null;
    helpCenterLayoutView.setOnClickListener(null);
    helpCenterLayoutView = null;
    contactCustomerServiceLayoutView.setOnClickListener(null);
    contactCustomerServiceLayoutView = null;
    settingsLayoutView.setOnClickListener(null);
    settingsLayoutView = null;
  }
}
