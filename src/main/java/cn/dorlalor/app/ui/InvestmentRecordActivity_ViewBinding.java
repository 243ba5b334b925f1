/*
 * Connects InvestmentRecordActivity to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the activity's fields. It also routes the go-invest button's
 * clicks through a debouncing listener to the activity's onClick. unbind reverses this exactly
 * once, clearing the fields and the button's listener.
 */
package cn.dorlalor.app.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

import com.flyco.tablayout.CommonTabLayout;

public class InvestmentRecordActivity_ViewBinding implements Unbinder {
  private InvestmentRecordActivity target;

  /**
   * Kept only so unbind can detach the click listener attached in the constructor.
   */
  private View goInvestButton;

  public InvestmentRecordActivity_ViewBinding(final InvestmentRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", ViewAnimator.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.go_invest_btn, "method 'onClick'");
    goInvestButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap does not start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InvestmentRecordActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewAnimator = null;
    target.mScrollView = null;
    target.mCommonTabLayout = null;
    target.mPager = null;

    goInvestButton.setOnClickListener(null);
    goInvestButton = null;
  }
}
