/*
 * Binds the action animator, the countdown view and four clickable views of
 * ProjectIntroduceActivity, on top of the views that the WebViewActivity binding superclass binds.
 * A click on any of the four goes through a debouncing listener to the activity's single onClick,
 * which switches on the view id. unbind clears these bindings, can succeed only once, and then
 * lets the superclass clear its own.
 */
package cn.dorlalor.app.ui;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.iwgang.countdownview.CountdownView;

public class ProjectIntroduceActivity_ViewBinding extends WebViewActivity_ViewBinding {
  private ProjectIntroduceActivity target;

  /**
   * This reference and the three below are kept only so unbind can remove their click listeners.
   */
  private View loginBtnView;

  private View authBtnView;

  private View calcImageView;

  private View investBtnView;

  public ProjectIntroduceActivity_ViewBinding(final ProjectIntroduceActivity target, View source) {
    // The superclass binds the base activity's views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw when the view is missing or has the wrong type, so the fields are
    // never left null after construction.
    target.mActionAnimator = Utils.findRequiredViewAsType(source, R.id.action_animator, "field 'mActionAnimator'", ViewAnimator.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'mCountdownView'", CountdownView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    // The debouncing listener drops a click that comes too soon after another debounced click, so
    // a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn, "method 'onClick'");
    authBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calc_image, "method 'onClick'");
    calcImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invest_immediately_btn, "method 'onClick'");
    investBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectIntroduceActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionAnimator = null;
    target.mCountdownView = null;

    // Removing each listener drops the last link from the views back to the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    authBtnView.setOnClickListener(null);
    authBtnView = null;
    calcImageView.setOnClickListener(null);
    calcImageView = null;
    investBtnView.setOnClickListener(null);
    investBtnView = null;

    // The superclass clears its own bindings last.
    super.unbind();
  }
}
