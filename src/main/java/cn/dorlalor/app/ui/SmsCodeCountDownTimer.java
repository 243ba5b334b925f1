package cn.dorlalor.app.ui;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.dorlalor.app.R;

/**
 * 发送验证码按钮的倒计时：倒计时期间按钮不可用并显示剩余秒数
 */
class SmsCodeCountDownTimer extends CountDownTimer {

    private final Button button;

    SmsCodeCountDownTimer(long seconds, Button button) {
        super(seconds * 1000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(button.getContext().getString(R.string.send_verification_code_countdown,
                millisUntilFinished / 1000 + ""));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.send_verification_code);
    }
}
