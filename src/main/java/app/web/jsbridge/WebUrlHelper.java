/*
 * Decides interception by passing the URL to UrlJumper.handleInAppLink; the WebView argument is
 * not used.
 */
package app.web.jsbridge;

import com.tencent.smtt.sdk.WebView;

import app.hospital.common.UrlJumper;

/**
 * @Description 一些统一的判断
 */

public class WebUrlHelper {

	/**
	 * 拦截一些内部网页的操作
	 */
	public static boolean isInterceptUrl(WebView webView, String url) {
		return UrlJumper.handleInAppLink(url);
	}
}
