/*
 * Collects a user's real name, ID number, bank card, mobile and SMS code, and runs one of three
 * flows picked by the "from" intent extra: binding a card, recharging the wallet, or paying for an
 * investment. Each flow has two steps: the send-code button asks the server for a code, and the
 * confirm button sends the typed code back. In recharge and invest mode the first step is a
 * pre-request whose returned object (preWalletRecharge or preInvest) carries the pay way and
 * record number that the confirm step needs. onResume fills the name and ID from the account in
 * masked form and keeps the full values in the view tags, which getRealName and getIdCardNo read
 * first. Every request runs on the io scheduler and reports on the main thread through
 * BaseResultCallback; investment results and aborts are also logged through reportPayResult.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.ValidateResult;
import cn.dorlalor.app.manager.ActivityCollector;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.Invest;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.PreInvest;
import cn.dorlalor.app.rest.model.PreWalletRecharge;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.SmsCode;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.util.MobileValidator;
import cn.dorlalor.app.util.PhoneUtils;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindBankCardActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tips_text)
    TextView mTipsText;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.real_name_edit)
    EditText mRealNameEdit;

    @BindView(R.id.id_card_no_edit)
    EditText mIdCardNoEdit;

    @BindView(R.id.bank_card_no_edit)
    EditText mBankCardNoEdit;

    @BindView(R.id.mobile_edit)
    EditText mMobileEdit;

    @BindView(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;

    @BindView(R.id.send_verification_code_btn)
    Button mSendVerificationCodeBtn;

    /**
     * At most one timer runs: each successful code request cancels the previous one before
     * starting a new one, and onDestroy cancels whatever is left.
     */
    ButtonCountDownTimer countDownTimer;

    @BindView(R.id.action_animator)
    ViewAnimator mActionAnimator;

    /**
     * Holds only the bind request, so the bind dialog's cancel listener can unsubscribe it;
     * recharge and invest requests are not kept here.
     */
    Subscription subscription;

    /**
     * 请求绑定银行卡接口时返回的短信校验码
     */
    String smsCode;

    /**
     * Used only by the bind flow; confirmRecharge and confirmInvest show their own local dialogs.
     */
    ProgressDialog progressDialog;

    /**
     * 用来标记是否已经提交过
     */
    boolean submitting = false;

    /**
     * 充值银行卡接口
     */
    PreWalletRecharge preWalletRecharge;

    /**
     * 预投资接口返回的对象信息
     */
    PreInvest preInvest;

    /**
     * Sets up the toolbar, then shapes the screen by mode: ADD hides the tips and shows animator
     * child 0, while RECHARGE and INVEST show the formatted amount and child 1. Any other or
     * missing mode leaves the title blank and the tips and animator as the layout sets them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        // Must follow setContentView; the @BindView fields stay null until this binds them to the
        // inflated views.
        ButterKnife.bind(this);

        // Cleared first so that only the mode branches below set a title; an unknown mode leaves
        // it empty.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Not null here, because the toolbar was installed as the action bar on the line above.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE); // 显示返回按钮和标题，不显示应用程序的图标
        actionBar.setElevation(0.0F); // elevation设置为0防止出现阴影

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        Intent intent = getIntent();
        String fromPath = intent.getStringExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM");
        // The amount arrives as a string; the recharge and invest branches pass it to
        // Double.parseDouble, so those modes need a numeric value in this extra.
        String amount = intent.getStringExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT"); // 充值金额或者投资金额

        // With minimum and maximum fraction digits both 2, "10" formats as "10.00" and "3.456" as
        // "3.46", and grouping follows the default locale, e.g. 1234.5 becomes "1,234.50" in an
        // English locale.
        NumberFormat nf = NumberFormat.getNumberInstance(); // 格式化逗号或点
        nf.setMinimumFractionDigits(2); // 设置小数点后最少几位
        nf.setMaximumFractionDigits(2); // 设置小数点后最多几位

        if ("BIND_BANK_CARD_FROM_ADD".equals(fromPath)) {
            mToolbar.setTitle(R.string.title_bind_bank_card);

            mTipsText.setVisibility(View.GONE);

            mActionAnimator.setVisibility(View.VISIBLE);
            mActionAnimator.setDisplayedChild(0);

        } else if ("BIND_BANK_CARD_FROM_RECHARGE".equals(fromPath)) {
            mToolbar.setTitle(R.string.title_recharge); // 充值

            mTipsText.setVisibility(View.VISIBLE);
            mTipsText.setText(getString(R.string.use_bank_card_pay_money, nf.format(Double.parseDouble(amount))));

            mActionAnimator.setVisibility(View.VISIBLE);
            mActionAnimator.setDisplayedChild(1);
        } else if("BIND_BANK_CARD_FROM_INVEST".equals(fromPath)){
            mToolbar.setTitle(R.string.title_pay); // 支付

            mTipsText.setVisibility(View.VISIBLE);
            mTipsText.setText(getString(R.string.use_bank_card_pay_money, nf.format(Double.parseDouble(amount))));

            mActionAnimator.setVisibility(View.VISIBLE);
            mActionAnimator.setDisplayedChild(1);
        }
    }

    /**
     * Reloads the account on every resume, not only the first, so the prefilled name and ID fields
     * are set again whenever the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadUserInfo();
    }

    /**
     * The mode is read again on each click. The send button branches by mode, the bind button
     * always runs confirmBind, and the pay button acts only in RECHARGE or INVEST mode.
     */
    @OnClick({R.id.send_verification_code_btn, R.id.confirm_bind_btn, R.id.confirm_pay_btn})
    public void onClick(View view) {
        Intent intent = getIntent();
        String fromPath = intent.getStringExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM");

        switch (view.getId()) {
            case R.id.send_verification_code_btn:
                if ("BIND_BANK_CARD_FROM_ADD".equals(fromPath)) {
                    sendVerificationCodeForAdd();
                } else if ("BIND_BANK_CARD_FROM_RECHARGE".equals(fromPath)) {
                    sendVerificationCodeForRecharge();
                } else if("BIND_BANK_CARD_FROM_INVEST".equals(fromPath)){
                    sendVerificationCodeForInvest();
                }
                break;
            case R.id.confirm_bind_btn:

                // The analytics event fires before validation, so it is counted even when
                // confirmBind then rejects the form.
                MobclickAgent.onEvent(this, "event_0068");
                confirmBind();
                break;
            case R.id.confirm_pay_btn:
                if ("BIND_BANK_CARD_FROM_RECHARGE".equals(fromPath)) {

                    MobclickAgent.onEvent(this, "event_0062");
                    confirmRecharge();
                } else if("BIND_BANK_CARD_FROM_INVEST".equals(fromPath)){

                    MobclickAgent.onEvent(this, "event_0041");
                    confirmInvest();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_limit_instructions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow goes through onBackPressed, so it runs the same per-mode
            // tracking as the hardware back key.
            case android.R.id.home: // 覆写默认的返回事件
                onBackPressed();
                break;
            case R.id.action_limit_instructions:
                // Opens the limit instructions page in the in-app WebViewActivity.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.app.example/views/bank_info.html"));
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling stops the timer from posting further ticks that would update the button of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // In invest mode this also sends an abort log whose callback calls finish when the request
        // completes.
        trackBackEvent();
        finish();
    }

    /**
     * 绑定银行卡请求短信校验码
     */
    private void sendVerificationCodeForAdd() {
        // Only emptiness is checked here; the mobile format is checked only later in
        // validateBindForm.
        String mobile = mMobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) { // 判断手机号是否为空
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled before the request to block repeat taps. It is enabled again on error or when
        // no SmsCode comes back; on success the countdown keeps it disabled until onFinish.
        mSendVerificationCodeBtn.setEnabled(false);
        ApiClient.createService(ApiService.class).getSmsCode(mobile, 3) // 3 绑定银行卡
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<SmsCode>>() {
                    @Override
                    public void onResult(Result<SmsCode> result) {
                        SmsCode smsCodeObj = result.result;
                        if (smsCodeObj != null) {
                            smsCode = smsCodeObj.code;
                            // The server gives the wait in seconds; for example 60 becomes 60000
                            // ms, which gives about 60 one-second ticks.
                            long millisInFuture = smsCodeObj.seconds * 1000;
                            // 倒计时
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new ButtonCountDownTimer(millisInFuture, 1000, mSendVerificationCodeBtn);
                            countDownTimer.start();
                        } else {
                            mSendVerificationCodeBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Checked for null before the button is enabled again.
                        if (mSendVerificationCodeBtn != null) {
                            mSendVerificationCodeBtn.setEnabled(true);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 校验银行卡绑定表单
     *
     * @return ValidateResult
     */
    private ValidateResult validateBindForm() {
        // Checks the fields in a fixed order (name, ID, card, mobile empty, mobile format, code)
        // and returns at the first failure, so the user sees one problem at a time. For an empty
        // field the message is that field's hint. It reads the visible text, so a masked prefilled
        // name or ID counts as filled.
        ValidateResult validateResult = new ValidateResult();
        EditText editText;

        editText = mRealNameEdit;
        String realName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mIdCardNoEdit;
        String idCardNo = editText.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNo)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mBankCardNoEdit;
        String bankCardNo = editText.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNo)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mMobileEdit;
        String mobile = editText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }
        /**
         * 判断 '手机号' 输入是否合法
         */
        else if (!MobileValidator.isMobile(mobile)) {
            validateResult.successful = false;
            validateResult.message = getString(R.string.error_mobile_is_invalid);
            return validateResult;
        }

        editText = mVerificationCodeEdit;
        String smsCode = editText.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        // On success message is never set; callers read it only when successful is false.
        validateResult.successful = true;
        return validateResult;
    }

    /**
     * 绑定银行卡
     */
    private void confirmBind() {
        // Validation runs before the submitting guard, so a rejected form never sets the flag and
        // the next tap can try again.
        ValidateResult validateResult = validateBindForm();
        if (!validateResult.successful) {
            Toast.makeText(this, validateResult.message, Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks a second submit while a request is in flight; the flag is cleared in the cancel
        // listener, in onResult and in onError.
        if (submitting) {
            return; // 如果已提交，则直接返回
        }
        submitting = true;

        // Any earlier dialog is dismissed before the field is overwritten, so no visible dialog is
        // left without a reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog can be cancelled. Cancelling clears the flag and unsubscribes, so a late
        // response no longer reaches the callback.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.bind_bank_card_progress_dialog_message),
                true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        submitting = false;
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }
                });

        // These return the unmasked tag values when loadUserInfo prefilled the fields, so the
        // server gets full data, not the masked text.
        String realName = getRealName();
        String idCardNo = getIdCardNo();
        String bankNo = mBankCardNoEdit.getText().toString().trim();
        String phoneNo = mMobileEdit.getText().toString().trim();
        String smsCode = mVerificationCodeEdit.getText().toString().trim();

        // Stored so the dialog's cancel listener can unsubscribe this request.
        subscription = ApiClient.createService(ApiService.class).bindBankCard(bankNo, realName, idCardNo, phoneNo, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Void>>() {
                    @Override
                    public void onResult(Result<Void> result) {
                        submitting = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Intent intent = getIntent();
                        String fromPath = intent.getStringExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM");

                        // Only ADD mode closes the screen on success; in the other modes it stays
                        // open.
                        if ("BIND_BANK_CARD_FROM_ADD".equals(fromPath)) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        submitting = false;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Prefers the tag, which loadUserInfo sets to the full name while the field shows a masked
     * one; without a tag the typed text is used.
     */
    private String getRealName() {
        String realName;
        if (mRealNameEdit.getTag() != null) {
            realName = mRealNameEdit.getTag().toString().trim();
        } else {
            realName = mRealNameEdit.getText().toString().trim();
        }
        return realName;
    }

    /**
     * Same rule as getRealName: the full ID number from the tag first, otherwise the typed text.
     */
    private String getIdCardNo() {
        String idCardNo;
        if (mIdCardNoEdit.getTag() != null) {
            idCardNo = mIdCardNoEdit.getTag().toString().trim();
        } else {
            idCardNo = mIdCardNoEdit.getText().toString().trim();
        }
        return idCardNo;
    }

    /**
     * 校验银行卡充值表单
     *
     * @return ValidateResult
     */
    private ValidateResult validateRechargeForm() {
        // Same order and messages as validateBindForm but without the code check, because it runs
        // before any code has been sent.
        ValidateResult validateResult = new ValidateResult();
        EditText editText;

        editText = mRealNameEdit;
        String realName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mIdCardNoEdit;
        String idCardNo = editText.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNo)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mBankCardNoEdit;
        String bankCardNo = editText.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNo)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }

        editText = mMobileEdit;
        String mobile = editText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            validateResult.successful = false;
            validateResult.message = editText.getHint().toString();
            return validateResult;
        }
        /**
         * 判断 '手机号' 输入是否合法
         */
        else if (!MobileValidator.isMobile(mobile)) {
            validateResult.successful = false;
            validateResult.message = getString(R.string.error_mobile_is_invalid);
            return validateResult;
        }

        validateResult.successful = true;
        return validateResult;
    }

    /**
     * 请求银行卡充值接口，获取充值记录号，以进行下一步的充值验证
     */
    private void sendVerificationCodeForRecharge() {
        ValidateResult validateResult = validateRechargeForm();
        if (!validateResult.successful) {
            Toast.makeText(this, validateResult.message, Toast.LENGTH_SHORT).show();
            return;
        }

        mSendVerificationCodeBtn.setEnabled(false);

        // Falls back to pay way 4 when the extra is missing; the confirm step later uses the pay
        // way the server returns, not this one.
        int payWay = getIntent().getIntExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY", 4); // 支付方式
        String amount = getIntent().getStringExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT"); // 充值金额
        String bankCardNo = mBankCardNoEdit.getText().toString().trim(); // 银行卡号
        String realName = getRealName(); // 真实姓名
        String idCardNo = getIdCardNo(); // 身份证号
        String mobile = mMobileEdit.getText().toString().trim(); // 手机号

        // The argument order (amount, pay way, card, ID, name, mobile) differs from the order of
        // the locals above, so keep it matched to the service signature.
        ApiClient.createService(ApiService.class).preWalletRecharge(
                amount, payWay, bankCardNo, idCardNo, realName, mobile) // 发起钱包充值请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<PreWalletRecharge>>() {
                    @Override
                    public void onResult(Result<PreWalletRecharge> result) {
                        // Once the server has created the recharge record, name, ID and card are
                        // locked so they cannot change before the code is confirmed.
                        disableCardInfoInputs();

                        // Kept for confirmRecharge, which refuses to proceed while this is null.
                        preWalletRecharge = result.result;

                        // The countdown length comes from the pre-recharge response, converted
                        // from seconds to milliseconds as in the bind flow.
                        long millisInFuture = preWalletRecharge.seconds * 1000;
                        // 倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new ButtonCountDownTimer(millisInFuture, 1000, mSendVerificationCodeBtn);
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On failure the button is enabled again so the user can retry the
                        // pre-request.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (mSendVerificationCodeBtn != null) {
                            mSendVerificationCodeBtn.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 充值
     * 请求银行卡充值验证接口，验证是否充值成功
     */
    private void confirmRecharge() {
        // Uses the bind form check, so here the code field must also be filled, unlike the
        // send-code step.
        ValidateResult validateResult = validateBindForm();
        if (!validateResult.successful) {
            Toast.makeText(this, validateResult.message, Toast.LENGTH_SHORT).show();
            return;
        }

        // Null means no pre-request has succeeded yet, so there is no record number to confirm;
        // the user is asked to request a code again.
        if (preWalletRecharge == null) {
            Toast.makeText(this, R.string.resend_verification_code, Toast.LENGTH_SHORT).show();
            return;
        }

        // The four-argument show makes a dialog that cannot be cancelled, so the user waits until
        // the request finishes.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.wallet_recharge_dialog_message), true);

        String smsCode = mVerificationCodeEdit.getText().toString().trim(); // 验证码

        // The pay way and record number come from the pre-recharge response; the pay way is a
        // string there and is parsed to an int.
        ApiClient.createService(ApiService.class).walletRecharge(
                smsCode, Integer.parseInt(preWalletRecharge.payWay), preWalletRecharge.rechargeNo) // 发起钱包充值验证请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Void>>() {
                    @Override
                    public void onResult(Result<Void> result) {
                        progressDialog.dismiss();

                        // RechargeActivity is closed through the collector before the success
                        // screen opens, so back from that screen does not return to the recharge
                        // form.
                        ActivityCollector.getInstance().finishActivity(RechargeActivity.class);
                        Intent intentSuccess = new Intent(getApplicationContext(), RechargeSuccessActivity.class);
                        startActivity(intentSuccess);

                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        progressDialog.dismiss();

                        // Error code 22017 sends the user to the processing screen with the same
                        // cleanup as success; any other error only shows a toast and leaves the
                        // form for a retry.
                        if ("22017".equals(errorCode)) {
                            ActivityCollector.getInstance().finishActivity(RechargeActivity.class);
                            Intent intent = new Intent(getApplicationContext(), RechargeProcessingActivity.class);
                            startActivity(intent);

                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 请求银行卡投资接口，获取充值记录号，以进行下一步的充值验证
     */
    private void sendVerificationCodeForInvest() {
        // Unlike the recharge flow, a failed check here is also logged, with status 1 and code
        // "10".
        ValidateResult validateResult = validateRechargeForm();
        if (!validateResult.successful) {
            Toast.makeText(this, validateResult.message, Toast.LENGTH_SHORT).show(); // 显示错误信息

            reportPayResult(false, 1, null, "10", validateResult.message);

            return;
        }

        Intent srcIntent = getIntent();
        // Without a project the method returns silently, with no toast and the button still
        // enabled.
        Project project = (Project) srcIntent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
        if (project == null) {
            return;
        }

        mSendVerificationCodeBtn.setEnabled(false);

        int payWay = srcIntent.getIntExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY", 4); // 支付方式
        String amount = srcIntent.getStringExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT"); // 投资金额
        String bankCardNo = mBankCardNoEdit.getText().toString().trim(); // 银行卡号
        String idCardNo = getIdCardNo(); // 身份证号
        String realName = getRealName(); // 真实姓名
        String mobile = mMobileEdit.getText().toString().trim(); // 手机号
        // The coupon is optional; with none, couponId stays null and is passed as null.
        Coupon coupon = (Coupon) srcIntent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
        Integer couponId = null;
        if(coupon != null){
            couponId = coupon.userCouponId;
        }

        // The server creates the pending investment and sends the code; the coupon id sent here is
        // sent again in confirmInvest.
        ApiClient.createService(ApiService.class)
                .preInvest(amount, payWay, project.id,
                        couponId, bankCardNo, idCardNo, realName, mobile) // 发起投资请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<PreInvest>>() {
                    @Override
                    public void onResult(Result<PreInvest> result) {
                        // Locks the card data as in the recharge flow once the server has accepted
                        // it.
                        disableCardInfoInputs();

                        preInvest = result.result;

                        long millisInFuture = preInvest.seconds * 1000;
                        // 倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new ButtonCountDownTimer(millisInFuture, 1000, mSendVerificationCodeBtn);
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); // 显示错误信息
                        if (mSendVerificationCodeBtn != null) {
                            mSendVerificationCodeBtn.setEnabled(true);
                        }

                        // Errors with code "-1" only show a toast; any other error is also sent to
                        // the investment log with the server's code and message.
                        if (!"-1".equals(errorCode)) {
                            reportPayResult(false, 1, null, errorCode, message);
                        }
                    }
                });
    }

    /**
     * 投资 ---- 请求投资验证接口，验证是否充值成功
     */
    private void confirmInvest() {
        // As in confirmRecharge, the code must be filled; failures are logged with code "10"
        // before returning.
        ValidateResult validateResult = validateBindForm();
        if (!validateResult.successful) {
            Toast.makeText(this, validateResult.message, Toast.LENGTH_SHORT).show();

            reportPayResult(false, 1, null, "10", validateResult.message);

            return;
        }

        // Without a successful pre-invest there is no record number, so this case is logged and
        // the user is asked to resend the code.
        if (preInvest == null) {
            Toast.makeText(this, R.string.resend_verification_code, Toast.LENGTH_SHORT).show();

            reportPayResult(false, 1, null, "10", getString(R.string.resend_verification_code));

            return;
        }

        Integer couponId = null;
        Intent intent = getIntent();
        Coupon coupon = (Coupon) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
        if(coupon != null){
            couponId = coupon.userCouponId;
        }

        // A dialog that cannot be cancelled, shown only after both checks pass.
        final ProgressDialog mProgressDialog = ProgressDialog.show(this, "", getString(R.string.pay_dialog_message), true);

        String smsCode = mVerificationCodeEdit.getText().toString().trim(); // 验证码

        ApiClient.createService(ApiService.class).invest(
                smsCode, Integer.parseInt(preInvest.payWay), preInvest.rechargeNo, couponId) // 发起投资验证请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Invest>>() {
                    @Override
                    public void onResult(Result<Invest> result) {
                        // Logs the success with status 0 and code "0"; isFinishActivity is false,
                        // so this log does not close the screen.
                        reportPayResult(false, 0, null, "0", "投资成功");

                        mProgressDialog.dismiss();

                        // startActivities stacks the success screen on top of MainActivity opened
                        // at navigation position 1, so back from the success screen lands on the
                        // main screen.
                        Intent intentProjectList = new Intent(getApplicationContext(), MainActivity.class);
                        intentProjectList.putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                        intentProjectList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Intent intentSuccess = new Intent(getApplicationContext(), InvestmentSuccessActivity.class);
                        intentSuccess.putExtra("cn.dorlalor.app.intent.EXTRA_INVEST", result.result);
                        startActivities(new Intent[]{intentProjectList, intentSuccess});
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        mProgressDialog.dismiss();
                        // Errors with code "-1" are not logged, as in
                        // sendVerificationCodeForInvest.
                        if (!"-1".equals(errorCode)) {
                            reportPayResult(false, 1, null, errorCode, message);
                        }

                        // Error code 22017 builds the same back stack as success, but with the
                        // processing screen on top; any other error only shows a toast.
                        if ("22017".equals(errorCode)) {
                            Intent intentProjectList = new Intent(getApplicationContext(), MainActivity.class);
                            intentProjectList.putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                            intentProjectList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            Intent intentProcess = new Intent(getApplicationContext(), InvestmentProcessingActivity.class);
                            startActivities(new Intent[]{intentProjectList, intentProcess});
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 发送验证码后不允许修改实名、身份证、银行卡
     */
    private void disableCardInfoInputs() {
        // Clearing enabled, focusable and focusableInTouchMode together keeps the keyboard from
        // reaching these fields; mobile and code stay editable.
        mRealNameEdit.setEnabled(false);
        mRealNameEdit.setFocusable(false);
        mRealNameEdit.setFocusableInTouchMode(false);

        mIdCardNoEdit.setEnabled(false);
        mIdCardNoEdit.setFocusable(false);
        mIdCardNoEdit.setFocusableInTouchMode(false);

        mBankCardNoEdit.setEnabled(false);
        mBankCardNoEdit.setFocusable(false);
        mBankCardNoEdit.setFocusableInTouchMode(false);
    }

    /**
     * Fills the name and ID only when the account has them: the masked text is shown, the field is
     * locked and the full value goes into the tag. Empty account values leave the fields editable,
     * and errors are ignored.
     */
    private void loadUserInfo() {
        ApiClient.createService(ApiService.class).getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> userAccountResult) {
                        User userAccount = userAccountResult.result;
                        // A null account leaves the form unchanged.
                        if (userAccount == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(userAccount.realName)) {
                            mRealNameEdit.setText(PhoneUtils.maskName(userAccount.realName));
                            mRealNameEdit.setEnabled(false);
                            mRealNameEdit.setFocusable(false);
                            mRealNameEdit.setFocusableInTouchMode(false);
                            mRealNameEdit.setTag(userAccount.realName);
                        }

                        if (!TextUtils.isEmpty(userAccount.cardNo)) {
                            mIdCardNoEdit.setText(PhoneUtils.maskIdCardNo(userAccount.cardNo));
                            mIdCardNoEdit.setEnabled(false);
                            mIdCardNoEdit.setFocusable(false);
                            mIdCardNoEdit.setFocusableInTouchMode(false);
                            mIdCardNoEdit.setTag(userAccount.cardNo);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });
    }

    /**
     * Sends one investment log entry. Callers pass status 0 for success and 1 otherwise. When
     * isFinishActivity is true, the screen closes once the request finishes, whether it succeeds
     * or fails.
     */
    private void reportPayResult(final boolean isFinishActivity, int status, String operationId,
                                 String code, String message) {
        PayWayList payWayList = (PayWayList) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");
        // A missing operationId is taken from the pay way list extra; with no operationId and no
        // extra it stays null.
        if (TextUtils.isEmpty(operationId)) {
            operationId = payWayList != null ? payWayList.operationId : null;
        }

        // An empty or null id is sent as "0". For example, a null argument and no pay way list
        // give "0".
        ApiClient.createService(ApiService.class).addInvestmentLog(status, TextUtils.isEmpty(operationId) ? "0" : operationId,
                code, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Void>>() {
                    @Override
                    public void onResult(Result<Void> result) {
                        if (isFinishActivity) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        if (isFinishActivity) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Fires the back event for the current mode; only invest mode also logs an abort, with finish
     * set so the screen closes after the log.
     */
    private void trackBackEvent() {
        Intent srcIntent = getIntent();
        String fromPath = srcIntent.getStringExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM");
        if ("BIND_BANK_CARD_FROM_ADD".equals(fromPath)) {
            MobclickAgent.onEvent(this, "event_0067");
        } else if ("BIND_BANK_CARD_FROM_RECHARGE".equals(fromPath)) {
            MobclickAgent.onEvent(this, "event_0061");
        } else if ("BIND_BANK_CARD_FROM_INVEST".equals(fromPath)) {
            MobclickAgent.onEvent(this, "event_0040");
            reportPayResult(true, 1, null, "10", "返回");
        }
    }

    /**
     * Static, so the timer holds the button but no hidden reference to the activity.
     */
    @SuppressWarnings("FieldCanBeLocal")
    static class ButtonCountDownTimer extends CountDownTimer {
        private Button button;

        public ButtonCountDownTimer(long millisInFuture, long countDownInterval,
                                    Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        /**
         * Disables the button again on each tick and shows whole seconds left; integer division
         * truncates, e.g. 59500 ms shows 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (button != null) {
                button.setEnabled(false);

                Resources resources = button.getContext().getResources();
                button.setText(resources.getString(R.string.send_verification_code_countdown,
                        millisUntilFinished / 1000 + ""));
            }
        }

        @Override
        public void onFinish() {
            if (button != null) {
                button.setEnabled(true);
                button.setText(R.string.send_verification_code);
            }
        }
    }
}
