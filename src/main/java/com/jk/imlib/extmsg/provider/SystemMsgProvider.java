/*
 * Renders system notice rows, showing a notice's text as plain, tappable or highlighted text
 * depending on its action type, the viewer's role and its subtype. newView inflates the layout and
 * caches the time and message views. bindView shows the time label, reads actionType from the
 * message ext and calls bindSystemText, which picks the background, gravity and spans. Tappable
 * phrases are ClickableSpans built by setClickableText, setHighlightSpans or createSpan, and each
 * tap reports through msgClickListener, while a long press on the message view goes to
 * msgLongClickListener.
 */
package com.jk.imlib.extmsg.provider;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.utils.ChatTimeUtils;
import com.jk.imlib.utils.IMUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@ABCProvider(messageContent = SystemMessage.class)
public class SystemMsgProvider extends IMessageProvider<SystemMessage> {

    private TextView timeView;

    private TextView messageView;

    private Paint paint;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        messageView.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        messageView.setLineSpacing(style.getLineSpacingExtra(), style.getLineSpacingMultiplier());
    }

    @Override
    public void bindView(int position, final SystemMessage content, final FENLELIOMessage message) {
        ChatTimeUtils.isShowTimeLable(timeView, message);
        // An actionType of 1 selects the patient follow-up link in bindSystemText; any other value
        // falls through to the subtype handling.
        int actionType = IMUtil.getMsgExt(message.getMessage()).getActionType();
        String actionContent = content.getContent();

        bindSystemText(content, actionContent, content.getSubType(), message, actionType);
        messageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press, so the view's click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });
    }

    private void bindSystemText(final SystemMessage content, final String actionContent, String subType, final FENLELIOMessage message, int actionType) {
        // A non-empty subType gets a transparent background with left-aligned text; an empty one
        // gets the shapre_ee_5dp drawable background with centered text.
        if (!TextUtils.isEmpty(subType)) {
            //增加一个特殊样式， 无背景色
            messageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            messageView.setBackgroundResource(R.drawable.shapre_ee_5dp);
            messageView.setGravity(Gravity.CENTER);
        }
        // This whole-view click survives only in the patient branch; the else branch clears it, so
        // there only the spans react to taps.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only an action type of 1 combined with a patient user role gets the appended follow-up
        // phrase.
        if (actionType == 1 && ImManagerEx.getInstance().getUserRole() == UserRoleType.PATIENT) {
            final String subTxt = ",继续咨询请点这里";
            String txt = actionContent + subTxt;
            // The span starts one character past the original text, which skips the suffix's
            // leading comma. A 10-character actionContent plus the 9-character suffix gives 19
            // characters and a span from 11 to 19, so only the 8 characters after the comma are
            // colored and clickable.
            messageView.setText(createClickSpan(txt, actionContent.length() + 1, txt.length(), new TextClick() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    if (msgClickListener != null) {
                        msgClickListener.onMessageClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }), TextView.BufferType.SPANNABLE);
        } else {
            // Clearing the whole-view listener leaves the clickable spans as the only tap targets
            // for these notices.
            messageView.setOnClickListener(null);
            if (!TextUtils.isEmpty(subType)) {
                // Each known subType names a phrase to turn into a link. If actionContent does not
                // contain that phrase, setClickableText falls back to plain text; unknown subtypes
                // always get plain text.
                switch (subType) {
                    case "JK:PERFECTMEDICALHISTORY":
                        setClickableText(messageView, message, "点击这里提醒患者完善相关信息", actionContent);
                        break;

                    case "JK:VIEWMEDICALHISTORY":
                        //设置超链接样式
                        setHighlightSpans(content, messageView, message, actionContent);
                        break;

                    case "JK:INVITEMEDICALHISTORY":
                        setClickableText(messageView, message, "立即完善", actionContent);

                        break;

                    case "JK:AUTOAPPLYNOTICE":
                        setClickableText(messageView, message, "前往设置", actionContent);

                        break;

                    case "JK:AUTOAPPLYMEDICINE":
                        setClickableText(messageView, message, "查看自动续方药", actionContent);

                        break;

                    //不需要跳转的消息类型， 不设置点击事件
                    default:
                        messageView.setText(actionContent);
                        break;
                }
                // LinkMovementMethod routes touches to the ClickableSpans; without it the spans
                // would draw but never fire. The transparent highlight removes the press tint over
                // a tapped span.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setHighlightColor(Color.TRANSPARENT);
            } else {
                messageView.setText(actionContent);
            }

        }

        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(messageView);
            setWidgetMultipleTag();
        }
    }

    /**
     * Links only the last occurrence of subTxt inside actionContent. For example, a 6-character
     * phrase found last at index 20 becomes an underlined, colored, clickable span from 20 to 26.
     */
    private void setClickableText(TextView messageView, final FENLELIOMessage message, String subTxt, String actionContent) {

        int i = actionContent.lastIndexOf(subTxt);
        if (i == -1) {
            messageView.setText(actionContent);
            return;
        }
        messageView.setText(createSpan(actionContent, true, i, i + subTxt.length(), new TextClick() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
    }

    /**
     * Marks up to two phrases independently; each one that is present becomes colored, underlined
     * and clickable, and an absent phrase leaves that part of the text plain.
     */
    private void setHighlightSpans(final SystemMessage content, TextView textView, final FENLELIOMessage message, String actionContent) {

        String subTxt = "健康信息";
        int i = actionContent.lastIndexOf(subTxt);

        String subTxt1 = "电子病历";
        int i1 = actionContent.lastIndexOf(subTxt1);

        SpannableString spannableString = new SpannableString(actionContent);

        if (i != -1) {

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_59)), i, i + subTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), i, i + subTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new TextClick() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {

                    if (msgClickListener != null) {
                        // The click type is written into the content before notifying, so the
                        // listener can tell which phrase was tapped: 1000 here and 1005 for the
                        // second phrase. It is set only when a listener exists.
                        content.setClickType(1000);
                        msgClickListener.onMessageClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, i, i + subTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (i1 != -1) {

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_59)), i1, i1 + subTxt1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), i1, i1 + subTxt1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new TextClick() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    if (msgClickListener != null) {
                        content.setClickType(1005);
                        msgClickListener.onMessageClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, i1, i1 + subTxt1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    /**
     * Base class for the clickable spans here. Overriding updateDrawState without calling super
     * drops ClickableSpan's default link color and underline, so the text is painted in color_59
     * and is underlined only where an UnderlineSpan is added.
     */
    abstract class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.color_59));
        }
    }


    /**
     * Same as createSpan but without an underline; used for the patient follow-up phrase.
     */
    private SpannableString createClickSpan(String actionContent, int start, int end, final ClickableSpan span) {
        return createSpan(actionContent, false, start, end, span);
    }

    private SpannableString createSpan(String actionContent, boolean underline, int start, int end, final ClickableSpan span) {

        SpannableString spannableString = new SpannableString(actionContent);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.im_color_59)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (underline) {
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The click span covers the same start-to-end range as the color span, so the tappable
        // area matches the colored text.
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public View newView(ViewGroup container, boolean send) {
        View root;
        root = LayoutInflater.from(context).inflate(R.layout.item_msg_system_text, container, false);
        timeView = root.findViewById(R.id.imShowTimeTV);
        messageView = root.findViewById(R.id.abc_tv_msgitem_message);

        return root;
    }


}
