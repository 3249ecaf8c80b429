package cn.ralvonia.hospital.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that counts seconds down: init gives the text format (one %s for the seconds left), the seconds
 * and whether it is disabled while counting; start runs it; each tick shows the text and tells the listener
 * the seconds left (0 at the end).
 */
public class CountdownTextView extends AppCompatTextView {

    public interface OnCountDownListener {
        void onCountDown(long countdown);
    }

    private String format = "%s";
    private long seconds;
    private boolean disabledWhileCounting;
    private CountDownTimer timer;
    private Runnable pendingStart;
    private OnCountDownListener onCountDownListener;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(String format, long seconds, boolean disabledWhileCounting) {
        this.format = format;
        this.seconds = seconds;
        this.disabledWhileCounting = disabledWhileCounting;
        setText(String.format(format, seconds));
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    /** Starts counting after the given delay in milliseconds. */
    public void start(long delayMillis) {
        cancel();
        if (disabledWhileCounting) {
            setEnabled(false);
        }
        pendingStart = () -> {
            timer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long left = (millisUntilFinished + 999) / 1000;
                    setText(String.format(format, left));
                    if (onCountDownListener != null) {
                        onCountDownListener.onCountDown(left);
                    }
                }

                @Override
                public void onFinish() {
                    setText(String.format(format, 0));
                    setEnabled(true);
                    if (onCountDownListener != null) {
                        onCountDownListener.onCountDown(0);
                    }
                }
            };
            timer.start();
        };
        postDelayed(pendingStart, delayMillis);
    }

    public void cancel() {
        removeCallbacks(pendingStart);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
