/*
 * Shows a fixed-width popup that displays a caller-supplied tip text and closes when its button is
 * tapped, recording the tap with the analytics helper. The constructor builds the content at once,
 * so the popup is ready to show when construction returns, and showBelow places it under an
 * anchor.
 */
package app.hospital.function;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;

public class WithdrawTipPopup extends PopupWindow {
    private Activity activity;
    private String tipText;

    public WithdrawTipPopup(Activity activity, String tipText) {
        super(activity);
        this.activity = activity;
        this.tipText = tipText;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.window_withdraw_account_improve, null);
        View knowBT = root.findViewById(R.id.knowBT);
        TextView improvePopTitleTV = root.findViewById(R.id.improvePopTitleTV);
        improvePopTitleTV.setText(tipText);

        knowBT.setOnClickListener(v -> onKnowClick(v));
        setContentView(root);

        // The width is 270 dp converted to pixels, and the height follows the content. A non-null
        // background together with outside-touchable and focusable lets a touch outside the popup
        // dismiss it.
        setWidth(DensityUtils.dp2px(AppContextHolder.getContext(), 270));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @SensorsDataInstrumented
    private void onKnowClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showBelow(View anchor) {
        int x = 0;
        // This offsets the popup 54 dp down from the anchor. It calls the four-argument
        // showAsDropDown, so the height override below does not run for it.
        int y = DensityUtils.dp2px(AppContextHolder.getContext(), 54);
        int gravity = 5;
        showAsDropDown(anchor, x, y, gravity);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the height reaches from the anchor's visible bottom to the screen
        // bottom. For example, a 1920 px screen and an anchor ending at 400 px give 1520 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int heightDiff = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(heightDiff);
        }
        super.showAsDropDown(anchor);
    }
}
