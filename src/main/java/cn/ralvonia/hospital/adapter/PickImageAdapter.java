/*
 * Backs a grid of picked image paths, each shown with a delete button. While fewer than maxCount
 * paths are held, one trailing add tile is also shown. The path list is kept by reference and may
 * be null, which counts as empty. Tapping the add tile opens the picker for a result, and tapping
 * an image opens a preview for a result. Tapping delete removes the path, refreshes the grid and
 * hands the list to the registered listener.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.util.ArrayList;

public class PickImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private int maxCount;
    /**
     * This stays null under the two-argument constructor until setImages is called; null counts as
     * zero images.
     */
    private ArrayList<String> images;
    private OnImageListChangedListener listener;

    public PickImageAdapter(Activity activity,
                            int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    public PickImageAdapter(Activity activity,
                            int maxCount,
                            ArrayList<String> images) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.images = images;
    }

    private int getImageCount() {
        return images == null ? 0 : images.size();
    }

    private boolean isFull() {
        return getImageCount() >= maxCount;
    }

    @SensorsDataInstrumented
    private void removeImage(int pos,
                             View v) {
        // The path is removed by value, so if the same path appears twice, the first copy goes
        // even when pos points to a later one.
        images.remove(images.get(pos));
        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the same list object the adapter holds.
            listener.onImagesChanged(images);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ArrayList<String> getImages() {
        if (images == null) {
            return null;
        }
        return images;
    }

    public void setOnImageListChangedListener(OnImageListChangedListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 3, two images give 3 cells (two images plus the add tile) and three images
        // also give 3. A null list gives 1 when maxCount is above 0.
        return isFull() ? getImageCount() : getImageCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // the "add" slot sits right after the last image
        return isFull() || getImageCount() != position ? images.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The getImageCount() == 0 test comes first. When images is null it short-circuits, so
     * images.size() is never reached.
     */
    @Override
    public View getView(int pos,
                        View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // 重用convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.grid_item_image_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // 加载图片

        if (getImageCount() == 0 || (images.size() < maxCount && pos == images.size())) {
            // This branch draws the add tile, without a delete button. It is used for an empty or
            // null list, or at the index just past the last image while below maxCount.
            ImageLoader.with(activity)
                    .loadResource(R.mipmap.newgroup_pic_add)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageview);
            holder.deleteIV.setVisibility(View.GONE);
        } else {
            ImageLoader.with(activity)
                    .load(images.get(pos))
                    .placeholder(R.mipmap.newgroup_pic_placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageview);
            holder.deleteIV.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every call because a recycled cell still holds the listener
        // for its earlier position.
        holder.deleteIV.setOnClickListener(v -> removeImage(pos, v));
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // This uses the same add-tile test as getView, so a tap opens the picker exactly where the
        // add icon is drawn.
        if (getImageCount() == 0 || (images.size() < maxCount && position == images.size())) {
            // Request code 100 sends the picker's result back to the activity, and the cap and
            // current list go along with it.
            ARouter.getInstance()
                    .build("/ImagePicker/Picker")
                    .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(maxCount, images, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                    .navigation(activity, 100);
        } else {
            // Opens a preview of the current list at the tapped index, with request code 106.
            ARouter.getInstance()
                    .build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(images, position, null))
                    .navigation(activity, 106);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public interface OnImageListChangedListener {
        void onImagesChanged(ArrayList<String> images);
    }

    public class ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView imageview;
        @BindView(R.id.deleteIV)
        public ImageView deleteIV;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
