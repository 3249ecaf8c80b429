/*
 * Shows one row's picture URLs as image cells, each loaded with Glide, center-cropped, with a
 * placeholder shown until the image arrives.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MassHistoryPictureListAdapter extends CommonAdapter<String> {
    public MassHistoryPictureListAdapter(Context context, List<String> datas) {
        super(context, R.layout.rv_item_mass_history_pic, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, String item, int position) {
        ImageView picIV = viewHolder.getImageView(R.id.picIV);
        // dontAnimate keeps recycled cells from fading when a new image replaces the placeholder.
        Glide.with(mContext).load(item).placeholder(R.mipmap.newgroup_history_iv_placeholder).centerCrop().dontAnimate().into(picIV);
    }
}
