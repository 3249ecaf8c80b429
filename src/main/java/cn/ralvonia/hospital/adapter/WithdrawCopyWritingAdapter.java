/*
 * Shows withdrawal notice lines and turns the phone number in one of them into a tappable blue
 * span. Tapping it asks for confirmation before opening the dialer. The constructor scans
 * highlights for the "phone" entry to record which row and which text to mark. convert then styles
 * only that row and renders every other row as plain text.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.WithdrawCopyright;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class WithdrawCopyWritingAdapter extends BaseRecyclerAdapter<String> {
    public List<WithdrawCopyright.HighlightBean> highlights;
    /**
     * -1 matches no adapter position, so no row is linked until a phone highlight is found.
     */
    private int phoneIndex = -1;
    private String phoneText;

    public WithdrawCopyWritingAdapter(Context context, List<String> data,
                                      List<WithdrawCopyright.HighlightBean> highlights) {
        super(context, R.layout.item_copywriting, data);
        this.highlights = highlights;
        // With null or empty highlights, phoneText stays null and phoneIndex stays -1.
        if (null != highlights && highlights.size() != 0) {
            findPhoneHighlight(this.highlights);
        }
    }

    @Override
    public void convert(RecyclerHolder holder, String s, final int position) {
        final TextView tv = (TextView) holder.getView(R.id.withdrawPointTV);
        if (position == phoneIndex) {
            // If the row lacks phoneText, indexOf returns -1 and setSpan throws; a null phoneText
            // throws in indexOf. Either case falls back to plain text.
            try {
                // Without LinkMovementMethod, taps would not reach the ClickableSpan.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(buildClickableText(s, new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        showCallConfirmDialog(phoneText);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default link underline; the blue color comes from the
                        // ForegroundColorSpan.
                        ds.setUnderlineText(false);
                    }
                }));
            } catch (Exception e) {
                tv.setText(s);
            }
        } else {
            tv.setText(s);
        }
    }

    private SpannableString buildClickableText(String tvText, ClickableSpan clickableSpan) {
        // Only the first occurrence is marked. For "Call 400 now" with phoneText "400", index is 5
        // and end is 8.
        int index = tvText.indexOf(phoneText);
        int end = index + phoneText.length();
        SpannableString spannableString = new SpannableString(tvText);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue02)),
                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showCallConfirmDialog(final String phone) {
        new ConfirmDialog(mContext, "是否要拨打：" + phone + " ？",
                "取消", "呼叫") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }.show();
    }

    private void findPhoneHighlight(List<WithdrawCopyright.HighlightBean> highlights) {
        // The loop does not stop at a match, so the last "phone" entry wins, and only the first
        // value of its position list is used.
        for (int i = 0; i < highlights.size(); i++) {
            if (TextUtils.equals("phone", highlights.get(i).getType())) {
                phoneIndex = highlights.get(i).getPosition().get(0);
                phoneText = highlights.get(i).getText();
            }
        }
    }
}
