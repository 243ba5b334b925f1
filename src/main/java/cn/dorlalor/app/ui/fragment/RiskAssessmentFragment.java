/*
 * Shows a titled alert with a cancel button and a confirm button. Confirm forwards to an
 * OnConfirmListener set by the caller, which decides what happens next, while cancel only closes
 * the dialog.
 */
package cn.dorlalor.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.dorlalor.app.R;

/**
 * 风险测评提示：投资前须先完成风险测评，确认后交由监听者打开测评页
 */
public class RiskAssessmentFragment extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Held only in a field and not in the arguments, so after the fragment is recreated it stays
     * null until set again, and confirm then does nothing.
     */
    OnConfirmListener onConfirmListener;

    public static RiskAssessmentFragment newInstance() {
        return new RiskAssessmentFragment();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.risk_assessment_dialog_title)
                .setMessage(R.string.risk_assessment_dialog_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.risk_assessment_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm();
                        }
                    }
                })
                .create();
    }
}
