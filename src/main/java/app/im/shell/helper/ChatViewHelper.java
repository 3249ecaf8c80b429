/*
 * Builds one MessageImageLoader that every chat message row shares. It sizes pictures to a fixed
 * width before loading them through the app's ImageLoader, and avatars fall back to a default
 * doctor or patient head. getInstance creates it once from the application context and returns
 * that same loader after that.
 */
package app.im.shell.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.kit.core.MessageImageLoader;
import com.app.lib.client.IMUserSession;
import com.ralvonia.imlib.model.JKIMIUser;
import com.ralvonia.imshell.R;

import app.im.IMManager;
import de.hdodenhof.circleimageview.CircleImageView;
import lib.common.image.ImageLoader;

/**
 * What the chat screen's message rows share: the image loader for pictures and avatars (Glide,
 * through the app's ImageLoader).
 */
public final class ChatViewHelper {

    private static ChatViewHelper instance;

    private final MessageImageLoader imageLoader;

    private ChatViewHelper(Context context) {
        imageLoader = new MessageImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String imageUrl, float ratio) {
                // 120 dp wide, height by the picture's width over height, never taller than 1 / 0.58 of
                // the width; an unknown ratio gives a square.
                float shown = ratio <= 0 ? 1.0f : Math.max(ratio, 0.58f);
                // At density 3 the width is 360 px. A ratio of 0.5 is raised to 0.58, so the
                // height is 360 / 0.58 = 620 px; a ratio of 2 gives 180 px.
                int width = (int) (120 * imageView.getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // When there are no layout params the view keeps its current size and only the
                // image is loaded.
                if (params != null) {
                    params.width = width;
                    params.height = (int) (width / shown);
                    imageView.setLayoutParams(params);
                }
                // The not-found picture shows both while loading and when the load fails.
                ImageLoader.with(imageView.getContext()).load(imageUrl)
                        .placeholder(R.drawable.imkit_picture_not_found)
                        .error(R.drawable.imkit_picture_not_found)
                        .into(imageView);
            }

            @Override
            public void loadAvatar(CircleImageView imageView, JKIMIUser user) {
                // "Me" means the user's uid equals the session's current uid; TextUtils.equals
                // also handles a null uid.
                boolean isMe = user != null && TextUtils.equals(IMUserSession.getInstance().getCurrentUid(), user.getUid());
                // The doctor head is used for me in the doctor app, and for the other side in the
                // patient app. A null user always gets the patient head.
                int placeholder = user != null && IMManager.getInstance().isDoctorApp() == isMe
                        ? R.mipmap.im_default_doctor_head : R.mipmap.im_default_patient_head;
                String avatarUrl = user != null ? user.getAvatarUrl() : null;
                // When there is no URL the default head is set directly and no load request is
                // made.
                if (TextUtils.isEmpty(avatarUrl)) {
                    imageView.setImageResource(placeholder);
                    return;
                }
                // dontAnimate shows the loaded avatar without a transition.
                ImageLoader.with(imageView.getContext()).load(avatarUrl)
                        .dontAnimate()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(imageView);
            }
        };
    }

    /**
     * Only the first call's context is used; later calls ignore theirs.
     */
    public static synchronized ChatViewHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatViewHelper(context.getApplicationContext());
        }
        return instance;
    }

    public MessageImageLoader getImageLoader() {
        return imageLoader;
    }
}
