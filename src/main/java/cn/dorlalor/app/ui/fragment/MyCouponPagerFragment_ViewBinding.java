/*
 * Connects a MyCouponPagerFragment to its layout. The constructor finds the empty view, tip text,
 * refresh layout and list by id, stores them in the fragment's fields, and routes list item clicks
 * to target.onItemClick. The list is also kept in listView so that unbind can remove the item
 * listener after clearing the fields; unbind works once and throws on a second call.
 */
package cn.dorlalor.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

public class MyCouponPagerFragment_ViewBinding implements Unbinder {
  private MyCouponPagerFragment target;

  private View listView;

  public MyCouponPagerFragment_ViewBinding(final MyCouponPagerFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mEmptyTipsText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    MyCouponPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first so a repeated call fails at the check above.
    this.target = null;

    target.mEmptyView = null;
    target.mEmptyTipsText = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
