/*
 * Backs a list of image folders. setImageFolders copies the given folders into the adapter's own
 * list and refreshes. getView builds or reuses a row that FolderHolder creates in code, with a
 * square cover, the name and the image count. The holder travels in the row's tag, so a recycled
 * row needs no new views.
 */
package com.ralvonia.sdk.imagepicker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.sdk.imagepicker.modle.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * Rows of the image folder list: cover image, folder name and image count.
 */
public class ImageFolderAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Own list, so later changes to the caller's list do not show until setImageFolders is called
     * again.
     */
    private final List<ImageFolder> imageFolders = new ArrayList<>();

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    public void setImageFolders(List<ImageFolder> folders) {
        imageFolders.clear();
        // Null simply clears the list, so the view shows no rows.
        if (folders != null) {
            imageFolders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids do not follow a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        // A new row stores its holder as tag; a recycled row brings its holder back.
        if (convertView == null) {
            holder = new FolderHolder(context);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }
        ImageFolder folder = getItem(position);
        holder.nameTV.setText(folder.getName());
        holder.countTV.setText(String.valueOf(folder.getCount()));
        // Clearing the drawable when there is no cover matters because a recycled row would
        // otherwise still show the previous folder's cover.
        if (folder.getCoverImagePath() != null) {
            ImageLoader.with(context).load(new File(folder.getCoverImagePath())).centerCrop().into(holder.coverIV);
        } else {
            holder.coverIV.setImageDrawable(null);
        }
        return convertView;
    }

    private static class FolderHolder {
        final LinearLayout row;
        final ImageView coverIV;
        final TextView nameTV;
        final TextView countTV;

        FolderHolder(Context context) {
            // 64 dp in pixels, truncated by the cast; at density 3.0 this is 192 px, at 1.5 it is
            // 96 px.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            coverIV = new ImageView(context);
            coverIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(coverIV, new LinearLayout.LayoutParams(size, size));
            nameTV = new TextView(context);
            // Zero width with weight 1 gives the name all the space left between the cover and the
            // count.
            row.addView(nameTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            countTV = new TextView(context);
            row.addView(countTV);
        }
    }
}
