/*
 * Connects ProjectDetailActivity to its layout. The constructor looks up each needed view in
 * source and stores it in the activity's fields. It also gives nine clickable views a listener
 * that forwards to the activity's onClick. unbind reverses all of this by clearing the fields and
 * detaching the listeners, and it may be called only once.
 */
package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.iwgang.countdownview.CountdownView;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private ProjectDetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewProjectIntroduceLayout;

  private View viewSafeLayout;

  private View viewBankLimitLayout;

  private View viewInvestmentRecordLayout;

  private View viewCommonProblemLayout;

  private View viewLoginBtn;

  private View viewAuthBtn;

  private View viewCalcImage;

  private View viewInvestImmediatelyBtn;

  /**
   * source is the view tree searched for each id. The activity's fields are all assigned here,
   * before the activity's initViews reads them.
   */
  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in source, naming the quoted field in the
    // message. The AsType variant also casts to the given class, so a layout view of another type
    // fails here rather than at first use.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mProjectPromptInfoText = Utils.findRequiredViewAsType(source, R.id.project_prompt_info_text, "field 'mProjectPromptInfoText'", TextView.class);
    target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
    target.mProjectExtraInterestText = Utils.findRequiredViewAsType(source, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
    target.mPlusText = Utils.findRequiredViewAsType(source, R.id.plus_text, "field 'mPlusText'", TextView.class);
    target.mProjectDurationText = Utils.findRequiredViewAsType(source, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
    target.mProjectAmountText = Utils.findRequiredViewAsType(source, R.id.project_amount_text, "field 'mProjectAmountText'", TextView.class);
    target.mProjectMoneyMinText = Utils.findRequiredViewAsType(source, R.id.project_money_min, "field 'mProjectMoneyMinText'", TextView.class);
    target.mProjectMoneyMaxText = Utils.findRequiredViewAsType(source, R.id.project_money_max_text, "field 'mProjectMoneyMaxText'", TextView.class);
    target.mProjectAbleText = Utils.findRequiredViewAsType(source, R.id.project_able_text, "field 'mProjectAbleText'", TextView.class);
    target.mProjectPercentText = Utils.findRequiredViewAsType(source, R.id.project_percent_text, "field 'mProjectPercentText'", TextView.class);
    target.mProjectPercentProgress = Utils.findRequiredViewAsType(source, R.id.project_percent_progress, "field 'mProjectPercentProgress'", ProgressBar.class);
    target.mProjectTagText = Utils.findRequiredViewAsType(source, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
    target.mProjectInvestPeopleText = Utils.findRequiredViewAsType(source, R.id.project_invest_people_text, "field 'mProjectInvestPeopleText'", TextView.class);
    target.mActionAnimator = Utils.findRequiredViewAsType(source, R.id.action_animator, "field 'mActionAnimator'", ViewAnimator.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'mCountdownView'", CountdownView.class);
    // The description names the method for the error message if the view is missing. The same
    // local is reused for each clickable view.
    view = Utils.findRequiredView(source, R.id.project_introduce_layout, "method 'onClick'");
    viewProjectIntroduceLayout = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous one, across all such listeners. A quick double tap therefore runs one
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener calls the same onClick, and the activity tells the views apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_layout, "method 'onClick'");
    viewSafeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_limit_layout, "method 'onClick'");
    viewBankLimitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.investment_record_layout, "method 'onClick'");
    viewInvestmentRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_problem_layout, "method 'onClick'");
    viewCommonProblemLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn, "method 'onClick'");
    viewAuthBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.calc_image, "method 'onClick'");
    viewCalcImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invest_immediately_btn, "method 'onClick'");
    viewInvestImmediatelyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before any other work, so a repeated call
    // fails at the null check.
    ProjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity must not touch its views after unbind.
    target.mRootView = null;
    target.mToolbar = null;
    target.mScrollView = null;
    target.mProjectPromptInfoText = null;
    target.mProjectUserInterestText = null;
    target.mProjectExtraInterestText = null;
    target.mPlusText = null;
    target.mProjectDurationText = null;
    target.mProjectAmountText = null;
    target.mProjectMoneyMinText = null;
    target.mProjectMoneyMaxText = null;
    target.mProjectAbleText = null;
    target.mProjectPercentText = null;
    target.mProjectPercentProgress = null;
    target.mProjectTagText = null;
    target.mProjectInvestPeopleText = null;
    target.mActionAnimator = null;
    target.mCountdownView = null;

    // Each listener is removed before its reference is dropped, so later clicks no longer reach
    // the activity.
    viewProjectIntroduceLayout.setOnClickListener(null);
    viewProjectIntroduceLayout = null;
    viewSafeLayout.setOnClickListener(null);
    viewSafeLayout = null;
    viewBankLimitLayout.setOnClickListener(null);
    viewBankLimitLayout = null;
    viewInvestmentRecordLayout.setOnClickListener(null);
    viewInvestmentRecordLayout = null;
    viewCommonProblemLayout.setOnClickListener(null);
    viewCommonProblemLayout = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewAuthBtn.setOnClickListener(null);
    viewAuthBtn = null;
    viewCalcImage.setOnClickListener(null);
    viewCalcImage = null;
    viewInvestImmediatelyBtn.setOnClickListener(null);
    viewInvestImmediatelyBtn = null;
  }
}
