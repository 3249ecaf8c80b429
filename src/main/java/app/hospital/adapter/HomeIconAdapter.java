package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeIcon;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Each icon image shows the placeholder while it loads.
 */
public class HomeIconAdapter extends BaseRecyclerAdapter<HomeIcon> {

    public HomeIconAdapter(Context context, List<HomeIcon> list) {
        super(context, R.layout.item_operation, list);
    }

    @Override
    public void convert(RecyclerHolder holder, HomeIcon bean, int position) {
        holder.setText(R.id.iconNameTV, bean.getTitle());
        ImageLoader.with(context).load(bean.getBigIcon())
                .placeholder(R.mipmap.icon_home_expand_placeholder)
                .into(holder.getImageView(R.id.iconIV));
    }
}
