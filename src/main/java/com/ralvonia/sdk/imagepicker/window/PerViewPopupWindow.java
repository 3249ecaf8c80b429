/*
 * Shows a full-screen black popup that pages through image paths with a ViewPager and offers one
 * action button whose role comes from the preview info's function mode. The constructor inflates
 * the layout, binds btnFunction and pager, sets up the button, then builds the adapter and selects
 * the start position, and showAt displays the window. The click listeners read the adapter field,
 * which is assigned only after they are attached, so they depend on clicks arriving once
 * construction has finished.
 */
package com.ralvonia.sdk.imagepicker.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.sdk.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ralvonia.sdk.imagepicker.adapter.WindowImageViewerAdapter;

import com.ralvonia.imagepicker.ImagePreviewInfo;

public class PerViewPopupWindow extends PopupWindow
{
    @BindView(R.id.btn_function)
    public TextView btnFunction;
    @BindView(R.id.pager)
    public ViewPager pager;
    private WindowImageViewerAdapter adapter;

    public PerViewPopupWindow(Context context, ImagePreviewInfo info)
    {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        View contentView = LayoutInflater.from(context).inflate(R.layout.ip_window_image_viewer, null);
        // Binding must come before any use of btnFunction or pager, because those fields stay null
        // until ButterKnife fills them from contentView.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setFocusable(true);
        // With clipping off the window may extend beyond the screen bounds, so the black
        // background can also cover areas such as the status bar.
        setClippingEnabled(false);
        setAnimationStyle(R.style.bj_ip_portrait_window_anim_style);
        // mode 1: images can be removed, mode 2: images can be saved
        if (info.getFunctionMode() == 1)
        {
            btnFunction.setText(R.string.ip_remove);
            btnFunction.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // a negative position means nothing is left to show
                    int pos = adapter.removeCurrentImage(pager.getCurrentItem());
                    if (pos < 0)
                    {
                        dismiss();
                    } else
                    {
                        // A non-negative result is the index to show after the removal, so the
                        // pager jumps there instead of staying on a possibly shifted slot.
                        pager.setCurrentItem(pos);
                    }
                    // The tracking call runs in both branches, including right after dismiss.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (info.getFunctionMode() == 2)
        {
            btnFunction.setText(R.string.ip_save);
            btnFunction.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // Saves whatever page is visible at click time, not the position the window
                    // opened with.
                    int pos = pager.getCurrentItem();
                    adapter.savePic(pos);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else
        {
            // Any function mode other than 1 or 2 hides the button, and GONE also removes it from
            // the layout.
            btnFunction.setVisibility(View.GONE);
        }
        // The adapter receives this window along with the image paths.
        adapter = new WindowImageViewerAdapter(this, info.getImagePaths());
        pager.setAdapter(adapter);
        // Selecting the start page must follow setAdapter, since a pager without an adapter has no
        // items to select.
        pager.setCurrentItem(info.getPosition());
    }

    public void showAt(View parent)
    {
        // NO_GRAVITY with offsets 0,0 anchors the window at the top-left of the parent's window,
        // and the MATCH_PARENT size then lets it fill the screen.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
