/*
 * Binds InvestmentSuccessActivity's toolbar, scroll view, tips text and five date text views into
 * its fields, failing on a missing or mistyped view. Clicks on the invite and continue buttons go
 * through debouncing listeners to the activity's single onClick, which tells them apart by id.
 * Both button references are kept so unbind can remove their listeners after clearing the fields;
 * unbind may run only once.
 */
package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class InvestmentSuccessActivity_ViewBinding implements Unbinder {
  private InvestmentSuccessActivity target;

  /**
   * Held until unbind so its listener can be detached; continueToInvestButton is kept for the same
   * reason.
   */
  private View inviteFriendsButton;

  private View continueToInvestButton;

  public InvestmentSuccessActivity_ViewBinding(final InvestmentSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, so a layout change shows up as soon as binding runs.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mInvestmentSuccessTipsText = Utils.findRequiredViewAsType(source, R.id.investment_success_tips_text, "field 'mInvestmentSuccessTipsText'", TextView.class);
    target.mInvestTimeText = Utils.findRequiredViewAsType(source, R.id.invest_time_text, "field 'mInvestTimeText'", TextView.class);
    target.mGoldTimeText = Utils.findRequiredViewAsType(source, R.id.gold_time_text, "field 'mGoldTimeText'", TextView.class);
    target.mLoanTimeText = Utils.findRequiredViewAsType(source, R.id.loan_time_text, "field 'mLoanTimeText'", TextView.class);
    target.mInterestTimeText = Utils.findRequiredViewAsType(source, R.id.interest_time_text, "field 'mInterestTimeText'", TextView.class);
    target.mRepaymentTimeText = Utils.findRequiredViewAsType(source, R.id.repayment_time_text, "field 'mRepaymentTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_friends_btn, "method 'onClick'");
    inviteFriendsButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap does not open WebViewActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_to_invest_btn, "method 'onClick'");
    continueToInvestButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InvestmentSuccessActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mInvestmentSuccessTipsText = null;
    target.mInvestTimeText = null;
    target.mGoldTimeText = null;
    target.mLoanTimeText = null;
    target.mInterestTimeText = null;
    target.mRepaymentTimeText = null;

    // Listeners are removed so the buttons no longer call into an activity that has been unbound.
    inviteFriendsButton.setOnClickListener(null);
    inviteFriendsButton = null;
    continueToInvestButton.setOnClickListener(null);
    continueToInvestButton = null;
  }
}
