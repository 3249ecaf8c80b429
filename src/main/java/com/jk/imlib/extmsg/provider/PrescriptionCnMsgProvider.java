/*
 * Renders a Chinese-medicine prescription chat message as a card with the patient name and
 * diagnosis beside a fixed image. newView inflates the sender or receiver layout, passes the time
 * label, progress bar and resend button to initStatusViews, stores the card views and sets the
 * fixed image once. bindView fills the two text lines from string resources, then runs the
 * base-class helpers for the common views, avatar, send status and click handling, and scales the
 * views when needed. newView must run first, since bindView and applyStyle read the stored fields.
 */
package com.jk.imlib.extmsg.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 中药处方消息Provider
 **/
@ABCProvider(messageContent = PrescriptionCnMessage.class)
public class PrescriptionCnMsgProvider extends BaseMsgProvider<PrescriptionCnMessage> {


    private TextView suggestView; //处方建议
    private LinearLayout contentLayout;//处方内容布局
    private TextView usernameView;//处方患者姓名
    private TextView userDiagnoseView;//患者诊断
    private ImageView imageView;//固定的图片
    private CircleImageView avatar;//头像
    private ImageView arrowView;//箭头

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Copies the avatar size from the style into its layout params and applies them, which
        // triggers a new layout.
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    @Override
    public void bindView(int position, PrescriptionCnMessage message, FENLELIOMessage uiMessage) {

        // Each line formats a string resource with one message field. A resource without a
        // placeholder drops the value, because String.format ignores extra arguments; a specifier
        // that does not fit a string, such as %d, throws.
        usernameView.setText(String.format(context.getString(R.string.prescription_name), message.name));
        userDiagnoseView.setText(String.format(context.getString(R.string.prescription_diagnose), message.diagnose));

        bindCommonViews(uiMessage);
        //发送者头像
        loadAvatar(avatar, getSenderInfo(uiMessage));

        // refreshStatus runs on every bind with this uiMessage, for sender and receiver rows
        // alike, as no isSender check guards it.
        refreshStatus(uiMessage);
        //消息内容布局
        bindClickListeners(avatar, contentLayout, uiMessage);


        //缩放
        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(suggestView);
            // The arrow is scaled with the black-arrow dimension resources.
            multipleImageViewWidthAndHeight_DP(arrowView, getDimension(R.dimen.im_black_arrow_width), getDimension(R.dimen.im_black_arrow_height));
            multipleTextView(usernameView);
            multipleTextView(userDiagnoseView);
            setWidgetMultipleTag();
        }


    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View view;
        if (isSender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_prescription_send, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_prescription_receiver, parent, false);
        }

        //时间与发送状态
        initStatusViews(isSender, (TextView) view.findViewById(R.id.imShowTimeTV), (ProgressBar) view.findViewById(R.id.abc_pb_msgitem_sending), (ImageButton) view.findViewById(R.id.abc_ib_msgitem_resend));
        arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        contentLayout = view.findViewById(R.id.tv_msg_ll);
        suggestView = view.findViewById(R.id.abc_tv_msgitem_suggest);
        usernameView = view.findViewById(R.id.abc_tv_msgitem_username);
        userDiagnoseView = view.findViewById(R.id.abc_tv_msgitem_userdiagnose);
        imageView = (ImageView) view.findViewById(R.id.msgitem_msg_img);
        // The image is the same for every message, so it is set once when the row is inflated
        // rather than in bindView.
        imageView.setImageResource(R.mipmap.im_rx_cn);

        avatar = (CircleImageView) view.findViewById(R.id.abc_iv_msgitem_avatar);

        return view;
    }
}
