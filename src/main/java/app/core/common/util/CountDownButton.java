/*
 * Drives a countdown on a TextView. start disables it and, once a second, replaces its text with
 * the remaining seconds plus a suffix. The timer's own end, cancel and stop all go through reset,
 * which re-enables the view and shows the finished text. Only one CountDownTimer is kept, and
 * start cancels any running one first.
 */
package app.core.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：start 后按钮不可点，显示“剩余秒数 + 后缀”，结束或 cancel 后恢复可点并显示结束文字
 */
public class CountDownButton {

    private final TextView button;
    private final long seconds;
    private final String initialText;
    private final String countingSuffix;
    private final String finishedText;
    private CountDownTimer timer;

    private CountDownButton(TextView button, long seconds, String initialText, String countingSuffix, String finishedText) {
        this.button = button;
        this.seconds = seconds;
        this.initialText = initialText;
        this.countingSuffix = countingSuffix;
        this.finishedText = finishedText;
        // The initial text appears only here; after a run the view shows the finished text
        // instead.
        button.setText(initialText);
    }

    public static CountDownButton create(TextView button, long seconds, String initialText, String countingSuffix, String finishedText) {
        return new CountDownButton(button, seconds, initialText, countingSuffix, finishedText);
    }

    public void start() {
        cancelTimer();
        button.setEnabled(false);
        // The total is seconds × 1000 ms with a 1000 ms tick; for example, 60 seconds gives 60000
        // ms.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up, so the label shows whole seconds left; for
                // example, 59001 ms gives (59001 + 999) / 1000 = 60 and 58400 ms gives 59.
                button.setText((millisUntilFinished + 999L) / 1000L + countingSuffix);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void reset() {
        // Cancelling first stops further ticks, so a timer ended by cancel() or stop() cannot
        // overwrite the finished text afterwards.
        cancelTimer();
        button.setEnabled(true);
        button.setText(finishedText);
    }

    public void cancel() {
        reset();
    }

    public void stop() {
        reset();
    }

    public String getInitialText() {
        return initialText;
    }
}
