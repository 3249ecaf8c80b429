/*
 * Loads one preview page's image with Glide and shows a spinner, then either the image or an error
 * icon and text. When a load fails, tapping the image starts the same load again for that page,
 * and a later successful load removes that tap handler. Page creation and view reuse come from the
 * base adapter.
 */
package com.ralvonia.sdk.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvonia.api.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvonia.sdk.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ActivityImageViewerAdapter extends BaseImageViewerAdapter {

    public ActivityImageViewerAdapter(Context context, ArrayList<String> imageUrls) {
        super(context, imageUrls);
    }

    @Override
    protected void loadImage(RelativeLayout contentView, final String imagePath) {
        final ImageView imageView = contentView.findViewById(R.id.iv_detail_show);
        final View errorIconView = contentView.findViewById(R.id.iv_load_error);
        final View errorTextView = contentView.findViewById(R.id.tv_load_error);
        final View loadingView = contentView.findViewById(R.id.loadingProgressBar);

        errorIconView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Both listener callbacks return false, so Glide still performs its default handling of
        // the target after the views are updated.
        Glide.with(context).load(imagePath).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                // The reload handler is attached only after a failure, so tapping a successfully
                // loaded image does nothing here.
                imageView.setOnClickListener(new ReloadBitmapListener(model));
                errorIconView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                LogUtils.e(LogUtils.Type.NETWORK_LOG, "load image error. path: " + imagePath, e);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                // Removes any reload handler left by an earlier failure, so a tap on the
                // now-loaded image no longer restarts the load.
                imageView.setOnClickListener(null);
                errorIconView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Keeps the path Glide reports as the failed model and replays loadImage with it on tap.
     */
    private class ReloadBitmapListener implements View.OnClickListener {
        private String imagePath;

        ReloadBitmapListener(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Assumes the tapped image's direct parent is the page's RelativeLayout; the spinner
            // and error views are looked up again from that parent.
            loadImage((RelativeLayout) v.getParent(), imagePath);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
