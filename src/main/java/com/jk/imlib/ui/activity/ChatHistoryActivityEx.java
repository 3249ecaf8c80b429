/*
 * Fills in the parent history screen's hooks. Tapping a video plays it, tapping an image opens a
 * swipeable preview of every image in the list, and long-pressing a message with text offers a
 * copy item. It also supplies the image loader, which sizes message pictures from their aspect
 * ratio and picks role-based default avatars. It also supplies the completeness test that the
 * parent's user cache relies on. requestHistory and handleAvatarClick do nothing here, and
 * createPresenter returns null.
 */
package com.jk.imlib.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.model.FENLELIOMessage;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.utils.GlideCircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatHistoryActivityEx<T extends BasePresenter> extends ChatHistoryActivity<T> {
    /**
     * Fetched lazily on the first copy, then reused.
     */
    private ClipboardManager clipboardManager;

    /**
     * Kept so a preview that is still showing can be dismissed before a new one opens.
     */
    private PerViewPopupWindow imagePreviewWindow;

    /**
     * Empty here, so after getDataFromIM clears the adapter no messages are requested.
     */
    @Override
    protected void requestHistory(String targetId, String startTime, String endTime, boolean loadMore) {

    }

    /**
     * Only video and image messages react; other content and a null message are ignored.
     */
    @Override
    protected void handleMessageClick(FENLELIOMessage message, UserRoleType userRole) {
        ABCMessage msg = message.getMessage();

        if (msg != null) {
            ABCMessageContent messageContent = msg.getMessageContent();

            // A local file that still exists wins over the remote URL; with neither, the tap does
            // nothing.
            if (messageContent instanceof ABCVideoMessage) {
                ABCVideoMessage videoMessage = (ABCVideoMessage) messageContent;
                //文件存在优先使用文件
                if (!TextUtils.isEmpty(videoMessage.getFilePath()) && new File(videoMessage.getFilePath()).exists()) {
                    ABCVideoActivity.startVideoActivity(this, videoMessage.getFilePath());
                } else if (!TextUtils.isEmpty(videoMessage.getUrl())) {
                    ABCVideoActivity.startVideoActivity(this, videoMessage.getUrl());
                }
            } else if (messageContent instanceof ABCImageMessage) {
                String url = null;

                ABCImageMessage imageMessage = (ABCImageMessage) messageContent;

                // Same local-first rule as for video; the chosen string is later looked up in the
                // gallery list.
                if ((!TextUtils.isEmpty(imageMessage.getFilePath())) && (new File(imageMessage.getFilePath()).exists())) {
                    // 如果本地图片文件存在
                    url = imageMessage.getFilePath();
                } else if (!TextUtils.isEmpty(imageMessage.getUrl())) {
                    url = imageMessage.getUrl();
                }

                // Logs and stops when the image has neither a usable file nor a URL.
                if (TextUtils.isEmpty(url)) {
                    LogUtils.e(LogUtils.Type.IM_MESSAGE, "Wrong Image Message");
                    return;
                }

                // 显示大图，应该显示全部图片，并且让左右滑动
                List<FENLELIOMessage> data = adapter.getMessageList();

                ArrayList<String> bigImages = new ArrayList<>();
                // Walks every list item with the same local-first rule, skipping images that have
                // neither source.
                for (FENLELIOMessage uimsg : data) {
                    ABCMessageContent msgContent = uimsg.getMessage().getMessageContent();
                    if (msgContent instanceof ABCImageMessage) {
                        ABCImageMessage bitmapMsg = (ABCImageMessage) msgContent;
                        if (!TextUtils.isEmpty(bitmapMsg.getFilePath()) && new File(bitmapMsg.getFilePath()).exists()) {
                            // 如果本地图片文件存在
                            bigImages.add(bitmapMsg.getFilePath());
                        } else {
                            if (!TextUtils.isEmpty(bitmapMsg.getUrl())) {
                                bigImages.add(bitmapMsg.getUrl());
                            }
                        }
                    }
                }

                // The list is reversed before the lookup. Example: items A, B, C in adapter order
                // with B tapped give C, B, A and start index 1. indexOf takes the first equal
                // entry when two images share a path or URL.
                Collections.reverse(bigImages);
                showImagePreview(bigImages, bigImages.indexOf(url));
            }

        }
    }

    /**
     * Any open preview is dismissed first so only one window shows; the new one is anchored on the
     * message list.
     */
    private void showImagePreview(ArrayList<String> bigImages, int index) {
        if (imagePreviewWindow != null && imagePreviewWindow.isShowing()) {
            imagePreviewWindow.dismiss();
        }

        ImagePreviewInfo previewInfo = new ImagePreviewInfo(bigImages, index, null, 2);
        imagePreviewWindow = new PerViewPopupWindow(this, previewInfo);

        imagePreviewWindow.showAt(mChatView);
    }

    @Override
    protected void handleMessageLongClick(FENLELIOMessage message, UserRoleType userRole) {
        final ABCMessage msg = message.getMessage();
        // Built before the null check; buildMenuItems returns null for a null message, so that
        // case just returns.
        CharSequence[] items = buildMenuItems(msg);

        if (msg == null || items == null || items.length == 0) {
            return;
        }

        new MaterialDialog.Builder(this)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The selection is matched by label text against the copy string, and the
                        // copy uses the same text that made the item appear.
                        if (getString(R.string.copy).equals(text)) {
                            copyToClipboard(getMessageText(msg));
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void handleAvatarClick(FENLELIOMessage message, UserRoleType userRole) {

    }

    @Override
    protected ABCImageLoader createImageLoader() {
        return new ABCImageLoader() {

            @Override
            public void loadImage(final ImageView imageView, String url, final float widthDivideHeightScale) {
                // Clamps the width/height ratio: 0 becomes 1.0, and anything below 0.58, negatives
                // too, becomes 0.58. Ratios above 1 use the wider max dimension. Example: ratio 2
                // with a max width of 400 gives 400x200, and ratio 0.5 is raised to 0.58, so a
                // width of 300 gives height 517.
                float scale = widthDivideHeightScale;
                int width;
                int height;

                if (scale == 0) {
                    scale = 1.0f;
                }

                if (scale < 0.58) {
                    scale = 0.58f;
                }

                if (scale > 1.0f) {
                    //显示的图片最大宽度
                    width = getResources().getDimensionPixelOffset(R.dimen.show_image_max_width);
                } else {
                    width = getResources().getDimensionPixelOffset(R.dimen.show_image_width);
                }

                height = (int) (width / scale);

                // Falls back to a square when the division yields a non-positive height.
                if (height <= 0) {
                    height = width;
                }

                // Final copies, because the anonymous Glide target can only capture final values.
                final int finalWidth = width;
                final int finalHeight = height;
                // Center-cropped to the computed size, with the not-found picture as both
                // placeholder and error image.
                Glide.with(imageView.getContext())
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.abc_picture_not_found)
                        .placeholder(R.drawable.abc_picture_not_found)
                        .override(width, height)
                        .into(new SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The computed size goes into the view's existing layout params
                                // when the image arrives.
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();

                                params.height = finalHeight;
                                params.width = finalWidth;

                                imageView.setImageDrawable(resource);
                            }
                        });
            }

            @Override
            public void loadAvatarImage(CircleImageView avatarImageView, ABCIUser abciUser) {
                // isDefaultAvatar is set when the user has a non-empty avatar URL. That URL is
                // then loaded with the default as placeholder and error image; otherwise the
                // default resource itself is drawn. Both paths apply a circle transform.
                int defaultAvatarResId;

                boolean isDefaultAvatar = false;
                if (abciUser != null) {
                    if (abciUser.getAvatarUrl() != null && !abciUser.getAvatarUrl().isEmpty()) {
                        isDefaultAvatar = true;
                    }
                }

                boolean isSelf = false;
                if (abciUser != null) {
                    if (ABCIMClient.getInstance().getCurUid().equals(abciUser.getUid())) {
                        isSelf = true;
                    }
                }

                // Doctors see the doctor head for themselves and the patient head for others;
                // every other role gets the patient default icon.
                if (UserRoleType.DOCTOR == ImManagerEx.getInstance().getUserRole()) {
                    if (isSelf) {
                        defaultAvatarResId = R.mipmap.im_default_doctor_head;
                    } else {
                        defaultAvatarResId = R.mipmap.im_default_patient_head;
                    }
                } else {
                    defaultAvatarResId = R.mipmap.icon_patient__default;
                }

                if (isDefaultAvatar) {
                    Glide.with(avatarImageView.getContext())
                            .load(abciUser.getAvatarUrl())
                            .dontAnimate()
                            .placeholder(defaultAvatarResId)
                            .error(defaultAvatarResId)
                            .transform(new GlideCircleTransform(context))
                            .into(avatarImageView);
                } else {
                    Glide.with(avatarImageView.getContext())
                            .load(defaultAvatarResId)
                            .placeholder(defaultAvatarResId)
                            .transform(new GlideCircleTransform(context))
                            .into(avatarImageView);
                }
            }
        };
    }

    @Override
    protected boolean isUserComplete(ABCIUser user) {
        // Complete means non-null with both an avatar URL and a display name; only complete users
        // may overwrite an entry in the parent's user cache.
        return user != null
                && !TextUtils.isEmpty(user.getAvatarUrl())
                && !TextUtils.isEmpty(user.getDisplayName());
    }

    /**
     * Returns null for a null message. Otherwise it returns an array holding the copy label only
     * when the message has text, else an empty array, which makes the long press do nothing.
     */
    private CharSequence[] buildMenuItems(ABCMessage message) {
        if (message == null) {
            return null;
        }

        List<String> data = new ArrayList<>();

        if (!TextUtils.isEmpty(getMessageText(message))) {
            data.add(getString(R.string.copy));
        }
        return data.toArray(new String[0]);
    }

    /**
     * Text messages give their text, UserInfoMessage gives its content, and anything else gives
     * null.
     */
    private String getMessageText(ABCMessage message) {
        if (message.getMessageContent() instanceof ABCTextMessage) {
            return ((ABCTextMessage) message.getMessageContent()).text;
        }

        if (message.getMessageContent() instanceof UserInfoMessage) {
            return ((UserInfoMessage) message.getMessageContent()).content;
        }

        return null;
    }

    private void copyToClipboard(String content) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }

        // The clip carries a fixed label and replaces the current primary clip.
        ClipData data = ClipData.newPlainText("data", content);
        clipboardManager.setPrimaryClip(data);
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public T createPresenter() {
        return null;
    }
}
