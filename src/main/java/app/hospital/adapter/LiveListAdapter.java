/*
 * Binds live-stream entries to rows. Each row shows the title, the start time formatted with
 * DateUtils.DATE_FORMAT, and a cover loaded through ImageLoader, with the default cover used both
 * as placeholder and on error. A status badge is chosen from the live status.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;

import com.ralvonia.live.model.LiveModel;

import cn.ralvonia.api.utils.DateUtils;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class LiveListAdapter extends BaseRecyclerAdapter<LiveModel>{

    public LiveListAdapter(Context context, List<LiveModel> list) {
        super(context, R.layout.item_live_list, list);
    }

    @Override
    public void convert(RecyclerHolder receptionRoomHolder, LiveModel entity, int position) {
        receptionRoomHolder.setText(R.id.liveTitleTV, entity.getLiveTitle());
        receptionRoomHolder.setText(R.id.startTimeTV, DateUtils.formatDate(entity.getStartTime(), DateUtils.DATE_FORMAT));
        ImageView img = receptionRoomHolder.getImageView(R.id.liveCoverIV);
        ImageLoader.with(context).load(entity.getCoverImg()).placeholder(R.mipmap.img_live_cover)
                .error(R.mipmap.img_live_cover)
                .into(img);
        ImageView iconStateIV = receptionRoomHolder.getImageView(R.id.iconStateIV);
        // The badge is made visible on every bind because a recycled row may have had it hidden by
        // the default branch below.
        iconStateIV.setVisibility(View.VISIBLE);
        // Statuses 0 to 3 each select their own badge image; any other value hides the badge.
        switch (entity.getLiveStatus()){
            case 0: iconStateIV.setImageResource(R.mipmap.img_tag_tobelive);
                break;
            case 1: iconStateIV.setImageResource(R.mipmap.img_tag_live);
                break;
            case 2: iconStateIV.setImageResource(R.mipmap.img_tag_end);
                break;
            case 3: iconStateIV.setImageResource(R.mipmap.img_tag_playback);
                break;
            default:
                iconStateIV.setVisibility(View.GONE);
        }
    }

}
