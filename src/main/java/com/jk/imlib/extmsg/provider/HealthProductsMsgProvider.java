/*
 * Renders a health-product chat message, a card with a title and a subtitle, and handles its own
 * send status without the shared base-class helpers. newView inflates the sender or receiver
 * layout, stores its views in fields and records which side was inflated. bindView sets the time
 * label and texts, and on the sender side updates the progress bar and resend button from the
 * message status. It also installs click, long-click and avatar listeners that pass this uiMessage
 * to any host listener that has been set. bindView and applyStyle read the stored fields, so
 * newView must be called first.
 */
package com.jk.imlib.extmsg.provider;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.utils.ChatTimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@ABCProvider(messageContent = HealthProductsMessage.class)
public class HealthProductsMsgProvider extends IMessageProvider<HealthProductsMessage> {
    private TextView timeView;
    private ImageView imageView;
    private ProgressBar sendingProgress;
    private ImageButton resendButton;
    /**
     * 发送者头像
     */
    private CircleImageView avatar;
    /**
     * 消息内容布局
     */
    private LinearLayout contentLayout;
    /**
     * 健康产品标题
     */
    private TextView titleView;
    /**
     * 健康产品内容
     */
    private TextView subtitleView;


    private SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
    private Paint paint;

    private boolean isSender;
    /**
     * 测量文字
     *
     * @param text 文字控件
     * @return 文字高度
     */
    private int measureTextHeight(TextView text) {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setTextSize(text.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Copies the avatar width and height from the list style into the avatar's existing layout
        // params. Setting them back with setLayoutParams makes the view request a new layout, so
        // the new size takes effect.
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    @Override
    public void bindView(int position, HealthProductsMessage message, FENLELIOMessage uiMessage) {
        ChatTimeUtils.isShowTimeLable(timeView, uiMessage);
        titleView.setText(message.title);
        subtitleView.setText(message.subTitle);

        // Only sender rows have a status indicator, so receiver rows skip this block. isSender
        // holds the value stored by the latest newView call.
        if (isSender) {
            switch (uiMessage.getMessageStatus()) {
                // While the message is sending, only the spinner is visible.
                case SEND_GOING:
                    sendingProgress.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    LogUtils.i("TextMsgProvider", "sending message");
                    break;
                // On failure the spinner is hidden and the resend button is shown. A tap on the
                // button passes this uiMessage to msgStatusViewClickListener, if one is
                // registered, and then records the click with the Sensors Data auto-track helper.
                case SEND_FAILED:
                    sendingProgress.setVisibility(View.GONE);
                    LogUtils.i("TextMsgProvider", "send message failed");
                    resendButton.setVisibility(View.VISIBLE);
                    resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (msgStatusViewClickListener != null) {
                                msgStatusViewClickListener.onStatusViewClick(uiMessage);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    break;
                // Once the message is sent, both indicators are hidden.
                case SEND_SUCCEED:
                    sendingProgress.setVisibility(View.GONE);
                    resendButton.setVisibility(View.GONE);
                    LogUtils.i("TextMsgProvider", "send message succeed");
                    break;
                // Any other status leaves both views as they were.
                default:
                    break;
            }
        }

        // setOnClickListener replaces the listener from an earlier binding, so after each rebind
        // the handlers refer to the current uiMessage.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(uiMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(uiMessage);
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for it.
                return true;
            }
        });

        // A tap on the avatar goes to avatarClickListener when one is set. With a null listener
        // only the forwarding is skipped; the analytics call still runs.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(uiMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public View newView(ViewGroup parent, boolean sender) {
        View view;
        if (sender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_healthproducts_send, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_healthproducts_receiver, parent, false);
        }

        // Stored so that bindView knows whether the status views belong to a sender layout.
        isSender = sender;

        timeView = view.findViewById(R.id.imShowTimeTV);
        contentLayout = view.findViewById(R.id.tv_msg_ll);
        imageView = view.findViewById(R.id.msgitem_msg_img);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);

        avatar = view.findViewById(R.id.abc_iv_msgitem_avatar);
        resendButton = view.findViewById(R.id.abc_ib_msgitem_resend);
        sendingProgress = view.findViewById(R.id.abc_pb_msgitem_sending);

        return view;
    }
}
