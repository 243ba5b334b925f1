package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that ends a load-more with the same call as ListViewFinal.
 */
public class ScrollViewFinal extends ScrollView {

    public ScrollViewFinal(Context context) {
        super(context);
    }

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No load-more footer is attached to this view, so there is no loading state to end.
     */
    public void onLoadMoreComplete() {
    }
}
