/*
 * Shows a paged list of investment records for one status, taken from the fragment arguments, with
 * pull-to-refresh for the first page and load-more for the pages after it. The status picks the
 * list adapter and is sent with every request. Refresh and load-more both go through loadPage: a
 * reply to page 1 replaces the adapter's items, and a reply to a later page appends to them.
 * Tapping a row opens the detail screen for that record. Requests still running are held in
 * subscriptions and cancelled in onDestroyView, together with the view bindings.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.BaseListAdapter;
import cn.dorlalor.app.adapter.RepaymentDueAdapter;
import cn.dorlalor.app.adapter.RepaymentMadeAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.InvestDetail;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.ui.InvestmentDetailActivity;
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

public class InvestmentRecordPagerFragment extends Fragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    @BindView(R.id.listview)
        ListViewFinal mListView;

    BaseListAdapter adapter;
    Unbinder unbinder;
    /**
     * The loads still running; dropped with the view, as the bindings are.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Stores the status in the arguments Bundle, which the framework keeps when it recreates the
     * fragment. For example, newInstance(2) makes getType return 2, so the list uses
     * RepaymentMadeAdapter.
     */
    public static InvestmentRecordPagerFragment newInstance(int statusType) {
        InvestmentRecordPagerFragment fragment = new InvestmentRecordPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_status", statusType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns -1 when the fragment has no arguments. Bundle.getInt returns 0 when the key is
     * missing. Any value other than 1 or 2 leaves adapter null, and onResult and onItemClick then
     * skip their adapter work.
     */
    private int getType(){
        Bundle args = getArguments();
        return null==args?-1:args.getInt("type_status");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the options-menu callbacks below to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_investment_record_pager, container, false);
        initView(view);
        return view;
    }

    private void initView(View v){
        // Binding has to come first, because every line below uses mListView or mRefreshLayout.
        // The Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, v);

        LoadingViewStyle loadMoreView = LoadingViewStyleFactory.create(getActivity());
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        // The page after pageNum is asked for. Only onResult moves pageNum, to the page that
        // answered, so a failed page is asked for again.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, pageNum is 2 and this asks for page 3.
                loadPage(pageNum + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(
                R.color.swipe_red
                , R.color.swipe_blue
                , R.color.swipe_yellow
                , R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asking for page 1 makes onResult replace the list instead of appending to it.
                loadPage(1);
            }
        });
        mRefreshLayout.refreshDelayed();

        // 1: repayments due, 2: repayments made
        int type = getType();
        // For any other type no adapter is created, so the list gets a null adapter.
        if(type==1){
            adapter = new RepaymentDueAdapter(getActivity(), null);
        }else if(type==2){
            adapter = new RepaymentMadeAdapter(getActivity(), null);
        }

        mListView.setAdapter(adapter);
    }

    /**
     * Number of the last page loaded, 0 before the first. Paging starts at 1.
     */
    int pageNum = 0;
    /**
     * Runs the request on the io scheduler and delivers the reply on the main thread, so the
     * callbacks can touch views. The subscription is added to subscriptions so that onDestroyView
     * can cancel it. Trace: an empty page 3 still sets pageNum to 3, and it turns load-more off.
     */
    public void loadPage(final int page){
        subscriptions.add(ApiClient
                .createService(ApiService.class)
                .queryAllInvestDetails(page, getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<InvestDetail>>>() {
                    @Override
                    public void onResult(Result<List<InvestDetail>> result) {
                        pageNum = page;
                        // Load-more stays on only while pages come back with items. The end of the
                        // data is found by one more request that returns an empty page.
                        mListView.setHasLoadMore(ListUtils.isNotEmpty(result.result));
                        if (null != adapter) {
                            // A first-page reply ends both the refresh and load-more indicators
                            // and replaces the items. A later page only ends load-more and
                            // appends.
                            if (page == 1) {
                                mRefreshLayout.stopRefresh();
                                mListView.onLoadMoreComplete();
                                adapter.setItems(result.result);
                            }else{
                                mListView.onLoadMoreComplete();
                                adapter.addItems(result.result);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The toast needs an attached activity, so it is skipped once the fragment
                        // is detached.
                        if (!isDetached()) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                        // Load-more is turned back on after an error. Because pageNum has not
                        // moved, the next load-more asks for the same failed page again.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.stopRefresh();
                        mListView.onLoadMoreComplete();
                    }
                }));
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter) {
            // The adapters hold InvestDetail items, so the row at position is cast and sent to the
            // detail screen as an intent extra.
            final InvestDetail investDetail = (InvestDetail) adapter.getItem(position);
            startActivity(new Intent(getActivity(), InvestmentDetailActivity.class)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_INVEST_DETAIL", investDetail));
        }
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
        // CompositeSubscription.clear unsubscribes the running requests but still accepts new
        // ones, so the field stays usable if the view is created again.
        subscriptions.clear();
        // unbinder is set only in initView, so it is checked for null.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }



}
