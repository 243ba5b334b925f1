/*
 * Registration screen with mobile number, SMS code and password. Sending a code checks the number,
 * disables the send button and, on success, hands the button to a countdown timer for the seconds
 * the server returns. Submitting checks all three fields, disables submit and calls register. On
 * success the user is saved to the session, the push alias is set, and the main screen starts in a
 * fresh task. getScreenTitle, getSmsType, checkMobile and both submit methods are non-private, so
 * a subclass in this package can change the title, the SMS type or the request.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.push.PushAliasManager;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.SmsCode;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.util.MobileValidator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册：手机号、短信验证码、密码；注册成功后保存用户并进入主页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 短信验证码类型：1 注册，2 找回密码
     */
    static final int SMS_TYPE = 1;

    EditText mMobileEdit;
    EditText mVerificationCodeEdit;
    EditText mPasswordEdit;
    Button mSendVerificationCodeBtn;
    Button mSubmitBtn;

    /**
     * At most one timer is held at a time. A new code cancels the old timer before making a new
     * one, and onDestroy cancels it so it stops ticking once the screen is gone.
     */
    BindBankCardActivity.ButtonCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mMobileEdit = (EditText) findViewById(R.id.mobile_edit);
        mVerificationCodeEdit = (EditText) findViewById(R.id.verification_code_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mSendVerificationCodeBtn = (Button) findViewById(R.id.send_verification_code_btn);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);

        // The same string is used for the toolbar title and the submit button text.
        setupToolbar(getScreenTitle());

        mSubmitBtn.setText(getScreenTitle());
        mSendVerificationCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    int getScreenTitle() {
        return R.string.title_register;
    }

    /**
     * Sent to getSmsCode; the constant's comment lists the values.
     */
    int getSmsType() {
        return SMS_TYPE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_verification_code_btn) {
            sendVerificationCode();
        } else if (v.getId() == R.id.submit_btn) {
            submit();
        }
    }

    /**
     * 校验手机号，不合法时提示并返回null
     */
    String checkMobile() {
        String mobile = mMobileEdit.getText().toString().trim();
        // The empty check comes first, so an empty field gets the required message and not the
        // invalid one.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!MobileValidator.isMobile(mobile)) {
            Toast.makeText(this, R.string.error_mobile_is_invalid, Toast.LENGTH_SHORT).show();
            return null;
        }
        return mobile;
    }

    void sendVerificationCode() {
        String mobile = checkMobile();
        if (mobile == null) {
            return;
        }
        // Disabled before the request so repeated taps cannot send twice. Only the error callback
        // enables it again here; on success the button is handed to the countdown timer.
        mSendVerificationCodeBtn.setEnabled(false);
        ApiClient.createService(ApiService.class)
                .getSmsCode(mobile, getSmsType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<SmsCode>>() {
                    @Override
                    public void onResult(Result<SmsCode> result) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // A missing result gives 0 seconds, which makes a zero-length timer. A
                        // reply of 60 gives 60000 ms in total at 1000 ms ticks.
                        long seconds = result.result != null ? result.result.seconds : 0;
                        countDownTimer = new BindBankCardActivity.ButtonCountDownTimer(seconds * 1000, 1000,
                                mSendVerificationCodeBtn);
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(String code, String message) {
                        mSendVerificationCodeBtn.setEnabled(true);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void submit() {
        String mobile = checkMobile();
        if (mobile == null) {
            return;
        }
        String code = mVerificationCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.error_verification_code_required, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.error_password_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the request answers. Only an error enables it again, since success leaves
        // this screen.
        mSubmitBtn.setEnabled(false);
        submit(mobile, code, password);
    }

    void submit(String mobile, String code, String password) {
        ApiClient.createService(ApiService.class)
                .register(mobile, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> result) {
                        User user = result.result;
                        // The user is saved first, and the push alias is then set from the same
                        // user object.
                        UserSession.getInstance().saveUser(user);
                        PushAliasManager.setAlias(getApplicationContext(), user);
                        // NEW_TASK together with CLEAR_TASK clears the current task, so back from
                        // the main screen does not return to registration; finish then ends this
                        // instance.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        mSubmitBtn.setEnabled(true);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super, so it cannot touch the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
