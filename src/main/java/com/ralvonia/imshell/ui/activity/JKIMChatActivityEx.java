package com.ralvonia.imshell.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.R;
import com.ralvonia.imshell.extmsg.model.JKIMTeachingMaterialsMessage;
import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.mvp.presenter.BasePresenter;

import app.im.shell.db.AskInfo;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import sdk.shared.imshell.ui.chat.ChatLayouts;

/**
 * Base of the consultation chat screens. On top of the chat base it names the current user the
 * doctor and the conversation's ask info askInfo, hands out the input area as a ChatLayout, turns
 * conversation status changes into onProgressChanged, and offers the hooks the screens fill in.
 */
public abstract class JKIMChatActivityEx extends JKIMBaseChatActivity<BasePresenter> {

    /** The request the teaching materials ("宣教" of the more panel) answer with the article picked. */
    public static final int REQUEST_TEACHING_MATERIAL = 110;

    /** The signed-in doctor, the same object as userInfo. */
    public JKIMUserInfo doctor;
    /** The ask this conversation belongs to, the same object as conversationOuterExt. */
    public AskInfo askInfo;

    @Override
    public void parseIntentExtras() {
        super.parseIntentExtras();
        doctor = userInfo;
        askInfo = conversationOuterExt;
    }

    /** The input area of the screen; on the doctor app it is a ChatLayouts.DoctorChatLayout. */
    public ChatLayouts.ChatLayout getChatInputLayout() {
        Object inputView = getInputView();
        return inputView instanceof ChatLayouts.ChatLayout ? (ChatLayouts.ChatLayout) inputView : null;
    }

    /** Shows the input area while the doctor may write, hides it otherwise. */
    public void setInputEnabled(boolean enabled) {
        setInputVisible(enabled);
    }

    /** Keeps the message list clear of what covers the screen's bottom (a hint bar, a dialog). */
    public void setChatBottomMargin(int bottomMargin) {
        setRefreshBottomPadding(bottomMargin);
    }

    /** Saves the consultation status of the conversation; onProgressChanged follows. */
    public void updateConsultStatus(int status) {
        setConversationStatus(status);
    }

    /** The countdown bar of the ask (state is the JKIMProgress value of the ask or the visit). */
    public void showRemainAskTime(boolean visible, int remainSeconds, int state) {
        showVisitTips(visible, remainSeconds, state);
    }

    /** The floating button that ends the consultation. */
    public void setFinishButton(boolean visible, View.OnClickListener clickListener) {
        setChatEndView(visible, clickListener);
    }

    @Override
    public void onConversationStatusChanged(int status) {
        super.onConversationStatusChanged(status);
        onProgressChanged(status);
    }

    /** The consultation status (a JKIMProgress value) changed. */
    public void onProgressChanged(int progress) {
        conversationStatus = progress;
    }

    /** The user sends message from the input area: it shows in the list at once. */
    public void onMessageSend(JKIMMessage message) {
        if (message != null) {
            addMessage(new JKIMUIMessage(message), true);
        }
    }

    /** An article picked from the teaching materials goes to the patient as a teaching-material card. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TEACHING_MATERIAL || resultCode != RESULT_OK || data == null) {
            return;
        }
        JKIMArticle article = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
        if (article == null) {
            return;
        }
        JKIMTeachingMaterialsMessage content = new JKIMTeachingMaterialsMessage();
        content.title = article.getTitle();
        content.articleId = article.getId();
        content.articleUrl = article.getUrl();
        content.articleCode = article.getArticleCode();
        content.setPushData(doctor != null ? doctor.getDisplayName() : null, "[患教资料]");
        content.setUserInfo(doctor);
        onMessageSend(JKIMMessage.obtain(conversation.getTargetId(), conversation.getTargetSystem(),
                conversation.getTarget(), conversation.getConversationType(), content));
    }

    /** Loads the avatar of the message at position into view, round, with the default picture. */
    public void loadAvatar(ImageView view, String avatarUrl, int position, String userId) {
        if (view == null) {
            return;
        }
        ImageLoader loader = ImageLoader.with(this);
        if (TextUtils.isEmpty(avatarUrl)) {
            loader.loadRes(R.mipmap.img_doctor_default);
        } else {
            loader.load(avatarUrl);
        }
        loader.placeholder(R.mipmap.img_doctor_default)
                .error(R.mipmap.img_doctor_default)
                .options(new ImageOptions.Builder().setCircle(true).build())
                .into(view);
    }

    @Override
    public void onAvatarClick(JKIMUIMessage message) {
    }

    /** A tap on a message's content is handled as a tap on the message. */
    @Override
    public void onContentClick(JKIMUIMessage message) {
        onMessageClick(message);
    }

    @Override
    public void onMessageClick(JKIMUIMessage message) {
    }

    public void onMessageLongClick(JKIMUIMessage message) {
    }

    /** The message list shows its text at the size the user chose in the font setting. */
    @Override
    public app.im.kit.config.MessageConfig createMessageConfig() {
        return new app.im.kit.config.MessageConfig()
                .setFontScale(app.im.shell.util.IMUserProvider.getInstance(this).getFontScale());
    }

    /** Shows the loading state while a request of the screen runs. */
    public abstract void showProgress(String msg);

    public abstract void dismissProgress();

    /** The user recalls message. */
    public abstract void recallMessage(JKIMMessage message);

    /** A message of the screen could not be sent. */
    public abstract void onMessageSendFailed();
}
