/*
 * Shows a one-button alert with a message about setting the gesture password later; pressing OK
 * finishes the hosting activity. newInstance takes no arguments, so the dialog carries no state of
 * its own.
 */
package cn.dorlalor.app.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.dorlalor.app.R;

/**
 * 稍后设置手势密码的提示：可在设置中再设置，确认后关闭设置页面
 */
public class ReminderDialogs extends DialogFragment {

    public static ReminderDialogs newInstance() {
        return new ReminderDialogs();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.set_gesture_password_later_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click can come after the fragment has been detached, when
                        // getActivity() returns null; then nothing is finished.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
    }
}
