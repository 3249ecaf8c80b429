/*
 * Backs a grid of image paths, adding one extra "add" cell while fewer than maxCount images are
 * present. Tapping the add cell opens the picker route, and tapping an image opens the preview
 * route. Both routes navigate through ARouter with the request codes given at construction, so the
 * host Activity receives the results. The delete icon removes a path in place. setImagePaths and
 * each delete report the new count when the host is a FeedbackActivity.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.FeedbackActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import lib.common.image.ImageLoader;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.util.ArrayList;

public class UploadImageGridViewInScrollViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Stays null until setImagePaths runs. It holds the caller's list by reference, so deletes
     * here also change that list.
     */
    private ArrayList<String> imagePaths;
    private int maxCount;
    public int pickerRequestCode, previewRequestCode;

    public UploadImageGridViewInScrollViewAdapter(Activity activity, int maxCount, int pickerRequestCode, int previewRequestCode) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.pickerRequestCode = pickerRequestCode;
        this.previewRequestCode = previewRequestCode;
    }

    private int getImageCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    private boolean isFull() {
        return getImageCount() >= maxCount;
    }

    /**
     * Returns the live list, not a copy, once one has been set.
     */
    public ArrayList<String> getImages() {
        return imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        if (imagePaths == null) {
            this.imagePaths = new ArrayList<String>();
        } else {
            this.imagePaths = imagePaths;
        }
        if (activity != null && activity instanceof FeedbackActivity) {
            ((FeedbackActivity) activity).updateImageCount(this.imagePaths.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 3, two images give 3 cells (the third is the add cell), and three images
        // also give 3 cells.
        return isFull() ? getImageCount() : getImageCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell's item is the empty string; every other position maps to its path.
        return isFull() ? imagePaths.get(position) : (position == getImageCount()) ? "" : imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder in its tag, so views are bound only
        // when a cell is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.grid_item_upload_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Integer arithmetic: on a 1080 px wide screen at density 3, 110 dp is 330 px, so the
        // height is (1080 - 330) / 5 = 150 px. The height is reapplied on every bind.
        int height = (DensityUtils.getScreenWidth(activity) -
                DensityUtils.dp2px(activity, 110f)) / 5;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                holder.prescriptionIV.getLayoutParams();
        layoutParams.height = height;
        holder.prescriptionIV.setLayoutParams(layoutParams);
        // While below the limit, the cell after the last image is the "add image" button
        if (getImageCount() == 0 || (imagePaths.size() < maxCount && position == imagePaths.size())) {
            ImageLoader.with(activity).loadResource(R.mipmap.btn_img_add).into(holder.prescriptionIV);
            holder.deleteIV.setVisibility(View.GONE);
            // Listeners are set again on every bind because a recycled cell may have been an image
            // cell before.
            holder.prescriptionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    ARouter.getInstance()
                            .build("/ImagePicker/Picker")
                            .withParcelable("IMAGE_PICKER_INFO",
                                    new ImagePickerInfo(maxCount, imagePaths, ImagePickerInfo.Mode.SHOW_WINDOW))
                            .navigation(activity, pickerRequestCode);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            ImageLoader.with(activity)
                    .loadUrl(imagePaths.get(position))
                    .placeholder(R.mipmap.help_default_photo)
                    .error(R.mipmap.help_default_photo)
                    .into(holder.prescriptionIV);
            holder.deleteIV.setVisibility(View.VISIBLE);
            // The listeners capture this bind's position, which stays correct only because each
            // change rebinds all cells.
            holder.prescriptionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO",
                                    new ImagePreviewInfo(imagePaths, position, null, 0))
                            .navigation(activity, previewRequestCode);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Removes the path at the captured position. notifyDataSetChanged then rebinds
                    // the cells after it with shifted positions, and the add cell reappears once
                    // below maxCount.
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                    if (activity instanceof FeedbackActivity) {
                        ((FeedbackActivity) activity).updateImageCount(imagePaths.size());

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.prescriptionIV)
        public ImageView prescriptionIV;
        @BindView(R.id.deleteIV)
        public ImageView deleteIV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
