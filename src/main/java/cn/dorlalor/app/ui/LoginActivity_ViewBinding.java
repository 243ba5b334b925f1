/*
 * Binds LoginActivity's toolbar, scroll view and both ClearEditText inputs, failing on a missing
 * or mistyped view. It attaches debouncing click listeners to the forget-password text, the
 * register text and the login button, and all three call the activity's single onClick. The three
 * views are kept so unbind, which may run only once, can remove those listeners after clearing the
 * fields.
 */
package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.dorlalor.app.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgetPasswordText;

  private View goRegisterText;

  private View loginButton;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // The inputs must be ClearEditText because attemptLogin calls showError on them.
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'mUsernameEdit'", ClearEditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_text, "method 'onClick'");
    forgetPasswordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_register_text, "method 'onClick'");
    goRegisterText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginButton = view;
    // Debouncing here is a first guard against a double tap on login; the activity's loggingIn
    // flag is the second.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mUsernameEdit = null;
    target.mPasswordEdit = null;

    // Listeners are removed so the views no longer call back into an activity that has been
    // unbound.
    forgetPasswordText.setOnClickListener(null);
    forgetPasswordText = null;
    goRegisterText.setOnClickListener(null);
    goRegisterText = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
