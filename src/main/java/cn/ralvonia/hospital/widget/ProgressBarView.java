/*
 * Builds the whole cover in code: a centred ProgressBar and a centred vertical column holding an
 * icon, a message, an optional second line, a retry button and, once first asked for, a bottom
 * button. The cover starts hidden. startLoading shows the spinner and loadSuccess hides the whole
 * view. Every failure, no-network and empty method funnels into showMessage, which swaps the
 * spinner for the column and decides which parts of it are visible. The retry button appears only
 * when a listener is set and the state asks for it.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover over a screen's content while its data loads: a spinner while loading, gone on success, and
 * on failure, no network or no data an image with a message; the failure and no-network states have
 * a retry button that calls the repeat-load listener.
 */
public class ProgressBarView extends FrameLayout {

    /** Called when the user asks to load again. */
    public interface RepeatLoadListener {
        void onRepeatLoad();
    }

    /** The other form of the retry listener, whose callback is repeatLoadData. */
    public interface RepeatLoadDataListener extends RepeatLoadListener {
        @Override
        default void onRepeatLoad() {
            // Routes the base callback to repeatLoadData so implementers can override either name;
            // the empty default makes both optional.
            repeatLoadData();
        }

        default void repeatLoadData() {
        }
    }

    /**
     * Default texts used whenever a caller passes a null or empty message.
     */
    private static final String FAIL_TEXT = "加载失败，请重试";
    private static final String NO_NET_TEXT = "网络不给力，请检查网络设置";
    private static final String EMPTY_TEXT = "暂无数据";

    private final ProgressBar loadingBar;
    private final LinearLayout messageLayout;
    private final ImageView messageImage;
    private final TextView messageText;
    private final TextView subMessageText;
    private final Button repeatButton;
    private RepeatLoadListener repeatLoadListener;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The opaque white background hides the screen content beneath while the cover is shown.
        setBackgroundColor(Color.WHITE);

        loadingBar = new ProgressBar(context);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageImage = new ImageView(context);
        messageLayout.addView(messageImage);
        messageText = new TextView(context);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        messageLayout.addView(messageText);
        subMessageText = new TextView(context);
        subMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subMessageText.setGravity(Gravity.CENTER);
        messageLayout.addView(subMessageText);
        repeatButton = new Button(context);
        repeatButton.setText("重新加载");
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing. startLoading runs before the listener, so
                // a listener that reports its result at once (loadFail, loadSuccess) is not
                // overwritten by the spinner.
                if (repeatLoadListener != null) {
                    startLoading();
                    repeatLoadListener.onRepeatLoad();
                }
            }
        });
        messageLayout.addView(repeatButton);
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Hidden until a state method is called.
        setVisibility(GONE);
    }

    /**
     * Takes the base interface, so either listener form can be passed.
     */
    public void setRepeatLoadDataListener(RepeatLoadListener listener) {
        this.repeatLoadListener = listener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        // The message column is hidden so an earlier failure text does not sit behind the spinner.
        messageLayout.setVisibility(GONE);
    }

    public void loadSuccess() {
        // Only the outer view is hidden; the spinner and column keep their visibility until the
        // next state method sets them again.
        setVisibility(GONE);
    }

    public void loadFail() {
        loadFail(null);
    }

    public void loadFail(String message) {
        // Icon 0 means no image, and true asks for the retry button.
        showMessage(0, TextUtils.isEmpty(message) ? FAIL_TEXT : message, null, true);
    }

    public void noNet() {
        // Same layout as a failure, differing only in its default text.
        showMessage(0, NO_NET_TEXT, null, true);
    }

    public void noNet(String message) {
        showMessage(0, TextUtils.isEmpty(message) ? NO_NET_TEXT : message, null, true);
    }

    public void loadEmpty() {
        loadEmpty(null);
    }

    public void loadEmpty(String message) {
        // The plain empty state also asks for the retry button, unlike the
        // loadEmptyWithoutRepeatBT variants.
        showMessage(0, TextUtils.isEmpty(message) ? EMPTY_TEXT : message, null, true);
    }

    public void loadEmptyWithoutRepeatBT(String message, int iconRes) {
        loadEmptyWithoutRepeatBT(message, null, iconRes);
    }

    public void loadEmptyWithoutRepeatBT(String message, String subMessage, int iconRes) {
        // Passes false, so the retry button stays hidden even when a listener is set.
        showMessage(iconRes, TextUtils.isEmpty(message) ? EMPTY_TEXT : message, subMessage, false);
    }

    /**
     * As above, with the second line in the given colour resource.
     */
    public void loadEmptyWithoutRepeatBT(String message, String subMessage, int iconRes, int subMessageColorRes) {
        loadEmptyWithoutRepeatBT(message, subMessage, iconRes);
        // Applied after showMessage; showMessage never sets this colour, so later states keep it.
        subMessageText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), subMessageColorRes));
    }

    /**
     * Action of the optional button under an empty state.
     */
    public interface BottomOperateListener {
        void onBottomOperate();
    }

    private BottomOperateListener bottomOperateListener;
    private Button bottomButton;

    public void setBottomOperateListener(BottomOperateListener listener) {
        this.bottomOperateListener = listener;
    }

    /**
     * An empty state without the reload button; showBottomButton adds a button with the given text
     * that runs the bottom operate listener.
     */
    public void loadEmptyWithoutRepeatBT(String message, int iconRes, boolean showBottomButton, String bottomButtonText) {
        loadEmptyWithoutRepeatBT(message, null, iconRes);
        // The bottom button is made once and appended last in the column, below the retry button;
        // later calls reuse it.
        if (bottomButton == null) {
            bottomButton = new Button(getContext());
            bottomButton.setOnClickListener(v -> {
                if (bottomOperateListener != null) {
                    bottomOperateListener.onBottomOperate();
                }
            });
            messageLayout.addView(bottomButton);
        }
        bottomButton.setText(bottomButtonText);
        // Set after the call above because showMessage hides the bottom button each time.
        bottomButton.setVisibility(showBottomButton ? VISIBLE : GONE);
    }

    private void showMessage(int iconRes, String message, String subMessage, boolean showRepeatButton) {
        // Every state hides the bottom button; only the overload with showBottomButton shows it
        // again afterwards.
        if (bottomButton != null) {
            bottomButton.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        // Icon resource 0 means no image is shown.
        if (iconRes != 0) {
            messageImage.setImageResource(iconRes);
            messageImage.setVisibility(VISIBLE);
        } else {
            messageImage.setVisibility(GONE);
        }
        messageText.setText(message);
        subMessageText.setText(subMessage);
        // A null or empty second line is hidden rather than left as a blank gap.
        subMessageText.setVisibility(TextUtils.isEmpty(subMessage) ? GONE : VISIBLE);
        // Example: loadEmpty with no listener set hides the retry button; loadFail with a listener
        // shows it.
        repeatButton.setVisibility(showRepeatButton && repeatLoadListener != null ? VISIBLE : GONE);
    }
}
