/*
 * A ListView whose footer shows one of three states (loading, normal or no more), chosen from the
 * loadingMore and hasLoadMore flags each time either changes. A load starts from a footer tap, or
 * in scroll mode from onScroll when the last row is visible, the list holds data and its length
 * differs from the one saved at the last load. Starting a load sets loadingMore, saves the length
 * and calls the listener. The host ends a load with onLoadMoreComplete and stops further loads
 * with setHasLoadMore(false).
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.finalteam.loadingviewfinal.loadingview.LoadingViewRes;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;

/**
 * ListView with a load-more footer. Load-more fires when the last row shows (scroll mode, once for a
 * given list length) or the footer is tapped, while there is more to load and no load is running.
 */
public class ListViewFinal extends ListView {

    /** loadMoreMode: click = 0 (only a tap on the footer loads), scroll = 1. */
    private static final int MODE_SCROLL = 1;

    private int loadMoreMode = MODE_SCROLL;
    private boolean noLoadMoreHideView;
    private LoadingViewStyle loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore = true;
    /**
     * Cleared only by onLoadMoreComplete, so the host must call it after every load, or no further
     * load can start.
     */
    private boolean loadingMore;
    /** The list length at the last load-more: reaching the end again at that length loads nothing. */
    private int loadMoreCount = -1;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        int footerLayout = LoadingViewRes.LoadingLayoutRes.loading_view_final_footer_default;
        TypedArray a = context.obtainStyledAttributes(attrs, LoadingViewRes.LoadingViewFinalStyleable.LoadingViewFinal);
        loadMoreMode = a.getInt(LoadingViewRes.LoadingViewFinalStyleable.LoadingViewFinal_loadMoreMode, MODE_SCROLL);
        footerLayout = a.getResourceId(LoadingViewRes.LoadingViewFinalStyleable.LoadingViewFinal_loadMoreView, footerLayout);
        noLoadMoreHideView = a.getBoolean(LoadingViewRes.LoadingViewFinalStyleable.LoadingViewFinal_noLoadMoreHideView, false);
        a.recycle();

        setLoadMoreView(new LoadingViewStyle(context, footerLayout, LoadingViewRes.LoadingIdRes.pb_loading));
        setOnScrollListener(scrollListener);
    }

    /**
     * Replaces the footer.
     */
    public void setLoadMoreView(LoadingViewStyle view) {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
        }
        loadMoreView = view;
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    loadMore();
                }
            }
        });
        // Added as a non-selectable footer, so it reacts to taps only through the click listener
        // above, which skips the saved-length check.
        addFooterView(loadMoreView, null, false);
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter forgets the saved length, so the end of its first page can load more.
        loadMoreCount = -1;
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private boolean canLoadMore() {
        return hasLoadMore && !loadingMore && onLoadMoreListener != null;
    }

    private void loadMore() {
        loadingMore = true;
        // Saving the length keeps onScroll from loading again at the same length, even after a
        // load has ended without adding rows.
        loadMoreCount = getDataCount();
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        if (loadingMore) {
            loadMoreView.showLoading();
        } else if (hasLoadMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore(noLoadMoreHideView);
        }
    }

    private int getDataCount() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        // The adapter's count includes header and footer views, so they are subtracted: with 1
        // header, 20 items and the footer it counts 22, and this gives 20.
        return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list (only headers and the footer) loads nothing more.
            if (loadMoreMode == MODE_SCROLL && getDataCount() > 0 && getDataCount() != loadMoreCount
                    && firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
                loadMore();
            }
        }
    };
}
