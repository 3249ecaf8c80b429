/*
 * Shows medical-record photos from URL strings and opens a preview when one is tapped. Each tap
 * takes a fresh copy of the current data and the bound position and calls showPopup. showPopup
 * dismisses any preview already showing, then builds a PerViewPopupWindow anchored to the
 * RecyclerView passed to the constructor.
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

import lib.common.image.ImageLoader;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordPhotoAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Holds only the latest preview; it is replaced on every tap.
     */
    private PerViewPopupWindow popupWindow;
    /**
     * Anchor view for the preview popup.
     */
    private RecyclerView recyclerView;

    /**
     * Takes a raw List; its elements are treated as String URLs because the adapter is typed on
     * String.
     */
    public MedicalRecordPhotoAdapter(Context context, List photoList, RecyclerView recyclerView) {
        super(context, R.layout.recycle_item_medical_record, photoList);
        this.recyclerView = recyclerView;
    }

    private void showPopup(ArrayList<String> photoUrlList, int position) {
        // Closing the previous window keeps two previews from stacking.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ImagePreviewInfo previewInfo = new ImagePreviewInfo(photoUrlList, position, null, 2);
        popupWindow = new PerViewPopupWindow(context, previewInfo);
        popupWindow.showAt(recyclerView);
    }

    @Override
    public void replaceData(List<String> datas) {
        // A null argument keeps the current photos but still triggers a refresh.
        if (null != datas) {
            this.dataList.clear();
            this.dataList.addAll(datas);
        }
        notifyDataChanged();
    }

    @Override
    public void convert(RecyclerHolder helper, String item, final int position) {
        ImageView imageView = helper.getImageView(R.id.photoIV);
        ImageLoader.with(context)
                .load(item).placeholder(R.mipmap.medical_record_default)
                .error(R.mipmap.medical_record_default)
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener((new View.OnClickListener() {
            //此方法用于单击事件的处理
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // Passes a new ArrayList snapshot of the data together with the position captured
                // when this row was bound.
                showPopup(new ArrayList<>(getData()), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
    }
}
