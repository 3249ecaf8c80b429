/*
 * Shows a free consultation reply thread as a RecyclerView list. setData puts the ReplyDetail
 * first as a TYPE_OTHER row and then appends patient and doctor messages. getItemViewType returns
 * each row's stored type, which picks one of three layouts in onCreateViewHolder and decides in
 * onBindViewHolder how to cast the row's payload. The single VH class looks up every view id, so
 * any id a layout lacks leaves a null field; binding touches only the views that belong to the
 * row's type. The list is empty until setData is called.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReplyDetail;
import cn.ralvonia.hospital.model.ReplyMsg;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 免费问诊回复详情
 */
public class FreeQuestionRepayAdapter extends RecyclerView.Adapter<FreeQuestionRepayAdapter.VH> {

    /**
     * Rebuilt from scratch by each setData call. After a call, position 0 holds the detail row and
     * the kept messages follow in their given order.
     */
    private List<ReplayItem> items = new ArrayList<>();

    /**
     * The detail row is always added, so an empty or null message list still yields one row.
     */
    public void setData(ReplyDetail detail, List<ReplyMsg> replyMsgList) {
        items.clear();
        items.add(new ReplayItem(ReplayItem.TYPE_OTHER, detail));
        if (replyMsgList != null && replyMsgList.size() > 0) {
            for (int i = 0; i < replyMsgList.size(); i++) {
                ReplyMsg replyMsg = replyMsgList.get(i);
                // The send role is used directly as the view type. Only messages whose role is
                // TYPE_PATIENT or TYPE_DOCTOR are added as rows.
                if (replyMsg.getSendRole() != ReplayItem.TYPE_PATIENT && replyMsg.getSendRole() != ReplayItem.TYPE_DOCTOR) {
                    continue;
                }
                // Example: messages with roles 1, 2, 3 in that order give a detail row followed by
                // a patient row and a doctor row; the role 3 message is dropped.
                items.add(new ReplayItem(replyMsg.getSendRole(), replyMsg));
            }
        }
        // The whole list is replaced, so every row is invalidated rather than reporting single
        // changes.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because setData only adds types 0, 1 and 2, the final else branch only ever serves
        // TYPE_PATIENT rows.
        if (viewType == ReplayItem.TYPE_OTHER) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_doctor_suggest, parent, false));
        } else if (viewType == ReplayItem.TYPE_DOCTOR) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_doctor, parent, false));
        } else {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_patient, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ReplayItem replayItem = items.get(position);
        if (replayItem.type == ReplayItem.TYPE_DOCTOR || replayItem.type == ReplayItem.TYPE_PATIENT) {
            ReplyMsg replyMsg = (ReplyMsg) replayItem.item;
            holder.timeView.setText(DateUtils.formatDate(replyMsg.getSendTime(), DateUtils.YMDHMS));
            if (replayItem.type == ReplayItem.TYPE_PATIENT) {
                // The same default image is used as placeholder and error fallback. Doctor rows
                // never load an avatar.
                Glide.with(holder.itemView.getContext()).load(replyMsg.getHeadImg()).error(R.mipmap.im_default_patient_head).placeholder(R.mipmap.im_default_patient_head).into(holder.patientIconView);
            }
            List<ReplyMsg.Msg> msgList = replyMsg.getCtxList();
            if (msgList != null && msgList.size() != 0) {
                List<String> contentList = new ArrayList<>();
                List<String> imList = new ArrayList<>();
                List<String> msgTipList = new ArrayList<>();
                // Sorts the message parts by type: 1 is text, 2 is an image URL, and 5 becomes a
                // fixed evaluation prompt. The first part of any other type adds a notice and
                // stops the loop, so later parts are not collected.
                for (ReplyMsg.Msg msg : msgList) {
                    if (msg.getMsgType() == 1) {
                        contentList.add(msg.getCtx());
                    } else if (msg.getMsgType() == 2) {
                        //显示图片信息
                        imList.add(msg.getCtx());
                    } else if (msg.getMsgType() == 5) {
                        //显示评价消息
                        contentList.add("请您对本次问诊服务做出评价");
                    } else {
                        //其他不支持的消息类型
                        msgTipList.add("当前版本不支持该消息类型，请升级到最新版本后查看");
                        break;
                    }
                }

                // Only one line of text is shown, and the notice wins over text. Example: parts
                // [text "a", image, text "b"] show "a" with one image. Parts [text, type 3, image]
                // show the notice, and the image is never collected.
                if (msgTipList.size() > 0) {
                    holder.contentView.setText(msgTipList.get(0));
                } else if (contentList.size() == 0) {
                    // Clears text left over from a recycled holder.
                    holder.contentView.setText(null);
                } else {
                    holder.contentView.setText(contentList.get(0));
                }
                if (replayItem.type == ReplayItem.TYPE_PATIENT) {
                    // Patient rows get a new layout manager and a new FreeImPicAdapter on every
                    // bind, fed with the collected image URLs.
                    holder.patientPicList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                    holder.patientPicList.setAdapter(new FreeImPicAdapter(imList));
                }

            } else {
                // A message with no parts still resets the recycled views. Patient rows get a
                // picture adapter built with null.
                holder.contentView.setText(null);
                if (replayItem.type == ReplayItem.TYPE_PATIENT) {
                    holder.patientPicList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                    holder.patientPicList.setAdapter(new FreeImPicAdapter(null));
                }
            }

        } else {
            ReplyDetail detail = (ReplyDetail) replayItem.item;
            holder.timeView.setText(DateUtils.formatDate(detail.getReplyTime(), DateUtils.YMDHMS));
            holder.analysisView.setText(detail.getReplyAnalysis());
            // The suggestion block and the analysis tip are shown only for a non-empty suggestion.
            // The suggestion text is set in both cases.
            if (!TextUtils.isEmpty(detail.getReplySuggest())) {
                holder.suggestLayout.setVisibility(View.VISIBLE);
                holder.analysisTipView.setVisibility(View.VISIBLE);
            } else {
                holder.suggestLayout.setVisibility(View.GONE);
                holder.analysisTipView.setVisibility(View.GONE);
            }
            holder.suggestView.setText(detail.getReplySuggest());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView patientIconView;
        TextView contentView;
        RecyclerView patientPicList;
        TextView analysisView;
        TextView suggestView;
        View analysisTipView;
        View suggestLayout;

        public VH(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.timeTV);
            contentView = itemView.findViewById(R.id.contentTV);
            patientPicList = itemView.findViewById(R.id.patientPicRV);
            patientIconView = itemView.findViewById(R.id.patientIconIV);
            analysisTipView = itemView.findViewById(R.id.analysisTipTV);
            analysisView = itemView.findViewById(R.id.analysisTV);
            suggestLayout = itemView.findViewById(R.id.suggestLL);
            suggestView = itemView.findViewById(R.id.suggestTV);
        }
    }

    /**
     * Pairs a view type with its payload. The payload is a ReplyMsg for types 1 and 2 and a
     * ReplyDetail for type 0. The one-argument constructor leaves type at 0, which is TYPE_OTHER.
     */
    public class ReplayItem<DATA> {

        /**
         * TYPE_PATIENT and TYPE_DOCTOR are compared directly against a message's send role.
         */
        public static final int TYPE_OTHER = 0;//建议回复类型
        public static final int TYPE_PATIENT = 1;
        public static final int TYPE_DOCTOR = 2;
        public int type;
        public DATA item;

        ReplayItem(DATA data) {
            item = data;
        }

        ReplayItem(int type) {
            this.type = type;
        }

        public ReplayItem(int type, DATA data) {
            item = data;
            this.type = type;
        }
    }
}
