package cn.dorlalor.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.TabEntity;
import cn.dorlalor.app.push.PushAliasManager;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.MainAds;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.fragment.FindFragment;
import cn.dorlalor.app.ui.fragment.HomeFragment;
import cn.dorlalor.app.ui.fragment.MineFragment;
import cn.dorlalor.app.ui.fragment.ProjectListFragment;
import cn.dorlalor.app.util.ActionHandler;
import cn.dorlalor.app.util.ListUtils;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页：首页、项目、发现、我的四个标签，切换时显示/隐藏对应的Fragment
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_SELECT_NAVIGATION_BY_POSITION = "cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION";

    static final int POSITION_MINE = 3;
    /**
     * 两次返回键的最长间隔
     */
    static final long EXIT_INTERVAL = 2000L;

    CommonTabLayout mTabLayout;

    final Fragment[] fragments = new Fragment[4];
    int currentPosition = -1;
    long lastBackPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);

        initFragments();
        initTabs();
        selectTab(getIntent().getIntExtra(EXTRA_SELECT_NAVIGATION_BY_POSITION, 0));

        PushAliasManager.syncAliasForUser(getApplicationContext());
        if (!getApp().hasPoppedMainAds()) {
            loadMainAds();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_SELECT_NAVIGATION_BY_POSITION)) {
            selectTab(intent.getIntExtra(EXTRA_SELECT_NAVIGATION_BY_POSITION, 0));
        }
    }

    private void initFragments() {
        // Fragments restored after recreation are found by tag instead of being added twice.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(tagOf(i));
        }
        if (fragments[0] == null) fragments[0] = HomeFragment.newInstance();
        if (fragments[1] == null) fragments[1] = ProjectListFragment.newInstance();
        if (fragments[2] == null) fragments[2] = FindFragment.newInstance();
        if (fragments[3] == null) fragments[3] = MineFragment.newInstance();
    }

    private static String tagOf(int position) {
        return "main_tab_" + position;
    }

    private void initTabs() {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        int[] titles = {R.string.tab_home, R.string.tab_project, R.string.tab_find, R.string.tab_mine};
        for (int title : titles) {
            tabs.add(new TabEntity(getString(title), R.drawable.main_tab_selected, R.drawable.main_tab_unselected));
        }
        mTabLayout.setTabData(tabs);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 显示position对应的Fragment并隐藏其余；未登录时“我的”改为打开登录页
     */
    void selectTab(int position) {
        if (position < 0 || position >= fragments.length) {
            position = 0;
        }
        if (position == POSITION_MINE && !UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_LOGIN_TO_MAIN", true));
            if (currentPosition >= 0) {
                mTabLayout.setCurrentTab(currentPosition);
                return;
            }
            position = 0;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == position) {
                if (!fragment.isAdded()) {
                    ft.add(R.id.container, fragment, tagOf(i));
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        currentPosition = position;
        mTabLayout.setCurrentTab(position);
    }

    /**
     * 主页广告：取第一条以图片对话框弹出，点击执行其动作
     */
    private void loadMainAds() {
        ApiClient.createService(ApiService.class)
                .getMainAds(1, 3, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<MainAds>>>() {
                    @Override
                    public void onResult(Result<List<MainAds>> result) {
                        if (ListUtils.isNotEmpty(result.result) && !isFinishing()) {
                            showMainAds(result.result.get(0));
                            getApp().setHasPoppedMainAds(true);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }

    private void showMainAds(final MainAds ads) {
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        Glide.with(this).load(ads.image).into(image);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(image).create();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActionHandler.handle(MainActivity.this, ads.action);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressedTime < EXIT_INTERVAL) {
            getApp().exitApp(this);
        } else {
            lastBackPressedTime = now;
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
