/*
 * Fills the four view fields of a ProjectInvestmentRecordAdapter.ViewHolder from one inflated
 * buy-record row, and clears them again in unbind. Each required lookup throws an exception naming
 * the field if the row lacks its id. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class ProjectInvestmentRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectInvestmentRecordAdapter.ViewHolder target;

  public ProjectInvestmentRecordAdapter$ViewHolder_ViewBinding(
      ProjectInvestmentRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
    target.mInvSuccText = Utils.findRequiredViewAsType(source, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
    target.mAddTimeText = Utils.findRequiredViewAsType(source, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
    // The divider is only toggled for visibility, so it is kept as a plain View.
    target.mDeviderView = Utils.findRequiredView(source, R.id.devider_view, "field 'mDeviderView'");
  }

  @Override
  public void unbind() {
    ProjectInvestmentRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameText = null;
    target.mInvSuccText = null;
    target.mAddTimeText = null;
    target.mDeviderView = null;
  }
}
