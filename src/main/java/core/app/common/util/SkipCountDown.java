package core.app.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Skip-button countdown: while counting the button shows the counting text followed by the
 * seconds left, at the end it shows the finished text and onFinish runs. The button stays
 * clickable throughout, so the screen can be skipped at any time.
 */
public class SkipCountDown {

    private final TextView button;
    private final int seconds;
    private final String initialText;
    private final String countingText;
    private final String finishedText;
    private CountDownTimer timer;

    public SkipCountDown(TextView button, int seconds, String initialText, String countingText, String finishedText) {
        this.button = button;
        this.seconds = seconds;
        this.initialText = initialText;
        this.countingText = countingText;
        this.finishedText = finishedText;
    }

    public void start() {
        cancel();
        if (button != null) {
            button.setText(initialText + seconds);
        }
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (button != null) {
                    button.setText(countingText + (millisUntilFinished + 999L) / 1000L);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (button != null) {
                    button.setText(finishedText);
                }
                SkipCountDown.this.onFinish();
            }
        };
        timer.start();
    }

    /** Stops the countdown; onFinish is not called. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Runs when the countdown reaches zero. */
    public void onFinish() {
    }
}
