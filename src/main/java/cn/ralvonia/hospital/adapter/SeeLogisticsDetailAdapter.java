/*
 * Binds logistics tracking entries into a vertical timeline, where each row shows an entry's
 * description and formatted time next to connector lines and a dot that is larger on the first
 * row. After the description is set, bindItem runs linkifyPhoneNumbers, which uses findMatches to
 * collect phone-number-shaped substrings and wraps each one in a ClickableSpan that passes the
 * number to contractView.makeCall. setData replaces the contents of mDatas in place and redraws
 * every row, because each row's lines depend on where it sits in the list.
 */
package cn.ralvonia.hospital.adapter;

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

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.SeeLogisticsDetailContract;
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeeLogisticsDetailAdapter extends CommonAdapter<SeeLogisticsDetailInfo.ListBean.LogisticsListBean> {

  /**
   * Receives the makeCall requests from tapped phone numbers; it is stored as passed to the
   * constructor.
   */
  SeeLogisticsDetailContract.IView contractView;

  public SeeLogisticsDetailAdapter(Context context,
                                   List<SeeLogisticsDetailInfo.ListBean.LogisticsListBean> datas,
                                   int itemLayoutId,
                                   SeeLogisticsDetailContract.IView contractView) {
    super(context, itemLayoutId, datas);
    this.contractView = contractView;
  }

  /**
   * The list is cleared first, so a null or empty list leaves the adapter empty instead of showing
   * old entries; a full redraw is needed because the first and last rows draw their lines
   * differently.
   */
  public void setData(List<SeeLogisticsDetailInfo.ListBean.LogisticsListBean> datas) {
    mDatas.clear();
    if (datas != null && datas.size() > 0) {
      mDatas.addAll(datas);
    }
    notifyDataSetChanged();
  }

  @Override
  protected void bindItem(ViewHolder viewHolder, SeeLogisticsDetailInfo.ListBean.LogisticsListBean logisticsListBean, int position) {
    // The upper connector is hidden on the first row and the lower ones on the last row, so the
    // timeline has open ends; with a single entry all three are hidden.
    viewHolder.setVisible(R.id.lineUpView, position != 0);
    viewHolder.setVisible(R.id.lineDownView, position != mDatas.size() - 1);
    viewHolder.setVisible(R.id.lineHeadView, position != mDatas.size() - 1);
    // The first row gets a 15dp dot with a 15dp top margin and every other row a 7dp dot with no
    // margin; both branches set all values because recycled views keep their old layout params.
    final View view = viewHolder.itemView.findViewById(R.id.ovalView);
    ViewGroup.LayoutParams params = view.getLayoutParams();
    // The dot is only resized when its parent is a LinearLayout; otherwise it keeps the size from
    // the layout file.
    if (params instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
      if (position == 0) {
        layoutParams.width = DensityUtil.dip2px(mContext, 15);
        layoutParams.height = DensityUtil.dip2px(mContext, 15);
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 15);
      } else {
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
        layoutParams.width = DensityUtil.dip2px(mContext, 7);
        layoutParams.height = DensityUtil.dip2px(mContext, 7);
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
      }
      view.setLayoutParams(layoutParams);
    }

    TextView contentTV = (TextView) viewHolder.getView(R.id.logisticsContentTV);
    // An empty or null description hides the whole row, and the text is cleared so the linkify
    // step below doesn't work on a recycled row's previous text.
    if(!TextUtils.isEmpty(logisticsListBean.getDescription())){
      viewHolder.itemView.setVisibility(View.VISIBLE);
      contentTV.setText(logisticsListBean.getDescription());
    }else{
      contentTV.setText("");
      viewHolder.itemView.setVisibility(View.GONE);
    }

    // This has to run after setText, because it reads back whatever text the view holds at that
    // moment.
    linkifyPhoneNumbers(contentTV);

    // The time is expected as epoch milliseconds in a string; "0" or a negative value shows
    // nothing, and null or non-numeric text throws and also shows nothing. The format uses the
    // device's default time zone.
    try {
      long time = 0;
      time = Long.parseLong(logisticsListBean.getTime());
      if (time > 0) {
        Date date = new Date(time);
        viewHolder.setText(R.id.logisticsTimeTV, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
      } else {
        viewHolder.setText(R.id.logisticsTimeTV, "");
      }
    } catch (Exception e) {
      viewHolder.setText(R.id.logisticsTimeTV, "");
    }
  }


  /**
   * Each match is found with indexOf starting just past the previous one, so repeated numbers map
   * to successive occurrences. For example, in "13812345678 or 13812345678" the first search
   * starts at 0 and finds index 0, from becomes 11, and the second search then finds index 15.
   */
  private void linkifyPhoneNumbers(TextView tv) {
    final String text = tv.getText().toString();
    SpannableString ss = new SpannableString(text);
    // Matches an 11-digit number starting with 13 or 15, or a number that starts with 0 and a
    // nonzero digit, continues with one or two more digits, an optional hyphen and 7 to 8 digits;
    // the lookarounds reject matches that touch other digits.
    String regex = "(?<!\\d)(?:(?:1[35]\\d{9})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)";
    final ArrayList<String> matches = findMatches(text, regex);
    if (matches != null && matches.size() > 0) {
      int from = 0;
      for (int i = 0; i < matches.size(); i++) {
        try {
          int start = text.indexOf(matches.get(i), from);
          from = start + matches.get(i).length();
          // setIndex stores the loop index inside the span, since the anonymous class cannot
          // capture the changing loop variable; onClick then looks the number up in the final
          // matches list.
          ClickableSpan clickableSpan = new ClickableSpan() {
            private int index;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

              contractView.makeCall(matches.get(index));
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            public ClickableSpan setIndex(int i) {
              index = i;
              return this;
            }

            // Draws the number in a fixed color without the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(Color.parseColor("#6bcbd6"));
              ds.setUnderlineText(false);
            }
          }.setIndex(i);
          // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable
          // range.
          ss.setSpan(clickableSpan, start, start + matches.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }

        tv.setText(ss);
        // LinkMovementMethod is what sends touches on the text to the spans' onClick; without it
        // the spans are drawn but cannot be tapped.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }


  /**
   * Returns every non-overlapping match in order and never returns null; empty text gives an empty
   * list, and an empty regex gives a list holding the whole text.
   */
  private ArrayList<String> findMatches(String text, String regex) {
    ArrayList<String> matches = new ArrayList<String>();
    if (text == null || text.isEmpty())
      return matches;
    if (regex == null || regex.isEmpty()) {
      matches.add(text);
      return matches;
    }
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(text);
    while (matcher.find()) {
      matches.add(matcher.group());
    }
    return matches;
  }
}
