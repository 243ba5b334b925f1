/*
 * Drives a home screen with four independent sections: a banner carousel, a nav grid with one
 * notice line, one recommended project card, and up to two headline items, each filled from its
 * own ApiService call. loadData starts all four requests while the fragment is visible, and it
 * runs on onResume, when the fragment is unhidden, and on pull-to-refresh. Each request runs on
 * the io scheduler and delivers on the main thread, where its callback stops the refresh
 * indicators and writes into the bound views. Clicks all go through onClick, which reads a model
 * object stored as a view tag, or the cached project field, to decide which activity to open. The
 * bound view fields are filled when ButterKnife.bind runs in onCreateView, so every load and click
 * relies on that having happened.
 */
package cn.dorlalor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.BannerPagerAdapter;
import cn.dorlalor.app.adapter.HomeNavAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Banner;
import cn.dorlalor.app.rest.model.HeadlineNews;
import cn.dorlalor.app.rest.model.Nav;
import cn.dorlalor.app.rest.model.NavAndNotice;
import cn.dorlalor.app.rest.model.Notice;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.ui.BaseActivity;
import cn.dorlalor.app.ui.HeadlineNewsActivity;
import cn.dorlalor.app.ui.ProjectDetailActivity;
import cn.dorlalor.app.ui.WebViewActivity;
import cn.dorlalor.app.util.DisplayUtils;
import cn.dorlalor.app.widget.AutoScrollViewPager;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {

    /**
     * Log tag for the lifecycle messages written in onResume and onHiddenChanged.
     */
    static final String TAG = HomeFragment.class.getSimpleName();

    Unbinder unbinder;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.scroll_view)
    ScrollViewFinal mScrollView;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator)
    CirclePageIndicator mBannerIndicator;
    @BindView(R.id.nav_grid)
    GridView mHomeNavGrid;
    @BindView(R.id.notice_devider)
    View mNoticeDevider;
    @BindView(R.id.notice_text)
    TextView mNoticeText;
    @BindView(R.id.project_tag_text)
    TextView mProjectTagText;
    @BindView(R.id.project_title_text)
    TextView mProjectTitleText;
    @BindView(R.id.project_user_interest_text)
    TextView mProjectUserInterestText;
    @BindView(R.id.project_extra_interest_text)
    TextView mProjectExtraInterestText;
    @BindView(R.id.project_duration_text)
    TextView mProjectDurationText;
    @BindView(R.id.project_able_text)
    TextView mProjectAbleText;
    @BindView(R.id.project_money_min)
    TextView mProjectMoneyMin;
    @BindView(R.id.headline_news_image1)
    ImageView mHeadlineNewsImage1;
    @BindView(R.id.headline_news_title_text1)
    TextView mHeadlineNewsTitleText1;
    @BindView(R.id.headline_news_source_text1)
    TextView mHeadlineNewsSourceText1;
    @BindView(R.id.headline_news_devider_view)
    View mHeadlineNewsDeviderView;
    @BindView(R.id.headline_news_image2)
    ImageView mHeadlineNewsImage2;
    @BindView(R.id.headline_news_title_text2)
    TextView mHeadlineNewsTitleText2;
    @BindView(R.id.headline_news_source_text2)
    TextView mHeadlineNewsSourceText2;

    /**
     * Last recommended project returned by loadProject, read by openProjectDetail. Each successful
     * load replaces it, with null too when the response carries no result.
     */
    Project project;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null but holds no keys.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called for this fragment, and the menu
        // would not be emptied while it is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills every @BindView field and wires the @OnClick views. It must come before
        // initRefreshLayout, which uses mRefreshLayout.
        ButterKnife.bind(this, contentView);


        initRefreshLayout();

        return contentView;
    }


    private void resetState() {

    }

    /**
     * Pulling down re-runs every load in loadData, with the same isHidden() check.
     */
    private void initRefreshLayout() {
        resetState();
        // The refresh spinner cycles through these four colors while it spins.
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Single handler for the six views in the annotation. The binding class forwards each of their
     * clicks here, and the switch chooses a handler by view id.
     */
    @OnClick({R.id.why_select_dorlalor_layout, R.id.invest_immediately_btn,
            R.id.headline_news_item1_layout, R.id.headline_news_item2_layout, R.id.more_headline_news_btn, R.id.notice_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_text:
                onNoticeClick(v);
                break;

            case R.id.why_select_dorlalor_layout:
                openKnowUs();
                break;

            case R.id.invest_immediately_btn:
                openProjectDetail();
                break;
            case R.id.headline_news_item1_layout:
            case R.id.headline_news_item2_layout:
                onHeadlineNewsClick(v);
                break;
            case R.id.more_headline_news_btn:
                // Records an analytics event, then opens the full headline list with no extras.
                MobclickAgent.onEvent(getActivity(), "event_0016");
                startActivity(new Intent(getActivity(), HeadlineNewsActivity.class));
                break;
        }
    }

    /**
     * The notice text's tag is set only by loadNavAndNotice when a notice arrives. Until then the
     * instanceof check fails and the click does nothing. The id is cast to int and passed to
     * loadNotice, which fetches the full record before anything opens.
     */
    private void onNoticeClick(View view) {
        Notice notice;
        if (view.getTag() instanceof Notice) {
            notice = (Notice) view.getTag();
            if (notice != null) {
                loadNotice((int) notice.id);
            }
        }
    }

    private void openKnowUs() {
        // Records an analytics event, then opens a fixed web page in WebViewActivity under the
        // same EXTRA_URL key that the news and notice pages use.
        MobclickAgent.onEvent(getActivity(), "event_0014");
        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL",
                "https://h5.finance-app.example/views/know_us.html"));
    }

    /**
     * Does nothing until loadProject has stored a non-null project. The project is put into the
     * intent as an extra, so Project has to match one of Intent's putExtra types, such as
     * Parcelable or Serializable.
     */
    private void openProjectDetail() {
        if (project != null) {
            MobclickAgent.onEvent(getActivity(), "event_0013", String.valueOf(project.id));
            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            intent.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project);
            startActivity(intent);
        }
    }

    /**
     * The tag is set on both item layouts by showHeadlines. The item's id is appended as the id
     * query parameter of a fixed news page, so an item with id 42 opens a URL ending in ?id=42.
     */
    private void onHeadlineNewsClick(View v) {
        if (v.getTag() instanceof HeadlineNews) {
            HeadlineNews headlineNews = (HeadlineNews) v.getTag();
            MobclickAgent.onEvent(getActivity(), "event_0015", String.valueOf(headlineNews.id));
            String url = "https://h5.finance-app.example/views/news.html?id=" + headlineNews.id;
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", url));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "lifecycle>>onResume->hidden:" + isHidden());
        // Paired with stopAutoScroll in onPause(), so the carousel only cycles between these two calls.
        mBannerPager.startAutoScroll();
        // Reloads on every resume, so coming back from a detail screen refreshes all four
        // sections.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerPager.stopAutoScroll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes every item already in the menu, so no options items show while this fragment
        // builds the menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the fragment is shown or hidden without a resume. Becoming visible triggers a
     * reload. Hiding starts nothing, and requests already in flight still complete and update the
     * views.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "lifecycle>>onHiddenChanged->hidden:" + hidden);
        if (!hidden) {
            resetState();
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each call issues new requests without cancelling earlier ones. A quick second refresh can
     * therefore bring two responses for the same section, and whichever arrives last sets what is
     * shown.
     */
    public void loadData() {
        // Nothing is requested while isHidden() is true. The four calls do not depend on each other and
        // may complete in any order.
        if (!isHidden()) {
            loadBanners();
            loadNavAndNotice();
            loadProject();
            loadHeadlines();
        }
    }

    /**
     * Every load callback except the notice detail fetch calls this on success and on error. The
     * refresh spinner therefore stops when the first of the four responses arrives, not the last.
     */
    public void finishRefresh() {
        mRefreshLayout.stopRefresh();
        mScrollView.onLoadMoreComplete();
    }

    /**
     * An empty or null banner list leaves the previous adapter and pages in place.
     */
    public void loadBanners() {
        ApiService service = ApiClient.createService(ApiService.class);
        service.getBannerList(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<Banner>>>() {
                    @Override
                    public void onResult(Result<List<Banner>> bannerResult) {
                        finishRefresh();
                        List<Banner> banners = bannerResult.result;
                        if (banners != null && !banners.isEmpty()) {
                            // A new adapter is installed on every non-empty load, so the indicator
                            // is attached again to follow it. Autoscroll then restarts with a 4000
                            // ms interval, which is 4 seconds per page.
                            mBannerPager.setAdapter(new BannerPagerAdapter(banners));
                            mBannerIndicator.setViewPager(mBannerPager);
                            mBannerPager.setInterval(4000L);
                            mBannerPager.startAutoScroll();
                            mBannerPager.setCycle(true);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        finishRefresh();
                        // A toast appears only when isDetached() is false and the server message is
                        // non-empty.
                        if (!isDetached() && !TextUtils.isEmpty(message)) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Only the first notice is shown, and its Notice object is stored as the text's tag for
     * onNoticeClick. A null result skips the grid and notice updates but still reaches
     * updateNavVisibility, which then hides the whole area. On error the views are left untouched.
     */
    public void loadNavAndNotice() {
        ApiService service = ApiClient.createService(ApiService.class);
        service.getNavAndNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<NavAndNotice>>() {
                    @Override
                    public void onResult(Result<NavAndNotice> navAndNoticeResult) {
                        finishRefresh();
                        NavAndNotice navAndNotice = navAndNoticeResult.result;
                        if (navAndNotice != null) {
                            List<Nav> navList = navAndNotice.navList;
                            List<Notice> noticeList = navAndNotice.noticeList;

                            mHomeNavGrid.setAdapter(new HomeNavAdapter(getActivity(), navList));

                            if (noticeList != null && !noticeList.isEmpty()) {
                                Notice notice = noticeList.get(0);

                                mNoticeText.setTag(notice);
                                mNoticeText.setText(notice.title);
                                mNoticeText.setVisibility(View.VISIBLE);
                            } else {
                                mNoticeText.setVisibility(View.GONE);
                            }
                        }

                        updateNavVisibility(navAndNotice);
                    }

                    @Override
                    public void onError(String code, String message) {
                        finishRefresh();
                    }

                });
    }

    // The nav area shows when either list has items; the divider only when both do.
    public void updateNavVisibility(NavAndNotice navAndNotice) {
        // The grid's parent is treated as the whole nav area, so in the layout the grid must sit
        // directly inside that container.
        View navLayout = (View) mHomeNavGrid.getParent();
        // Both views are hidden first, so a null argument leaves them hidden.
        navLayout.setVisibility(View.GONE);
        mNoticeDevider.setVisibility(View.GONE);
        if (navAndNotice != null) {
            List<Nav> navList = navAndNotice.navList;
            List<Notice> noticeList = navAndNotice.noticeList;

            boolean navEmpty = navList == null || navList.isEmpty();
            boolean noticeEmpty = noticeList == null || noticeList.isEmpty();

            // For example, two navs and no notices give navEmpty false and noticeEmpty true, so
            // the divider is GONE and the area is VISIBLE.
            mNoticeDevider.setVisibility((!navEmpty) && (!noticeEmpty) ? View.VISIBLE : View.GONE);
            navLayout.setVisibility((!navEmpty) || (!noticeEmpty) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches a notice's full record by id and opens it. It does not touch the refresh indicators,
     * and errors produce no message.
     */
    public void loadNotice(int id) {
        ApiService service = ApiClient.createService(ApiService.class);
        service.getNoticeDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Notice>>() {
                    @Override
                    public void onResult(Result<Notice> noticeResult) {
                        // A null result makes openNotice do nothing.
                        openNotice(noticeResult.result);
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }

    /**
     * Only the id of the fetched record is used, appended as the id query parameter of a fixed
     * notice page.
     */
    public void openNotice(Notice notice) {
        if (notice != null) {
            String url = "https://h5.finance-app.example/views/notice.html?id=" + notice.id;
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", url));
        }
    }

    /**
     * On success the result replaces the cached project even when it is null. In that case
     * showProject returns early and the card keeps its previous text.
     */
    public void loadProject() {
        // The host must be a BaseActivity, or the cast throws ClassCastException. The app's
        // province and city are sent with the request.
        BaseActivity activity = (BaseActivity) getActivity();
        ApiService service = ApiClient.createService(ApiService.class);

        service.getRecommendProjects(activity.getApp().getProvince(), activity.getApp().getCity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Project>>() {
                    @Override
                    public void onResult(Result<Project> projectResult) {
                        finishRefresh();
                        project = projectResult.result;
                        showProject(project);
                    }

                    @Override
                    public void onError(String code, String message) {
                        finishRefresh();
                    }
                });
    }

    /**
     * The extra rate drives three things: the tag's right padding (5 dp when zero, 9 dp
     * otherwise), whether the extra-rate text is shown, and the main rate, which is the sum of
     * both rates.
     */
    public void showProject(Project project) {
        if (project == null) return;
        mProjectTagText.setText(project.tag);
        mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag) ? View.GONE : View.VISIBLE);
        mProjectTagText.setPadding(mProjectTagText.getPaddingLeft(), mProjectTagText.getPaddingTop(),
                project.extraInterest == 0 ? DisplayUtils.dpToPx(getActivity(), 5) : DisplayUtils.dpToPx(getActivity(), 9),
                mProjectTagText.getPaddingBottom());
        mProjectTitleText.setText(project.title);
        // Two decimals plus a literal percent sign: userInterest 8.5 and extraInterest 1.2 display
        // as 9.70%. The default locale is used, so some locales print a comma as the decimal mark.
        mProjectUserInterestText.setText(String.format("%.2f%%", project.userInterest + project.extraInterest));
        mProjectExtraInterestText.setText(getString(R.string.project_extra_interest_text, project.extraInterest));
        mProjectExtraInterestText.setVisibility(project.extraInterest == 0 ? View.GONE : View.VISIBLE);
        // duration is concatenated into a string before it is passed to the day format resource.
        mProjectDurationText.setText(getString(R.string.day, project.duration + ""));

        // Default-locale grouping with at most two fraction digits. In an English locale,
        // 123456.789 formats as 123,456.79.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        mProjectAbleText.setText(getString(R.string.yuan, numberFormat.format(project.able)));
        mProjectMoneyMin.setText(getString(R.string.yuan, numberFormat.format(project.moneyMin)));
    }

    /**
     * On error, the headline items keep whatever they showed before.
     */
    public void loadHeadlines() {
        ApiService service = ApiClient.createService(ApiService.class);
        service.getTopTwoHeadlines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<HeadlineNews>>>() {
                    @Override
                    public void onResult(Result<List<HeadlineNews>> headlineNewsResult) {
                        finishRefresh();
                        showHeadlines(headlineNewsResult.result);
                    }

                    @Override
                    public void onError(String code, String message) {
                        finishRefresh();

                    }
                });
    }

    /**
     * Shows at most two items and ignores any beyond the second. Each item's layout is found as
     * the parent of its image, and the HeadlineNews object is stored as that layout's tag for
     * onHeadlineNewsClick. A null or empty list hides both items and the divider.
     */
    public void showHeadlines(List<HeadlineNews> headlineNewsList) {
        View item1Layout = (View) mHeadlineNewsImage1.getParent();
        View item2Layout = (View) mHeadlineNewsImage2.getParent();

        if (headlineNewsList == null || headlineNewsList.isEmpty()) {
            item1Layout.setVisibility(View.GONE);
            item2Layout.setVisibility(View.GONE);
            mHeadlineNewsDeviderView.setVisibility(View.GONE);

            return;
        }

        HeadlineNews headlineNews1 = headlineNewsList.get(0);
        // Glide shows the placeholder until smallImg loads. Loading through the activity ties the
        // request to the activity's lifecycle.
        Glide.with(getActivity())
                .load(headlineNews1.smallImg)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic))
                .into(mHeadlineNewsImage1);
        mHeadlineNewsTitleText1.setText(headlineNews1.title);
        mHeadlineNewsSourceText1.setText(headlineNews1.source);
        item1Layout.setTag(headlineNews1);
        item1Layout.setVisibility(View.VISIBLE);

        // With exactly one item, the second slot and the divider are hidden. The second slot's old
        // tag stays, but a GONE layout receives no clicks.
        if (headlineNewsList.size() > 1) {
            item2Layout.setVisibility(View.VISIBLE);
            mHeadlineNewsDeviderView.setVisibility(View.VISIBLE);

            HeadlineNews headlineNews2 = headlineNewsList.get(1);
            Glide.with(getActivity())
                    .load(headlineNews2.smallImg)
                    .apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic))
                    .into(mHeadlineNewsImage2);
            mHeadlineNewsTitleText2.setText(headlineNews2.title);
            mHeadlineNewsSourceText2.setText(headlineNews2.source);
            item2Layout.setTag(headlineNews2);

        } else {
            item2Layout.setVisibility(View.GONE);
            mHeadlineNewsDeviderView.setVisibility(View.GONE);
        }
    }
}
