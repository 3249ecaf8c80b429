/*
 * Shows reply records as rows containing a coloured patient tag, the question text, a formatted
 * time, a status label and an answer button. bindItem builds the row text as a bracketed
 * sex-and-age prefix followed by the inquiry text, and colours only that prefix. updateStatusView
 * and updateAnswerView choose the label and the button from the item's status code. Clicking a row
 * opens the question detail screen for that item's inquiry id.
 */
package cn.ralvonia.hospital.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.FreeQuestionDetailActivity;
import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.core.account.entity.Sex;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.hospital.adapter.BaseViewHolderAdapter;

import lib.base.core.context.AppContextHolder;

public class AnswerRecordAdapter extends BaseViewHolderAdapter<AnswerRecordAdapter.ViewHolder, ReplyListBean> {

    /**
     * The span covers the first sex.length() characters of text. bindItem passes the whole
     * bracketed prefix as sex, so exactly that prefix is coloured. A first argument longer than
     * text would make setSpan throw.
     */
    private SpannableString buildHighlightedText(String sex, String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_5aa5ff));
        spannableString.setSpan(highlightSpan, 0, sex.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_answer_record;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, ReplyListBean item, int position) {
        String sex = Sex.setBjValue(item.getSex()).getStringValue();
        String age = item.getAgeStr();
        // The prefix wraps sex and age in 【】, separated by a full-width comma, and is placed in
        // front of the inquiry text on the next line.
        String inquiryName = "【" + sex + "，" + age + "】";
        String ctx = inquiryName + item.getInquiryCtx();

        holder.contentTV.setText(buildHighlightedText(inquiryName, ctx));

        // A time of 0 or less shows an empty string instead of a formatted date.
        holder.timeTV.setText(item.getTime() > 0 ? DateUtils.format(item.getTime(), DateUtils.DEFAULT_PATTERN) : "");
        updateStatusView(item, holder.statusTV);
        updateAnswerView(item, holder.answerTV);

        // Only the last row hides its divider.
        holder.dividerV.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新状态标签
     */
    public void updateStatusView(ReplyListBean item, TextView statusTV) {
        // Only status 4 and status 5 show a label. For any other status the view is hidden, and
        // its earlier text and background are left unchanged.
        statusTV.setVisibility(item.getStatus() == 4 || item.getStatus() == 5 ? View.VISIBLE : View.GONE);
        if (item.getStatus() == 4) {
            statusTV.setText("追问未回复");
            statusTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.shape_rect_answer_record_append_tv));
        } else if (item.getStatus() == 5) {
            statusTV.setText("问诊结束");
            statusTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.shape_rect_blue_2dp));
        }
    }

    /**
     * 更新立即回答按钮
     */
    public void updateAnswerView(ReplyListBean item, TextView answerTV) {
        // Status 4 is also the only status that gets a visible answer button, which matches the
        // label chosen above.
        if (item.getStatus() == 4) {
            answerTV.setText("立即回答");
            answerTV.setVisibility(View.VISIBLE);
        } else {
            answerTV.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.statusTV)
        public android.widget.TextView statusTV;
        @BindView(com.ralvonia.x5.R.id.contentTV)
        public android.widget.TextView contentTV;
        @BindView(com.ralvonia.imshell.R.id.timeTV)
        public android.widget.TextView timeTV;
        @BindView(R.id.answerTV)
        public android.widget.TextView answerTV;
        @BindView(R.id.dividerV)
        public android.view.View dividerV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClicked);

        }

        @SensorsDataInstrumented
        private void onItemClicked(View view) {
            // The item is opened only when getAdapterPosition() is not -1. The click is tracked either way.
            int position = getAdapterPosition();
            if (position != -1) {
                ReplyListBean item = items.get(position);
                FreeQuestionDetailActivity.startWithInquiryId(item.getInquiryId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }
}
