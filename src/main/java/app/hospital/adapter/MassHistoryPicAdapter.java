/*
 * Shows one thumbnail per URL string for a group-message history entry, loading each URL into the
 * row's image view.
 */
package app.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 群发-图片-适配器
 */

public class MassHistoryPicAdapter extends BaseRecyclerAdapter<String> {

    public MassHistoryPicAdapter(Context context, List<String> datas) {
        super(context, R.layout.rv_item_mass_history_pic, datas);
    }

    @Override
    public void convert(RecyclerHolder holder, String data, int position) {
        ImageView pictureIV = holder.getImageView(R.id.picIV);
        // The placeholder shows until the image arrives. centerCrop fills the cell by cropping
        // rather than letterboxing, and dontAnimate turns off the load transition.
        ImageLoader.with(mContext)
                .load(data)
                .placeholder(R.mipmap.newgroup_history_iv_placeholder)
                .centerCrop()
                .dontAnimate()
                .into(pictureIV);
    }
}
