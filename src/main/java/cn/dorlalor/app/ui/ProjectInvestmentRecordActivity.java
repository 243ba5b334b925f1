/*
 * Shows a paged list of the investment records of the project passed in the intent.
 * Pull-to-refresh loads page 1, and reaching the list's end loads page + 1. Both go through
 * loadRecords, which fetches one page on an IO thread. Back on the main thread it stores the page
 * number, replaces or appends the adapter items, and stops the matching indicator. page is set
 * only after a successful response, so a load-more that failed asks for the same page again next
 * time. If the intent has no project extra, no request is made.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.ProjectInvestmentRecordAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.ProjectInvestmentRecord;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyleFactory;

import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectInvestmentRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar)        Toolbar              mToolbar;
    @BindView(R.id.refresh_layout) SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)       ListViewFinal     mListView;

    ProjectInvestmentRecordAdapter adapter;
    /**
     * The last page applied to the list. Starting at 1, the first load-more asks for page 2.
     */
    int page = 1;

    /**
     * Maps overscroll drags at the list's start and end to a reload or a next-page load.
     */
    private IOverScrollStateListener loadMoreListener = new IOverScrollStateListener() {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
            // State 1 reloads from page 1. State 2 advances page before requesting, and
            // loadRecords later sets it to the requested page.
            switch (newState) {
                case IOverScrollState.STATE_DRAG_START_SIDE:
                    loadRecords(1);
                    break;
                case IOverScrollState.STATE_DRAG_END_SIDE:
                    loadRecords(++page);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before binding, and binding happens before initViews uses the bound
        // fields.
        setContentView(R.layout.activity_project_investment_record);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.title_project_investment_record);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow and the title. onOptionsItemSelected handles the up press by
        // finishing the screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        LoadingViewStyle loadingView = LoadingViewStyleFactory.create(this);
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingView.setIndicatorId(0);
        mListView.setLoadMoreView(loadingView);
        // Asks for the page after the last one applied.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords(1);
            }
        });
        mRefreshLayout.refreshDelayed();

        // Starts with no items. loadRecords fills the adapter.
        adapter = new ProjectInvestmentRecordAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
    }

    private void loadRecords(final int curPage) {
        // The project is read again from the intent on every call, and only its id is sent.
        Project project = (Project) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
        if (project != null) {
            ApiService apiService = ApiClient.createService(ApiService.class);
            Observable<Result<List<ProjectInvestmentRecord>>> call = apiService.getProjectInvestLog(project.id, curPage);

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseResultCallback<Result<List<ProjectInvestmentRecord>>>() {
                        @Override
                        public void onResult(Result<List<ProjectInvestmentRecord>> data) {
                            // The requested page becomes current only on success.
                            page = curPage;
                            // An empty page turns load-more off. For example, if page 3 returns no
                            // records, no further load-more is offered.
                            mListView.setHasLoadMore(ListUtils.isNotEmpty(data.result));
                            if (adapter != null) {
                                // Page 1 replaces the items and stops the refresh spinner. Any
                                // other page appends its items and ends the load-more footer.
                                if (curPage == 1) {
                                    mRefreshLayout.stopRefresh();
                                    adapter.setItems(data.result);
                                } else {
                                    mListView.onLoadMoreComplete();
                                    adapter.addItems(data.result);
                                }
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            // On failure, load-more stays on and both indicators stop, so either
                            // gesture retries. page is not changed.
                            mListView.setHasLoadMore(true);
                            mRefreshLayout.stopRefresh();
                            mListView.onLoadMoreComplete();
                        }
                    });
        }
    }

    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The generated binding calls this on list taps. Its body is empty, so tapping a record does
     * nothing.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the super call still runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
