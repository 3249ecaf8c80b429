/*
 * Adds message interaction to the chat screen. A tap on a video message opens ABCVideoActivity,
 * with a local file preferred over the URL. A tap on an image message loads every image message in
 * the private conversation and opens a preview popup at the tapped image. A long press offers copy
 * and/or recall, depending on the content and the recall rules in canRecall. The class also
 * supplies the image loader used for message bubbles and avatars, and asks for the audio-recording
 * permission.
 */
package com.jk.imlib.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.utils.PermissionHelper;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.util.ABCErrorCode;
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
import com.jk.imlib.ImManager;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.utils.GlideCircleTransform;
import com.jk.imlib.utils.IMUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivityEx<T extends BasePresenter> extends ABCChatActivity<T> {
  private ClipboardManager clipboardManager;
  private PerViewPopupWindow imagePopup;

  @Override
  protected void handleAvatarClick(FENLELIOMessage uiMessage, UserRoleType type) {
  }

  @Override
  protected void handleMessageClick(FENLELIOMessage uiMessage, UserRoleType type) {
    final ABCMessage msg = uiMessage.getMessage();

    if (msg != null) {
      ABCMessageContent messageContent = msg.getMessageContent();
      if (messageContent instanceof ABCVideoMessage) {
        ABCVideoMessage videoMessage = (ABCVideoMessage) messageContent;

        // An existing local copy is preferred. The URL is used only when the file path is empty or
        // no longer exists. With neither, the tap does nothing.
        if (!TextUtils.isEmpty(videoMessage.getFilePath()) && new File(videoMessage.getFilePath())
          .exists()) {
          ABCVideoActivity.startVideoActivity(this, ((ABCVideoMessage) messageContent).getFilePath());
        } else if (!TextUtils.isEmpty(videoMessage.getUrl())) {
          ABCVideoActivity.startVideoActivity(this, videoMessage.getUrl());
        }
      } else if (messageContent instanceof ABCImageMessage) {

        final ABCImageMessage imageMessage = (ABCImageMessage) messageContent;

        // Returns when there is no existing local file and also no URL, so there is nothing to
        // preview.
        if ((TextUtils.isEmpty(imageMessage.getFilePath()) || !new File(imageMessage.getFilePath()).exists()) && TextUtils.isEmpty(imageMessage.getUrl())) {
          return;
        }

        // Fetches all "ABC:Image" messages in this private conversation, so the preview can page
        // through every image and not only the one tapped.
        ABCIMClient.getInstance()
          .getMessageForObjName(ConversationType.PRIVATE, conversation.getConversationId(), "ABC:Image", new ABCResultCallback<List<ABCMessage>>() {
            @Override public void onSuccess(List<ABCMessage> msgs) {
              ArrayList<String> previewPath = new ArrayList<>();

              if (msgs != null && msgs.size() > 0) {
                int position = 0;
                for (int i = 0; i < msgs.size(); i++) {
                  ABCMessage item = msgs.get(i);
                  // Casts each result to ABCImageMessage, relying on the query returning only
                  // image messages.
                  ABCImageMessage itemContent = (ABCImageMessage) item.getMessageContent();
                  String path = null;
                  if (!TextUtils.isEmpty(itemContent.getFilePath()) && new File(itemContent.getFilePath()).exists()) {
                    path = itemContent.getFilePath();
                  } else if (!TextUtils.isEmpty(itemContent.getUrl())) {
                    path =itemContent.getUrl();
                  }

                  // Messages without a usable path are skipped, so position counts only added
                  // entries. Example: images A, B (no path) and C, with C tapped, give previewPath
                  // [A, C] and position 1.
                  if (!TextUtils.isEmpty(path)) {
                    // 定位到被点击的那张图片
                    if ((path.equals(imageMessage.getUrl()) || path.equals(imageMessage.getFilePath())) && msg.getTimestamp() == item.getTimestamp()) {
                      position = previewPath.size();
                    }
                    previewPath.add(path);
                  }
                }

                if (previewPath.size() > 0) {
                  showImagePreview(previewPath, position);
                }
              }
            }

            // On error nothing is shown and no message is given to the user.
            @Override public void onError(ABCErrorCode code) {

            }
          });
      }
    }
  }

  @Override
  protected void handleMessageLongClick(FENLELIOMessage uiMessage, UserRoleType type) {
    final ABCMessage msg = uiMessage.getMessage();
    // Builds the menu entries. Null or an empty array means no dialog opens.
    CharSequence[] items = onPreSend(msg);
    if (msg != null && items != null && items.length != 0) {
      new MaterialDialog.Builder(this).items(items).itemsCallback(new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
          // The choice is matched by the localized text of the entry, so these strings must equal
          // those added in onPreSend.
          if (getString(R.string.copy).equals(text)) {
            copyToClipboard(handleSendFailure(msg));
          } else if (getString(R.string.recall).equals(text)) {
            // cacheUserInfo runs the recall. It checks the two-minute window again, because time
            // passes while the dialog is open.
            cacheUserInfo(msg);
          }
        }
      }).build().show();
    }
  }

  @Override
  public void onReceivedRoomMsg(final ABCRoomMessage roomMessage) {
  }

  private void refreshMessageInList(final ABCMessage message) {

    ABCIMClient.getInstance().removeMessage(new ABCResultCallback<Long[]>() {
      @Override public void onSuccess(Long[] messageIds) {
      }

      @Override public void onError(ABCErrorCode code) {
      }
    }, message.getMessageId());
  }

  private void cacheUserInfo(final ABCMessage message) {
      // Recall is sent only if the message is still within the window; otherwise a toast reports
      // that the two-minute limit has passed.
      if (isWithinRecallWindow(message)) {
        ABCIMClient.getInstance().reCallMsg(message, new ABCResultCallback<Boolean>() {
          @Override public void onSuccess(Boolean aBoolean) {

          }

          @Override public void onError(ABCErrorCode code) {
            ToastUtil.showShort(ImManager.getInstance().getContext(), "消息撤回失败");
          }
        });
      } else {
        ToastUtil.showShort(ImManager.getInstance().getContext(), "消息已经超过两分钟，无法撤回");
      }
    }

  /**
   * Returns no presenter. Any presenter use depends on the base class handling null.
   */
  @Override public T createPresenter() {
    return null;
  }

  @Override
  public void onFail(int code) {
    LogUtils.d(LogUtils.Type.IM_MESSAGE, "connect fail:" + code);
  }

  @Override protected ABCImageLoader createImageLoader() {
    return new ABCImageLoader() {
      @Override
      public void loadImage(final ImageView imageView, String path, float aspectRatio) {
        // An aspect ratio of 0 is treated as square. Ratios below 0.58 are raised to 0.58, which
        // caps very tall images at about 1.72 times their width.
        if (aspectRatio == 0) {
          aspectRatio = 1.0f;
        }
        if (aspectRatio < 0.58) {
          aspectRatio = 0.58f;
        }

        // Wider-than-square images use the max width dimension. Example: with that dimension at
        // 300px and a ratio of 2.0, the size becomes 300×150.
        final int width = getResources().getDimensionPixelOffset(
            aspectRatio > 1.0f ? R.dimen.show_image_max_width
                : R.dimen.show_image_width);
        int height = (int) (width / aspectRatio);
        // Guards against a zero height after the int cast, which would otherwise reach override().
        if (height <= 0) {
          height = width;
        }
        final int finalHeight = height;
        Glide.with(imageView.getContext()).load(path).centerCrop()
            .error(R.drawable.abc_picture_not_found).placeholder(R.drawable.abc_picture_not_found)
            .override(width, finalHeight).into(new SimpleTarget<GlideDrawable>() {
          @Override
          public void onResourceReady(GlideDrawable resource,
              GlideAnimation<? super GlideDrawable> animation) {
            // The layout params object is changed in place without requestLayout(). It takes
            // effect on the next layout pass, which setImageDrawable normally triggers.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = finalHeight;
            params.width = width;

            imageView.setImageDrawable(resource);
          }
        });
      }

      @Override public void loadAvatarImage(CircleImageView imageView, ABCIUser user) {
        boolean selfAvtarChecked = user != null && (user.getAvatarUrl() != null && !user.getAvatarUrl()
            .isEmpty());
        boolean isSelfChecked = user != null && ABCIMClient.getInstance().getCurUid().equals(user.getUid());

        // When the user role is DOCTOR, the current user gets the doctor head and everyone else
        // the patient head. Under any other role, every user gets the default patient icon.
        int defaultAvatar =
            UserRoleType.DOCTOR == ImManagerEx.getInstance().getUserRole() ? (isSelfChecked
                ? R.mipmap.im_default_doctor_head : R.mipmap.im_default_patient_head)
                : R.mipmap.icon_patient__default;

        // Loads the remote avatar when a non-empty URL exists; otherwise the default drawable is
        // loaded through Glide, so the circular transform is still applied.
        if (selfAvtarChecked) {
          Glide.with(imageView.getContext()).load(user.getAvatarUrl()).dontAnimate()
              .placeholder(defaultAvatar).error(defaultAvatar)
              .transform(new GlideCircleTransform(context)).into(imageView);
        } else {
          Glide.with(imageView.getContext()).load(defaultAvatar).placeholder(defaultAvatar)
              .transform(new GlideCircleTransform(context)).into(imageView);
        }
      }
    };
  }

  private CharSequence[] onPreSend(ABCMessage message) {

    // A null message yields null, which the long-press handler treats as "no menu".
    if(message == null) {
      return null;
    }


    List<CharSequence> sequences = new ArrayList<>();
    boolean isIncludeRecallMsg = canRecall(message);

    // Copy is offered only when handleSendFailure returns non-empty text, meaning for text and
    // UserInfoMessage content.
    if (!TextUtils.isEmpty(handleSendFailure(message))) {
      sequences.add(getString(R.string.copy));
    }

    if (isIncludeRecallMsg) {
      sequences.add(getString(R.string.recall));
    }

    // Converts the list to a String[]. An empty list gives an empty array and no dialog.
    return sequences.toArray(new String[] {});
  }

  /**
   * Returns the copyable text of a message, or null for any other content type.
   */
  private String handleSendFailure(ABCMessage message) {
    if (message.getMessageContent() instanceof ABCTextMessage) {
      return ((ABCTextMessage) message.getMessageContent()).text;
    } else if (message.getMessageContent() instanceof UserInfoMessage) {
      return ((UserInfoMessage) message.getMessageContent()).content;
    }

    return null;
  }

  private boolean canRecall(ABCMessage message) {

    // Only messages with status SENT whose sender is the current user can be recalled.
    if (message != null && message.getSendStatus() == ABCSendStatus.SENT && message.getSender()
        .equals(ABCIMClient.getInstance().getCurUid())) {
      //来源类型为4的会话不可撤回,其余消息2分钟内可撤回
      boolean isReserveMsg = IMUtil.getConversationExt(ABCIMClient.getInstance()
          .getConversationSync(message.getConversationType(), message.getConversationId()))
          .getSourceType() == 4;

      // All three must hold: the conversation's source type is not 4, the message is within the
      // time window, and IMUtil accepts the message type.
      boolean withInTime = isWithinRecallWindow(message);
      boolean b = IMUtil.canReCallType(message);
      if (!isReserveMsg && withInTime && b) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  private boolean isWithinRecallWindow(ABCMessage message) {
    // The window is 120000 ms and inclusive. A message sent 119 s ago (119000 ms) qualifies, and
    // one sent 121 s ago does not.
    return System.currentTimeMillis() - message.getTimestamp() <= 2 * 60 * 1000;
  }

  private void copyToClipboard(String text) {
    // Fetches the clipboard service on first use and reuses it afterwards.
    if (clipboardManager == null) {
      clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }
    ClipData clip = ClipData.newPlainText("data", text);
    clipboardManager.setPrimaryClip(clip);
  }

  /**
   * Asks only for RECORD_AUDIO, whatever permissions were passed in. It returns true at once, and
   * the result arrives later through the listener.
   */
  @Override public boolean pleaseRequestPermissions(String[] permissions) {
    String permission = Manifest.permission.RECORD_AUDIO;

    String[] accessFilePermission = new String[] { permission };

    PermissionHelper.checkPermission(this, new PermissionHelper.CheckPermissionListener() {
      @Override public void onSuccess(List<String> grantedPermission) {
      }

      @Override public void onError(boolean hasCheckAndDisAllow, List<String> deniedPermission) {
        // Acts only when hasCheckAndDisAllow is true. A doctor who is then denied has the activity
        // closed; other roles stay on the screen.
        if (!hasCheckAndDisAllow) {
          return;
        }

        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
          finish();
        }
      }
    }, accessFilePermission);
    return true;
  }

  /**
   * 图片浏览
   */
  private void showImagePreview(ArrayList<String> paths, int position) {
    // An open preview is dismissed before a new one is created, so only one popup is shown at a
    // time.
    if(this.imagePopup != null && this.imagePopup.isShowing()) {
      this.imagePopup.dismiss();
    }

    this.imagePopup = new PerViewPopupWindow(this, new ImagePreviewInfo(paths, position, null, 2));
    // The popup is shown against the message list view, mChatView.
    this.imagePopup.showAt(this.mChatView);
  }

  @Override protected boolean isCurrentUser(ABCIUser model) {
    // Returns true only when the model is non-null and has both a non-empty avatar URL and a
    // non-empty display name.
    return model != null && (!TextUtils.isEmpty(model.getAvatarUrl()) && !TextUtils.isEmpty(model.getDisplayName()));
  }
}
