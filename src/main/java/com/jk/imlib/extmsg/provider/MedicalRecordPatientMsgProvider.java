/*
 * Renders a patient medical record chat message as a card with a name line and a condition
 * description. newView inflates the sender or receiver layout, stores its child views, and gives
 * the time label, progress bar and resend button to initStatusViews. bindView uses the base-class
 * helpers for the common views, the avatar and the click handling, and then sets the two text
 * lines. The fields hold the views of the most recently inflated item, so newView must run before
 * bindView.
 */
package com.jk.imlib.extmsg.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.utils.IMStringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 患者病历消息
 */
@ABCProvider(messageContent = MedicalRecordPatientMessage.class)
public class MedicalRecordPatientMsgProvider extends BaseMsgProvider<MedicalRecordPatientMessage> {

    private CircleImageView avatar;//发送者头像
    private TextView nameView;//姓名
    private TextView subtitleView;//副标题
    private TextView diagnosisView;//病情描述
    private ImageView arrowView;//箭头图标
    private View contentLayout;//消息内容布局

    /**
     * 关键点：bindView，绑定事件、绑数据等
     *
     * @param position  position
     * @param message   消息
     * @param uiMessage 封装消息
     */
    @Override
    public void bindView(int position, MedicalRecordPatientMessage message, FENLELIOMessage uiMessage) {
        // bindClickListeners receives the avatar, the whole content layout and this uiMessage,
        // after the common views and the avatar are handled.
        bindCommonViews(uiMessage);
        //发送者头像
        loadAvatar(avatar, getSenderInfo(uiMessage));
        //消息内容布局
        bindClickListeners(avatar, contentLayout, uiMessage);

        // Each line is a fixed label plus the converted message field, so a content of "cough" is
        // shown as 病情描述：cough.
        nameView.setText("姓名："+IMStringUtils.toStringNull(message.name));
        diagnosisView.setText("病情描述："+IMStringUtils.toStringNull(message.content));


        //缩放
        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(subtitleView);
            multipleTextView(nameView);
            multipleTextView(diagnosisView);
            // The arrow is scaled with the white-arrow dimension resources, read through the
            // base-class getDimension helper.
            multipleImageViewWidthAndHeight_DP(arrowView,getDimension(R.dimen.im_white_arrow_width),getDimension(R.dimen.im_white_arrow_height));
            setWidgetMultipleTag();
        }

    }


    /**
     * 关键点：newView，创建消息item的布局
     *
     * @param parent   viewParent
     * @param isSender true：消息view是发送者，右边排列    false：左边排列
     * @return 消息item的布局
     */
    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View view;
        // isSender chooses the right-aligned sender layout or the left-aligned receiver layout.
        // attachToRoot is false so that the list attaches the row itself.
        if (isSender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_medical_record_patient_sender, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_medical_record_patient_receiver, parent, false);
        }
        // Both layouts must provide these ids. A missing name or description id leaves its field
        // null, and setText in bindView then throws.
        avatar = (CircleImageView) view.findViewById(R.id.abc_iv_msgitem_avatar);
        arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        nameView = (TextView) view.findViewById(R.id.imUserSenderNameTV);
        diagnosisView = (TextView) view.findViewById(R.id.imDiagnosisTV);
        contentLayout = view.findViewById(R.id.tv_msg_ll);
        //时间与发送状态
        initStatusViews(isSender, (TextView) view.findViewById(R.id.imShowTimeTV),(ProgressBar) view.findViewById(R.id.imSendingPB),(ImageButton) view.findViewById(R.id.imSendingIB));
        return view;
    }

    /**
     * 关键点：applyStyle，可以修改一些头像等大小之类的通用配置
     *
     * @param style 风格
     */
    @Override
    public void applyStyle(ABCMessageListStyle style) {
    }
}
