/*
 * Wallet top-up flow. On open it loads the bound cards and uses the first one. The recharge button
 * checks the amount and then reloads the cards, sends the user to bind a card, or starts a
 * pre-recharge. A successful pre-recharge stores the server's reply and opens a code dialog, and
 * the entered code is sent with that stored reply to walletRecharge. On success or on the
 * processing code, this screen is replaced by a result screen. bankCard, bankCardsLoaded and
 * preWalletRecharge are shared between these steps, and a resend overwrites preWalletRecharge so
 * the code confirms the newest reply.
 */
package cn.dorlalor.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.BankCard;
import cn.dorlalor.app.rest.model.PreWalletRecharge;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.ui.fragment.VerifyCodeDialogFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包充值：已绑卡时预充值并凭短信验证码确认；未绑卡（21016）时转到绑卡充值
 */
public class RechargeActivity extends BaseActivity {

    /**
     * 银行卡支付
     */
    static final int PAY_WAY_BANK_CARD = 4;

    EditText mAmountEdit;
    TextView mCardText;

    /**
     * 用于充值的银行卡，null 表示未绑卡
     */
    BankCard bankCard;

    /**
     * 银行卡列表是否已加载（含未绑卡的情况）
     */
    boolean bankCardsLoaded = false;

    /**
     * Latest pre-recharge reply. confirmRecharge reads payWay and rechargeNo from it, so it must
     * be set before a code can be confirmed.
     */
    PreWalletRecharge preWalletRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        setupToolbar(R.string.title_recharge);

        mAmountEdit = (EditText) findViewById(R.id.recharge_amount_edit);
        mCardText = (TextView) findViewById(R.id.recharge_card_text);
        findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });

        // Loaded at start so the card line is filled before the user taps recharge.
        loadBankCards();
    }

    private void loadBankCards() {
        ApiClient.createService(ApiService.class)
                .queryBindBankCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<BankCard>>>() {
                    @Override
                    public void onResult(Result<List<BankCard>> result) {
                        // Any successful reply counts as loaded, even a null or empty list, which
                        // shows as no card.
                        bankCardsLoaded = true;
                        List<BankCard> bankCards = result.result;
                        showBankCard(bankCards != null && !bankCards.isEmpty() ? bankCards.get(0) : null);
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        // The code is compared as text, so "21016" is treated like an empty card
                        // list: loaded, with no card. Other errors leave bankCardsLoaded
                        // unchanged, so the next recharge tap loads the cards again.
                        if (String.valueOf(21016).equals(code)) {
                            bankCardsLoaded = true;
                            showBankCard(null);
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showBankCard(BankCard card) {
        bankCard = card;
        if (card == null) {
            mCardText.setText(R.string.recharge_no_bank_card);
        } else {
            // Shows the bank name and the last four characters of the card number; a card number
            // ending in 7890 shows 7890.
            mCardText.setText(getString(R.string.recharge_with_bank_card, card.bankName,
                    card.bankCardNo.substring(card.bankCardNo.length() - 4)));
        }
    }

    private void recharge() {
        // The trimmed text is what gets sent. Parsing only checks that it is positive: "abc" or an
        // empty field fails to parse, becomes 0 and shows a toast, while "0.01" passes.
        final String amount = mAmountEdit.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            Toast.makeText(getApplicationContext(), R.string.error_recharge_amount_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // 银行卡尚未加载成功时，本次点击只重新加载
        if (!bankCardsLoaded) {
            loadBankCards();
            return;
        }
        if (bankCard == null) {
            // 未绑卡：绑卡并充值，成功后由绑卡页关闭本页
            startActivity(new Intent(getApplicationContext(), BindBankCardActivity.class)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_RECHARGE")
                    .putExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT", amount)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY", PAY_WAY_BANK_CARD));
            return;
        }
        // With a card loaded, the first pre-recharge opens the code dialog.
        preRecharge(amount, true);
    }

    /**
     * 预充值，取得充值流水号并触发短信验证码
     *
     * @param showDialog 首次请求时弹出验证码输入框，重发时只更新流水号
     */
    private void preRecharge(final String amount, final boolean showDialog) {
        // Indeterminate dialog that both callbacks dismiss.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.processing), true);
        // Captured once so the request fields and the dialog's mobile number come from the same
        // card.
        final BankCard card = bankCard;
        ApiClient.createService(ApiService.class)
                .preWalletRecharge(amount, PAY_WAY_BANK_CARD, card.bankCardNo, card.idCardNo, card.realName, card.mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<PreWalletRecharge>>() {
                    @Override
                    public void onResult(Result<PreWalletRecharge> result) {
                        progressDialog.dismiss();
                        preWalletRecharge = result.result;
                        // On a resend only the stored reply changes, and no second dialog is
                        // opened.
                        if (!showDialog) {
                            return;
                        }
                        VerifyCodeDialogFragment dialogFragment = VerifyCodeDialogFragment
                                .newInstance(card.mobile, preWalletRecharge.seconds);
                        dialogFragment.setVerifyCodeListener(new VerifyCodeDialogFragment.VerifyCodeListener() {
                            @Override
                            public void onCodeVerified(String verifyCode) {
                                confirmRecharge(verifyCode);
                            }

                            @Override
                            public void onCountdownFinished() {
                            }

                            @Override
                            public void onResendRequested(String mobile) {
                                // A resend is a fresh pre-recharge with the same amount and
                                // showDialog false.
                                preRecharge(amount, false);
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "recharge confirm");
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void confirmRecharge(String verifyCode) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getString(R.string.wallet_recharge_dialog_message), true);
        ApiClient.createService(ApiService.class)
                .walletRecharge(verifyCode, Integer.parseInt(preWalletRecharge.payWay), preWalletRecharge.rechargeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Void>>() {
                    @Override
                    public void onResult(Result<Void> result) {
                        progressDialog.dismiss();
                        // The success page replaces this screen, and finish removes recharge from
                        // the back stack.
                        startActivity(new Intent(getApplicationContext(), RechargeSuccessActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        progressDialog.dismiss();
                        // Code "22017" is not shown as an error: the processing page replaces this
                        // screen. Any other error shows its message and keeps this screen open.
                        if ("22017".equals(code)) {
                            startActivity(new Intent(getApplicationContext(), RechargeProcessingActivity.class));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
