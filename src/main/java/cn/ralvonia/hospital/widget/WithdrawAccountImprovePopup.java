/*
 * Popup window that shows a title with a single acknowledge button that closes it. It is 270 dp
 * wide and as tall as its content, and it closes on outside touches. show() places it 54 dp below
 * an anchor, aligned right.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;

import com.ralvonia.core.context.ContextManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WithdrawAccountImprovePopup extends PopupWindow {
    private Activity activity;
    private String titleText;

    public WithdrawAccountImprovePopup(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.titleText = title;
        initContent();
    }

    private void initContent() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.window_withdraw_account_improve, null);
        View knowBT = popupView.findViewById(R.id.knowBT);
        TextView titleTV = popupView.findViewById(R.id.improvePopTitleTV);
        titleTV.setText(titleText);
        knowBT.setOnClickListener(view -> onKnowClick(view));
        // The transparent background, outside touch and focus together let a tap outside the popup
        // dismiss it.
        setContentView(popupView);
        setWidth(DensityUtil.dip2px(ContextManager.getContext(), 270));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @SensorsDataInstrumented
    private void onKnowClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Calls the four-argument showAsDropDown, so the height change in the override below is not
     * used on this path.
     */
    public void show(View anchorView) {
        this.showAsDropDown(anchorView, 0, DensityUtil.dip2px(ContextManager.getContext(), 54), Gravity.RIGHT);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配 android 7.0
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
