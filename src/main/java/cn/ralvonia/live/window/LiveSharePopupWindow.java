/*
 * The constructors turn null texts into empty strings and wrap the icon as a ShareImage. The
 * layout and click handlers are built only when show is called. show dims the host activity's
 * window, and the dismiss listener restores it, so any dismissal brings the screen back to full
 * opacity. Each share button hands a ShareUrl for its target to ThirdPlatformManager and then
 * closes the popup.
 */
package cn.ralvonia.live.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareUrl;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.StringUtils;

import thirdplatform.PlatformType;
import thirdplatform.ThirdPlatformManager;

/**
 * 分享链接的底部弹窗：微信好友或朋友圈，分享 标题、描述、链接 与缩略图（图标资源，或图片地址取不到时用应用图标）。
 */
public class LiveSharePopupWindow extends PopupWindow {
    private final Activity activity;
    private final String content;
    private final String title;
    private final String url;
    private final ShareImage shareImage;

    public LiveSharePopupWindow(Activity activity, String content, String title, String url, int iconRes) {
        this(activity, content, title, url, new ShareImage(iconRes));
    }

    public LiveSharePopupWindow(Activity activity, String content, String title, String url, String iconUrl) {
        this(activity, content, title, url, new ShareImage(iconUrl, R.mipmap.logo_jkhospital));
    }

    private LiveSharePopupWindow(Activity activity, String content, String title, String url, ShareImage shareImage) {
        super(activity);
        this.activity = activity;
        // Null becomes empty here, so the ShareUrl is never built with null title, description or
        // link.
        this.content = StringUtils.nullToEmpty(content);
        this.title = StringUtils.nullToEmpty(title);
        this.url = StringUtils.nullToEmpty(url);
        this.shareImage = shareImage;
    }

    private void createPopupView() {
        // Inflated with no parent; the popup supplies its own container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.live_window_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focusable, so the back key closes the popup as well as outside touches.
        setFocusable(true);
        // Runs on every dismissal path, so the dimming set in show is always undone.
        setOnDismissListener(() -> setWindowAlpha(1.0f));
        contentView.findViewById(R.id.cancelTV).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.shareWeChatTV).setOnClickListener(v -> share(PlatformType.ShareTarget.WE_CHAT));
        contentView.findViewById(R.id.shareMomentTV).setOnClickListener(v -> share(PlatformType.ShareTarget.WE_CHAT_CIRCLE));
    }

    private void share(PlatformType.ShareTarget target) {
        // The popup closes once the share request has been handed off.
        ThirdPlatformManager.shareUrl(target, new ShareUrl(title, content, url, shareImage));
        dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Changes the host activity's window, not the popup. Example: show passes 0.7 and adds the
        // dim flag; dismissal passes 1 and clears it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /** 在 anchor 所在窗口底部弹出，背后压暗；已弹出时不再弹 */
    public void show(View anchor) {
        // Prevents re-inflating the content and dimming again while the popup is already open.
        if (isShowing()) {
            return;
        }
        // The view and its listeners are rebuilt on each show.
        createPopupView();
        setWindowAlpha(0.7f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
