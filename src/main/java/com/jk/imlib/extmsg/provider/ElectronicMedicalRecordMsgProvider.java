/*
 * Renders an electronic medical record chat message as a card. newView inflates the sender or
 * receiver layout, finds its child views and stores them in fields, and hands the time label,
 * progress bar and resend button to initStatusViews. bindView then fills the name and diagnosis
 * lines from the message, and uses the base-class helpers for the common views, the avatar and the
 * click handling. The fields point at the views of the most recently inflated item, so newView
 * must run before bindView, or the fields are still null.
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
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.utils.IMStringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 电子病历消息
 */
@ABCProvider(messageContent = ElectronicMedicalRecordMessage.class)
public class ElectronicMedicalRecordMsgProvider extends BaseMsgProvider<ElectronicMedicalRecordMessage> {

    private CircleImageView avatar;//发送者头像
    private TextView nameView;//姓名
    private TextView subtitleView;//副标题
    private TextView diagnosisView;//诊断
    private ImageView arrowView;//箭头图标
    private View contentLayout;//消息内容布局
    private ImageView imageView;


    /**
     * 关键点：bindView，绑定事件、绑数据等
     *
     * @param position  position
     * @param message   消息
     * @param uiMessage 封装消息
     */
    @Override
    public void bindView(int position, ElectronicMedicalRecordMessage message, FENLELIOMessage uiMessage) {

        // The base-class helpers run before the card text is set. bindClickListeners receives the
        // avatar, the whole content layout and this uiMessage.
        bindCommonViews(uiMessage);
        //发送者头像
        loadAvatar(avatar, getSenderInfo(uiMessage));
        //消息内容布局
        bindClickListeners(avatar, contentLayout, uiMessage);

        // Each line is a fixed label followed by the converted message field, so a diagnosis of
        // "fever" is shown as 诊断：fever.
        nameView.setText("姓名："+IMStringUtils.toStringNull(message.name));
        diagnosisView.setText("诊断："+IMStringUtils.toStringNull(message.content));

        //缩放
        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(subtitleView);
            multipleTextView(nameView);
            multipleTextView(diagnosisView);
            // The arrow size comes from two dimension resources. Resources.getDimension returns
            // them as floats, already converted to pixels for the current display.
            multipleImageViewWidthAndHeight_DP(arrowView,context.getResources().getDimension(R.dimen.im_black_arrow_width),context.getResources().getDimension(R.dimen.im_black_arrow_height));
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
        // Inflating with attachToRoot false lets the list attach the row itself, while the parent
        // still supplies the layout params.
        if (isSender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_electronic_medical_record_sender, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_electronic_medical_record_receiver, parent, false);
        }
        // One set of lookups serves both branches, so both layouts must use these ids. A missing
        // name or diagnosis id leaves that field null, and setText in bindView then throws.
        avatar = (CircleImageView) view.findViewById(R.id.abc_iv_msgitem_avatar);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        imageView = (ImageView) view.findViewById(R.id.msgitem_msg_img);
        nameView = (TextView) view.findViewById(R.id.imUserSenderNameTV);
        diagnosisView = (TextView) view.findViewById(R.id.imDiagnosisTV);
        contentLayout = view.findViewById(R.id.tv_msg_ll);
        //时间与发送状态
        initStatusViews(isSender,(TextView) view.findViewById(R.id.imShowTimeTV),(ProgressBar) view.findViewById(R.id.imSendingPB),(ImageButton) view.findViewById(R.id.imSendingIB));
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
