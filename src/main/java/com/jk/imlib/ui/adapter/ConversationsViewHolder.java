/*
 * Holds one conversation row's views and fills them from an ABCConversation, with the avatar,
 * title, last-message preview, unread badge and time. The constructor attaches a click listener
 * that reports the row's position to the adapter's listener.
 */
package com.jk.imlib.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norletia.im.R;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.util.DateUtil;
import com.bumptech.glide.Glide;
import com.jk.imlib.utils.IMUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationsViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView avatarImage;
    private TextView contentTV;
    private TextView titleTV;
    private TextView timeTV;
    private TextView groupTV;
    private TextView unreadCountTV;

    public ConversationsViewHolder(View itemView, ConversationsAdapter.OnItemClickListener itemClickListener) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.profile_image);
        contentTV = itemView.findViewById(R.id.tv_content);
        titleTV = itemView.findViewById(R.id.tv_title);
        unreadCountTV = itemView.findViewById(R.id.tv_un_read);
        timeTV = itemView.findViewById(R.id.tv_time);
        groupTV = itemView.findViewById(R.id.tv_group);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // getLayoutPosition gives the row's position in the current layout, which the
                // listener uses as an index into the conversation list.
                itemClickListener.onItemClick(getLayoutPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(ABCConversation conversation) {
        Glide.with(avatarImage.getContext())
                .load(conversation.getPortraitUrl()).asBitmap()
                .into(avatarImage);
        // A null or empty title shows as empty text rather than leaving the previous row's title.
        titleTV.setText(!TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getConversationTitle() : "");

        // IMUtil picks the preview text for the last message and writes it into contentTV.
        IMUtil.setMsgSimpleShowTxt(conversation.getMessage(), contentTV);
        // The badge shows only for a non-zero count; the GONE branch is needed because recycled
        // rows may still show a badge from another conversation.
        if (conversation.getUnreadMessageCount() != 0) {
            unreadCountTV.setVisibility(View.VISIBLE);
            unreadCountTV.setText(String.valueOf(conversation.getUnreadMessageCount()));
        } else {
            unreadCountTV.setVisibility(View.GONE);
        }
        // DateUtil formats the conversation's time for display.
        timeTV.setText(DateUtil.getTimeData(conversation.getTime()));

    }
}
