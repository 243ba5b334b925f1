/*
 * SwipeRefreshLayout that finds its scrollable descendants once inflation finishes and consults
 * only those to decide whether a pull may start. It stops intercepting touches once a gesture
 * moves sideways past the touch slop, so horizontal swipes reach the children. It also keeps its
 * own reference to the refresh listener, so refreshDelayed can show the spinner and fire the
 * callback together after a short delay. The optional loading colour is read from XML attributes
 * at construction.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.finalteam.loadingviewfinal.attr.AttrRes;

import java.util.ArrayList;
import java.util.List;

/**
 * SwipeRefreshLayout
 */
public class SwipeRefreshLayoutFinal extends SwipeRefreshLayout {

    /**
     * 刷新监听器
     */

    private OnRefreshListener onRefreshListener;

    /**
     * Created on the constructing thread, so delayed refreshes run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * X position of the last ACTION_DOWN; the horizontal distance is measured from it.
     */
    private float downX;

    /**
     * Set once sideways movement passes touchSlop, and cleared only by the next ACTION_DOWN.
     */
    private boolean isDragging;

    private int touchSlop;

    /**
     * Filled by findScrollableChildren; when it is empty, canChildScrollUp always returns false.
     */
    private List<View> scrollableChildren = new ArrayList<View>();

    public SwipeRefreshLayoutFinal(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public SwipeRefreshLayoutFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor; the BLACK default is never used because
        // the colour is read only when the attribute is present.
        TypedArray t = context.obtainStyledAttributes(attrs, AttrRes.SwipeRefreshLayoutFinalStyleable.SwipeRefreshLayoutFinal);
        if (t.hasValue(AttrRes.SwipeRefreshLayoutFinalStyleable.SwipeRefreshLayoutFinal_refreshLoadingColor)) {
            setColorSchemeColors(t.getColor(AttrRes.SwipeRefreshLayoutFinalStyleable.SwipeRefreshLayoutFinal_refreshLoadingColor, Color.BLACK));
        }
        t.recycle();
        // 获得最小滑动距离,大于它判定为有效滑动.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Also kept here so refreshDelayed can call the listener itself.
        this.onRefreshListener = listener;
    }

    /**
     * 延迟调用刷新接口
     */
    public void refreshDelayed() {
        // After 200 ms, setRefreshing(true) only shows the spinner and does not notify the
        // listener, so onRefresh is called explicitly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                setRefreshing(true);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }

            }
        }, 200);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {

        setRefreshing(false);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so views added later in code are tracked only if
        // findScrollableChildren is called again.
        findScrollableChildren(this);
    }

    public void findScrollableChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // A match is recorded and not descended into; other ViewGroups are searched
                // recursively, and plain Views are skipped.
                if ((child instanceof ScrollView) || (child instanceof ListView) || (child instanceof GridView) || (child instanceof RecyclerView)) {
                    scrollableChildren.add(child);
                } else {
                    findScrollableChildren((ViewGroup) child);
                }
            }
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // Hidden candidates are ignored, and any visible one that can still scroll up (direction
        // -1) blocks the pull.
        for (View view : scrollableChildren) {
            if (view.isShown()) {
                if (ViewCompat.canScrollVertically(view, -1)) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动超过阈值后不再拦截事件
                final float xDiff = Math.abs(event.getX() - downX);
                // With touchSlop 16 and a down at x 100, a move to x 120 gives 20 > 16, so
                // interception stops for the rest of the gesture.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
