/*
 * Shows a medical record's photo URLs as a grid of images. Tapping a photo opens a full-screen
 * preview popup of all photos, starting at the tapped one. The RecyclerView passed in is kept only
 * to anchor that popup.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;

import com.bumptech.glide.Glide;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MedicalReportRecordAdapter extends CommonAdapter<String> {

    /**
     * Anchor view for the preview popup; it must be attached to a window when a photo is tapped.
     */
    private RecyclerView         recyclerView;
    /**
     * Holds the last popup shown, so a new tap can dismiss it before opening another.
     */
    private PerViewPopupWindow previewPopup;

    /**
     * The list is raw-typed here, but bindItem treats every element as a String URL.
     */
    public MedicalReportRecordAdapter(Context context, List datas, RecyclerView recyclerView) {
        super(context, R.layout.recycle_item_medical_record, datas);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, String item, int position) {
        ImageView photoIV = viewHolder.getImageView(R.id.photoIV);

        // The default record image serves both as the loading placeholder and as the image shown
        // when a load fails.
        Glide.with(mContext).load(item).error(R.mipmap.medical_record_default).placeholder(R.mipmap.medical_record_default).dontAnimate().into(photoIV);

        photoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The preview gets a copy of the current list, so later setDatas calls do not
                // change a popup that is already open.
                ArrayList<String> picUrls = new ArrayList<>(getDatas());
                showPreview(picUrls, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setDatas(List<String> datas) {
        // A null list keeps the current photos but still refreshes them. A non-null list is copied
        // in.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    private void showPreview(ArrayList<String> picUrls, int startIndex) {
        // Closes an open preview first, so only one popup is ever showing.
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
        ImagePreviewInfo previewInfo = new ImagePreviewInfo(picUrls, startIndex, null, 2);
        previewPopup = new PerViewPopupWindow(mContext, previewInfo);
        previewPopup.showAt(recyclerView);
    }
}
