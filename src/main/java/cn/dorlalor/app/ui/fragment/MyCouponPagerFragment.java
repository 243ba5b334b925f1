/*
 * Lists the user's coupons of one type, with pull-to-refresh and paged load-more. The type is set
 * in the arguments by newInstance, and it drives both the empty-list tip and the status code sent
 * with each query. initViews binds the views, wires refresh to reload page 1 and load-more to
 * fetch the next page, then starts the first load. loadCoupons runs the query on an io thread and
 * handles results on the main thread: page 1 replaces the adapter's items and later pages append.
 * couponPage and adapter are shared by every load, and onDestroyView clears pending loads before
 * unbinding the views their callbacks write to.
 */
package cn.dorlalor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.BaseListAdapter;
import cn.dorlalor.app.adapter.MyCouponAdapter;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyleFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCouponPagerFragment extends Fragment {

    /**
     * Set in initViews; stays null if no view was ever created, which is why onDestroyView checks
     * it.
     */
    Unbinder unbinder;
    /**
     * The loads still running; dropped with the view, as the bindings are.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.listview)
    ListViewFinal mListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.tips_text)
    TextView mEmptyTipsText;

    /**
     * Created on the first page-1 result. It is not cleared in onDestroyView, so a recreated view
     * reuses it on its first page-1 load.
     */
    BaseListAdapter adapter;
    /**
     * Last page number loaded, 0 before the first. Paging starts at 1.
     */
    int couponPage = 0;

    /**
     * The framework restores fragments through this public no-argument constructor.
     */
    public MyCouponPagerFragment() {
    }

    /**
     * The coupon type travels in the arguments Bundle, which the framework keeps when it recreates
     * the fragment through the empty constructor; a plain field would be lost.
     */
    public static MyCouponPagerFragment newInstance(CouponType couponType) {
        MyCouponPagerFragment fragment = new MyCouponPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("coupon_type", couponType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns null for a fragment created without arguments; the callers treat null as "no type".
     */
    public CouponType getCouponType() {
        Bundle args = getArguments();
        return args == null ? null : (CouponType) args.getSerializable("coupon_type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for menu callbacks, but the menu overrides below only defer to the superclass.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon_pager, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Binding has to come first because every following line dereferences a bound field.
        unbinder = ButterKnife.bind(this, view);
        mEmptyTipsText.setText(getEmptyTips(getCouponType()));

        LoadingViewStyle loadMoreView = LoadingViewStyleFactory.create(getActivity());
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        // Load-more asks for the page after the last one loaded; only onResult raises the counter,
        // so a failed page is asked for again.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCoupons(couponPage + 1);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red,R.color.swipe_blue,
                R.color.swipe_yellow,R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and onResult then replaces the list
                // contents rather than appending.
                loadCoupons(1);
            }

        });
        // The first load runs on every view creation, including when a view is recreated.
        loadCoupons(1);
    }

    /**
     * A null type gives null. A non-null type other than the three listed gives an empty string.
     * For example, EXPIRED maps to my_coupon_expired_empty_tips.
     */
    private String getEmptyTips(CouponType couponType) {
        String emptyTips = null;
        if (couponType != null) {
            emptyTips = "";
            if (couponType == CouponType.UNUSED) {
                emptyTips = getString(R.string.my_coupon_unused_empty_tips);
            } else if (couponType == CouponType.USED) {
                emptyTips = getString(R.string.my_coupon_used_empty_tips);
            } else if (couponType == CouponType.EXPIRED) {
                emptyTips = getString(R.string.my_coupon_expired_empty_tips);
            }
        }
        return emptyTips;
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending loads are unsubscribed before unbind so their callbacks cannot touch views that
        // are about to be nulled. clear, unlike unsubscribe, leaves the CompositeSubscription
        // usable by the next view.
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // Status code the coupon query expects for this page's coupon type, -1 if none.
    private int getCouponTypeCode() {
        int ret = -1;
        CouponType couponType = getCouponType();
        if (couponType != null) {
            if (couponType == CouponType.UNUSED) {
                ret = 1;
            } else if (couponType == CouponType.USED) {
                ret = 2;
            } else if (couponType == CouponType.EXPIRED) {
                ret = 3;
            }
        }
        return ret;
    }

    public void loadCoupons(final int page) {
        // A new service instance is obtained from ApiClient for each call.
        ApiService apiService = ApiClient.createService(ApiService.class);
        // Each call adds another subscription, so a refresh and a load-more can be in flight
        // together, and whichever answers last sets couponPage. For example, with couponPage 2,
        // load-more asks for page 3; if a refresh answers after it, couponPage goes back to 1.
        subscriptions.add(apiService.queryCoupons(2, getCouponTypeCode(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<Coupon>>>() {

                    @Override
                    public void onResult(Result<List<Coupon>> result) {
                        couponPage = page;
                        List<Coupon> coupons = result.result;
                        // Load-more stays enabled only while ListUtils.isNotEmpty reports more for
                        // the page just received.
                        mListView.setHasLoadMore(ListUtils.isNotEmpty(coupons));
                        // A page-1 result stops both indicators, attaches the empty view and
                        // replaces the items. For example, a refresh after three pages leaves only
                        // the first page's coupons and sets couponPage to 1.
                        if (page == 1) {
                            mRefreshLayout.stopRefresh();
                            mListView.onLoadMoreComplete();
                            mListView.setEmptyView(mEmptyView);

                            // The adapter is built only once and then reused, so later refreshes
                            // just swap its items.
                            if (adapter == null)
                                adapter = new MyCouponAdapter(getActivity(), getCouponType(), null);
                            adapter.setItems(coupons);
                            mListView.setAdapter(adapter);

                        } else {
                            mListView.onLoadMoreComplete();
                            // A later page that arrives before any page-1 result finds no adapter
                            // and its coupons are not shown, even though couponPage has already
                            // advanced.
                            if (adapter != null)
                                adapter.addItems(coupons);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure, load-more is re-enabled so the next scroll retries the same
                        // page, and both indicators are stopped whichever kind of request failed.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.stopRefresh();
                        mListView.onLoadMoreComplete();
                    }
                }));

    }
}
