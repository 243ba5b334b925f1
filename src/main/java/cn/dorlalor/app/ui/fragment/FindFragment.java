/*
 * Shows the find screen: a paged list of recent activities with pull-to-refresh and load-more,
 * under a header holding up to two banner images. Resuming, becoming visible again and
 * pull-to-refresh all call loadData(1), which refetches the banners and replaces the list;
 * load-more requests currentPage + 1 and appends. currentPage moves only when a page request
 * succeeds, and nothing is requested while the fragment is hidden. Taps on list rows and banners
 * pass the item's action to ActionHandler.
 */
package cn.dorlalor.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.FindAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Find;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ActionHandler;
import cn.dorlalor.app.util.AppBarHelper;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyleFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
    static final String TAG = FindFragment.class.getSimpleName();

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    /**
     * Created empty in initViews; loadPage replaces or extends its items.
     */
    FindAdapter adapter;

    /**
     * Number of the last page that loaded successfully. It starts at 1 and is set only in
     * loadPage's success callback.
     */
    int currentPage = 1;

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        // No arguments are defined yet, so the bundle stays empty.
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs, which clears the host activity's menu while this
        // fragment is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Fills the @BindView fields; initViews uses them, so the binding must come first.
        ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.title_find);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Makes this fragment's toolbar the activity's action bar. onHiddenChanged repeats it so
        // the action bar points back here after the fragment is shown again.
        appCompatActivity.setSupportActionBar(mToolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        // Title only, with no up arrow, because this is a top-level screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);
    }

    private void initViews() {
        AppBarHelper.adjustAppBar(getActivity(), mAppBar);

        setupToolbar();
        LoadingViewStyle loadMoreView = LoadingViewStyleFactory.create(getActivity());
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        mListView.setOnLoadMoreListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(this);

        // Added before setAdapter, which ListView on older Android versions requires. The header
        // shifts row positions, which onItemClick compensates for.
        View header = View.inflate(getActivity(), R.layout.find_list_header, null);

        mListView.addHeaderView(header);
        adapter = new FindAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
        // Replaces the listener the view binder installed on the same list; both routes end in
        // onItemClick.
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // Page 1 also reloads the banners and replaces the list instead of appending.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // The page counter only advances once the next page has loaded successfully.
        loadData(currentPage + 1);
    }

    @OnItemClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick>>position:" + position);

        ListView listView = (ListView) parent;
        int headerViewsCount = listView.getHeaderViewsCount();
        // Positions count header rows first. With the single banner header, position 0 is the
        // header and position 3 maps to adapter item 2.
        if (position < headerViewsCount) return;
        if (adapter == null || adapter.isEmpty()) return;

        Find item = (Find) adapter.getItem(position - headerViewsCount);
        ActionHandler.handle(getActivity(), item.action);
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

        // Reloads on every resume, so coming back to the screen refreshes both the banners and the
        // list.
        loadData(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items contributed by the activity or other fragments, leaving the toolbar
        // without menu entries.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.d(TAG, "lifecycle>>onHiddenChanged->hidden:" + hidden);

        // Show and hide do not call onResume, so becoming visible restores the toolbar and reloads
        // here instead.
        if (!hidden) {
            setupToolbar();
            loadData(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "lifecycle>>onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void loadData(int page) {
        // onResume also runs while the fragment is hidden; this guard keeps a hidden fragment from
        // making requests.
        if (isHidden()) return;
        // Banners belong to the first page only, so load-more does not refetch the header.
        if (page == 1) {
            loadBanner();
        }
        loadPage(page);
    }

    private void loadBanner() {
        // Fetched on an IO thread and delivered on the main thread, where bindBanner touches
        // views. On error nothing changes, so the header keeps its previous state.
        ApiClient.createService(ApiService.class).getFindAds(1, 7, 2, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseResultCallback<Result<List<Find>>>() {
            @Override
            public void onResult(Result<List<Find>> result) {
                bindBanner(result);
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    private void bindBanner(Result<List<Find>> result) {
        // getView is null once the view has been destroyed; every lookup is then skipped and no
        // view is touched.
        View rootView = getView();

        View headerView = null;
        ImageView image1View = null, image2View = null;
        if (rootView != null) {
            headerView = rootView.findViewById(R.id.header_view);
            image1View = (ImageView) rootView.findViewById(R.id.find_image_1);
            image2View = (ImageView) rootView.findViewById(R.id.find_image_2);
        }

        final List<Find> items = result.result;
        // The header is hidden when there are no ads. With one ad, the header and image 1 show
        // while image 2 is hidden.
        boolean isAdsEmpty = items == null || items.size() == 0;
        if (headerView != null) {
            headerView.setVisibility(isAdsEmpty ? View.GONE : View.VISIBLE);
        }

        if (image1View != null) {
            if (items != null && items.size() >= 1) {
                // Captured as final for the click listener, so each banner opens the action of the
                // item it displays.
                final Find item = items.get(0);
                final ImageView imageView = image1View;
                Glide.with(getActivity())
                        .load(item.image)
                        .apply(new RequestOptions().placeholder(R.mipmap.place_holder_find_picked))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Raises the view's minimum height to the drawable's intrinsic
                                // height, so the view is at least as tall as the loaded image's
                                // natural size.
                                imageView.setMinimumHeight(resource.getIntrinsicHeight());
                                imageView.setImageDrawable(resource);
                            }
                        });

                image1View.setVisibility(View.VISIBLE);
                image1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionHandler.handle(v.getContext(), item.action);
                    }
                });
            } else {
                image1View.setVisibility(View.GONE);
                // Removes the old listener so a hidden slot cannot fire the action of a previous
                // ad.
                image1View.setOnClickListener(null);
            }
        }

        if (image2View != null) {
            if (items != null && items.size() >= 2) {
                final Find item = items.get(1);
                final ImageView imageView = image2View;
                // Same binding as the first slot, but it needs at least two items and uses the
                // second.
                Glide.with(getActivity())
                        .load(item.image)
                        .apply(new RequestOptions().placeholder(R.mipmap.place_holder_find_picked))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                imageView.setMinimumHeight(resource.getIntrinsicHeight());
                                imageView.setImageDrawable(resource);
                            }
                        });

                image2View.setVisibility(View.VISIBLE);
                image2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionHandler.handle(v.getContext(), item.action);
                    }
                });
            } else {
                image2View.setVisibility(View.GONE);
                // A hidden second slot also loses its listener.
                image2View.setOnClickListener(null);
            }
        }
    }

    private void loadPage(final int page) {
        ApiClient.createService(ApiService.class)
                .getRecentActivities(1, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<Find>>>() {
                    @Override
                    public void onResult(Result<List<Find>> result) {
                        // Advanced only on success, so a failed page is retried with the same
                        // number.
                        currentPage = page;
                        // An empty page turns load-more off; any non-empty page keeps it on, so
                        // the end is found when a request returns nothing.
                        mListView.setHasLoadMore(ListUtils.isNotEmpty(result.result));
                        if (adapter != null) {
                            // Page 1 stops the refresh spinner and replaces the items; later pages
                            // finish the load-more footer and append.
                            if (page == 1) {
                                mRefreshLayout.stopRefresh();
                                adapter.setItems(result.result);
                            } else {
                                mListView.onLoadMoreComplete();
                                adapter.addItems(result.result);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Toasts only while the fragment is still attached to an activity.
                        if (!isDetached()) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                        // Load-more is re-enabled so the user can retry, and both indicators are
                        // stopped whichever request failed.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.stopRefresh();
                        mListView.onLoadMoreComplete();
                    }
                });
    }
}
