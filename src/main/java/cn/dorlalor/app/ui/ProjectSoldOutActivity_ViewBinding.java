/*
 * Assigns the toolbar, refresh layout and list fields of ProjectSoldOutActivity from the inflated
 * layout and forwards list item taps to the activity's onItemClick, which opens a project's
 * detail. unbind clears the fields and the item listener and throws if it runs a second time.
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

public class ProjectSoldOutActivity_ViewBinding implements Unbinder {
  private ProjectSoldOutActivity target;

  private View listView;

  public ProjectSoldOutActivity_ViewBinding(final ProjectSoldOutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    // One lookup serves both the field and the item listener. castView then checks that the view
    // is a ListViewFinal.
    view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
    // Kept so that unbind can remove the item listener.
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
    ProjectSoldOutActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
