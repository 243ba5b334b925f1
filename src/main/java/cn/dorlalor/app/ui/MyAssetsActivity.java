/*
 * Shows three account money figures, each formatted to two decimals. If the launching intent
 * carries a User under the extra key, the figures come straight from it with no request. Otherwise
 * the account is fetched and shown when it arrives; a null result or an error leaves the texts as
 * laid out, and an error also shows a toast.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;

import java.text.NumberFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的资产：钱包总额、总收益、当前收益；没有传入用户时从服务器加载
 */
public class MyAssetsActivity extends BaseActivity {

    TextView mWalletTotleText;
    TextView mAllInterestText;
    TextView mCurrentInterestText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assets);
        mWalletTotleText = (TextView) findViewById(R.id.wallet_totle_text);
        mAllInterestText = (TextView) findViewById(R.id.all_interest_text);
        mCurrentInterestText = (TextView) findViewById(R.id.current_interest_text);

        setupToolbar(R.string.title_my_assets);

        // The key must match the one the launching screen used. A missing extra gives null, which
        // falls through to the network load.
        User user = (User) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_USER");
        if (user != null) {
            showAssets(user);
        } else {
            loadUserAccount();
        }
    }

    private void loadUserAccount() {
        ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> result) {
                        // An answer without an account leaves the views unchanged and shows no
                        // message.
                        if (result.result != null) {
                            showAssets(result.result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 金额保留两位小数，如 1234.5 显示为 1,234.50
     */
    void showAssets(User user) {
        // A new formatter is built on each call using the default locale's separators, so the
        // grouping and decimal marks follow the device setting.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        mWalletTotleText.setText(format.format(user.walletTotle));
        mAllInterestText.setText(format.format(user.allInterest));
        mCurrentInterestText.setText(format.format(user.currentInterest));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returns true so the home press is consumed here and not passed on to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
