/*
 * Bottom-anchored popup listing LiveModel.LiveDiscovery items in a vertical list and dimming the
 * host activity's window while open. The constructor inflates the layout, sizes and styles the
 * popup, finds the RecyclerView and then calls setupRecyclerView, which subclasses may override,
 * so activity, discoveryList and recyclerView must all be set before that call. show dims the
 * activity to 0.7 alpha, and the dismiss listener restores full opacity however the popup closes,
 * whether by an item tap or otherwise.
 */
package com.ralvonia.live.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.live.R;
import com.ralvonia.live.adapter.LiveConfigAdapter;
import com.ralvonia.live.model.LiveModel;

import java.util.List;

public class LivePortraitConfigPopupWindow extends PopupWindow {

    protected Activity activity;
    protected RecyclerView recyclerView;
    protected List<LiveModel.LiveDiscovery> discoveryList;

    public LivePortraitConfigPopupWindow(Activity activity, List<LiveModel.LiveDiscovery> list) {
        super(activity);
        this.activity = activity;
        this.discoveryList = list;
        View convertView = LayoutInflater.from(activity).inflate(R.layout.live_popup_window_config_portrait, null);
        setContentView(convertView);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the full width.
        setWidth(-1);// 设置弹出窗的宽
        setHeight(DensityUtil.dip2px(activity, 460));// 设置弹出窗的高度
        setAnimationStyle(R.style.bj_live_portrait_window_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置一个透明的背景
        setOutsideTouchable(true);
        setFocusable(true);

        recyclerView = convertView.findViewById(R.id.recyclerView);
        setOnDismissListener(this::resetBackgroundAlpha);
        setupRecyclerView();
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }

    protected void setupRecyclerView() {
        LiveConfigAdapter configAdapter = new LiveConfigAdapter(discoveryList);
        configAdapter.setConfigItemListener(this::onConfigItemSelected);
        recyclerView.setAdapter(configAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Uses the layout position, so every row except the first gets a 15 dp top gap.
                int position = parent.getChildLayoutPosition(view);
                if (position != 0) {
                    outRect.top = DensityUtil.dip2px(ContextManager.getContext(), 15);
                }
            }
        });
    }

    private void onConfigItemSelected(int position) {
        dismiss();

    }

    public void show(View parent) {
        // Returning early keeps a second call from dimming again or showing the popup twice.
        if (isShowing()) {
            return;
        }
        setBackgroundAlpha(0.7f);// 设置屏幕背景透明度

        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0-1.0
        // At exactly 1 the dim flag is cleared so the window looks normal again; any other value
        // adds FLAG_DIM_BEHIND alongside the lowered alpha.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed alpha takes effect only once the attributes are written back to the window.
        activity.getWindow().setAttributes(lp);
    }
}
