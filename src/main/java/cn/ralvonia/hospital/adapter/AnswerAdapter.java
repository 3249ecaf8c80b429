/*
 * Extends AnswerRecordAdapter and changes three parts of each row based on the answerType given to
 * the constructor. Types 2 and 3 show a status badge with its own text and background, and type 3
 * also replaces the time with the latest ask time. The answer button reads differently for type 1
 * than for every other type.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.core.context.ContextManager;

public class AnswerAdapter extends AnswerRecordAdapter {

    /**
     * Only the values 1, 2 and 3 are checked. Any other value hides the badge and gets the "立即回答"
     * button text.
     */
    private int answerType;

    public AnswerAdapter(int type) {
        answerType = type;
    }

    @Override
    public void bindItem(ViewHolder holder, ReplyListBean item, int pos) {
        super.bindItem(holder, item, pos);
        // For type 3 the time is the latest ask time. It is blank when that is null or not above
        // zero. Other types keep what super.bindItem set.
        if (answerType == 3) {
            holder.timeTV.setText(item.getLatestAskTime() != null && item.getLatestAskTime() > 0
                    ? DateUtils.formatDate(item.getLatestAskTime(), DateUtils.YMDHMS)
                    : "");
        }
    }

    @Override
    public void updateStatusView(ReplyListBean data, TextView styleTextView) {
        // The badge is hidden for every type other than 2 and 3. Type 2 marks a question the user
        // has taken, and type 3 marks a follow-up that has not been answered.
        styleTextView.setVisibility(answerType == 2 || answerType == 3 ? View.VISIBLE : View.GONE);
        if (answerType == 2) {
            styleTextView.setText("您已占用该问题");
            styleTextView.setBackground(ContextManager.getContext().getResources().getDrawable(R.drawable.shape_rect_answer_record_tv));
        } else if (answerType == 3) {
            styleTextView.setText("追问未回复");
            styleTextView.setBackground(ContextManager.getContext().getResources().getDrawable(R.drawable.shape_rect_answer_record_append_tv));
        }
    }

    @Override
    public void updateAnswerView(ReplyListBean data, TextView tv) {
        // Type 1 reads "我要回答". All other types, including 2 and 3, read "立即回答".
        if (answerType == 1) {
            tv.setText("我要回答");
        } else {
            tv.setText("立即回答");
        }
    }
}
