/*
 * Fills HeadlineNewsActivity's toolbar, refresh layout and list fields from a root view. It sets
 * an item click listener on the list that forwards to target.onItemClick. unbind sets those fields
 * to null and removes the listener, and it may run only once.
 */
package cn.dorlalor.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

public class HeadlineNewsActivity_ViewBinding implements Unbinder {

    private HeadlineNewsActivity target;

    private View listViewItemClickListenerView;

    public HeadlineNewsActivity_ViewBinding(final HeadlineNewsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);

        View view;
        // The list is looked up once and used twice: cast to ListViewFinal for the field and used
        // as an AdapterView for item clicks.
        view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
        // Kept only so unbind can remove the item click listener later.
        listViewItemClickListenerView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        HeadlineNewsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRefreshLayout = null;
        // The fields are cleared first; then the listener is removed from the stored list view so
        // it no longer points back at the activity.
        target.mListView = null;

        ((AdapterView<?>) listViewItemClickListenerView).setOnItemClickListener(null);
        listViewItemClickListenerView = null;
    }
}
