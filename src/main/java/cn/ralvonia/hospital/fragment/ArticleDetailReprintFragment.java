/*
 * Shows a reprinted article in an X5 (com.tencent.smtt) WebView, with an optional header card for
 * the doctor attached to the article. readArguments takes the ArticleDetail and the send-button
 * flag from the fragment arguments. initViews then fills the doctor card, configures the web view
 * and its callbacks, registers the JS bridge and loads the article URL, in that order. The client
 * listener hands in-app links to UrlJumper and cancels loads that hit certificate errors, showing
 * a toast. The chrome client drives the progress bar.
 */
package cn.ralvonia.hospital.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.jsbridge.ReprintWebView;
import cn.ralvonia.hospital.model.ArticleDetail;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;
import app.fragment.BasePresenterFragment;
import app.web.jsbridge.BridgeComponentImpl;
import app.hospital.common.UrlJumper;

import lib.shared.web.bridge.BridgeCallback;
import com.ralvonia.x5.jsbridge.DefaultHandler;
import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.mvp.presenter.BasePresenter;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;

/**
 * description:转载文章WebView
 */
public class ArticleDetailReprintFragment extends BasePresenterFragment implements BridgeCallback {
	private static final String SCHEME_PREFIX = "ralvonia://";
	private static final String TEL_PREFIX = "tel:";

	/**
	 * Assigned by the generated ArticleDetailReprintFragment_ViewBinding and set back to null by
	 * its unbind, as are the other bound views.
	 */
	@BindView(R.id.webViewTV)
	public ReprintWebView webView;


	/**
	 * Container for the doctor card; initViews hides it when the article carries no doctor name.
	 */
	@BindView(R.id.doctorInfoLL)
	public LinearLayout doctorInfoLL;
	@BindView(R.id.doctorAvatarCIV)
	public ImageView doctorAvatarCIV;
	@BindView(R.id.doctorNameTV)
	public TextView doctorNameTV;
	@BindView(R.id.jobTitleTV)
	public TextView jobTitleTV;
	@BindView(R.id.departmentTV)
	public TextView departmentTV;
	@BindView(R.id.hospitalNameTV)
	public TextView hospitalNameTV;


	/**
	 * Visible with the current percentage while a page loads, and INVISIBLE rather than GONE at
	 * 100, so it keeps its place in the layout.
	 */
	@BindView(R.id.loadProgressBar)
	public ProgressBar mProgressBar;//浏览器加载进度

	/**
	 * Stays null when there are no arguments or the key is absent; initViews then returns before
	 * the web view is set up or loaded.
	 */
	private ArticleDetail articleDetail;//文章详情
	/**
	 * Defaults to false when the argument is missing, which makes initViews remove the web view's
	 * padding.
	 */
	private boolean showSendBtn;//是否显示发送按钮
	private boolean pageLoaded = false;

	@Override
	public BasePresenter createPresenter() {
		// No presenter is created; this screen is driven only by its views and the web callbacks.
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_article_detail_reprint;
	}

	@Override
	public void readArguments() {
		super.readArguments();
		super.readArguments();
		// Without arguments both fields keep their defaults (null and false).
		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}
		articleDetail = arguments.getParcelable("extra_article_detail");
		// Callers must store the flag under exactly this key, spelling included, or it reads as
		// false.
		showSendBtn = arguments.getBoolean("extra_is_show_sned_btn");
	}

	@Override
	public void initViews() {
		if (!showSendBtn) {//不显示发送按钮，则取消留白。
			webView.setPadding(0, 0, 0, 0);
		}

		// setupWebView and loadArticleUrl both use the web view, and loadArticleUrl also reads
		// articleDetail.getUrl(), so nothing after this point may run without an article.
		if (articleDetail == null) {
			return;
		}

		// A null or empty doctor name hides the whole card. Otherwise the avatar and all four text
		// fields are filled from the same ArticleDetail.
		if (TextUtils.isEmpty(articleDetail.getDoctorName())) {
			doctorInfoLL.setVisibility(View.GONE);
		} else {
			doctorInfoLL.setVisibility(View.VISIBLE);
			//加载新图片
			ImageLoader.with(mActivity).load(articleDetail.getDoctorHeadImg())
					.options(new ImageOptions.ImageOptionsBuilder()
							.borderWidth(0)
							.borderColor(ContextCompat.getColor(mActivity, R.color.white))
							.build())
					.placeholder(R.mipmap.logo_jkhospital2)
					.into(doctorAvatarCIV);
			doctorNameTV.setText(articleDetail.getDoctorName());
			jobTitleTV.setText(articleDetail.getDoctorTitle());
			departmentTV.setText(articleDetail.getDoctorDepartmentName());
			hospitalNameTV.setText(articleDetail.getDoctorHospitalName());
		}


		// Settings and client listeners are set before the load starts, so the first page's
		// callbacks already go through them.
		setupWebView();
		loadArticleUrl();
	}

	//加载文章_url
	private void loadArticleUrl() {
		// Registers the bridge with this fragment as its BridgeCallback before the URL is loaded,
		// so the page can reach the bridge from its first script.
		new BridgeComponentImpl().register(webView, mActivity, this);
		webView.loadUrl(articleDetail.getUrl());
	}

	/**
	 * 配置 WebView
	 */
	private void setupWebView() {
		// Exposes this fragment to page JavaScript under the name "android".
		webView.addJavascriptInterface(this, "android");
		configureWebSettings();
	}

	@Override
	public void onBridgeStateChanged(boolean state) {

	}

	//是否为 favicon 请求
	private boolean isFaviconRequest(String url) {
		return !TextUtils.isEmpty(url) && url.endsWith("/favicon.ico");
	}

	private void configureWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 允许JavaScript
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// LOAD_NO_CACHE makes every load go to the network, even though app cache and DOM storage
		// are enabled above.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setDefaultHandler(new DefaultHandler());

		webView.setBridgeWebViewClientListener(new BridgeWebViewClientListener() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
				// True reports the URL as consumed by UrlJumper. False leaves it to the web view
				// to load.
				if (UrlJumper.handleInAppLink(pUrl)) {
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView pView, String pUrl) {
				// Callbacks can arrive after the fragment has lost its activity, so each one
				// checks mActivity before touching context-bound helpers.
				if (mActivity == null) {
					return;
				}
				NetworkUtils.isConnected(mActivity);
			}

			@Override
			public void onReceivedHttpError(WebView pView, WebResourceRequest pRequest, WebResourceResponse pResponse) {
				if (mActivity == null) {
					return;
				}
				if (!pageLoaded && isFaviconRequest(pRequest.getUrl().toString())) {
				}
			}

			@Override
			public void onReceivedError(WebView pView, int pErrorCode, String pDescription, String pFailingUrl) {
				if (mActivity == null) {
					return;
				}
				if (isFaviconRequest(pFailingUrl)) {
				}
			}

			@Override
			public boolean onPageStarted(WebView pView, String pUrl, Bitmap pBitmap) {
				return false;
			}


			@Override
			public boolean onReceivedSslError(WebView pView, SslErrorHandler pHandler, SslError pError) {
				if (mActivity == null) {
					return true;
				}
				String message;
				// Maps the primary error to a toast message. For example, SSL_EXPIRED picks the
				// "expired" message, and any code not listed falls to the generic message.
				switch (pError.getPrimaryError()) {
					case android.net.http.SslError.SSL_DATE_INVALID:
						message = "证书日期无效";
						break;
					case android.net.http.SslError.SSL_EXPIRED:
						message = "证书过期";
						break;
					case android.net.http.SslError.SSL_IDMISMATCH:
						message = "网站名称与证书不一致";
						break;
					case android.net.http.SslError.SSL_NOTYETVALID:
						message = "证书尚未生效";
						break;
					case android.net.http.SslError.SSL_UNTRUSTED:
						message = "证书颁发机构不受信任";
						break;
					default:
						message = "证书错误";
						break;
				}
				// Cancelling stops the page from loading over the bad certificate. Returning true
				// marks the error as handled by this listener.
				pHandler.cancel();
				ToastUtils.show(mActivity, message);
				return true;
			}
		});


		//只有 WebChromeClient 有进度变化的回调
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mActivity == null) {
					return;
				}
				if (mProgressBar != null) {
					// For example, 45 shows the bar at 45. At 100 the bar is hidden until the next
					// page reports less than 100.
					if (newProgress < 100) {
						mProgressBar.setVisibility(View.VISIBLE);
						mProgressBar.setProgress(newProgress);
					} else {
						mProgressBar.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}
}
