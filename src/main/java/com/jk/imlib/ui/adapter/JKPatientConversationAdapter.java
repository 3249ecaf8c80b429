package com.jk.imlib.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.UserInfoExt;
import com.jk.imlib.utils.ChatTimeUtils;
import com.jk.imlib.utils.IMUtil;

import java.util.List;

/**
 * Conversation list item. Subclasses supply the doctor lookup used when a conversation has no
 * title or portrait.
 */
public abstract class JKPatientConversationAdapter extends CommonAdapter<ABCConversation> {
    public interface GetDoctorInfoListener {
        void onGetDoctorInfoSuccess(ABCConversation conversation);
    }

    /**
     * Implementations report the result through doctorInfoListener. Its callback returns early
     * unless both title and portrait are present.
     */
    public abstract void onGetDoctorInfoData(ABCConversation conversation,
                                             GetDoctorInfoListener doctorInfoListener);

    public JKPatientConversationAdapter(Context context, List<ABCConversation> datas) {
        super(context, R.layout.jk_patient_item_conversations, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, ABCConversation conversation, int pos) {
        ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
        // May start a doctor lookup. On success it persists the conversation and calls bindItem
        // again for the same holder and position.
        refreshConversation(holder, conversation, pos);

        // 头像
        Glide.with(context)
                .load(conversation.getPortraitUrl())
                .error(R.mipmap.img_doctor_default)
                .dontAnimate()
                .placeholder(R.mipmap.img_doctor_default)
                .into(holder.getImageView(R.id.avatarIV));

        // 未读数量气泡
        TextView view = holder.getView(R.id.unreadNumTV);

        // Only a count of exactly 0 hides the badge.
        if (conversation.getUnreadMessageCount() != 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(conversation.getUnreadMessageCount()));
        } else {
            view.setVisibility(View.GONE);
        }

        // 名字
        holder.setText(R.id.doctorNameTV, conversation.getConversationTitle());

        // 问诊状态
        Progress progress = null;
        // progress stays null when the conversation has no extension data. updateStatus then
        // clears the status text.
        if (conversationExt != null) {
            progress = Progress.setValue(conversationExt.getConversationStatus());
        }

        // 科室 职称 医院名字
        if (conversationExt != null) {
            UserInfoExt senderExtInfo = conversationExt.getSenderExtInfo();
            if (senderExtInfo != null) {
                String algorithm = "";
                // Department and title are joined with one space, for example "Cardiology Chief".
                // An empty department leaves just the title.
                algorithm += TextUtils.isEmpty(senderExtInfo.getDepartmentName()) ? "" : senderExtInfo.getDepartmentName() + " ";
                algorithm += TextUtils.isEmpty(senderExtInfo.getDoctorTitle()) ? "" : senderExtInfo.getDoctorTitle();
                // The department view stays hidden because the department now appears in the
                // doctorTitleTV text.
                holder.setVisible(R.id.departmentNameTV, false);
                holder.setText(R.id.doctorTitleTV, algorithm);
                holder.setText(R.id.hospitalTV, senderExtInfo.getHospitalName());
            }

            TextView statusTV = holder.getView(R.id.statusTV);
            // Conversations from the user's collection always show a blank status, whatever their
            // progress.
            if (conversationExt.isFromMyCollection()) {
                setStatusText(statusTV, "", R.color.font_gray2);
            } else {
                updateStatus(statusTV, progress);
            }
        }

        TextView textTV = holder.getView(R.id.textTV);
        // 消息
        final Progress finalProgress = progress;
        IMUtil.setMsgSimpleShowTxtAndTime(conversation.getMessage(), (IMUtil.TextAndABCMessage msg) -> {
            updateMessageText(finalProgress, textTV, holder, conversation, msg);
        });
    }

    private static void updateMessageText(Progress finalProgress,
                                          TextView textTV,
                                          ViewHolder holder,
                                          ABCConversation conversation,
                                          IMUtil.TextAndABCMessage ABCMsg) {
        CharSequence text = ABCMsg.text;
        ABCMessage abcMessage = ABCMsg.message;

        // Drafts show empty preview text. The row and time visibility below still follow the real
        // message text.
        if (finalProgress != null && finalProgress == Progress.DRAFT) {
            textTV.setText("");
        } else {
            textTV.setText(text);
        }

        if (TextUtils.isEmpty(text)) {
            holder.setVisible(R.id.textLL, false);
        } else {
            holder.setVisible(R.id.textLL, true);
            // 消息时间
            if (abcMessage != null) {
                holder.setText(R.id.timeTV, ChatTimeUtils.formatTimeConversationList(abcMessage.getTimestamp()));
            } else {
                holder.setText(R.id.timeTV, ChatTimeUtils.formatTimeConversationList(conversation.getTime()));
            }
        }
    }

    /**
     * A null progress clears the text but keeps the current visibility and color. HAS_ENDED and
     * HAS_VISIT_END share the same label.
     */
    private void updateStatus(TextView statusTV, Progress progress) {
        if (progress != null) {
            switch (progress) {
                case ALREADY_ACCEPTS:
                    setStatusText(statusTV, "医生已接诊", R.color.jk_doctor_red);
                    break;
                case HAS_ENDED:
                    setStatusText(statusTV, "待评价", R.color.font_blue02);
                    break;
                case HAS_VISIT_END:
                    setStatusText(statusTV, "待评价", R.color.font_blue02);
                    break;
                case HAVE_CANCEL:
                    setStatusText(statusTV, "已取消", R.color.color_cc);
                    break;
                case HAVE_ASK_QUESTIONS:
                    setStatusText(statusTV, "", R.color.font_gray2);
                    break;
                case HAVE_PAID:
                    setStatusText(statusTV, "已付款", R.color.color_green);
                    break;
                case HAVE_EVALUATION:
                    setStatusText(statusTV, "已评价", R.color.font_gray2);
                    break;
                case FREE_INTERROGATION:
                    setStatusText(statusTV, "", R.color.font_gray2);
                    break;
                case HAVE_VISIT:
                    setStatusText(statusTV, "医生回访中", R.color.jk_doctor_red);
                    break;
                case HAVE_TURNED_OUT:
                    setStatusText(statusTV, "已转出", R.color.font_blue02);
                    break;
                case DRAFT:
                    setStatusText(statusTV, "待支付", R.color.jk_doctor_red);
                    break;
                case NULL:
                    setStatusText(statusTV, "已结束", R.color.font_gray2);
                    break;
                default:
                    setStatusText(statusTV, "", R.color.font_gray2);
                    break;
            }
        } else {
            statusTV.setText("");
        }
    }

    /**
     * Forces the view visible, since a recycled row may have hidden it.
     */
    private void setStatusText(TextView statusTV, String str, int color) {
        statusTV.setVisibility(View.VISIBLE);
        statusTV.setText(str);
        statusTV.setTextColor(ContextCompat.getColor(context, color));
    }

    private void refreshConversation(ViewHolder holder, ABCConversation conversation, final int pos) {
        // A lookup is requested when either the title or the portrait URL is empty.
        if ((conversation != null && TextUtils.isEmpty(conversation.getConversationTitle())) || TextUtils.isEmpty(
                conversation.getPortraitUrl())) {
            onGetDoctorInfoData(conversation, new GetDoctorInfoListener() {
                @Override
                public void onGetDoctorInfoSuccess(final ABCConversation result) {
                    if (TextUtils.isEmpty(result.getConversationTitle()) || TextUtils.isEmpty(result.getPortraitUrl())) {
                        return;
                    }

                    ABCIMClient.getInstance().createOrUpdateConversation(conversation, null);
                    bindItem(holder, conversation, pos);
                }
            });
        }
    }
}
