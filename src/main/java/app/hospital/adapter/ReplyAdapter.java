/*
 * Renders a consultation reply thread: one diagnosis-suggestion row first, then the patient and
 * doctor messages in the order given. setData builds ReplyItem wrappers whose type also serves as
 * the RecyclerView view type. onCreateViewHolder picks one of three layouts from that type, and
 * onBindViewHolder casts the wrapped data back to ReplyDetail or ReplyMsg by the same type.
 * ReplyViewHolder looks up the same ids in whichever layout it receives, and binding uses only the
 * views needed for the row's type.
 */
package app.hospital.adapter;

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
import cn.ralvonia.hospital.adapter.FreeImPicAdapter;
import cn.ralvonia.hospital.model.ReplyDetail;
import cn.ralvonia.hospital.model.ReplyMsg;

import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 问诊详情回复适配器
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Never null; setData clears it and refills it.
     */
    private List<ReplyItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        ReplyItem item = items.get(position);
        // Message rows show the send time, then the avatar for patient rows only, then text built
        // from the message parts.
        if (item.type == ReplyItem.TYPE_DOCTOR || item.type == ReplyItem.TYPE_PATIENT) {
            ReplyMsg replyMsg = (ReplyMsg) item.data;
            holder.timeText.setText(DateUtils.formatDate(replyMsg.getSendTime(), DateUtils.FORMAT_TIME));
            if (item.type == ReplyItem.TYPE_PATIENT) {
                ImageLoader.with(holder.itemView.getContext()).load(replyMsg.getHeadImg())
                        .error(R.mipmap.im_default_patient_head)
                        .placeholder(R.mipmap.im_default_patient_head).into(holder.headIcon);
            }
            // With no parts, the text is cleared. Patient rows still get a new picture adapter
            // built from null, which replaces any adapter left on a reused row.
            List<ReplyMsg.Msg> msgs = replyMsg.getCtxList();
            if (msgs == null || msgs.size() == 0) {
                holder.contentText.setText(null);
                if (item.type == ReplyItem.TYPE_PATIENT) {
                    holder.picList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                    FreeImPicAdapter mAdapter = new FreeImPicAdapter(null);
                    holder.picList.setAdapter(mAdapter);
                }
                return;
            }
            List<String> ctxList = new ArrayList<>();
            List<String> piclist = new ArrayList<>();
            List<String> supportList = new ArrayList<>();
            // Parts are sorted by msgType. Type 1 adds its ctx to the text list, type 2 adds its
            // ctx to the picture list, and type 5 adds a fixed prompt asking for a rating of the
            // consultation. Any other type adds an upgrade notice and ends the scan, so any later
            // parts are dropped.
            for (ReplyMsg.Msg msg : msgs) {
                if (msg.getMsgType() == 1) {
                    ctxList.add(msg.getCtx());
                } else if (msg.getMsgType() == 2) {
                    piclist.add(msg.getCtx());
                } else if (msg.getMsgType() == 5) {
                    ctxList.add("请您对本次问诊服务做出评价");
                } else {
                    supportList.add("当前版本不支持该消息类型，请升级到最新版本后查看");
                    break;
                }
            }
            // Only one text is shown: the upgrade notice if there is one, otherwise the first text
            // part. Example: parts [type 2, type 1 "hi", type 1 "there"] show "hi" and one
            // picture, while [type 1 "hi", type 7] shows the notice.
            if (supportList.size() > 0) {
                holder.contentText.setText(supportList.get(0));
            } else if (ctxList.size() == 0) {
                holder.contentText.setText(null);
            } else {
                holder.contentText.setText(ctxList.get(0));
            }
            // Pictures are displayed only on patient rows. Picture parts in doctor messages are
            // collected but not shown.
            if (item.type == ReplyItem.TYPE_PATIENT) {
                holder.picList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                FreeImPicAdapter mAdapter = new FreeImPicAdapter(piclist);
                holder.picList.setAdapter(mAdapter);
            }
        } else {
            // The suggestion row formats its reply time with formatTime, whereas message rows use
            // formatDate.
            ReplyDetail replyDetail = (ReplyDetail) item.data;
            holder.timeText.setText(DateUtils.formatTime(replyDetail.getReplyTime(), DateUtils.FORMAT_TIME));
            holder.analysisText.setText(replyDetail.getReplyAnalysis());
            // The suggestion block and the analysis tip are shown or hidden together, depending on
            // whether there is suggestion text.
            if (!TextUtils.isEmpty(replyDetail.getReplySuggest())) {
                holder.suggestLayout.setVisibility(View.VISIBLE);
                holder.analysisTipView.setVisibility(View.VISIBLE);
            } else {
                holder.suggestLayout.setVisibility(View.GONE);
                holder.analysisTipView.setVisibility(View.GONE);
            }
            holder.suggestText.setText(replyDetail.getReplySuggest());
        }
    }

    @Override
    @NonNull
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type equals ReplyItem.type. Any value other than 0 or 2 falls through to the
        // patient layout.
        if (viewType == ReplyItem.TYPE_SUGGEST) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reply_doctor_suggest, parent, false);
            return new ReplyViewHolder(itemView);
        } else if (viewType == ReplyItem.TYPE_DOCTOR) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reply_doctor, parent, false);
            return new ReplyViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_patient, parent, false);
        return new ReplyViewHolder(itemView);
    }

    /**
     * Always puts the suggestion row at position 0, before any messages, whatever
     * diagnosisAnalysis holds.
     */
    public void setData(ReplyDetail diagnosisAnalysis, List<ReplyMsg> messageList) {
        items.clear();
        items.add(new ReplyItem(ReplyItem.TYPE_SUGGEST, diagnosisAnalysis));
        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                ReplyMsg msg = messageList.get(i);
                // The send role is used directly as the row type. Only messages whose role is
                // 1 (patient) or 2 (doctor) are added as rows.
                if (msg.getSendRole() != ReplyItem.TYPE_PATIENT && msg.getSendRole() != ReplyItem.TYPE_DOCTOR) {
                    continue;
                }
                items.add(new ReplyItem(msg.getSendRole(), msg));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ReplyItem item = items.get(position);
        return item.type;
    }

    /**
     * Holds every view used by any row type. An id missing from the inflated layout leaves its
     * field null.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView contentText;
        public RecyclerView picList;
        public ImageView headIcon;
        public View analysisTipView;
        public TextView analysisText;
        public View suggestLayout;
        public TextView suggestText;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeTV);
            contentText = itemView.findViewById(R.id.contentTV);
            picList = itemView.findViewById(R.id.patientPicRV);
            headIcon = itemView.findViewById(R.id.patientIconIV);
            analysisTipView = itemView.findViewById(R.id.analysisTipTV);
            analysisText = itemView.findViewById(R.id.analysisTV);
            suggestLayout = itemView.findViewById(R.id.suggestLL);
            suggestText = itemView.findViewById(R.id.suggestTV);
        }
    }

    /**
     * Pairs a row's data with its view type. Only the two-argument constructor is used here; the
     * one-argument constructors leave type at 0, the suggestion type, or leave data null.
     */
    public class ReplyItem<DATA> {
        public static final int TYPE_SUGGEST = 0; //诊断建议
        public static final int TYPE_PATIENT = 1; //患者
        public static final int TYPE_DOCTOR = 2; //医生
        public DATA data;
        public int type;

        public ReplyItem(DATA data) {
            this.data = data;
        }

        public ReplyItem(int type) {
            this.type = type;
        }

        public ReplyItem(int type, DATA data) {
            this.data = data;
            this.type = type;
        }
    }
}
