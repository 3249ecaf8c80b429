/*
 * Shows picture URLs as rows, loading each into the row's image view, and opens a full preview
 * when a row is tapped. The base adapter supplies items, context, the layout from getLayoutRes and
 * holders from createViewHolder. bindItem fills each holder. The holder's click handler reads its
 * current position and passes it, with the whole items list, to the preview route.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FreeImPicAdapter extends BaseViewHolderAdapter<FreeImPicAdapter.ViewHolder, String> {

    /**
     * A null list becomes an empty list, and any other list is kept by reference. openPreview
     * later casts it to ArrayList, so a list of another type fails when a row is tapped.
     */
    public FreeImPicAdapter(List<String> picUrls) {
        if (picUrls == null) {
            items = new ArrayList<>();
        } else {
            items = picUrls;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_freeim_pic;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindItem(FreeImPicAdapter.ViewHolder holder, String fileUrl, int position) {
        // The same default icon shows while the picture loads and when the load fails.
        ImageLoader.with(context).load(fileUrl).placeholder(R.mipmap.default_jk_icon).error(R.mipmap.default_jk_icon).into(holder.picIV);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picIV)
        public ImageView picIV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(view1 -> openPreview(view, view1));
        }

        @SensorsDataInstrumented
        private void openPreview(View view, View view1) {
            int position = getAdapterPosition();
            // A negative position means the holder is no longer tied to a row, so no preview
            // opens, but the click is still tracked.
            if (position < 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                return;
            }

            // Opens the image preview page with all pictures, starting at the clicked one
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo((ArrayList<String>) items, position, null, 2))
                    .navigation(view.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }
    }
}
