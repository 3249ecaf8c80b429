/*
 * Adapts the shared answer-record list to one fixed mode that is chosen at construction. The mode
 * changes the answer button label and the status badge's text, background and visibility. In mode
 * 3 it also replaces the time that the base class shows. Everything else comes from
 * AnswerRecordAdapter.bindItem, which runs first.
 */
package app.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AnswerRecordAdapter;
import cn.ralvonia.hospital.model.ReplyListBean;

import cn.ralvonia.api.utils.DateUtils;

import lib.base.core.context.AppContextHolder;

/**
 * desc   :咨询问诊记录（状态类型）
 */
public class AnswerRecordStateAdapter extends AnswerRecordAdapter {
    private int mode;//1:等待回复，2：正在回复，3：追问回复

    public AnswerRecordStateAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void updateAnswerView(ReplyListBean replyListBean, TextView answerTV) {
        // Only mode 1 gets the first label. Every other value, including 2 and 3, gets the second.
        if (mode == 1) {
            answerTV.setText("我要回答");
        } else {
            answerTV.setText("立即回答");
        }
    }

    @Override
    public void updateStatusView(ReplyListBean replyListBean, TextView statusTV) {
        // GONE outside modes 2 and 3, so the badge takes no space there. In those two modes the
        // text and background are set on every bind, which overwrites what a recycled view showed
        // before.
        statusTV.setVisibility(mode == 2||mode==3?View.VISIBLE:View.GONE);
        if (mode == 2){
            statusTV.setText("您已占用该问题");
            statusTV.setBackground(AppContextHolder.get().getResources().getDrawable(R.drawable.shape_rect_answer_record_tv));
        }else if(mode==3){
            statusTV.setText("追问未回复");
            statusTV.setBackground(AppContextHolder.get().getResources().getDrawable(R.drawable.shape_rect_answer_record_append_tv));
        }
    }


    @Override
    public void bindItem(ViewHolder holder, ReplyListBean replyListBean, int position) {
        super.bindItem(holder, replyListBean, position);
        // Mode 3 replaces the time set by super with the latest ask time. The text is empty when
        // that time is null or not positive.
        if (mode == 3){
            holder.timeTV.setText(replyListBean.getLatestAskTime() != null && replyListBean.getLatestAskTime() > 0 ? DateUtils.formatTimestamp(replyListBean.getLatestAskTime(), DateUtils.PATTERN_DATE_TIME) : "");
        }
    }
}
