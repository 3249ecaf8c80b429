package com.fenlelio.sdk.wbui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A pen menu popped up just above the whiteboard's bottom bar: a row of choices, one of which is
 * shown as selected.
 */
public class ABCBaseMenuItemView extends PopupWindow {

    protected final Context context;
    protected final View anchor;
    protected final LinearLayout row;
    private View selected;

    public ABCBaseMenuItemView(Context context, View anchor, int width, int height) {
        super(width, height);
        this.context = context;
        this.anchor = anchor;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        setContentView(row);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(false);
    }

    /** Adds a choice to the row; a click selects it and runs onClick. */
    protected void addItem(final View item, final Runnable onClick) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        row.addView(item, params);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(item);
                onClick.run();
            }
        });
    }

    protected void select(View item) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = item;
        item.setSelected(true);
    }

    public void show() {
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, 0, anchor.getHeight());
    }
}
