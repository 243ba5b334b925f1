/*
 * Dialog that shows the mobile number from its arguments, takes an SMS code and runs a resend
 * countdown. The countdown starts when the view is created and again on each resend tap. While it
 * runs, the resend button is disabled and shows the seconds left; when it ends, the button is
 * enabled and the listener is told. Confirm trims the input, refuses it when empty, and otherwise
 * passes it to the listener and dismisses. The timer is cancelled when the view is destroyed.
 */
package cn.dorlalor.app.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;

/**
 * 短信验证码输入框：倒计时结束后可重新发送，确认时把验证码交给监听者
 */
public class VerifyCodeDialogFragment extends DialogFragment {

    public interface VerifyCodeListener {
        void onCodeVerified(String verifyCode);

        void onCountdownFinished();

        void onResendRequested(String mobile);
    }

    VerifyCodeListener verifyCodeListener;

    EditText mVerifyCodeEdit;
    Button mResendBtn;

    /**
     * At most one timer runs at a time: startCountdown cancels the previous one, and onFinish and
     * onDestroyView set this to null.
     */
    CountDownTimer countDownTimer;

    /**
     * 倒计时剩余秒数，0 表示可以重新发送
     */
    long remainingSeconds;

    public static VerifyCodeDialogFragment newInstance(String mobile, long seconds) {
        VerifyCodeDialogFragment fragment = new VerifyCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putLong("seconds", seconds);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVerifyCodeListener(VerifyCodeListener listener) {
        this.verifyCodeListener = listener;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    private String getMobile() {
        return getArguments() == null ? null : getArguments().getString("mobile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_code, container, false);
        getDialog().setTitle(R.string.verify_code_dialog_title);

        TextView tipsText = (TextView) view.findViewById(R.id.verify_code_tips_text);
        tipsText.setText(getString(R.string.verify_code_dialog_tips, getMobile()));
        mVerifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        mResendBtn = (Button) view.findViewById(R.id.verify_code_resend_btn);
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts before the listener hears of the resend, so the button is
                // disabled at once, whatever the listener then does.
                startCountdown();
                if (verifyCodeListener != null) {
                    verifyCodeListener.onResendRequested(getMobile());
                }
            }
        });
        view.findViewById(R.id.verify_code_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mVerifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), R.string.verify_code_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (verifyCodeListener != null) {
                    verifyCodeListener.onCodeVerified(code);
                }
                // The dialog closes only after a non-empty code has been handed on; an empty one
                // leaves it open with a toast.
                dismiss();
            }
        });

        startCountdown();
        return view;
    }

    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The length always comes from the arguments, so each resend runs the full span again;
        // with no arguments it is 0.
        long seconds = getArguments() == null ? 0 : getArguments().getLong("seconds");
        remainingSeconds = seconds;
        mResendBtn.setEnabled(false);
        mResendBtn.setText(getString(R.string.verify_code_resend_countdown, seconds));
        // Ticks every second; remainingSeconds is millisUntilFinished divided by 1000, rounded
        // down, so with 60 seconds a first tick at about 59,990 ms shows 59. With 0 seconds,
        // onFinish runs at once and re-enables the button.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished / 1000;
                mResendBtn.setText(getString(R.string.verify_code_resend_countdown, remainingSeconds));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                remainingSeconds = 0;
                mResendBtn.setEnabled(true);
                mResendBtn.setText(R.string.verify_code_resend);
                if (verifyCodeListener != null) {
                    verifyCodeListener.onCountdownFinished();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its callbacks no longer touch the buttons of a view that is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
