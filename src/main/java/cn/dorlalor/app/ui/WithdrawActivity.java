/*
 * Withdrawal screen that runs as a chain of requests: it loads the bound bank cards, takes the
 * first one, then loads the withdrawable amount for that card, and only then lets the withdraw
 * button send a request. bankCard and preWithdrawal are the shared state; until both are set, a
 * tap on the button does nothing. With no card bound, signalled by an empty list or by error code
 * 21016, the screen shows a toast, opens the bind-card screen and closes itself. A successful
 * withdrawal closes the screen, while a failed one leaves it open for another try.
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
import cn.dorlalor.app.rest.model.PreWithdrawal;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.Withdrawal;

import java.text.NumberFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现到已绑定的银行卡；未绑卡时转到绑定银行卡
 */
public class WithdrawActivity extends BaseActivity {

    EditText mAmountEdit;
    TextView mCardText;
    TextView mAvailableText;

    /**
     * The first card from the server; null until loadBankCards succeeds with a non-empty list.
     */
    BankCard bankCard;

    /**
     * 预提现信息（可提现金额），加载前为 null
     */
    PreWithdrawal preWithdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        setupToolbar(R.string.title_withdraw);

        mAmountEdit = (EditText) findViewById(R.id.withdraw_amount_edit);
        mCardText = (TextView) findViewById(R.id.withdraw_card_text);
        mAvailableText = (TextView) findViewById(R.id.withdraw_available_text);
        findViewById(R.id.withdraw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });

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
                        List<BankCard> bankCards = result.result;
                        if (bankCards == null || bankCards.isEmpty()) {
                            bindBankCard();
                            return;
                        }
                        bankCard = bankCards.get(0);
                        // Shows only the last four characters of the card number, e.g.
                        // 6222000011112222 gives 2222, so the number needs at least four
                        // characters.
                        mCardText.setText(getString(R.string.withdraw_to_bank_card, bankCard.bankName,
                                bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
                        // Chained here because the pre-withdrawal request needs the chosen card's
                        // id.
                        loadPreWithdrawal();
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        // Code 21016 is handled like an empty card list; any other error only
                        // shows its message and leaves bankCard null, so withdraw stays inert.
                        if (String.valueOf(21016).equals(code)) {
                            bindBankCard();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 没有绑定银行卡时不能提现：转到绑卡页并关闭本页
     */
    private void bindBankCard() {
        Toast.makeText(getApplicationContext(), R.string.cannot_withdraw_without_binding_bank_card, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), BindBankCardActivity.class)
                .putExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_ADD"));
        // This screen is closed, so it does not stay beneath the bind-card screen.
        finish();
    }

    private void loadPreWithdrawal() {
        ApiClient.createService(ApiService.class)
                .getPreWithdrawal(bankCard.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<PreWithdrawal>>() {
                    @Override
                    public void onResult(Result<PreWithdrawal> result) {
                        preWithdrawal = result.result;
                        if (preWithdrawal != null) {
                            // Always two decimals with the default locale's grouping, e.g. 1234.5
                            // shows as 1,234.50 in an English locale.
                            NumberFormat nf = NumberFormat.getNumberInstance();
                            nf.setMinimumFractionDigits(2);
                            nf.setMaximumFractionDigits(2);
                            mAvailableText.setText(getString(R.string.withdraw_available, nf.format(preWithdrawal.amount)));
                        }
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void withdraw() {
        // Ignores taps until both requests have filled in the card and the available amount.
        if (bankCard == null || preWithdrawal == null) {
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(mAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input becomes 0 and, like zero and negative numbers, fails the
            // check below with the amount-required message.
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(getApplicationContext(), R.string.error_withdraw_amount_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // An amount equal to the available amount is allowed: with 100.00 available, 100 passes
        // and 100.01 is refused.
        if (amount > preWithdrawal.amount) {
            Toast.makeText(getApplicationContext(), R.string.error_withdraw_amount_above_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed in both callbacks below.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.processing), true);
        ApiClient.createService(ApiService.class)
                .withdraw(amount, bankCard.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Withdrawal>>() {
                    @Override
                    public void onResult(Result<Withdrawal> result) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.withdraw_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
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
