/*
 * Shows uploaded inspection images as thumbnails and opens a preview of a tapped image in a popup
 * anchored to the owning RecyclerView. Each tap builds a one-image list, so the preview holds only
 * that image at index 0.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;

import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class UploadedInspectAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Anchor for the preview popup, supplied by the caller.
     */
    private RecyclerView recyclerView;
    /**
     * The popup opened last, kept so a new tap can close it before opening another.
     */
    private PerViewPopupWindow popupWindow;

    public UploadedInspectAdapter(Context context, List<String> list, RecyclerView recyclerView) {
        super(context, R.layout.recycle_item_patient_uploaded_inspect, list);
        this.recyclerView = recyclerView;
    }

    /**
     * Only one preview is shown at a time: a showing popup is dismissed before the new one
     * replaces the field.
     */
    private void showPopup(ArrayList<String> inspects, int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PerViewPopupWindow(context,
                new ImagePreviewInfo(inspects, position, null, 2));
        popupWindow.showAt(recyclerView);
    }

    @Override
    public void convert(RecyclerHolder holder, final String item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.inspectIV);
        // Each string is loaded as an image source; the default picture is shown while loading and
        // on failure.
        ImageLoader.with(context).load(item)
                .placeholder(R.mipmap.img_pic_default)
                .error(R.mipmap.img_pic_default)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ArrayList<String> inspects = new ArrayList<>();
                inspects.add(item);
                showPopup(inspects, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
