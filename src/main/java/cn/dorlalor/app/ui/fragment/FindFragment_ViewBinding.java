/*
 * Binds FindFragment's views for ButterKnife. The constructor finds the app bar, toolbar, refresh
 * layout and list in the inflated layout, assigns them to the fragment's fields and forwards list
 * item clicks to onItemClick. unbind nulls those fields and removes the click listener. It works
 * once; a second call throws because target is already cleared.
 */
package cn.dorlalor.app.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    /**
     * Kept so unbind can detach the click listener from the same list view.
     */
    private View view;

    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in the message.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        // The list is looked up once and used both for the field and for the item-click listener.
        View listView = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(listView, R.id.listview, "field 'mListView'", ListViewFinal.class);

        view = listView;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int i, long l) {
                target.onItemClick(view, v, i, l);
            }
        });
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // target is null after the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mListView = null;

        ((AdapterView<?>) view).setOnItemClickListener(null);
        view = null;
    }
}
