/*
 * Shows the portrait popup's discovery items in a two-column grid instead of a list, in a 296 dp
 * tall window, and any item tap dismisses it. The superclass constructor calls the overridden
 * setupRecyclerView, so this grid setup runs before this constructor's own height line.
 */
package com.ralvonia.live.window;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.live.adapter.LiveConfigAdapter;
import com.ralvonia.live.model.LiveModel;

import java.util.List;

public class LiveLandscapeConfigPopupWindow extends LivePortraitConfigPopupWindow {

    public LiveLandscapeConfigPopupWindow(Activity activity, List<LiveModel.LiveDiscovery> list) {
        super(activity, list);

        // Replaces the 460 dp height already set by the superclass constructor.
        setHeight(DensityUtil.dip2px(activity, 296));// 设置弹出窗的高度
    }

    @Override
    protected void setupRecyclerView() {
        LiveConfigAdapter configAdapter = new LiveConfigAdapter(discoveryList);
        configAdapter.setConfigItemListener(this::onConfigItemSelected);
        recyclerView.setAdapter(configAdapter);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Even positions (0, 2, 4...) are the left column, so only they get a 21 dp right
                // gap from their neighbour.
                if (position % 2 == 0) {
                    outRect.right = DensityUtil.dip2px(activity, 21);
                }
                // Positions 0 and 1 form the first row; every item from position 2 on gets a 21 dp
                // top gap.
                if (position > 1) {
                    outRect.top = DensityUtil.dip2px(activity, 21);
                }
            }
        });
    }

    private void onConfigItemSelected(int position) {
        dismiss();
    }
}
