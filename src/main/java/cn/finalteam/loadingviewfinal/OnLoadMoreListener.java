/*
 * Single no-argument callback for a load-more trigger to invoke.
 */
package cn.finalteam.loadingviewfinal;

/**
 * 加载更多监听器
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
