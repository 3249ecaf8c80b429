/*
 * Renders a system notice for unsent messages as HTML that can contain inline images. newView
 * inflates the layout and caches the message view, and applyStyle caps that view's width. bindView
 * builds the text with Html.fromHtml, passing a LocalImageGetter to handle img tags.
 */
package com.jk.imlib.extmsg.provider;

import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.utils.LocalImageGetter;

@ABCProvider(messageContent = SystemUnsendMessage.class)
public class SystemUnSendMsgProvider extends IMessageProvider<SystemUnsendMessage> {

    private TextView messageView;
    private Paint paint;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        messageView.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
    }

    @Override
    public void bindView(int position, final SystemUnsendMessage content, final FENLELIOMessage message) {
        Spanned text;
        // Type 1 uses a fixed send-failed prompt whose img source is the numeric resource id of a
        // mipmap, passed as a string to LocalImageGetter. Any other type parses the content's own
        // HTML.
        if (content.getType() == 1) {
            //图片代替描述信息
            text = Html.fromHtml("消息发送失败，点击<img src='" + R.mipmap.im_send_fail_tips + "'/>重新发送", new LocalImageGetter(context), null);
        } else {
            // No tag handler is passed, so tags that Html cannot handle by itself are not
            // processed.
            text = Html.fromHtml(content.getContent(), new LocalImageGetter(context), null);
        }
        messageView.setText(text);

        if (isNeedScale()) {
            multipleTextView(messageView);
            setWidgetMultipleTag();
        }
    }


    @Override
    public View newView(ViewGroup container, boolean send) {
        View root;

        root = LayoutInflater.from(context).inflate(R.layout.item_unsend_msg_system_text, container, false);
        messageView = root.findViewById(R.id.abc_tv_msgitem_message);
        return root;
    }


}
