/*
 * Concrete layer of the history screen. It fills in image preview, a copy menu, image and avatar
 * loading and the user-info completeness check, and passes activity and permission results on to
 * PermissionUtils. Tapping an image message gathers every image in the adapter, choosing each
 * one's local file when it exists and its URL otherwise. It reverses that list and opens a preview
 * popup at the tapped image. A long press shows a menu whose only possible item is copy, and only
 * for messages with text. Choosing it puts that text on the clipboard.
 */
package com.ralvonia.imshell.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.LogUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import app.im.IMManager;
import com.app.image.ImageLoadListener;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.app.kit.core.MessageImageLoader;
import com.app.lib.client.IMUserSession;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMIUser;
import com.ralvonia.imshell.R;
import com.ralvonia.imshell.extmsg.model.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMUserInfoMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;

import app.core.common.util.PermissionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class JKIMChatHistoryActivityEx<T extends BasePresenter> extends JKIMChatHistoryActivity<T> {

    /**
     * At most one preview is shown, because a showing window is dismissed before a new one is
     * created.
     */
    private PerViewPopupWindow popupWindow;
    /**
     * Fetched from the system on the first copy, then reused.
     */
    private ClipboardManager clipboardManager;

    /**
     * Returns null for a null message and an empty array when there is no text; showMessageMenu
     * returns early in both cases.
     */
    private CharSequence[] buildMenuItems(final JKIMMessage message) {
        if (message == null) return null;

        List<CharSequence> items = new ArrayList<>();
        if (!TextUtils.isEmpty(extractText(message))) {
            items.add(getString(R.string.copy));
        }
        return items.toArray(new String[]{});
    }

    /**
     * Text comes from plain text messages or from the content field of user-info messages; every
     * other type yields null. The message must not be null.
     */
    private String extractText(final JKIMMessage message) {
        if (message.getMessageContent() instanceof JKIMTextMessage) {
            return ((JKIMTextMessage) message.getMessageContent()).getText();
        } else if (message.getMessageContent() instanceof JKIMUserInfoMessage) {
            return ((JKIMUserInfoMessage) message.getMessageContent()).content;
        } else {
            return null;
        }
    }

    private void setClipboardText(String content) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        ClipData mClipData = ClipData.newPlainText("data", content);
        clipboardManager.setPrimaryClip(mClipData);
    }

    private void showImagePreviewWindow(ArrayList<String> imageUrls, int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ImagePreviewInfo previewInfo = new ImagePreviewInfo(imageUrls, position, null, 2);
        popupWindow = new PerViewPopupWindow(this, previewInfo);
        popupWindow.showAt(mChatView);
    }

    @Override
    public void showImagePreview(JKIMUIMessage chatMessage) {
        JKIMMessage message = chatMessage.getMessage();
        if (message == null) return;
        // Only image content that is not video opens the preview.
        JKIMMessageContent messageContent = message.getMessageContent();
        // Video messages are not previewed as images
        if (!(messageContent instanceof JKIMVideoMessage) && messageContent instanceof JKIMImageMessage) {
            JKIMImageMessage imageContent = (JKIMImageMessage) messageContent;
            // A local path is used only when it is non-empty and the file exists; otherwise a
            // non-empty URL is used. If neither is available, the tap is logged and ignored.
            String imagePath = null;
            if (!TextUtils.isEmpty(imageContent.getFilePath()) &&
                    new File(imageContent.getFilePath()).exists()) {
                imagePath = imageContent.getFilePath();
            } else if (!TextUtils.isEmpty(imageContent.getUrl())) {
                imagePath = imageContent.getUrl();
            }
            if (TextUtils.isEmpty(imagePath)) {
                LogUtils.e(LogUtils.LogTag.IM_MESSAGE, "Wrong Image Message");
                return;
            }

            // Each image message in adapter order gets the same file-or-URL choice as the tapped
            // one, so the indexOf lookup below can find it. Reversing turns adapter order [C, B,
            // A] into [A, B, C], and tapping B then opens at index 1. If the same path appears
            // twice, indexOf returns the first one.
            ArrayList<String> imagePathList = new ArrayList<>();
            for (JKIMUIMessage uiMessage : chatAdapter.getMessages()) {
                JKIMMessageContent messageContent1 = uiMessage.getMessage().getMessageContent();
                if (messageContent1 instanceof JKIMImageMessage) {
                    JKIMImageMessage imageMessageContent = (JKIMImageMessage) messageContent1;
                    if (!TextUtils.isEmpty(imageMessageContent.getFilePath()) &&
                            new File(imageMessageContent.getFilePath()).exists()) {
                        imagePathList.add(imageMessageContent.getFilePath());
                    } else if (!TextUtils.isEmpty(imageMessageContent.getUrl())) {
                        imagePathList.add(imageMessageContent.getUrl());
                    }
                }
            }
            Collections.reverse(imagePathList);
            showImagePreviewWindow(imagePathList, imagePathList.indexOf(imagePath));
        }
    }

    @Override
    public void showMessageMenu(JKIMUIMessage chatMessage) {
        JKIMMessage imMessage = chatMessage.getMessage();
        CharSequence[] items = buildMenuItems(imMessage);
        // No dialog is built for a null message or when there is nothing to offer.
        if (imMessage == null || items == null || items.length == 0) return;


        new MaterialDialog.Builder(JKIMChatHistoryActivityEx.this)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence cs) {
                        // The choice is matched by its label rather than by position.
                        if (getString(R.string.copy).equals(cs)) {
                            setClipboardText(extractText(imMessage));
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    public MessageImageLoader createImageLoader() {
        return new MessageImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String imageUrl, float ratio) {
                // Zero is treated as square, and any ratio below 0.58, negatives included, is
                // raised to 0.58. A ratio above 1 picks the larger width dimension. With a ratio
                // of 2 and a width of 400 px the height is 200 px; with a ratio of 0.3 and 300 px
                // it becomes 0.58 and the height is 517 px.
                if (ratio == 0) {
                    ratio = 1.0f;
                }
                if (ratio < 0.58) {
                    ratio = 0.58f;
                }
                final int maxWidth = getResources().getDimensionPixelOffset(ratio > 1.0f
                        ? R.dimen.show_image_max_width : R.dimen.show_image_width);
                final int scaledHeight = (int) (maxWidth / ratio);
                // A non-positive height falls back to the width.
                final int height = scaledHeight <= 0 ? maxWidth : scaledHeight;

                ImageLoader.with(imageView.getContext()).load(imageUrl).asDrawable()
                        .error(R.drawable.imkit_picture_not_found).placeholder(R.drawable.imkit_picture_not_found)
                        .listener(new ImageLoadListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable drawable) {
                                // Size is fixed only once the image is ready, by writing into the
                                // existing layout params.
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = height;
                                params.width = maxWidth;
                                imageView.setImageDrawable(drawable);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed() {
                                return false;
                            }
                        })
                        .into(imageView);
            }

            @Override
            public void loadAvatar(CircleImageView imageView, JKIMIUser user) {
                // isMe is true only when the current uid equals the user's uid. In the doctor app
                // the current user gets the doctor head and others the patient head; elsewhere
                // everyone gets the patient icon. A null user loads an empty URL, so only the
                // placeholder shows.
                boolean isMe = user != null && TextUtils.equals(IMUserSession.getInstance().getCurrentUid(), user.getUid());
                int ph = IMManager.getInstance().isDoctorApp()
                        ? (isMe ? R.mipmap.im_default_doctor_head : R.mipmap.im_default_patient_head)
                        : R.mipmap.icon_patient__default;
                loadAvatarImage(imageView, user != null ? user.getAvatarUrl() : "", ph, user != null ? user.getUid() : "");
            }
        };
    }

    public void loadAvatarImage(ImageView imageView, String imageUrl,
                                int placeHolder, String uid) {
        // With no URL, the placeholder resource itself is loaded, circle-cropped like a real
        // avatar.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(imageView.getContext()).load(imageUrl)
                    .dontAnimate()
                    .placeholder(placeHolder).error(placeHolder)
                    .apply(new ImageOptions.ImageOptionsBuilder().circleCrop(true).build())
                    .into(imageView);
        } else {
            ImageLoader.with(imageView.getContext()).loadRes(placeHolder)
                    .placeholder(placeHolder).apply(new ImageOptions.ImageOptionsBuilder()
                    .circleCrop(true).build())
                    .into(imageView);
        }
    }

    @Override
    public boolean hasUserInfo(JKIMIUser userInfo) {
        // A profile counts as complete only when it is non-null and has both a non-empty avatar
        // URL and a non-empty display name.
        return userInfo != null
                && !TextUtils.isEmpty(userInfo.getAvatarUrl())
                && !TextUtils.isEmpty(userInfo.getDisplayName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to PermissionUtils after the base handling.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public T createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
