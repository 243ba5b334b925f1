/*
 * Connects RemindToSetGesturePasswordActivity to its layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the activity, then wires the
 * later and reset buttons to the activity's onClick. unbind undoes this once by nulling the
 * activity's fields and detaching both click listeners; a second call throws.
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

import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

public class RemindToSetGesturePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses it to detect a repeated call.
   */
  private RemindToSetGesturePasswordActivity target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View laterBtnView;

  private View resetBtnView;

  public RemindToSetGesturePasswordActivity_ViewBinding(final RemindToSetGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lock_patter_indicator, "field 'mLockPatternIndicator'", LockPatternIndicator.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
    // Each button is first found as a plain View, so the same view can be cast into the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.later_btn, "field 'mLaterBtn' and method 'onClick'");
    target.mLaterBtn = Utils.castView(view, R.id.later_btn, "field 'mLaterBtn'", Button.class);
    laterBtnView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mRestBtn' and method 'onClick'");
    target.mRestBtn = Utils.castView(view, R.id.reset_btn, "field 'mRestBtn'", Button.class);
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RemindToSetGesturePasswordActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mLockPatternIndicator = null;
    target.mMessageText = null;
    target.mLockPatternView = null;
    target.mLaterBtn = null;
    target.mRestBtn = null;

    laterBtnView.setOnClickListener(null);
    laterBtnView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
