/*
 * Sends .html links that match a configured hybrid page to a new PolicemanHybridWebViewActivity.
 * Any other link falls back to WebUrlHelper's in-app link check.
 */
package app.web.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;

import com.tencent.smtt.sdk.WebView;

import lib.base.core.context.AppContextHolder;
import sdk.core.hybrid.BaseHybridWebViewClient;

public class HybridWebViewClient extends BaseHybridWebViewClient {

	/**
	 * 当外链有一组内容的时候，我们用native跳转
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {

		//已经在具体页面的时候不拦截，否则点击也不能跳转
		if(!TextUtils.isEmpty(url) && url.contains(".html")) {
			// The URL the WebView originally loaded is not re-routed.
			if (!TextUtils.equals(webView.getOriginalUrl(), url)) {
				if (hybridConfig != null && hybridConfig.getItems() != null && !hybridConfig.getItems().isEmpty()) {
					Uri uri = Uri.parse(url);
					String path = uri.getPath();
					CharSequence page = (CharSequence) hybridConfig.getItems().get(path);
					if (!TextUtils.isEmpty(page)) {
						PolicemanHybridWebViewActivity.startWithUrl(AppContextHolder.getContext(), url);
						//返回ture，才不会继续加载该链接
						return true;
					}
				}
			}
		}

		if (WebUrlHelper.isInterceptUrl(webView, url)) {
			return true;
		}

		return false;
	}
}
