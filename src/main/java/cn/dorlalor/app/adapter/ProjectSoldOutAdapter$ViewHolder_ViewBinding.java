/*
 * Connects a ProjectSoldOutAdapter.ViewHolder to the six text views of one project row, and later
 * detaches them. The constructor writes each view it finds into the holder's fields and throws an
 * exception naming the field if an id is missing or has another type. unbind nulls all six fields
 * so the holder no longer references the row, and throws IllegalStateException on a second call.
 */
package cn.dorlalor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

public class ProjectSoldOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectSoldOutAdapter.ViewHolder target;

  public ProjectSoldOutAdapter$ViewHolder_ViewBinding(ProjectSoldOutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
    target.mProjectTagText = Utils.findRequiredViewAsType(source, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
    target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
    target.mProjectExtraInterestText = Utils.findRequiredViewAsType(source, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
    target.mProjectDurationText = Utils.findRequiredViewAsType(source, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
    target.mProjectPercentText = Utils.findRequiredViewAsType(source, R.id.project_percent_text, "field 'mProjectPercentText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectSoldOutAdapter.ViewHolder target = this.target;
    // target doubles as the bound marker. It is cleared before the fields, so any later unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectTitleText = null;
    target.mProjectTagText = null;
    target.mProjectUserInterestText = null;
    target.mProjectExtraInterestText = null;
    target.mProjectDurationText = null;
    target.mProjectPercentText = null;
  }
}
