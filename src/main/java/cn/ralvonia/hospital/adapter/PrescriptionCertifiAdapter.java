/*
 * Shows a list of image paths as thumbnails, with one grey colour used while loading and on error.
 * Tapping a thumbnail opens a preview popup of all the images, starting at the tapped one. The
 * popup field is shared by all holders, so an open preview is dismissed before a new one is
 * created.
 */
package cn.ralvonia.hospital.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;

import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionCertifiAdapter extends BaseViewHolderAdapter<PrescriptionCertifiAdapter.ViewHolder, String> {

    private PerViewPopupWindow popupWindow;
    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_prescription_certifi;
    }

    @Override
    public void bindItem(ViewHolder holder, String path, int pos) {
        // The same grey drawable serves as both placeholder and error image, so a failed load
        // looks like one still loading.
        ColorDrawable errorDrawable = new ColorDrawable(0xffd8d8d8);
        ImageLoader.with(holder.prescriptionImgIV.getContext())
                .load(path)
                .placeholder(errorDrawable)
                .error(errorDrawable)
                .into(holder.prescriptionImgIV);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.prescriptionImgIV)
        public ImageView prescriptionImgIV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> handleImageClick(view, v));
        }

        @SensorsDataInstrumented
        private void handleImageClick(View view, View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Copies the current items so the popup gets its own list of all paths, not just the
            // tapped one.
            ArrayList<String> imagePaths = new ArrayList<>(getItems());

            // The adapter position of the tapped row becomes the preview's starting index.
            popupWindow = new PerViewPopupWindow(context, new ImagePreviewInfo(imagePaths, getAdapterPosition(), null, 2));
            popupWindow.showAt(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
