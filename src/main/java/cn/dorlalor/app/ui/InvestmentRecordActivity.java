/*
 * Shows the signed-in user's investment records. After binding its views, it fetches the user
 * account off the main thread. Only when a user comes back does it reveal a ViewAnimator whose
 * shown child depends on whether currentInterest is zero. For a nonzero value it attaches a
 * two-page fragment adapter to the ViewPager, and two listeners keep the selected tab and the
 * current page in step in both directions. The go-invest button hands control to MainActivity, and
 * the toolbar's home button closes the screen.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.TabEntity;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.ui.fragment.InvestmentRecordPagerFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvestmentRecordActivity extends BaseActivity {

    /**
     * Fields marked with BindView are package-private so the binding class in the same package can
     * assign them when ButterKnife.bind runs.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_animator)
    ViewAnimator mViewAnimator;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Replaced in initViews by the string-array resource; its length drives both the tab count and
     * the adapter's page count.
     */
    String[] tabTitles = new String[2];
    /**
     * Both icon arrays have exactly two entries and the tab loop indexes them by title position,
     * so the title resource can hold at most two entries.
     */
    int[] tabIconsUnselected = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    int[] tabIconsSelected = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @BindView(R.id.tablayout)
    CommonTabLayout mCommonTabLayout;

    @BindView(R.id.pager)
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_investment_record);
        ButterKnife.bind(this);

        // initViews must run before loadUserAccount, because the result callback shows the
        // animator and sets the pager adapter on views that are expected to be hidden and wired
        // already.
        initViews();
        loadUserAccount();
    }

    void initViews() {
        mToolbar.setTitle(R.string.title_investment_record);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // Stays hidden until the account call returns a user; on an error or a null user it
        // remains hidden and only a toast appears.
        mViewAnimator.setVisibility(View.INVISIBLE);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        // tabs
        tabTitles = getResources().getStringArray(R.array.investment_record_tabs);
        mCommonTabLayout = findViewById(R.id.tablayout);
        mPager = findViewById(R.id.pager);

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsUnselected[i], tabIconsSelected[i]));
        }

        mCommonTabLayout.setTabData(tabEntities);
        mCommonTabLayout.setOnTabSelectListener(new InvestmentRecordTabListener());
        mPager.addOnPageChangeListener(new InvestmentRecordPageListener());
        // Returning false leaves every touch unconsumed, so the pager still handles swipes itself.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_invest_btn:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front
                // and finishes every activity above it, including this screen; the integer extra
                // is left for MainActivity to read.
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the screen and then falls through to the superclass handler, whose
                // return value is passed back.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void loadUserAccount() {
        // The request runs on the io scheduler and its callback is delivered on the main thread,
        // which onResult and onError need because they touch views and show toasts.
        ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> r) {
                        User user = r.result;
                        if (user != null) {
                            mViewAnimator.setVisibility(View.VISIBLE);
                            // Child 0 is shown when currentInterest is 0 and child 1 otherwise.
                            // For example, currentInterest 0 gives child 0 and no adapter, while 3
                            // gives child 1 and a freshly created adapter.
                            mViewAnimator.setDisplayedChild(user.currentInterest == 0 ? 0 : 1);
                            if (user.currentInterest != 0) {
                                mPager.setAdapter(new InvestmentRecordPagerAdapter(getSupportFragmentManager()));
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirrors page swipes onto the tab strip; InvestmentRecordTabListener does the reverse.
     */
    class InvestmentRecordPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            mCommonTabLayout.setCurrentTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class InvestmentRecordPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both pages are created up front when the adapter is constructed and are handed out by
         * position from getItem.
         */
        InvestmentRecordPagerFragment firstFragment = InvestmentRecordPagerFragment.newInstance(1);
        InvestmentRecordPagerFragment secondFragment = InvestmentRecordPagerFragment.newInstance(2);

        public InvestmentRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that no current page keeps its position, so on a
            // data-set change every page is torn down and re-instantiated.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, while getItem only knows positions 0 and 1
            // and returns null for any other.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = firstFragment;
                    break;
                case 1:
                    fragment = secondFragment;
                    break;
            }
            return fragment;
        }
    }

    class InvestmentRecordTabListener implements OnTabSelectListener {
        @Override
        public void onTabSelect(int position) {
            // Selecting a tab scrolls the pager, which in turn fires onPageSelected and sets the
            // same tab again.
            mPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    }

}
