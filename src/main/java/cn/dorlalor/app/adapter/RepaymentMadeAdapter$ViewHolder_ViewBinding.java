/*
 * Fills the five text views of the repayment-made row holder from an inflated item view and clears
 * them again on unbind. Unlike the due row, there is no due-day field. Every lookup is required,
 * so a layout missing one of these ids makes construction throw.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class RepaymentMadeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RepaymentMadeAdapter.ViewHolder target;

  public RepaymentMadeAdapter$ViewHolder_ViewBinding(RepaymentMadeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
    target.mInvSuccText = Utils.findRequiredViewAsType(source, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
    target.mWaitInterestText = Utils.findRequiredViewAsType(source, R.id.wait_interest_text, "field 'mWaitInterestText'", TextView.class);
    target.mAddTimeText = Utils.findRequiredViewAsType(source, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
    target.mDueTimeText = Utils.findRequiredViewAsType(source, R.id.due_time_text, "field 'mDueTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    RepaymentMadeAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means any later unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectTitleText = null;
    target.mInvSuccText = null;
    target.mWaitInterestText = null;
    target.mAddTimeText = null;
    target.mDueTimeText = null;
  }
}
