/*
 * Base class for hybrid web fragments. Subclasses supply the bridge component, the HybridAppCore
 * and the web client, and this class wires them into the bridge config and the WebView.
 * createBridgeHandler builds the client and config. initWebView later sets the cache mode and
 * gives that client the core's hybrid config, so it depends on createBridgeHandler having run
 * first. initProgressView adds a ProgressBarView overlay that can retry the load.
 */
package app.webview.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ralvonia.hospital.jsbridge.jKBridgeBaseFragment.JsBridgeBaseFragment;

import cn.ralvonia.hospital.widget.ProgressBarView;
import com.tencent.smtt.sdk.WebSettings;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import rx.Subscription;

import sdk.core.hybrid.BaseHybridWebViewClient;
import sdk.core.hybrid.HybridAppCore;
import sdk.core.web.bridge.BridgeComponent;
import sdk.core.web.bridge.BridgeConfig;

public abstract class BaseWebFragment extends JsBridgeBaseFragment {

	public static final String FORCE_RESTART_KEY = "FORCE_RESTART";
	/**
	 * Public so subclasses can store and cancel a pending load subscription.
	 */
	public Subscription loadingDisposable;
	private BaseHybridWebViewClient webClient;
	/**
	 * Static, so once any instance finishes initWebView the flag stays true for every fragment in
	 * the process.
	 */
	public static boolean webViewReady;


	public abstract BridgeComponent createJsSettings();

	public abstract HybridAppCore getAppCore();

	public abstract BaseHybridWebViewClient createWebClient();

	@Override
	public void initWebView() {
		super.initWebView();

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// webClient is assigned only in createBridgeHandler; if that has not run, this line
		// throws.
		webClient.setHybridConfig(getAppCore().getHybridConfig());
		webViewReady = true;
	}

	@Override
	public void initProgressView() {

		FrameLayout container = new FrameLayout(context);


		//创建loadingview，显示自定义的空布局
		loadingView = new ProgressBarView(context);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// This top margin applies to the loading view inside the container only.
		lp.topMargin = DensityUtils.dp2px(context, topMarginDp);

		container.addView(loadingView, lp);

		root.addView(container, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		loadingView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadDataListener() {
			@Override
			public void repeatLoadData() {
				// Retrying while offline shows the no-network state again; when online it resumes
				// and reloads the WebView.
				if (!NetworkUtils.isConnected(context)) {//无网状态 重新弹出 无网络弹窗
					loadingView.noNet();
				} else {
					webView.onResume();
					webView.reload();
				}
			}
		});
		// The view starts in the loaded state and switches to noNet only when the device is
		// offline at setup.
		loadingView.loadSuccess();
		if (!NetworkUtils.isConnected(context)) {
			loadingView.noNet();
		}
		// The whole container, loading view included, is left hidden at the end of setup.
		container.setVisibility(View.GONE);
	}



	@Override
	public BridgeConfig createBridgeHandler() {

		webClient = createWebClient();

		// The client gets the core's current package folder path before it is placed in the
		// config, and no chrome client is set.
		return new BridgeConfig.Builder()
				.bridgeComponent(createJsSettings())
				.webViewClient(webClient.withPackageFolder(getAppCore().getCurrentPackageFolderPath()))
				.webChromeClient(null)
				.build();
	}
}
