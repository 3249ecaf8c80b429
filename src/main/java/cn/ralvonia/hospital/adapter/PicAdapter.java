/*
 * Shows a list of image URLs as picture rows and opens the image preview route for the whole list
 * when a row is tapped. The URL list lives in the inherited items field, which the constructor
 * fills. createViewHolder, getLayoutRes and bindItem supply the row holder, the row layout and the
 * image loading. Each holder wires its own click handler when it is created.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;

import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseViewHolderAdapter<PicAdapter.ViewHolder, String> {

    /**
     * A null list is replaced with an empty one, so items is not null once this constructor
     * finishes.
     */
    public PicAdapter(List<String> datas) {
        if (datas == null) {
            items = new ArrayList<>();
        } else {
            items = datas;
        }
    }

    @Override
    public void bindItem(ViewHolder holder,
                           String data,
                           int position) {
        // The same icon is shown while the image loads and again if the load fails.
        ImageLoader.with(context)
                .load(data)
                .placeholder(R.mipmap.default_jk_icon)
                .error(R.mipmap.default_jk_icon)
                .into(holder.picIV);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_pic;
    }

    /**
     * The class is non-static so that the click handler can read the adapter's items field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picIV)
        public ImageView picIV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> showPreview(itemView, v));
        }

        @SensorsDataInstrumented
        private void showPreview(View itemView,
                                 View v) {
            // A negative value from getAdapterPosition() skips the preview, but the click is still tracked.
            int position = getAdapterPosition();
            if (position < 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The route receives the whole URL list and the tapped index. The cast requires items
            // to be an ArrayList at click time.
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo((ArrayList<String>) items, position, null, 2))
                    .navigation(itemView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnPictureClickListener {
        void onPictureSelected(String url);
    }

}
