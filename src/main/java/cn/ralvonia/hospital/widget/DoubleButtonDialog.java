/*
 * Abstract two-button confirmation dialog that shows a title and sends cancel and OK taps to
 * abstract callbacks that subclasses implement. The constructors only store the texts, and
 * initViews copies them into the bound views, so binding has to happen before initViews runs.
 * Cancel dismisses the dialog after its callback, while OK leaves it open, so each onOkClick
 * implementation decides whether to close. setGravity resizes the window and places it with the
 * given gravity.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;

public abstract class DoubleButtonDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    
    private String title;
    private String cancelText;
    private String okText;
    /**
     * Stored next to the context given to the base class, but nothing shown here reads it.
     */
    private Context ownerContext;
    
    public DoubleButtonDialog(@NonNull Context context, String title) {
        super(context);
        this.ownerContext = context;
        this.title = title;
    }
    
    public DoubleButtonDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context);
        this.ownerContext = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }
    
    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_double_button;
    }
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        titleTV.setText(title);
        // A null or empty cancelText keeps the label from the layout, which is always the case
        // with the two-argument constructor.
        if(!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
        // The same fallback applies to OK: without okText the layout's own label stays.
        if(!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }
    
    @OnClick({R.id.cancelBT,
              R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.cancelBT:
                // The callback runs before dismiss, so onCancelClick still sees a showing dialog.
                onCancelClick(this);
                dismiss();
                break;
            case R.id.okBT:
                // No dismiss follows, so the dialog stays up unless onOkClick closes the Dialog it
                // receives.
                onOkClick(this);
                break;
        }
        // Tracking runs after whichever callback fired and also for any other id that reaches this
        // method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public abstract void onOkClick(Dialog dialog);
    
    public abstract void onCancelClick(Dialog dialog);
    
    @Override
    public void setGravity(int gravity) {
        // The window gets the full screen width and height, and the gravity is applied to that
        // full-size window. It is transparent: the layout's box, centred in it, is what shows.
        int height = DensityUtils.getScreenHeight(getContext());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a pixel count taken from DensityUtils at call time, not MATCH_PARENT, so
        // it does not follow later screen-size changes.
        layoutParams.height = height;
        layoutParams.gravity = gravity;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
