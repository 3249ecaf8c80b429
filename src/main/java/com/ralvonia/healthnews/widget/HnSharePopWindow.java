/*
 * Builds a full-width bottom popup from a share layout and wires its cancel button and two WeChat
 * buttons. On a share tap, it hands the stored HnShareInfo to ThirdPlatformManager.shareUrl and
 * then closes. Callers construct it with the info, then call show with any view in the target
 * window.
 */
package com.ralvonia.healthnews.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareUrl;
import com.ralvonia.healthnews.model.HnShareInfo;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.StringUtils;
import thirdplatform.PlatformType;
import thirdplatform.ThirdPlatformManager;

/**
 * Share panel of a feed item: WeChat friend or moment, with the item's title, text and link.
 */
public class HnSharePopWindow extends PopupWindow {
    private final HnShareInfo shareInfo;

    public HnSharePopWindow(Activity activity, HnShareInfo shareInfo) {
        super(activity);
        this.shareInfo = shareInfo;
        // Inflated with no parent, so the size comes from the setWidth and setHeight calls below
        // rather than from the layout's root params.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.live_window_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focusable lets the back key close the popup; outside touches close it too.
        setFocusable(true);
        contentView.findViewById(R.id.cancelTV).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.shareWeChatTV).setOnClickListener(v -> share(PlatformType.ShareTarget.WE_CHAT));
        contentView.findViewById(R.id.shareMomentTV).setOnClickListener(v -> share(PlatformType.ShareTarget.WE_CHAT_CIRCLE));
    }

    /**
     * Shows the panel at the bottom of the anchor's window; a null anchor shows nothing.
     */
    public void show(View anchor) {
        // Also skips a second show while the popup is already visible.
        if (anchor == null || isShowing()) {
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void share(PlatformType.ShareTarget target) {
        // A null title or content becomes empty text, and the app icon serves as the share image.
        // The panel closes right after the call, whatever the share outcome.
        ThirdPlatformManager.shareUrl(target, new ShareUrl(StringUtils.nullToEmpty(shareInfo.getTitle()),
                StringUtils.nullToEmpty(shareInfo.getContent()), shareInfo.getShareUrl(),
                new ShareImage(R.mipmap.ic_launcher)));
        dismiss();
    }
}
