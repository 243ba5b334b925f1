/*
 * Lists projects in project_list_item_full_new rows, showing title, tag, interest, duration and a
 * status label. createItemView reuses the holder tagged on a recycled row or creates one. bind
 * then fills every view from the project, including getStatusText, which turns the status code and
 * the server time into a label.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Project;

import java.util.List;

public class ProjectSoldOutAdapter extends BaseListAdapter<Project> {

    public ProjectSoldOutAdapter(Context ctx, List<Project> data) {
        super(ctx, data);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.project_list_item_full_new, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }
        holder.bind(getItem(position));
        return convertView;
    }

    @Override
    protected void onReset() {

    }

    public static class ViewHolder {

        View itemView;
        @BindView(R.id.project_title_text)
        TextView mProjectTitleText;
        @BindView(R.id.project_tag_text)
        TextView mProjectTagText;
        @BindView(R.id.project_user_interest_text)
        TextView mProjectUserInterestText;
        @BindView(R.id.project_extra_interest_text)
        TextView mProjectExtraInterestText;
        @BindView(R.id.project_duration_text)
        TextView mProjectDurationText;
        @BindView(R.id.project_percent_text)
        TextView mProjectPercentText;


        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(view);
        }

        public void bind(Project project) {

            Resources res = itemView.getContext().getResources();
            mProjectTitleText.setText(project.title);
            mProjectTagText.setText(project.tag);
            // An empty or null tag hides the badge with INVISIBLE, which keeps its space in the
            // row.
            mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag) ? View.INVISIBLE : View.VISIBLE);
            // Shows the total rate with two decimals in the default locale: userInterest 8.0 plus
            // extraInterest 1.5 gives "9.50%".
            mProjectUserInterestText.setText(String.format("%.2f%%", project.userInterest + project.extraInterest));
            mProjectExtraInterestText.setText(res.getString(R.string.project_extra_interest_text, project.extraInterest));
            // The separate extra-rate text is removed only when the extra rate is exactly zero.
            // Any nonzero value, even a negative one, shows it.
            mProjectExtraInterestText.setVisibility(project.extraInterest != 0d ? View.VISIBLE : View.GONE);
            mProjectDurationText
                    .setText(res.getString(R.string.day, project.duration + ""));
            mProjectPercentText.setText(getStatusText(project));
        }

        /**
         * Code 5 gives the repaid label, and codes 3 and 4 give the full label. Any other code
         * compares currentSystemTime with startTime, so both must be non-null. Before the start it
         * returns the pending label; after the start it returns the on-sale label for code 2 and
         * an empty string otherwise. Example: status 1 after the start time returns "".
         */
        private String getStatusText(Project project) {
            String statusText = "";
            if (project == null) {
                statusText = "";
            } else {
                switch (project.status) {
                    case 5:
                        statusText = "已还款";
                        break;
                    case 3:
                    case 4:
                        statusText = "已满标";
                        break;
                    default:
                        if (project.currentSystemTime.getTime() < project.startTime.getTime()) {
                            statusText = "待售";
                        } else {
                            if (project.status == 2) {
                                statusText = "销售中";
                            }
                        }
                        break;
                }
            }
            return statusText;
        }

    }
}
