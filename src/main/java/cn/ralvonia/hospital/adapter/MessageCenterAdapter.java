/*
 * Lists message groups with an icon, a name, the last message, a time and an unread dot, and opens
 * a group's message list on tap. bindItem fills a row from one group. Tapping a row marks that
 * group read in memory and rebinds the row, so the dot disappears.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MessageListActivity;
import cn.ralvonia.hospital.database.entity.MessageGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.message.MessageRepository;
import app.hospital.adapter.BaseViewHolderAdapter;

import app.hospital.common.TimeUtils;
import lib.common.image.ImageLoader;

public class MessageCenterAdapter extends BaseViewHolderAdapter<MessageCenterAdapter.ViewHolder, MessageGroup> {

    @Override
    public void bindItem(MessageCenterAdapter.ViewHolder holder, MessageGroup group, int position) {
        // The placeholder drawable is picked by group code through MessageRepository and shows
        // until the icon URL has loaded.
        ImageLoader.with(holder.iconIV.getContext()).load(group.getGroupIcon())
                .placeholder(MessageRepository.getGroupIcon(group.getGroupCode())).centerCrop().into(holder.iconIV);
        holder.titleTV.setText(group.getGroupName());
        holder.contentTV.setText(group.getLastMsgContent());
        // A last message time of 0 means there is no time, so the text is cleared rather than
        // formatting 0.
        if (group.getLastMsgTime() == 0L) {
            holder.timeTV.setText(null);
        } else {
            holder.timeTV.setText(TimeUtils.format(group.getLastMsgTime()));
        }
        // Visibility is set on each bind in both directions, since recycled holders keep the
        // previous row's state.
        holder.redPointV.setVisibility(group.isRead() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_rv_message_center_group;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconIV)
        public ImageView iconIV;
        @BindView(com.ralvonia.x5.R.id.titleTV)
        public TextView titleTV;
        @BindView(com.ralvonia.x5.R.id.contentTV)
        public TextView contentTV;
        @BindView(com.ralvonia.imshell.R.id.timeTV)
        public TextView timeTV;
        @BindView(R.id.redPointV)
        public View redPointV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(view1 -> openGroup(view1));
        }

        @SensorsDataInstrumented
        private void openGroup(View view1) {
            // A holder no longer tied to a row returns at once, before the click tracking call
            // below.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            MessageGroup group = items.get(getAdapterPosition());
            MessageListActivity.start(group.getGroupCode(), group.getGroupName());
            // The read flag is set only on the in-memory group. notifyItemChanged then rebinds
            // this row, and bindItem hides the red point for a read group.
            group.setIsRead(true);
            MessageCenterAdapter.this.notifyItemChanged(getAdapterPosition());

            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }
    }
}
