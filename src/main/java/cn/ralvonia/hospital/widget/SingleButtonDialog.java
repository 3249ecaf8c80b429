/*
 * Shows a message with one button and an optional title. The constructors only store the texts.
 * initViews writes them into the annotated views and reshapes the content when there is no title.
 * A click on the button dismisses the dialog and then notifies the optional listener. setGravity
 * separately resizes and places the window.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;

public class SingleButtonDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.okBT)
    public Button okBT;

    @BindView(R.id.contentTV)
    public TextView contentTV;

    @BindView(cn.ralvonia.hospital.R.id.title_divider)
    public View divider;

    /**
     * Null or empty okText keeps the button label from the layout; null or empty titleText hides
     * the title row.
     */
    private String contentText;
    private String titleText;
    private String okText;
    private OnButtonClickListener listener;

    public SingleButtonDialog(@NonNull Context context, String contentText) {
        super(context);
        this.contentText = contentText;
    }

    public SingleButtonDialog(@NonNull Context context, String contentText, String okText) {
        super(context);
        this.contentText = contentText;
        this.okText = okText;
    }

    public SingleButtonDialog(@NonNull Context context, String contentText, String okText, String titleText) {
        super(context);
        this.contentText = contentText;
        this.titleText = titleText;
        this.okText = okText;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_single_button;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Lets the back key close the dialog.
        setCancelable(true);

        contentTV.setText(contentText);

        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleTV.setText(titleText);
        } else {
            // With no title, the title and its divider are removed, and the content gets 35dp top
            // and bottom and 10dp side padding so it fills the space the title used.
            titleTV.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            int padding = DensityUtils.dp2px(AppContextHolder.getContext(), 35.0F);
            int horizontalPadding = DensityUtils.dp2px(AppContextHolder.getContext(), 10.0F);
            contentTV.setPadding(
                    horizontalPadding,
                    padding,
                    horizontalPadding,
                    padding);
        }
    }

    @Override
    public void setGravity(int gravity) {
        // The window spans the full screen width and full screen height and is placed by the given
        // gravity. It is transparent: the layout's box, centred in it, is what shows.
        int height = DensityUtils.getScreenHeight(getContext());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = height;
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Optional; when it is null, a click only dismisses.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.okBT)
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.okBT) {
            // Dismissal is requested before the listener runs, so the listener acts after this
            // dialog has been told to close.
            this.dismiss();
            if (listener != null) {
                listener.onButtonClick();
            }
        }
        // Every click that reaches this method is reported to the analytics SDK, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public interface OnButtonClickListener {
        public void onButtonClick();
    }
}
