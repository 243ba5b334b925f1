/*
 * Lists headline news with pull-to-refresh and load-more paging; tapping an item opens its page in
 * WebViewActivity. A refresh calls loadNews(1) and replaces the items, while load-more calls
 * loadNews(page + 1) and appends them. The page field holds the last page loaded without error, so
 * load-more always asks for the page after it. Load-more stays on while the server returns a
 * non-empty page, and an error keeps it on so the user can try again.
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
import cn.dorlalor.app.adapter.HeadlineNewsAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.HeadlineNews;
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

public class HeadlineNewsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    /**
     * Set only in a successful result, so after a failed load-more the next try asks for the same
     * page again.
     */
    int page = 1;
    HeadlineNewsAdapter adapter;

    @OnClick({})
    public void onClick(View view) {
        int id = view.getId();
    }

    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter and item are null-checked before use; nothing happens if either is missing.
        if (adapter != null) {
            HeadlineNews item = adapter.getItem(position);
            if (item != null) {
                // The page URL is built only from the item's id.
                String url = "https://news.example/views/news.html?id=" + item.id;
                startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_URL", url));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline_news);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.title_headline_news);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the Up arrow with the title; pressing it finishes the screen in
        // onOptionsItemSelected.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.f);

        LoadingViewStyle loadingViewStyle = LoadingViewStyleFactory.create(this);
        loadingViewStyle.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingViewStyle.setIndicatorId(0);
        mListView.setLoadMoreView(loadingViewStyle);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded, e.g. after page 2 succeeds this
                // requests 3.
                loadNews(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over from page 1, which replaces the list.
                loadNews(1);
            }
        });
        // Starts a refresh on the layout after creation; this is the only place the first page is
        // requested here.
        mRefreshLayout.refreshDelayed();

        // Starts with no items; loadNews fills it once the result arrives.
        adapter = new HeadlineNewsAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
    }

    private void loadNews(final int page) {
        ApiClient.createService(ApiService.class).getHeadlineNews(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseResultCallback<Result<List<HeadlineNews>>>() {
            @Override
            public void onResult(Result<List<HeadlineNews>> t) {
                // The page parameter hides the field, so the field is named in full; it is stored
                // only on success.
                HeadlineNewsActivity.this.page = page;
                // A null or empty page turns load-more off and ends paging until the next refresh.
                mListView.setHasLoadMore(ListUtils.isNotEmpty(t.result));
                if (adapter != null) {
                    // Page 1 stops the refresh spinner and replaces the items; later pages stop
                    // the load-more footer and append.
                    if (page == 1) {
                        mRefreshLayout.stopRefresh();
                        adapter.setItems(t.result);
                    } else {
                        mListView.onLoadMoreComplete();
                        adapter.addItems(t.result);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // Keeps load-more on so the user can try again, and stops both indicators because
                // either one may have started this request.
                mListView.setHasLoadMore(true);
                mRefreshLayout.stopRefresh();
                mListView.onLoadMoreComplete();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
