/*
 * Draws a logistics tracking timeline: each entry is a dot with connecting lines, a description
 * whose phone numbers become tappable links, and a formatted time. The dot and line styling depend
 * on the row's position in mData, so the first and last entries look different. A tapped number is
 * passed to the listener's callPhone. setLogisticsList replaces the whole list and redraws it.
 */
package app.hospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import app.contract.LogisticsContract;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsAdapter extends BaseRecyclerAdapter<SeeLogisticsDetailInfo.ListBean.LogisticsListBean>
{
    /**
     * Receives taps on phone numbers found in descriptions. It is called only from the click
     * spans, not while binding.
     */
    public LogisticsContract.LogisticsView listener;

    public LogisticsAdapter(Context context, List<SeeLogisticsDetailInfo.ListBean.LogisticsListBean> list, int layoutId, LogisticsContract.LogisticsView listener)
    {
        super(context, layoutId, list);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerHolder holder, SeeLogisticsDetailInfo.ListBean.LogisticsListBean logisticsListBean, int position)
    {
        // The upper connector is hidden on the first entry and the lower connectors on the last,
        // so the line starts and ends at the end dots. With a single entry, all three are hidden.
        holder.setVisible(R.id.lineUpView, position != 0);
        holder.setVisible(R.id.lineDownView, position != (mData.size() - 1));
        holder.setVisible(R.id.lineView, position != (mData.size() - 1));

        View view = holder.itemView.findViewById(R.id.ovalView);
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // The dot is resized only when its params are LinearLayout.LayoutParams; other params are
        // left as they are.
        if (params instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;

            // The first entry gets a 15dp dot with a 15dp top margin; later entries get a 7dp dot
            // with no margin. Both branches set all three values, because holders are reused
            // across positions.
            if (position == 0)
            {
                linearLayoutParams.width = DensityUtils.dp2px(mContext, 15f);
                linearLayoutParams.height = DensityUtils.dp2px(mContext, 15f);
                linearLayoutParams.topMargin = DensityUtils.dp2px(mContext, 15f);
            }
            else
            {
                DensityUtils.dp2px(mContext, 0f);
                linearLayoutParams.width = DensityUtils.dp2px(mContext, 7f);
                linearLayoutParams.height = DensityUtils.dp2px(mContext, 7f);
                linearLayoutParams.topMargin = DensityUtils.dp2px(mContext, 0f);
            }

            view.setLayoutParams(linearLayoutParams);
        }

        TextView textView = (TextView) holder.getView(R.id.logisticsContentTV);


        // An entry with no description is hidden rather than shown blank.
        if (TextUtils.isEmpty(logisticsListBean.getDescription()))
        {
            textView.setText("");
            holder.itemView.setVisibility(View.GONE);
        }
        else
        {
            holder.itemView.setVisibility(View.VISIBLE);
            textView.setText(logisticsListBean.getDescription());
        }
        // This runs after the text is set, because linkifyPhoneNumbers reads the text back from
        // the view.
        linkifyPhoneNumbers(textView);


        try
        {

            // The time is a millisecond epoch string. If it doesn't parse, the time text is
            // cleared. Zero or negative clears it too.
            long time = Long.parseLong(logisticsListBean.getTime());
            if (time > 0)
            {
                Date date = new Date(time);
                // Formats the time as year-month-day hours:minutes:seconds in the device's default
                // time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.logisticsTimeTV, format.format(date));
            }
            else
            {
                holder.setText(R.id.logisticsTimeTV, "");
            }
        }
        catch (Exception e)
        {
            holder.setText(R.id.logisticsTimeTV, "");
        }

    }

    /**
     * Wraps each phone number found in the view's text in a ClickableSpan drawn in #6bcbd6 without
     * underline. It then puts the spanned text back and enables link movement so taps reach the
     * spans. Text with no matches is left untouched.
     */
    private void linkifyPhoneNumbers(TextView textView)
    {
        String msg = textView.getText().toString();
        SpannableString ss = new SpannableString(msg);
        // Mobile numbers starting with 13/15, or landline numbers with an area code
        String phoneNumberStr = "(?<!\\d)(?:(?:1[35]\\d{9})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)";
        // Matches come back in text order, which the forward indexOf search below depends on.
        final List<String> phoneNumbers = findPhoneNumbers(msg, phoneNumberStr);
        if (phoneNumbers != null && phoneNumbers.size() > 0)
        {
            int from = 0;
            for (int i = 0; i < phoneNumbers.size(); i++)
            {
                try
                {
                    final int index = i;
                    // Each match is spanned where it occurs after the previous match.
                    int start = msg.indexOf(phoneNumbers.get(i), from);
                    // If the same number appears twice, the second search starts past the first
                    // occurrence, so each span covers its own occurrence.
                    from = start + phoneNumbers.get(i).length();
                    ss.setSpan(new ClickableSpan()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget)
                        {
                            // The captured index picks out the number this span was created for.
                            listener.callPhone(phoneNumbers.get(index));
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds)
                        {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#6bcbd6"));
                            ds.setUnderlineText(false);
                        }
                    }, start, start + (phoneNumbers.get(i)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                catch (Exception e)
                {
                }
                textView.setText(ss);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Returns an empty list for null or empty text, and the whole text as one entry when the regex
     * is null or empty. Otherwise it returns every match in order of appearance.
     */
    private ArrayList<String> findPhoneNumbers(String text, String regex)
    {
        ArrayList<String> phoneNumbers = new ArrayList<>();
        if (text == null || text.isEmpty())
        {
            return phoneNumbers;
        }
        if (regex == null || regex.isEmpty())
        {
            phoneNumbers.add(text);
            return phoneNumbers;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find())
        {
            phoneNumbers.add(matcher.group());
        }
        return phoneNumbers;
    }

    public void setLogisticsList(List<SeeLogisticsDetailInfo.ListBean.LogisticsListBean> list)
    {
        // A null or empty list clears the timeline.
        mData.clear();
        if (list != null && list.size() > 0)
        {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }
}
