/*
 * Shows a list of image URLs as thumbnails loaded with Glide, and opens a single image in a
 * full-size preview popup when it is tapped. The popup is anchored to the RecyclerView given at
 * construction, and only one preview is kept open at a time.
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

/**
 * Description：医生端-患者信息-检查检验RV适配器
 */
public class PatientUploadedInspectAdapter extends CommonAdapter<String> {

    /**
     * This is the list that hosts this adapter; it serves only as the anchor view for the preview
     * popup.
     */
    private RecyclerView recyclerView;
    /**
     * This holds the last preview shown so that it can be dismissed before a new one opens.
     */
    private PerViewPopupWindow previewWindow;

    protected PatientUploadedInspectAdapter(Context context, List<String> strings, RecyclerView recyclerView) {
        super(context, R.layout.recycle_item_patient_uploaded_inspect, strings);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(ViewHolder viewHolder, String imageUrl, int position) {
        ImageView inspectIV = viewHolder.getView(R.id.inspectIV);
        // The default image serves both while loading and on failure, so a bad URL still shows a
        // thumbnail.
        Glide.with(context).load(imageUrl).error(R.mipmap.img_pic_default).placeholder(R.mipmap.img_pic_default).into(inspectIV);

        inspectIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //大图查看
                ArrayList<String> datas = new ArrayList<>();
                // The preview gets a one-element list holding only the tapped image, so index 0 is
                // always valid and the user cannot swipe to the others.
                datas.add(imageUrl);
                showImagePreview(datas, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showImagePreview(ArrayList<String> images, int curIndex) {
        // An open preview is dismissed before it is replaced, so two popups never stack.
        if (previewWindow != null && previewWindow.isShowing()) {
            previewWindow.dismiss();
        }
        previewWindow = new PerViewPopupWindow(context, new ImagePreviewInfo(images, curIndex, null, 2));
        previewWindow.showAt(recyclerView);
    }
}
