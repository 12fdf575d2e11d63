/*
 * Shows a red-tinted "seconds until retry" countdown on a TextView and restores it when time runs
 * out. Each tick makes the view unclickable, rewrites its text with the remaining whole seconds,
 * swaps in a grey background and colours the first two characters red; onFinish sets a retry
 * label, makes the view clickable again and restores a pink background.
 */
package com.dratavan.cutesound.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * 计时器
 *
 */
public class ResendCodeSpanTimer extends CountDownTimer {

    private TextView tv;

    public ResendCodeSpanTimer(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);

        // Integer division drops the fraction: 45300 ms remaining shows as 45.
        tv.setText(millisUntilFinished / 1000 + "秒后重试");
        tv.setBackgroundResource(R.drawable.shape_ccc_20dp);
        SpannableString spannableString = new SpannableString(tv.getText().toString());
        // Characters 0 and 1 are the two digits while 10 or more seconds remain; below that they
        // cover the single digit plus the first character of the suffix.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    @Override
    public void onFinish() {
        tv.setText("重新获取");
        tv.setClickable(true);
        tv.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
    }
}
