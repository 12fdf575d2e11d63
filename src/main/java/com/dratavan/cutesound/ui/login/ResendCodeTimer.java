/*
 * Turns a TextView into a resend countdown: each tick disables it and shows the remaining whole
 * seconds in grey, and onFinish shows a retry label in the accent colour and enables it again.
 */
package com.dratavan.cutesound.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCodeTimer extends CountDownTimer {

    private TextView tv;

    public ResendCodeTimer(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        tv.setEnabled(false);

        // 59870 ms remaining displays as "59s".
        tv.setText(millisUntilFinished / 1000 + "s");
        tv.setTextColor(0xFFABB0B3);
    }

    @Override
    public void onFinish() {
        tv.setText("重新获取");
        tv.setEnabled(true);
        tv.setTextColor(0xFF6C62F5);
    }
}
