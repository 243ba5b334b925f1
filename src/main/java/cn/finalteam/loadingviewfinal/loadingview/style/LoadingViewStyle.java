package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.loadingview.LoadingViewRes;

/**
 * 加载更多的底部视图: an indicator and a message, inflated from a footer layout.
 */
public class LoadingViewStyle extends FrameLayout {

    private final View mContent;
    private final ProgressBar mIndicator;
    private final TextView mMessageText;

    /**
     * indicatorViewId is the indicator's id in layoutRes; both footers hold tv_loading_msg.
     */
    public LoadingViewStyle(Context context, int layoutRes, int indicatorViewId) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(mContent);
        mIndicator = (ProgressBar) mContent.findViewById(indicatorViewId);
        mMessageText = (TextView) mContent.findViewById(LoadingViewRes.LoadingIdRes.tv_loading_msg);
    }

    public void setIndicatorColor(int color) {
        if (mIndicator != null && mIndicator.getIndeterminateDrawable() != null) {
            mIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * indicatorId is a value of the indicator attr (BallBeat = 0 ...). This footer draws one
     * spinner for every style.
     */
    public void setIndicatorId(int indicatorId) {
    }

    /** 点击加载更多 */
    public void showNormal() {
        show(false, LoadingViewRes.LoadingStringRes.loading_view_click_loading_more);
    }

    public void showLoading() {
        show(true, LoadingViewRes.LoadingStringRes.loading_view_loading);
    }

    /** hide leaves an empty footer instead of the "no more" message. */
    public void showNoMore(boolean hide) {
        show(false, LoadingViewRes.LoadingStringRes.loading_view_no_more);
        mContent.setVisibility(hide ? GONE : VISIBLE);
    }

    private void show(boolean loading, int messageRes) {
        mContent.setVisibility(VISIBLE);
        if (mIndicator != null) {
            mIndicator.setVisibility(loading ? VISIBLE : GONE);
        }
        if (mMessageText != null) {
            mMessageText.setText(messageRes);
        }
    }
}
