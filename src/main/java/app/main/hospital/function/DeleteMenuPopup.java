/*
 * Shows a one-item delete menu above a view: show builds a small rounded dark label, puts it in a
 * focusable popup and places it centred over the anchor. A tap on the label calls the subclass's
 * onDelete with the popup, and closing the popup is left to that subclass.
 */
package app.main.hospital.function;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.common.util.DensityUtils;

/**
 * 长按条目时在其上方弹出的“删除”菜单，点删除交给 onDelete
 */
public abstract class DeleteMenuPopup {
    private final Activity activity;

    public DeleteMenuPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * 点了删除；弹窗由实现方关闭
     */
    public abstract void onDelete(PopupWindow popupWindow);

    /**
     * 在 anchor 上方居中弹出
     */
    public void show(View anchor) {
        TextView deleteTV = new TextView(activity);
        deleteTV.setText("删除");
        deleteTV.setTextColor(Color.WHITE);
        deleteTV.setTextSize(14);
        deleteTV.setGravity(Gravity.CENTER);
        int paddingH = DensityUtils.dp2px(activity, 16);
        int paddingV = DensityUtils.dp2px(activity, 8);
        deleteTV.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(activity, 4));
        deleteTV.setBackground(background);

        // Focusable is true, so the open popup takes key and touch input. With a background
        // drawable set and outside touch enabled, a touch outside the label closes it. Each call
        // to show makes a new popup.
        final PopupWindow popupWindow = new PopupWindow(deleteTV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        deleteTV.setOnClickListener(v -> onDelete(popupWindow));

        // The popup has not been laid out yet, so the label is measured here at its natural size
        // to get the width and height the offsets need.
        deleteTV.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = (anchor.getWidth() - deleteTV.getMeasuredWidth()) / 2;
        // showAsDropDown puts the popup below the anchor's bottom-left corner, and moving it up by
        // both heights makes its bottom meet the anchor's top. For an anchor of 300×100 px and a
        // label of 80×40 px, x is (300−80)/2 = 110 and y is −140.
        int yOffset = -(anchor.getHeight() + deleteTV.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
