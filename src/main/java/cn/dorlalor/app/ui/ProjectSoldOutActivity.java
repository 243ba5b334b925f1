/*
 * Shows a paged list of sold-out projects fetched from the server. Pull-to-refresh loads page 1,
 * and reaching the list's end loads page + 1. loadProjects fetches on an IO thread, then on the
 * main thread records the page, replaces or appends the items, and stops the indicators. Tapping a
 * row opens ProjectDetailActivity with that row's project as the extra.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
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
import cn.dorlalor.app.adapter.ProjectSoldOutAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyleFactory;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectSoldOutActivity extends BaseActivity {

    @BindView(R.id.toolbar)        Toolbar              mToolbar;
    @BindView(R.id.refresh_layout) SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)       ListViewFinal mListView;

    ProjectSoldOutAdapter adapter;
    /**
     * The last page loaded successfully, 0 before the first. Load-more asks for page + 1.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before binding, and binding happens before initViews uses the bound
        // fields.
        setContentView(R.layout.activity_project_sold_out);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.title_project_sold_out);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow and the title. The up press finishes the screen in
        // onOptionsItemSelected.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        LoadingViewStyle loadingView = LoadingViewStyleFactory.create(this);
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingView.setIndicatorId(0);
        mListView.setLoadMoreView(loadingView);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page still 0 before the first success, this asks for page 1.
                loadProjects(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProjects(1);
            }
        });
        mRefreshLayout.refreshDelayed();

        // Starts with no items. loadProjects fills the adapter.
        adapter = new ProjectSoldOutAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
    }

    private void loadProjects(final int curPage) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The request carries only the page number, so the list is the same for any project that
        // opened this screen.
        Observable<Result<List<Project>>> call = apiService.getSelloutProjects(curPage);

        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseResultCallback<Result<List<Project>>>() {
                @Override
                public void onResult(Result<List<Project>> data) {
                    // page moves only on success, so a failed load-more asks for the same page
                    // again.
                    page = curPage;
                    // An empty page turns load-more off, and any non-empty page keeps it on.
                    mListView.setHasLoadMore(ListUtils.isNotEmpty(data.result));
                    if (adapter != null) {
                        // Page 1 stops both the refresh spinner and the load-more footer before
                        // replacing the items. Later pages append their items.
                        if (curPage == 1) {
                            mRefreshLayout.stopRefresh();
                            mListView.onLoadMoreComplete();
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
                    // On failure, load-more stays on and both indicators stop, so either gesture
                    // can retry.
                    mListView.setHasLoadMore(true);
                    mRefreshLayout.stopRefresh();
                    mListView.onLoadMoreComplete();
                }
            });
    }

    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The tapped row's project is passed whole as a serializable extra.
            Project p = adapter.getItem(position);

            Intent intent = new Intent(this, ProjectDetailActivity.class);
            intent.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", p);
            startActivity(intent);
        }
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
