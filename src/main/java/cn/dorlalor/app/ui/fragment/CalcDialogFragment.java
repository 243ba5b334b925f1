/*
 * Dialog that estimates simple interest for an amount the user types. The project arrives through
 * the fragment arguments; its rate is the user rate plus the extra rate, shown with two decimals
 * beside the term in days. Every text change reparses the amount and rewrites the result to two
 * decimals, and without a project the result stays 0.00.
 */
package cn.dorlalor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Project;

import java.text.NumberFormat;

/**
 * 收益计算器：按项目的用户年化利率加加息利率与期限（天）计算投资金额的预期收益
 */
public class CalcDialogFragment extends DialogFragment {

    TextView mInterestText;

    public static CalcDialogFragment newInstance(Project project) {
        CalcDialogFragment fragment = new CalcDialogFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so a recreated fragment gets the same project back.
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    private Project getProject() {
        return getArguments() == null ? null : (Project) getArguments().getSerializable("project");
    }

    /**
     * 预期收益 = 金额 × 年化利率% × 天数 / 365
     */
    static double calcInterest(double amount, double rate, int days) {
        // The rate is a percentage, not a fraction: 10000 at 8.5 for 90 days gives 10000 × 8.5 /
        // 100 × 90 / 365 ≈ 209.589, shown as 209.59.
        return amount * rate / 100 * days / 365;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calc, container, false);
        getDialog().setTitle(R.string.calc_dialog_title);

        final Project project = getProject();
        TextView rateText = (TextView) view.findViewById(R.id.calc_rate_text);
        mInterestText = (TextView) view.findViewById(R.id.calc_interest_text);
        EditText amountEdit = (EditText) view.findViewById(R.id.calc_amount_edit);
        if (project != null) {
            rateText.setText(getString(R.string.calc_rate_duration,
                    String.format("%.2f%%", project.userInterest + project.extraInterest), project.duration + ""));
        }
        // mInterestText must be assigned before this first call, which shows 0.00 before any
        // input.
        showInterest(0);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double amount = 0;
                try {
                    amount = Double.parseDouble(s.toString().trim());
                } catch (NumberFormatException e) {
                    // 空或非法输入按 0 计
                }
                // Passes the summed rate and the term in days; empty or unparsable input has left
                // amount at 0, so the result reads 0.00.
                showInterest(project == null ? 0
                        : calcInterest(amount, project.userInterest + project.extraInterest, project.duration));
            }
        });
        return view;
    }

    private void showInterest(double interest) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        mInterestText.setText(getString(R.string.yuan, nf.format(interest)));
    }
}
