/*
 * Connects HomeFragment to its inflated layout. The constructor finds each view the fragment uses
 * by id, assigns it to the matching fragment field with a type check, and attaches click listeners
 * that forward to HomeFragment.onClick. The six clickable views are also held here so that unbind
 * can detach their listeners. unbind nulls every assigned field and stored view and may run once
 * per instance. The object must be built with the fragment and the root view after inflation,
 * before the fragment reads any view field.
 */
package cn.dorlalor.app.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.dorlalor.app.widget.AutoScrollViewPager;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which marks the bindings as cleared.
     */
    private HomeFragment target;

    /**
     * These six fields hold the clicked views so unbind can clear their listeners. Of those views,
     * only notice_text also fills a fragment field.
     */
    private View viewNoticeText;

    private View viewInvestImmediatelyBtn;

    private View viewWhySelectLayout;

    private View viewHeadlineNewsItem1Layout;

    private View viewHeadlineNewsItem2Layout;

    private View viewMoreHeadlineNewsBtn;

    /**
     * Each findRequired call throws when the id is missing from source, and the AsType variants
     * also throw on a type mismatch, so binding stops at the first bad view. The quoted strings
     * only feed that error message.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollViewFinal.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", CirclePageIndicator.class);
        target.mHomeNavGrid = Utils.findRequiredViewAsType(source, R.id.nav_grid, "field 'mHomeNavGrid'", GridView.class);
        target.mNoticeDevider = Utils.findRequiredView(source, R.id.notice_devider, "field 'mNoticeDevider'");
        // notice_text is both a bound field and a click source. It is found once as a plain View,
        // then cast to TextView, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.notice_text, "field 'mNoticeText' and method 'onClick'");
        target.mNoticeText = Utils.castView(view, R.id.notice_text, "field 'mNoticeText'", TextView.class);
        viewNoticeText = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread has handled the current one, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mProjectTagText = Utils.findRequiredViewAsType(source, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
        target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
        target.mProjectExtraInterestText = Utils.findRequiredViewAsType(source, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
        target.mProjectDurationText = Utils.findRequiredViewAsType(source, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
        target.mProjectAbleText = Utils.findRequiredViewAsType(source, R.id.project_able_text, "field 'mProjectAbleText'", TextView.class);
        target.mProjectMoneyMin = Utils.findRequiredViewAsType(source, R.id.project_money_min, "field 'mProjectMoneyMin'", TextView.class);
        target.mHeadlineNewsImage1 = Utils.findRequiredViewAsType(source, R.id.headline_news_image1, "field 'mHeadlineNewsImage1'", ImageView.class);
        target.mHeadlineNewsTitleText1 = Utils.findRequiredViewAsType(source, R.id.headline_news_title_text1, "field 'mHeadlineNewsTitleText1'", TextView.class);
        target.mHeadlineNewsSourceText1 = Utils.findRequiredViewAsType(source, R.id.headline_news_source_text1, "field 'mHeadlineNewsSourceText1'", TextView.class);
        target.mHeadlineNewsDeviderView = Utils.findRequiredView(source, R.id.headline_news_devider_view, "field 'mHeadlineNewsDeviderView'");
        target.mHeadlineNewsImage2 = Utils.findRequiredViewAsType(source, R.id.headline_news_image2, "field 'mHeadlineNewsImage2'", ImageView.class);
        target.mHeadlineNewsTitleText2 = Utils.findRequiredViewAsType(source, R.id.headline_news_title_text2, "field 'mHeadlineNewsTitleText2'", TextView.class);
        target.mHeadlineNewsSourceText2 = Utils.findRequiredViewAsType(source, R.id.headline_news_source_text2, "field 'mHeadlineNewsSourceText2'", TextView.class);
        // The other five views are found as plain Views because only their clicks are used. Each
        // forwards to the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.invest_immediately_btn, "method 'onClick'");
        viewInvestImmediatelyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.why_select_dorlalor_layout, "method 'onClick'");
        viewWhySelectLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.headline_news_item1_layout, "method 'onClick'");
        viewHeadlineNewsItem1Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.headline_news_item2_layout, "method 'onClick'");
        viewHeadlineNewsItem2Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_headline_news_btn, "method 'onClick'");
        viewMoreHeadlineNewsBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mHomeNavGrid = null;
        target.mNoticeDevider = null;
        target.mNoticeText = null;
        target.mProjectTagText = null;
        target.mProjectTitleText = null;
        target.mProjectUserInterestText = null;
        target.mProjectExtraInterestText = null;
        target.mProjectDurationText = null;
        target.mProjectAbleText = null;
        target.mProjectMoneyMin = null;
        target.mHeadlineNewsImage1 = null;
        target.mHeadlineNewsTitleText1 = null;
        target.mHeadlineNewsSourceText1 = null;
        target.mHeadlineNewsDeviderView = null;
        target.mHeadlineNewsImage2 = null;
        target.mHeadlineNewsTitleText2 = null;
        target.mHeadlineNewsSourceText2 = null;

        // Each listener is removed before its field is cleared, so the views stop holding the
        // anonymous listeners that reference the fragment.
        viewNoticeText.setOnClickListener(null);
        viewNoticeText = null;
        viewInvestImmediatelyBtn.setOnClickListener(null);
        viewInvestImmediatelyBtn = null;
        viewWhySelectLayout.setOnClickListener(null);
        viewWhySelectLayout = null;
        viewHeadlineNewsItem1Layout.setOnClickListener(null);
        viewHeadlineNewsItem1Layout = null;
        viewHeadlineNewsItem2Layout.setOnClickListener(null);
        viewHeadlineNewsItem2Layout = null;
        viewMoreHeadlineNewsBtn.setOnClickListener(null);
        viewMoreHeadlineNewsBtn = null;
    }
}
