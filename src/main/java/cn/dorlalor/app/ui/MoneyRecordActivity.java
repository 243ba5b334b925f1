/*
 * Shows a bill summary line above one paged list that switches between bill details, recharge
 * records and withdrawal records by tab. The three adapters are built once and kept in an array
 * indexed by tab position, so the tab constants, the order of the tab titles resource and the
 * adapter order must match. Pull-to-refresh loads page 1 and load-more asks for pageNum + 1. Both
 * go through loadPage, which picks the request from currentTab and captures that tab in its
 * callback. A reply changes pageNum and the adapter only if its tab is still current, so late
 * replies from a tab the user has left are dropped.
 */
package cn.dorlalor.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.BaseListAdapter;
import cn.dorlalor.app.adapter.RechargeRecordAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Bill;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.WithdrawalDetail;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资金记录：账单汇总，以及账单明细、充值记录、提现记录三个分页列表
 */
public class MoneyRecordActivity extends BaseActivity {

    /**
     * These indices are also positions in the adapters array and in the TabLayout, so they must
     * stay 0, 1 and 2 in this order.
     */
    static final int TAB_BILL = 0;
    static final int TAB_RECHARGE = 1;
    static final int TAB_WITHDRAWAL = 2;

    SwipeRefreshLayoutFinal mRefreshLayout;
    ListViewFinal mListView;

    /**
     * One adapter per tab, kept for the whole activity, so switching back to a tab shows its last
     * loaded items until a page 1 reply replaces them.
     */
    BaseListAdapter<?>[] adapters;

    int currentTab = TAB_BILL;

    /**
     * 当前列表最后加载成功的页码
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);

        setupToolbar(R.string.title_money_record);

        // The adapters must exist before showTab runs, because showTab reads adapters[tab].
        adapters = new BaseListAdapter<?>[]{new BillAdapter(this), new RechargeRecordAdapter(this, null),
                new WithdrawalAdapter(this)};

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mListView = findViewById(R.id.listview);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded successfully. pageNum moves only in
                // onResult, so a failed load-more asks for the same page again next time.
                loadPage(pageNum + 1);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow,
                R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, whose result replaces the adapter's items
                // instead of adding to them.
                loadPage(1);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Tabs are added in resource array order, and a tab's position goes straight to showTab as
        // an adapter index. The array therefore needs exactly as many titles as there are
        // adapters; a fourth title would index past adapters and throw.
        for (String title : getResources().getStringArray(R.array.money_record_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Only a real selection change switches lists; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The summary text is loaded once and does not depend on the selected tab. The bill list
        // is then shown directly with showTab, since nothing above loads a list.
        loadBillInfo();
        showTab(TAB_BILL);
    }

    private void showTab(int tab) {
        // currentTab is set first, so any reply for another tab that arrives after this is dropped
        // in loadPage's callback.
        currentTab = tab;
        // The old tab's page is dropped when it comes, so its load-more ends here.
        mListView.onLoadMoreComplete();
        mListView.setAdapter(adapters[tab]);
        mRefreshLayout.refreshDelayed();
    }

    private void loadBillInfo() {
        // Puts the server's string into the summary view as it comes. A failure only shows a toast
        // and leaves the text as laid out.
        ApiClient.createService(ApiService.class)
                .getUserBillInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<String>>() {
                    @Override
                    public void onResult(Result<String> result) {
                        ((TextView) findViewById(R.id.money_record_bill_info_text)).setText(result.result);
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadPage(int page) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // Picks the request for the current tab, and any other value falls to the bill request.
        // The tab passed on is the one actually requested, so the callback can compare it with
        // currentTab when the reply arrives.
        switch (currentTab) {
            case TAB_RECHARGE:
                loadPage(apiService.getRechargeRecords(page), TAB_RECHARGE, page);
                break;
            case TAB_WITHDRAWAL:
                loadPage(apiService.getWithdrawalDetails(page), TAB_WITHDRAWAL, page);
                break;
            default:
                loadPage(apiService.getUserBillDetails(page), TAB_BILL, page);
                break;
        }
    }

    /**
     * 第 1 页替换列表，之后的页追加；切换标签后返回的旧请求结果被丢弃
     */
    private <T> void loadPage(Observable<Result<List<T>>> call, final int tab, final int page) {
        // The request runs on an io thread and the callback on the main thread, so the callbacks
        // can touch views and fields directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<T>>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResult(Result<List<T>> result) {
                        // Example: the user refreshes the recharge tab and switches to withdrawal
                        // before the reply. The reply carries tab 1 while currentTab is 2, so it
                        // is ignored and neither pageNum nor the withdrawal adapter changes.
                        if (tab != currentTab) {
                            return;
                        }
                        pageNum = page;
                        // A null or empty page turns load-more off. Any non-empty page, even a
                        // short one, leaves it on, so the end of a list is only found by one more
                        // request that comes back empty.
                        mListView.setHasLoadMore(ListUtils.isNotEmpty(result.result));
                        // The unchecked cast holds because each tab's request in loadPage(int)
                        // returns the item type that adapters[tab] was built for.
                        BaseListAdapter<T> adapter = (BaseListAdapter<T>) adapters[tab];
                        // Page 1 stops the refresh spinner and replaces the list. Later pages end
                        // the load-more footer and append.
                        if (page == 1) {
                            mRefreshLayout.stopRefresh();
                            adapter.setItems(result.result);
                        } else {
                            mListView.onLoadMoreComplete();
                            adapter.addItems(result.result);
                        }
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        // Load-more stays on after an error so the user can try again. Both
                        // indicators are stopped because the failed call may have been either a
                        // refresh or a load-more. This path does not check the tab.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.stopRefresh();
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 账单与提现记录沿用充值记录的行布局：说明、时间、金额
     */
    abstract static class RecordRowAdapter<T> extends BaseListAdapter<T> {

        RecordRowAdapter(Context context) {
            super(context, null);
        }

        abstract CharSequence getTitle(T item);

        abstract Date getTime(T item);

        abstract double getAmount(T item);

        @Override
        protected View createItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.recharge_record_list_item, parent, false);
            }
            T item = getItem(position);
            // Amounts always show exactly two decimals using the default locale's separators.
            // Under an English locale, 1234.5 shows as 1,234.50 and 3 as 3.00.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            ((TextView) convertView.findViewById(R.id.recharge_status_text)).setText(getTitle(item));
            ((TextView) convertView.findViewById(R.id.recharge_time_text))
                    .setText(DateFormat.format("yyyy-MM-dd kk:mm", getTime(item)));
            ((TextView) convertView.findViewById(R.id.recharge_amount_text)).setText(nf.format(getAmount(item)));
            // The divider is made invisible rather than gone on the last row, so every row keeps
            // the same height.
            convertView.findViewById(R.id.devider_view)
                    .setVisibility(position != getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        @Override
        protected void onReset() {
        }
    }

    static class BillAdapter extends RecordRowAdapter<Bill> {

        BillAdapter(Context context) {
            super(context);
        }

        @Override
        CharSequence getTitle(Bill item) {
            return item.title;
        }

        @Override
        Date getTime(Bill item) {
            return item.createTime;
        }

        @Override
        double getAmount(Bill item) {
            return item.amount;
        }
    }

    static class WithdrawalAdapter extends RecordRowAdapter<WithdrawalDetail> {

        /**
         * Kept so getTitle can resolve status strings.
         */
        final Context context;

        WithdrawalAdapter(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * 与充值记录相同：4 成功，5 失败，其他为处理中
         */
        @Override
        CharSequence getTitle(WithdrawalDetail item) {
            return context.getString(item.status == 4 ? R.string.withdraw_status_success
                    : item.status == 5 ? R.string.withdraw_status_failed : R.string.withdraw_status_processing);
        }

        @Override
        Date getTime(WithdrawalDetail item) {
            return item.createTime;
        }

        @Override
        double getAmount(WithdrawalDetail item) {
            return item.amount;
        }
    }
}
