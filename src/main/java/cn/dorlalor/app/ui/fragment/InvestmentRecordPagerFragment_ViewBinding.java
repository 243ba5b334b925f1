/*
 * Connects InvestmentRecordPagerFragment to its inflated view. The constructor finds the refresh
 * layout and the list by id, stores them in the fragment's fields, and sends list row clicks to
 * the fragment's onItemClick. unbind reverses all of this, so the fragment keeps no views after
 * its own onDestroyView.
 */
package cn.dorlalor.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

public class InvestmentRecordPagerFragment_ViewBinding implements Unbinder {
    private InvestmentRecordPagerFragment target;

    private View listView;

    public InvestmentRecordPagerFragment_ViewBinding(InvestmentRecordPagerFragment target, View v) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(v, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        // The list view is kept in a field so unbind can remove the click listener it sets. If the
        // id is missing, the lookup fails with the given description.
        listView = Utils.findRequiredView(v, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(listView, R.id.listview, "field 'mListView'", ListViewFinal.class);
        ((AdapterView<?>)listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        InvestmentRecordPagerFragment target = this.target;
        // target is cleared first, so calling unbind a second time throws this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mListView = null;

        ((AdapterView<?>)listView).setOnItemClickListener(null);
        listView = null;
    }
}
