package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

/**
 * Binds BindBankCardActivity's form views and its three click ids, and releases them in unbind.
 */
public class BindBankCardActivity_ViewBinding implements Unbinder {
  private BindBankCardActivity target;

  private View sendVerificationCodeBtnView;

  private View confirmBindBtnView;

  private View confirmPayBtnView;

  public BindBankCardActivity_ViewBinding(final BindBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mRealNameEdit = Utils.findRequiredViewAsType(source, R.id.real_name_edit, "field 'mRealNameEdit'", EditText.class);
    target.mIdCardNoEdit = Utils.findRequiredViewAsType(source, R.id.id_card_no_edit, "field 'mIdCardNoEdit'", EditText.class);
    target.mBankCardNoEdit = Utils.findRequiredViewAsType(source, R.id.bank_card_no_edit, "field 'mBankCardNoEdit'", EditText.class);
    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mMobileEdit'", EditText.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn' and method 'onClick'");
    target.mSendVerificationCodeBtn = Utils.castView(view, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn'", Button.class);
    sendVerificationCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mActionAnimator = Utils.findRequiredViewAsType(source, R.id.action_animator, "field 'mActionAnimator'", ViewAnimator.class);
    // The two confirm buttons get only a click handler; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onClick'");
    confirmBindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_pay_btn, "method 'onClick'");
    confirmPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTipsText = null;
    target.mScrollView = null;
    target.mRealNameEdit = null;
    target.mIdCardNoEdit = null;
    target.mBankCardNoEdit = null;
    target.mMobileEdit = null;
    target.mVerificationCodeEdit = null;
    target.mSendVerificationCodeBtn = null;
    target.mActionAnimator = null;

    sendVerificationCodeBtnView.setOnClickListener(null);
    sendVerificationCodeBtnView = null;
    confirmBindBtnView.setOnClickListener(null);
    confirmBindBtnView = null;
    confirmPayBtnView.setOnClickListener(null);
    confirmPayBtnView = null;
  }
}
