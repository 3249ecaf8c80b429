/*
 * Web fragment that loads one URL under a given title, using the police hybrid config and
 * HybridWebViewClient. newInstance stores the url and title as arguments, and onCreate reads them
 * back. initWebView sets the title, then waits on the config's isInitUpdateSuccess stream before
 * running the base WebView setup and loading the page. Either an emitted value or an error leads
 * to the load.
 */
package app.webview.fragment;

import android.os.Bundle;
import android.view.View;

import app.police.PoliceAppConfig;
import app.web.jsbridge.BridgeComponentImpl;
import app.web.jsbridge.HybridWebViewClient;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.ui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;
import sdk.core.hybrid.BaseHybridWebViewClient;
import sdk.core.hybrid.HybridAppCore;
import app.common.x5.DocReaderOptions;
import sdk.core.web.bridge.BridgeComponent;

public class UrlWebFragment extends BaseWebFragment {

	private String url;
	private String title2;

	public static UrlWebFragment newInstance(String url, String title) {
		UrlWebFragment urlWebFragment = new UrlWebFragment();

		Bundle bundle = new Bundle();
		// These keys must match the ones read in onCreate.
		bundle.putString("url",url);
		bundle.putString("title",title);

		urlWebFragment.setArguments(bundle);

		return urlWebFragment;
	}
	@Override
	public BridgeComponent createJsSettings() {
		return new BridgeComponentImpl();
	}



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//避免空指针
		if(getArguments()!=null) {
			url = getArguments().getString("url");
			title2 = getArguments().getString("title");
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public HybridAppCore getAppCore() {
		return PoliceAppConfig.getInstance();
	}

	@Override
	public BaseHybridWebViewClient createWebClient() {
		return new HybridWebViewClient();
	}

	@Override
	public void initWebView(){
		titleBar.setTitle(title2);

		// The second handler logs the error and still loads the page.
		loadingDisposable = PoliceAppConfig.getInstance().isInitUpdateSuccess().subscribe(
				isReady -> loadUrlWhenReady(isReady),
				error -> {
					LogUtils.e(error);
					loadUrlWhenReady(false);
				}
		);
	}

	/**
	 * The emitted flag is not consulted; this runs the base setup, loads and tracks the URL, and
	 * reports startSuccess.
	 */
	private void loadUrlWhenReady(Boolean isReady) {
		super.initWebView();
		// The field is still null if the stream emits before subscribe returns and assigns it;
		// otherwise unsubscribing keeps later emissions from loading the page again.
		if(loadingDisposable != null) loadingDisposable.unsubscribe();
		webView.loadUrl(url);
		SensorsDataAutoTrackHelper.loadUrl2(webView,url);
		LogUtils.i("url-----------"+url);
		PoliceAppConfig.getInstance().startSuccess();
	}

	@Override
	public DocReaderOptions createWebConfig() {
		// The title text size is converted from 20 dp to pixels, while the bar height of 45 is
		// passed unconverted.
		return new DocReaderOptions.Builder()
				.titleBarColor(AppContextHolder.getContext().getResources().getColor(R.color.colorPrimary))
				.showTitleBar(true)
				.darkStatusBar(false)
				//颜色选择白色即可
				.titleTextColor(-1)
				.titleTextSize(DensityUtils.dp2px(AppContextHolder.getContext(), 20.0F))
				.titleBarHeight(45)
				//颜色选择白色即可
				.backIconColor(-1)
				.showMenu(false)
				.build();
	}
}
