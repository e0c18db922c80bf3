/*
 * Runs a countdown on a TextView that disables it and shows the whole seconds left on each tick,
 * then re-enables it with a label looked up by resource name when it ends. isFinished reports
 * whether the timer has finished or has been cancelled through cancelTimer.
 */
package com.talvirio.overseas.center.sdk.utils.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mButton;
    private boolean isFinish = false;

    WeakReference<TextView> mTextView;

    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView=new WeakReference<>(button);
        mButton=mTextView.get();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isFinish = false;
        mButton.setEnabled(false);
        // Integer division drops the fraction, so 59,800 ms left shows "59s".
        mButton.setText(millisUntilFinished / 1000  + "s");
    }

    @Override
    public void onFinish() {
        isFinish = true;
        mButton.setText(mButton.getContext().getString(ResourceUtils.getStringId(mButton.getContext(), "xianyugame_login_get_captcha_again")));
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }

    public boolean isFinished() {
        return isFinish;
    }

    /**
     * Calling onFinish directly restores the label and the enabled state at once, since a
     * cancelled CountDownTimer does not call onFinish itself.
     */
    public void cancelTimer() {
        cancel();
        onFinish();
    }


}
