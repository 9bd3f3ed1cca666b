package app.ui;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.OrientationState;

public final class CountdownTimerTask extends CountDownTimer {
    public final int kind;
    public final MainActivity activity;

    public CountdownTimerTask(MainActivity activity, long millisInFuture, long countDownInterval, int kind) {
        super(millisInFuture, countDownInterval);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0: {
                activity.counterDownText.setText("" + millisUntilFinished / 1000);
                break;
            }
            default: {
                activity.setRequestedOrientation(OrientationState.portrait
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
        }
    }

    @Override
    public void onFinish() {
        switch (kind){
            case 0: {
                activity.showWebsite();
                break;
            }
            default: return;
        }
    }
}
