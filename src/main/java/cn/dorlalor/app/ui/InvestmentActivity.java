package cn.dorlalor.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;

import java.text.NumberFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投资：输入金额（校验起投、限投与可投金额），可选优惠券，取得支付方式后进入支付页
 */
public class InvestmentActivity extends BaseActivity {

    static final int REQUEST_SELECT_COUPON = 1;

    EditText mAmountEdit;
    TextView mCouponText;

    Project project;

    /**
     * 已选优惠券，null 表示不使用
     */
    Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);

        setupToolbar(R.string.title_investment);

        mAmountEdit = findViewById(R.id.investment_amount_edit);
        mCouponText = findViewById(R.id.investment_coupon_text);

        project = (Project) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
        if (project != null) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            ((TextView) findViewById(R.id.investment_project_title_text)).setText(project.title);
            ((TextView) findViewById(R.id.investment_able_text)).setText(getString(R.string.investment_able,
                    nf.format(project.able)));
            mAmountEdit.setHint(getString(R.string.investment_amount_hint, nf.format(project.moneyMin),
                    project.moneyMax == 0 ? getString(R.string.money_unlimited) : nf.format(project.moneyMax)));
        }

        findViewById(R.id.investment_coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCoupon();
            }
        });
        findViewById(R.id.investment_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invest();
            }
        });
    }

    /**
     * 校验投资金额，不合法时提示并返回 null
     */
    private String checkAmount() {
        String amountText = mAmountEdit.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        Integer error = null;
        if (amount <= 0) {
            error = R.string.error_investment_amount_required;
        } else if (amount < project.moneyMin) {
            error = R.string.error_investment_amount_below_min;
        } else if (project.moneyMax != 0 && amount > project.moneyMax) {
            error = R.string.error_investment_amount_above_max;
        } else if (amount > project.able) {
            error = R.string.error_investment_amount_above_able;
        }
        if (error != null) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            return null;
        }
        return amountText;
    }

    private void selectCoupon() {
        String amount = project == null ? null : checkAmount();
        if (amount == null) {
            return;
        }
        Intent intent = new Intent(this, SelectCouponActivity.class);
        intent.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project);
        intent.putExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT", amount);
        intent.putExtra("cn.dorlalor.app.intent.EXTRA_COUPON", coupon);
        startActivityForResult(intent, REQUEST_SELECT_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_COUPON && resultCode == RESULT_OK && data != null) {
            coupon = (Coupon) data.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
            mCouponText.setText(coupon == null ? getString(R.string.investment_no_coupon)
                    : getString(R.string.investment_coupon_amount,
                            NumberFormat.getNumberInstance().format(coupon.amount) + coupon.couponUnit));
        }
    }

    private void invest() {
        String amount = project == null ? null : checkAmount();
        if (amount == null) {
            return;
        }
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.processing), true);
        ApiClient.createService(ApiService.class)
                .getPayWayList(amount, project.id, coupon == null ? null : coupon.userCouponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<PayWayList>>() {
                    @Override
                    public void onResult(Result<PayWayList> result) {
                        progressDialog.dismiss();
                        startActivity(new Intent(getApplicationContext(), PayActivity.class)
                                .putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project)
                                .putExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST", result.result)
                                .putExtra("cn.dorlalor.app.intent.EXTRA_COUPON", coupon));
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
