package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.Version;
import cn.dorlalor.app.rest.utils.DeviceInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于我们：当前版本与检查更新
 */
public class AboutUsActivity extends BaseActivity {

    TextView mVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mVersionText = (TextView) findViewById(R.id.version_text);

        setupToolbar(R.string.title_about_us);

        mVersionText.setText(getString(R.string.about_us_version, DeviceInfo.getInstance().getVersionName()));
        findViewById(R.id.check_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
    }

    void checkVersion() {
        ApiClient.createService(ApiService.class)
                .checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Version>>() {
                    @Override
                    public void onResult(Result<Version> result) {
                        Version version = result.result;
                        if (version != null && version.versionCode > DeviceInfo.getInstance().getVersionCode()) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.new_version_found, version.versionName), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.already_latest_version, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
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
}
