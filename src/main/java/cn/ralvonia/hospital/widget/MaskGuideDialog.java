/*
 * Runs a step-by-step guide overlay. A full-screen dialog shows a mask with a cut-out over each
 * step's target view and an indicator image placed just below that target. startGuide shows the
 * dialog and the first step. Each tap on the indicator or the mask moves to the next step, and a
 * tap after the last step dismisses the dialog. The plain show() does nothing, so the guide can
 * only be displayed through startGuide.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.MaskWithExcludeRectView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

public class MaskGuideDialog extends Dialog {
    /**
     * One guide step. If the target is null or has not been measured, no cut-out is drawn and the
     * indicator keeps its given params.
     */
    public static class GuideStep {
        public View target;
        public int imageResId;
        public RelativeLayout.LayoutParams params;

        public RelativeLayout.LayoutParams getParams() {
            return params;
        }

        public int getImageResId() {
            return imageResId;
        }

        public View getTarget() {
            return target;
        }

        public void setParams(RelativeLayout.LayoutParams params) {
            this.params = params;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setTarget(View target) {
            this.target = target;
        }
    }

    /**
     * Assigned in onCreate, so both fields are null until the dialog has been shown.
     */
    public MaskWithExcludeRectView maskView;
    public ImageView indicatorView;

    private final GuideStep[] steps;
    /**
     * Index of the next step to display. After a step is shown, it points one past that step.
     */
    private int stepIndex = 0;

    public MaskGuideDialog(@NonNull Context context, GuideStep[] steps) {
        super(context, R.style.maskGuideDialog);
        this.steps = steps;
    }

    public void setIndicatorParams(RelativeLayout.LayoutParams params) {
        if (indicatorView != null) {
            indicatorView.setLayoutParams(params);
        }
    }

    @SensorsDataInstrumented
    private void onStepClick(View v) {
        // With 2 steps, startGuide shows step 0 and sets the index to 1. The first tap shows step
        // 1 (index becomes 2), and the second tap dismisses the dialog because 2 < 2 is false.
        if (stepIndex < steps.length) {
            showNextStep();
        } else {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showStep(@DrawableRes int imageId, View targetView, View.OnClickListener listener) {
        int[] location = new int[2];
        Rect target = null;
        if (targetView != null) {
            // Fills location with the view's screen x and y.
            targetView.getLocationOnScreen(location);
            // A zero-sized target, such as one not yet laid out or gone, gives no rectangle, so
            // nothing is highlighted.
            if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                target = new Rect(location[0], location[1], location[0] + targetView.getWidth(), location[1] + targetView.getHeight());
            }
        }
        if (indicatorView != null) {
            indicatorView.setImageResource(imageId);
            indicatorView.setOnClickListener(listener);
            maskView.setOnClickListener(listener);
            if (target != null) {
                ((RelativeLayout.LayoutParams) indicatorView.getLayoutParams()).topMargin = target.bottom;
                highlightRect(target);
            }
        }
    }

    private void highlightRect(Rect rect) {
        if (maskView != null) {
            maskView.excludeRect(rect);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mask_root);
        configureWindow();
        maskView = findViewById(R.id.maskView);
        indicatorView = findViewById(R.id.indicateIV);
    }

    /**
     * will not work, use startGuide method instead
     */
    @Override
    public void show() {

    }

    /**
     * Clears decor padding and makes the window match its parent in both dimensions, so the mask
     * covers the whole window.
     */
    private void configureWindow() {
        Window window = getWindow();
        View root = window.getDecorView();
        root.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void showNextStep() {
        // The post-increment uses up the index even when the step is null, in which case the
        // display stays unchanged until the next tap.
        GuideStep currentStep = steps[stepIndex++];
        if (currentStep != null) {
            setIndicatorParams(currentStep.getParams());
            showStep(currentStep.getImageResId(), currentStep.getTarget(), this::onStepClick);
        }
    }

    public void startGuide() {
        // With null or empty steps, nothing is shown.
        if (steps != null && steps.length > 0) {
            // Calls the base show because this class's show is empty. Showing creates the dialog
            // and runs onCreate, so the views exist before the first step uses them.
            super.show();
            showNextStep();
        }
    }

}
