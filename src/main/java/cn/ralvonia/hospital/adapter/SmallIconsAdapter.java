/*
 * Shows home icons, one image per HomeIcon, which Glide loads from getSmallIcon into the row's
 * image view and shows a placeholder while loading.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeIcon;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SmallIconsAdapter extends CommonAdapter<HomeIcon> {

    public SmallIconsAdapter(Context context, List<HomeIcon> datas) {
        super(context, R.layout.item_small_icons, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, HomeIcon data, int position) {

        // Glide is bound to the adapter's context, and loading into the recycled ImageView
        // replaces any request still pending for that view.
        Glide.with(mContext)
            .load(data.getSmallIcon())
            .placeholder(R.mipmap.icon_home_contract_placeholder)
            .into(viewHolder.getImageView(R.id.smallIconsIV));
    }
}
