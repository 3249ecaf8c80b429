/*
 * Binds one conversation to a row of the home conversation list. onItem wires the click and
 * long-press callbacks and picks the display name and avatar, letting cached patient info override
 * the conversation's own. It then fills the preview with either a red-prefixed draft or the
 * conversation content, caps the unread badge, formats the time and shows a consultation-status
 * tip. Views are bound by ButterKnife in the constructor. The owner may set the two listeners
 * before or after binding, because they are read only when a click happens.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.utils.JKIMUtil;
import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import app.medical.adapter.callback.ItemCallback;
import app.hospital.common.ConversationCache;

import app.im.shell.db.AskInfo;
import lib.common.image.ImageLoader;
import app.hospital.common.TimeUtils;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

public class HomeConversationVH extends RecyclerView.ViewHolder implements ItemCallback<JKIMUIConversation> {

    @BindView(cn.ralvonia.hospital.R.id.conversationLL)
    @Nullable
    public View               conversationLL;
    @BindView(cn.ralvonia.hospital.R.id.portraitUrlIV)
    @Nullable
    public CircleImageView portraitUrlIV;
    @BindView(cn.ralvonia.hospital.R.id.unreadNumTV)
    @Nullable
    public TextView       unreadNumTV;
    @BindView(R.id.titleTV)
    @Nullable
    public TextView       titleTV;
    @BindView(com.ralvonia.imshell.R.id.timeTV)
    @Nullable
    public TextView       timeTV;
    @BindView(R.id.contentTV)
    @Nullable
    public TextView       contentTV;

    @BindView(cn.ralvonia.hospital.R.id.serviceTipTV)
    @Nullable
    public TextView serviceTipTV;

    /**
     * Taken from itemView in the constructor; used for color lookups and the image loader.
     */
    private Context                 context;
    /**
     * Both listeners may stay null, in which case clicks are only tracked and not forwarded.
     */
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener     itemClickListener;

    public HomeConversationVH(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(cn.ralvonia.hospital.R.layout.jkim_shell_jk_doctor_item_conversation, parent, false));
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * Returns null when the draft is null or empty. Otherwise it returns the draft prefixed with
     * "[草稿]", whose four characters (indices 0 to 3) get the red span. For example, draft "ok"
     * gives "[草稿]ok" with only the prefix colored. INCLUSIVE_EXCLUSIVE means text inserted at the
     * front would join the span, while text appended after the prefix would not.
     */
    private SpannableString buildDraftText(JKIMUIConversation conversation) {
        String draft = conversation.getDraft();
        if (TextUtils.isEmpty(draft)) {
            return null;
        }
        String draftStr = "[草稿]" + draft;
        SpannableString spannableString = new SpannableString(draftStr);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(cn.ralvonia.hospital.R.color.red));
        spannableString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Called for each bind; a recycled holder gets every view rewritten here, so no field set by
     * an earlier conversation is relied on.
     */
    @Override
    public void onItem(List<JKIMUIConversation> datas, final int position, JKIMUIConversation conversation) {

        // The lambdas capture this bind's position and conversation, so they are replaced on each
        // bind to keep a reused row from reporting an older item.
        conversationLL.setOnClickListener((v) -> onItemClick(position, conversation, v));

        conversationLL.setOnLongClickListener((v) -> onItemLongClick(position, conversation, v));

        // Name priority is patient note, then patient name, then the conversation title; the
        // avatar is replaced only by a non-empty head URL.
        String name = conversation.getTitle();
        String portrait = conversation.getAvatar();
        // The shared cache may not exist yet, and a target with no cached entry keeps the
        // conversation's own title and avatar.
        if (ConversationCache.patientInfoCache != null) {
            PatientInfoEntity infoEntity = ConversationCache.patientInfoCache.get(conversation.getTargetId());
            if (infoEntity != null) {
                if (!TextUtils.isEmpty(infoEntity.getPatientNote())) {
                    name = infoEntity.getPatientNote();
                } else if (!TextUtils.isEmpty(infoEntity.getPatientName())) {
                    name = infoEntity.getPatientName();
                }
                if (!TextUtils.isEmpty(infoEntity.getHeadUrl())) {
                    portrait = infoEntity.getHeadUrl();
                }
            }
        }

        titleTV.setText(name);
        loadAvatar(portrait);
        // Clears text and compound drawables left by a previous bind, so a draft or an empty
        // content cannot show stale icons or text.
        contentTV.setText(null);
        contentTV.setCompoundDrawablePadding(0);
        contentTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // A pending draft takes precedence over the conversation content.
        SpannableString draft = buildDraftText(conversation);
        if (draft != null) {
            contentTV.setTextColor(context.getResources().getColor(cn.ralvonia.hospital.R.color.black));
            contentTV.setText(draft);
        } else {
            JKIMUtil.setConversationContent(conversation.getConversation(), contentTV);
        }

        // Zero or negative counts hide the badge, 1 to 99 are shown as is, and anything larger
        // shows "99+", e.g. 150 gives "99+".
        if (conversation.getUnreadCount() > 0) {
            unreadNumTV.setVisibility(View.VISIBLE);
            if (conversation.getUnreadCount() > 99) {
                unreadNumTV.setText("99+");
            } else {
                unreadNumTV.setText(String.valueOf(conversation.getUnreadCount()));
            }
        } else {
            unreadNumTV.setVisibility(View.GONE);
        }
        // Falls back to the update time when the last displayed message time is zero or negative.
        timeTV.setText(TimeUtils.format(conversation.getLastDisplayMsgTime() > 0 ? conversation.getLastDisplayMsgTime() : conversation.getUpdateTime()));
        loadServiceStatusData(conversation);
    }

    /**
     * Maps the status from the conversation's AskInfo to a progress value and shows a colored tip
     * for it.
     */
    private void loadServiceStatusData(JKIMUIConversation item) {
        AskInfo askInfo = item.getConversationOuterExt();
        // A missing AskInfo is passed on as status -1.
        int status = askInfo == null ? -1 : askInfo.getStatus();
        JKIMProgress progress = JKIMProgress.setValue(status);
        // Hidden first so that, if setValue returns null, no tip from a previous row remains
        // visible.
        serviceTipTV.setVisibility(View.GONE);
        // Every branch calls setServiceTip, which makes the tip visible; the paid, free and
        // default cases show it with empty text on a transparent background.
        if (progress != null) {
            switch (progress) {
                case HAVE_ASK_QUESTIONS:
                    setServiceTip(serviceTipTV, "待接诊", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_orange_15dp);
                    break;
                case ALREADY_ACCEPTS://"已接诊"
                    setServiceTip(serviceTipTV, "接诊中", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_green_15dp);
                    break;
                case HAVE_PAID:
                    setServiceTip(serviceTipTV, "", cn.ralvonia.hospital.R.drawable.drawable_transparent);
                    break;
                case HAS_ENDED://"已结束"
                    setServiceTip(serviceTipTV, "已结束", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_gray_15dp);
                    break;
                case HAVE_CANCEL://"已取消"
                    setServiceTip(serviceTipTV, "已取消", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_gray_15dp);
                    break;
                case HAVE_EVALUATION://"已评价"
                    setServiceTip(serviceTipTV, "已结束", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_gray_15dp);
                    break;
                case FREE_INTERROGATION://免费问诊
                    setServiceTip(serviceTipTV, "", cn.ralvonia.hospital.R.drawable.drawable_transparent);
                    break;
                case HAVE_VISIT://回访中
                    setServiceTip(serviceTipTV, "回访中", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_93abff_15dp);
                    break;
                case HAS_VISIT_END://回访结束
                    setServiceTip(serviceTipTV, "已结束", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_gray_15dp);
                    break;
                case HAVE_TURNED_OUT://已转出
                    setServiceTip(serviceTipTV, "已转出", cn.ralvonia.hospital.R.drawable.jk_doctor_shape_gray_15dp);
                    break;
                default://暂无提醒
                    setServiceTip(serviceTipTV, "", cn.ralvonia.hospital.R.drawable.drawable_transparent);
                    break;
            }
        }
    }

    /**
     * Loads with circle cropping and bypasses the memory cache. The default patient head is used
     * both while loading and on error.
     */
    private void loadAvatar(String picUrl) {
        ImageLoader.with(context)
            .load(picUrl)
            .skipMemoryCache(true)
            .circleCrop()
            .placeholder(cn.ralvonia.hospital.R.mipmap.im_default_patient_head)
            .error(cn.ralvonia.hospital.R.mipmap.im_default_patient_head)
            .into(portraitUrlIV);
    }

    /**
     * Forwards the click with the whole row as itemView and the tapped view, then reports it to
     * the analytics SDK.
     */
    @SensorsDataInstrumented
    private void onItemClick(int position, JKIMUIConversation conversation, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, view, this, position, conversation);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean onItemLongClick(int position, JKIMUIConversation conversation, View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(itemView, view, this, position, conversation);
        }
        // Returning false reports the long press as not consumed, even when a listener handled it.
        return false;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Always makes the tip visible before setting its text and background.
     */
    private void setServiceTip(TextView tipTV, String message, int bgRes) {
        tipTV.setVisibility(View.VISIBLE);
        tipTV.setText(message);
        tipTV.setBackgroundResource(bgRes);
    }
}
