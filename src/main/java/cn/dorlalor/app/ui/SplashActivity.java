/*
 * Launch screen that shows a launcher ad image while a fixed timer runs, then opens the guide
 * pages on a first run or MainActivity otherwise. The timer starts right away and does not wait
 * for the ad: if the ad arrives after the delay, the screen is already finishing and the image is
 * skipped. onDestroy cancels both the pending timer and the ad request, so leaving the screen
 * early launches nothing.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.LauncherAds;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ListUtils;
import cn.dorlalor.app.util.PreferenceStore;

import com.bumptech.glide.Glide;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页：显示启动广告，等待片刻后首次启动进入引导页，否则进入主页
 */
public class SplashActivity extends BaseActivity {

    /**
     * 启动页停留时间
     */
    static final long SPLASH_DELAY = 2000L;

    ImageView mAdsImage;

    private final Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel the ad request.
     */
    private Subscription subscription;

    private final Runnable startNext = new Runnable() {
        @Override
        public void run() {
            // The guide's last page writes "first_run" false, so the guide shows until it is passed.
            boolean firstRun = PreferenceStore.getBoolean(getApplicationContext(), "first_run", true);
            startActivity(new Intent(getApplicationContext(),
                    firstRun ? GuidePageActivity.class : MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mAdsImage = (ImageView) findViewById(R.id.ads_image);

        loadLauncherAds();
        handler.postDelayed(startNext, SPLASH_DELAY);
    }

    private void loadLauncherAds() {
        subscription = ApiClient.createService(ApiService.class)
                .getLauncherAds(1, 1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<LauncherAds>>>() {
                    @Override
                    public void onResult(Result<List<LauncherAds>> result) {
                        // Only the first ad is shown; an empty or null list leaves the image view
                        // as laid out. The isFinishing check skips Glide once startNext has called
                        // finish().
                        if (ListUtils.isNotEmpty(result.result) && !isFinishing()) {
                            Glide.with(SplashActivity.this).load(result.result.get(0).image).into(mAdsImage);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // 广告加载失败不影响启动
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Without this, backing out of the splash within the delay would still start the next
        // screen 2000 ms after launch.
        handler.removeCallbacks(startNext);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
