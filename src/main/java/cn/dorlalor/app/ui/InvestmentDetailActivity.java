package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.InvestDetail;
import cn.dorlalor.app.rest.model.Result;

import java.text.NumberFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投资详情：按 EXTRA_ID 或 EXTRA_INVEST_DETAIL 的投资ID加载回款详情
 */
public class InvestmentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_detail);

        setupToolbar(R.string.title_investment_detail);

        int id = getIntent().getIntExtra("cn.dorlalor.app.intent.EXTRA_ID", 0);
        InvestDetail investDetail = (InvestDetail) getIntent()
                .getSerializableExtra("cn.dorlalor.app.intent.EXTRA_INVEST_DETAIL");
        if (investDetail != null) {
            id = investDetail.id;
            showDetail(investDetail);
        }
        loadDetail(id);
    }

    private void loadDetail(int id) {
        ApiClient.createService(ApiService.class)
                .getDueDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<InvestDetail>>() {
                    @Override
                    public void onResult(Result<InvestDetail> result) {
                        if (result.result != null) {
                            showDetail(result.result);
                        }
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showDetail(InvestDetail detail) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        ((TextView) findViewById(R.id.detail_project_title_text)).setText(detail.projectTitle);
        ((TextView) findViewById(R.id.detail_inv_succ_text)).setText(getString(R.string.yuan, nf.format(detail.invSucc)));
        ((TextView) findViewById(R.id.detail_wait_interest_text))
                .setText(getString(R.string.yuan, nf.format(detail.waitInterest)));
        ((TextView) findViewById(R.id.detail_add_time_text)).setText(DateFormat.format("yyyy-MM-dd", detail.addTime));
        ((TextView) findViewById(R.id.detail_due_time_text)).setText(DateFormat.format("yyyy-MM-dd", detail.dueTime));
        ((TextView) findViewById(R.id.detail_due_day_text))
                .setText(getString(R.string.invest_due_day, "" + detail.dueDay));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
