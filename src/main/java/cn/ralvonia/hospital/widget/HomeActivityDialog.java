/*
 * Shows a dialog holding one image loaded from imageUrl. Tapping the image sends url to a
 * listener, a browser intent or WebviewActivity, then dismisses; the close button only dismisses.
 * In startWebView the route depends on two AdvertUtils checks on url, the allowWebView flag and
 * urlListener, so set those before the user taps. setupContent writes into contentIV, so it relies
 * on that field already being bound.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.WebviewActivity;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.utils.AdvertUtils;

import lib.common.image.ImageLoader;

/**
 * description: 首页活动弹窗
 */
@Deprecated
public class HomeActivityDialog extends BaseLevelDialog {

    @BindView(R.id.contentIV)
    public ImageView contentIV;

    private String url;
    private String imageUrl;
    /**
     * Only read on the branch where jumpNative is false. When it is false, a tap on that branch
     * opens nothing and just dismisses.
     */
    private boolean allowWebView = true;
    /**
     * Optional. When null, invite-patient urls fall back to openInBrowser.
     */
    private UrlOpenListener urlListener;

    public HomeActivityDialog(@NonNull Context context,
                              String url,
                              String imageUrl) {
        super(context, R.style.HomeActivityDialog);
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * The annotation binds the close button to dismiss; the override adds no behaviour of its own.
     */
    @OnClick(R.id.closeBtn)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * jumpNative and jumpInvitePatient both true with a listener set calls the listener. Both true
     * with no listener, or jumpNative true with jumpInvitePatient false, opens the browser intent.
     * jumpNative false opens WebviewActivity only when allowWebView is true.
     */
    @OnClick(R.id.contentIV)
    public void startWebView() {
        if (AdvertUtils.Companion.jumpNative(url)) {
            if (AdvertUtils.Companion.jumpInvitePatient(url)) {
                if (null != urlListener) {
                    urlListener.onUrlOpen(url);
                } else {
                    openInBrowser();
                }
            } else {
                openInBrowser();
            }
        } else {
            if (allowWebView) {
                WebviewActivity.startWithWebTitle(getContext(), url, null, true);
            }
        }
        // Runs after every branch, including the one where nothing was opened.
        dismiss();
    }

    @Override
    public void setupContent() {
        // The same drawable serves as placeholder and error image, with corners rounded by 4.
        ImageLoader.with(getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.img_pop_banner_defult)
                .error(R.mipmap.img_pop_banner_defult)
                .roundRadius(4)
                .into(contentIV);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_activity;
    }

    @Override
    public int getType() {
        // Same type value that HomeAdvertDialog returns.
        return 100;
    }

    public void setAllowWebView(boolean allowWebView) {
        this.allowWebView = allowWebView;
    }

    public void setUrlListener(UrlOpenListener urlListener) {
        this.urlListener = urlListener;
    }

    /**
     * Builds an ACTION_VIEW intent from the parsed url and starts it with the context field, so
     * the system chooses the activity that handles it.
     */
    private void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public interface UrlOpenListener {

        void onUrlOpen(String url);

    }
}
