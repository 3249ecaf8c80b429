/*
 * The adapter backs the picker grid and also handles its item clicks. It keeps its own ordered
 * list of selected paths, starting from those passed in, and getView marks each selected cell with
 * its 1-based place in that list. onItemClick toggles a path, refusing a new one once maxCount is
 * reached; with maxCount 1 it replaces the selection and calls the confirm listener.
 * getSelectedImages returns a new list, so changes to it leave the selection alone.
 */
package com.ralvonia.sdk.imagepicker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.sdk.imagepicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * Grid of a folder's images in which the user ticks up to maxCount of them. With maxCount 1 a tap
 * picks the image and confirms at once.
 */
public class ImagePickerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final int maxCount;
    /**
     * Insertion order is the numbering shown on cells. Example: with [a, b, c] selected, removing
     * b shows a as 1 and c as 2 after the refresh.
     */
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private final List<String> images;
    private final OnConfirmListener confirmListener;

    public ImagePickerAdapter(Context context, int maxCount, List<String> selectedImages, List<String> images,
                              OnConfirmListener confirmListener) {
        this.context = context;
        this.maxCount = maxCount;
        if (selectedImages != null) {
            this.selectedImages.addAll(selectedImages);
        }
        // Kept as given rather than copied, so changes to the caller's list show on the next
        // refresh; null becomes an empty list.
        this.images = images != null ? images : new ArrayList<>();
        this.confirmListener = confirmListener;
    }

    public ArrayList<String> getSelectedImages() {
        return new ArrayList<>(selectedImages);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder(context);
            convertView = holder.cell;
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        String path = getItem(position);
        ImageLoader.with(context).load(new File(path)).centerCrop().into(holder.imageIV);
        // indexOf matches paths by equals; -1 means not selected and hides the badge.
        int index = selectedImages.indexOf(path);
        holder.checkTV.setText(index >= 0 ? String.valueOf(index + 1) : "");
        holder.checkTV.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = getItem(position);
        // Single mode never deselects: tapping the chosen image again keeps it and confirms again.
        if (maxCount == 1) {
            selectedImages.clear();
            selectedImages.add(path);
            notifyDataSetChanged();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            return;
        }
        // remove is true only when the path was selected, so a second tap deselects it before the
        // limit is checked.
        if (selectedImages.remove(path)) {
            notifyDataSetChanged();
            return;
        }
        // maxCount 0 or less means no limit. Example: maxCount 3 with 3 selected shows the toast
        // and adds nothing, while tapping a selected one still removes it.
        if (maxCount > 0 && selectedImages.size() >= maxCount) {
            Toast.makeText(context, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedImages.add(path);
        notifyDataSetChanged();
    }

    private static class ImageHolder {
        final FrameLayout cell;
        final ImageView imageIV;
        final TextView checkTV;

        ImageHolder(Context context) {
            // Cell height is a quarter of the screen width, e.g. 1080 px wide gives 270 px tall;
            // the width comes from the grid.
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageIV = new ImageView(context);
            imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageIV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            checkTV = new TextView(context);
            checkTV.setGravity(Gravity.CENTER);
            checkTV.setBackgroundResource(R.drawable.image_picker_check);
            // The badge sits in the top end corner, over the image.
            cell.addView(checkTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
