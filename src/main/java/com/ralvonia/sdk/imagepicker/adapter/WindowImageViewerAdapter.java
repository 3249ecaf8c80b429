/*
 * Shows preview images inside a PopupWindow, using the popup's content view context for Glide and
 * layout inflation. Each page loads its image at original size with Glide, caching the source on
 * disk, and swaps a spinner for the image or an error icon and text. Tapping a page image
 * dismisses the popup whether the load succeeded, failed or is still running.
 */
package com.ralvonia.sdk.imagepicker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ralvonia.api.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvonia.sdk.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class WindowImageViewerAdapter extends BaseImageViewerAdapter {
    private PopupWindow popupWindow;

    public WindowImageViewerAdapter(PopupWindow popWindow, ArrayList<String> imageUrls) {
        // The popup must already have a content view, since its context is read here before
        // anything else is stored.
        super(popWindow.getContentView().getContext(), imageUrls);
        this.popupWindow = popWindow;
    }

    @Override
    protected void loadImage(RelativeLayout contentView, final String imagePath) {
        final ImageView imageView = contentView.findViewById(R.id.iv_detail_show);
        final View loadingView = contentView.findViewById(R.id.loadingProgressBar);
        final View errorIconView = contentView.findViewById(R.id.iv_load_error);
        final View errorTextView = contentView.findViewById(R.id.tv_load_error);

        // The reused page layout is reset on every call, so a page that failed earlier does not
        // keep its error views.
        errorIconView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The tap handler is attached before loading starts, so it is in place throughout loading
        // and after success or failure.
        imageView.setOnClickListener(new ReloadBitmapListener());
        // SIZE_ORIGINAL loads the image at its source size rather than scaled to the view, and the
        // SOURCE strategy caches the original data on disk.
        Glide.with(context).load(imagePath).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure the page only shows the error views; no retry is offered, so tapping
                // still just closes the popup.
                loadingView.setVisibility(View.GONE);
                errorIconView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                LogUtils.e(LogUtils.Type.NETWORK_LOG, "load image error. path: " + imagePath, e);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                errorIconView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Holds no per-page state, since every tap closes the popup that shows all the pages.
     */
    private class ReloadBitmapListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
