/*
 * Shows a full-screen popup holding a list of text options above a cancel button, laid out as a
 * bottom sheet. The constructor inflates the layout, wires up the cancel button, fills the
 * RecyclerView through setupItemList and then configures the window; show places it at the bottom
 * of the screen. The popup closes on cancel, on a touch released above the sheet's layout, or
 * after an item click when a click listener was supplied.
 */
package com.ralvonia.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.ui.R;
import cn.ralvonia.api.utils.DensityUtil;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

public class BottomPopupWindow extends PopupWindow {
    /**
     * Source of resources, the layout manager's context and the adapter's context.
     */
    private Activity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private TextView cancelButton;
    /**
     * Optional and read at click time, so it may be set after construction.
     */
    private OnCancelListener cancelListener;

    public BottomPopupWindow(Activity context, List<String> itemTextList, OnItemClickListener itemClickListener) {
        super(context);
        this.activity = context;
        // Inflated without a parent; the window's own width and height settings size it.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.dialog_bottom_pop, null);
        recyclerView = contentView.findViewById(R.id.list);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(cancelListener != null){
                    cancelListener.onCancel();
                }
                // Dismisses even when no cancel listener is set.
                dismiss();
            }
        });
        setupItemList(itemClickListener, itemTextList);
        // The window covers the whole screen, so touches above the sheet still land on
        // contentView's touch listener.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // The window's background drawable is what shows around the sheet.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The sheet's top edge inside contentView. For example, with top 800, a release at
                // y 300 is above the sheet and dismisses; a release at y 900 does not.
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Consumes every touch, so nothing reaches the screen underneath.
                return true;
            }
        });
    }

    public void show(View v) {
        // The anchor view only supplies the window token; Gravity.BOTTOM with offsets 0, 0 pins
        // the popup to the bottom edge.
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setCancelText(@StringRes int textId) {
        if (cancelButton != null) {
            cancelButton.setText(textId);
        }
    }

    public void setCancelTextColor(@ColorRes int colorId) {
        if (cancelButton != null) {
            // Resolves the color resource through the activity's resources before applying it.
            cancelButton.setTextColor(activity.getResources().getColor(colorId));
        }
    }

    public void setCancelVisible(boolean visible){
        if (cancelButton != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            cancelButton.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void setupItemList(OnItemClickListener itemClickListener, List<String> itemTextList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adds a 1dp divider, converted to pixels for the screen density, in the shared divider
        // color.
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0,
                DensityUtil.dip2px(activity, 1f), ContextCompat.getColor(activity, R.color.common_item_divider_color)));
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(activity, R.layout.item_bottom_pop, itemTextList) {
            @Override
            protected void bindItem(ViewHolder holder, String info, int position) {
                holder.setText(R.id.btn, info);
            }
        };
        // Wraps the caller's listener so the popup dismisses only after forwarding a click. With
        // no listener, item clicks do nothing and the popup stays open.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View contentLayout, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contentLayout, itemView, holder, position, data);
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(commonAdapter);
    }

    public interface OnCancelListener{
        void onCancel();
    }
}
