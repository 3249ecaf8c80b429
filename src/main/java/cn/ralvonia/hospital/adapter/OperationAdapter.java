/*
 * Binds each HomeIcon to an operation item that shows its title, with its big icon loaded through
 * Glide.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeIcon;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class OperationAdapter extends CommonAdapter<HomeIcon> {

    public OperationAdapter(Context context, List<HomeIcon> datas) {
        super(context, R.layout.item_operation, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, HomeIcon data, int position) {
        viewHolder.setText(R.id.iconNameTV, data.getTitle());
        // The placeholder image is shown while the icon downloads; no separate error image is set.
        Glide.with(context)
                .load(data.getBigIcon())
                .placeholder(R.mipmap.icon_home_expand_placeholder)
                .into(viewHolder.getImageView(R.id.iconIV));

    }
}
