/*
 * Lists live broadcasts with title, start time, cover image and a status badge. The badge image
 * comes from the integer live status.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;

import com.bumptech.glide.Glide;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MyLiveAdapter extends CommonAdapter<LiveModel> {

    public MyLiveAdapter(Context context, List<LiveModel> datas) {
        super(context, R.layout.item_live_list, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, LiveModel item, int position) {
        viewHolder.setText(R.id.liveTitleTV, item.getLiveTitle());
        // The start time is formatted with the shared YMDHM pattern.
        viewHolder.setText(R.id.startTimeTV, DateUtils.formatDate(item.getStartTime(), DateUtils.YMDHM));
        ImageView cover = viewHolder.getImageView(R.id.liveCoverIV);
        // The default cover is used both while loading and when the cover URL fails.
        Glide.with(mContext)
                .load(item.getCoverImg())
                .placeholder(R.mipmap.img_live_cover)
                .error(R.mipmap.img_live_cover)
                .into(cover);
        ImageView iconState = viewHolder.getImageView(R.id.iconStateIV);
        // Made visible first because the default case hides it, and a recycled row may arrive
        // hidden.
        iconState.setVisibility(View.VISIBLE);
        // 0 shows the not-yet-live tag, 1 the live tag, 2 the ended tag and 3 the playback tag.
        // Any other value hides the badge.
        switch (item.getLiveStatus()) {
            case 0:
                //未直播标题图
                iconState.setImageResource(R.mipmap.img_tag_tobelive);
                break;
            case 1:
                //直播中标题图
                iconState.setImageResource(R.mipmap.img_tag_live);
                break;
            case 2:
                //直播结束标题图
                iconState.setImageResource(R.mipmap.img_tag_end);
                break;
            case 3:
                //直播回放标题图
                iconState.setImageResource(R.mipmap.img_tag_playback);
                break;
            default:
                iconState.setVisibility(View.GONE);
                break;
        }
    }
}
