/*
 * Renders generic ABCMessageContent as a system-style notice that shows a fallback text; unlike
 * the other providers here it carries no ABCProvider annotation. newView reuses the system text
 * layout and caches its time and message views. bindView shows the time label, fills the message
 * view with text taken from the raw message JSON or from a string resource, and sends taps and
 * long presses to the message listeners.
 */
package com.jk.imlib.extmsg.provider;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.utils.ChatTimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class UnDefindProvider extends IMessageProvider<ABCMessageContent> {

    private TextView timeView;

    private TextView messageView;

    private Paint paint;

    /**
     * Estimates line height from the text size. It creates one shared Paint on first use, then
     * takes ceil(descent - top) plus 2; for a descent of 5.2 and a top of -20.1 that gives
     * ceil(25.3) + 2 = 28.
     */
    private int measureLineHeight(TextView textView) {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        messageView.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        messageView.setLineSpacing(style.getLineSpacingExtra(), style.getLineSpacingMultiplier());
    }

    @Override
    public void bindView(int position, ABCMessageContent content, final FENLELIOMessage message) {

        ChatTimeUtils.isShowTimeLable(timeView, message);
        String text = getDefaultText(message);
        messageView.setText(text);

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

        messageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });


        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(messageView);
            setWidgetMultipleTag();
        }
    }

    /**
     * Starts from the defaultText string resource and replaces it only when the raw JSON has a
     * non-empty defaultText field. optString yields an empty string for a missing key, and
     * malformed raw text raises JSONException, which is logged and keeps the resource text. For
     * example, raw {"defaultText":"Hi"} shows Hi, while {} shows the resource string.
     */
    private String getDefaultText(FENLELIOMessage message) {
        String defaultMsg = context.getString(R.string.defaultText);
        try {
            String raw = message.getMessage().getRaw();
            JSONObject jsonObject = new JSONObject(raw);
            String defaultText = jsonObject.optString("defaultText");
            if(!TextUtils.isEmpty(defaultText)){
                defaultMsg = defaultText;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultMsg;
    }

    @Override
    public View newView(ViewGroup container, boolean send) {
        View root;
        root = LayoutInflater.from(context).inflate(R.layout.item_msg_system_text, container, false);
        timeView = root.findViewById(R.id.imShowTimeTV);
        // The message view id comes from the imkit R class, although the layout is the same one
        // SystemMsgProvider inflates.
        messageView = root.findViewById(com.norletia.imkit.R.id.abc_tv_msgitem_message);

        return root;
    }


}
