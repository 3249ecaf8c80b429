package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.adapter.DepartmentListAdapter;
import cn.ralvonia.hospital.contract.ReprintReViewContract;
import app.web.jsbridge.BridgeComponentImpl;
import cn.ralvonia.hospital.presenter.ReprintReViewPresenter;
import app.hospital.common.UrlJumper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.jsbridge.ReprintWebView;
import cn.ralvonia.hospital.model.SedDepListBean;
import cn.ralvonia.hospital.model.event.SelectDepartmentEvent;

import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.x5.jsbridge.DefaultHandler;
import lib.shared.web.bridge.BridgeCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院端，转载文章，设置信息界面
 */
public class ReprintReViewActivity extends BaseMVPActivity<ReprintReViewPresenter> implements ReprintReViewContract.IView, OnItemClickListener, BridgeCallback
{
    /**
     * Intent extra keys written by start and read back in initViews, so both sides must use the
     * same constants.
     */
    private static final String KEY_SELECT_DEPARTMENTS = "select_departments";
    private static final String KEY_LINK_URL = "link_url";
    private static final String SCHEME_APP = "example://";
    private static final String SCHEME_TEL = "tel:";
    @BindView(cn.ralvonia.hospital.R.id.errorLL)
    public LinearLayout errorLL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;//标题
    @BindView(R.id.nextTV)
    public TextView nextTV;//提交
    @BindView(cn.ralvonia.hospital.R.id.inputTitleET)
    public EditText inputTitleET;//设置文章标题
    @BindView(cn.ralvonia.hospital.R.id.webView)
    public ReprintWebView webView;//web页面
    @BindView(cn.ralvonia.hospital.R.id.departmentRV)
    public RecyclerView departmentRV;//科室列表
    @BindView(cn.ralvonia.hospital.R.id.selectDepartmentTV)
    public TextView selectDepartmentTV;//选择关联科室
    @BindView(R.id.departmentLL)
    public LinearLayout departmentLL;//关联科室按钮
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(cn.ralvonia.hospital.R.id.loadProgressBar)
    public ProgressBar mProgressBar;//加载web页面进度条
    @BindView(cn.ralvonia.hospital.R.id.repeatTV)
    public TextView repeatTV;
    @BindView(R.id.backRL)
    public RelativeLayout backRL;

    /**
     * The chosen departments; never null after initViews, and replaced as a whole by
     * onSelectDepartmentEvent rather than edited in place, so the adapter must be handed each new
     * list.
     */
    private ArrayList<SedDepListBean> departments;
    private DepartmentListAdapter adapter;
    private String linkUrl;//文章链接
    /**
     * Set only when a real page title is written into inputTitleET; URL-like titles and
     * about:blank leave it false, so a later real title can still fill the field.
     */
    private boolean titleFilled = false;//网页标题只自动填入输入框一次

    @Override
    public int getLayoutId()
    {
        return cn.ralvonia.hospital.R.layout.activity_reprint_re_view;
    }

    @Override
    public ReprintReViewPresenter createPresenter()
    {
        return new ReprintReViewPresenter(this);
    }

    @Override
    public void initViews()
    {
        nextTV.setText("提交");
        titleTV.setText("转载文章");
        // A missing extra gives null, which is swapped for an empty list so updateDepartmentViews
        // can call size() on it.
        departments = getIntent().getParcelableArrayListExtra(KEY_SELECT_DEPARTMENTS);
        if (departments == null)
            departments = new ArrayList<>();
        // Horizontal and not reversed, so the chosen departments show as one row in list order.
        departmentRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        adapter = new DepartmentListAdapter(this, departments);
        adapter.setOnItemClickListener(this);
        departmentRV.setAdapter(adapter);
        // Must run after departments is non-null; it picks between the placeholder text and the
        // list.
        updateDepartmentViews();

        linkUrl = getIntent().getStringExtra(KEY_LINK_URL);//文章链接
        if (!TextUtils.isEmpty(linkUrl)) {
            if (!linkUrl.startsWith("http"))
                linkUrl = "http://" + linkUrl;
        }
        inputTitleET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Switches the field to bold while it holds any text and back to normal when it is
                // empty, on every edit.
                inputTitleET.setTypeface(Typeface.defaultFromStyle(!TextUtils.isEmpty(charSequence) ? Typeface.BOLD : Typeface.NORMAL));
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        // Registered before any selection screen can be opened; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initWebView has to run before loadArticle so settings, the client listener and the
        // chrome client are in place before the first loadUrl.
        initWebView();
        loadArticle();
    }

    /**
     * selectDepartmentTV和departmentRV二者是否显示控制
     */
    private void updateDepartmentViews()
    {
        // Exactly one of the two views is visible: the list when at least one department is
        // chosen, the placeholder text otherwise.
        if (departments.size() > 0) {
            selectDepartmentTV.setVisibility(View.GONE);
            departmentRV.setVisibility(View.VISIBLE);
        } else {
            selectDepartmentTV.setVisibility(View.VISIBLE);
            departmentRV.setVisibility(View.GONE);
        }
    }


    /**
     * web相关设置
     */
    private void initWebView()
    {
        webView.addJavascriptInterface(this, "android");
        configWebView();
    }

    private void showLoadFailedTip()
    {
        // Checked because this is called from web callbacks, which can arrive while the screen is
        // going away.
        if (mActivity != null)
            ToastUtils.show(mActivity, "若加载失败，请核查文章链接是否有误");
    }

    /**
     * 隐藏网页加载错误界面显示正常页面
     */
    private void showWebContent()
    {
        // Null checks because web callbacks can arrive after the bound views have been cleared.
        if (webView != null)
            webView.setVisibility(View.VISIBLE);
        if (errorLL != null)
            errorLL.setVisibility(View.GONE);
    }

    private void openSelectDepartment()
    {
        // Hands over the current list; the new choice comes back to this screen through
        // onSelectDepartmentEvent, not through an activity result.
        SelectDepartmentActivity.start(this, departments);
    }

    /**
     * 用webview加载
     */
    private void loadArticle()
    {
        // The bridge is attached with this activity as its callback before loadUrl, so it is in
        // place when the page starts.
        new BridgeComponentImpl().register(webView, mActivity, this);
        webView.loadUrl(linkUrl);
        // Reports the load to Sensors Data; every loadUrl in this class is followed by the same
        // call.
        SensorsDataAutoTrackHelper.loadUrl2(webView, linkUrl);
    }

    /**
     * Launches this screen for a result; on a successful submit the caller receives RESULT_OK with
     * "submit_reprint" set to true under the given requestCode.
     */
    public static void start(Activity activity, ArrayList<SedDepListBean> departments, String linkUrl, int requestCode)
    {
        Intent intent = new Intent(activity, ReprintReViewActivity.class);
        intent.putParcelableArrayListExtra(KEY_SELECT_DEPARTMENTS, departments);
        intent.putExtra(KEY_LINK_URL, linkUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * web配置
     */
    private void configWebView()
    {
        WebSettings mS = webView.getSettings();
        // 设置JavaScriptEnabled
        mS.setJavaScriptEnabled(true);

        // 设置可以使用localStorage
        mS.setDomStorageEnabled(true);

        // 应用可以有数据库
        mS.setDatabaseEnabled(true);

        // 应用可以有缓存
        mS.setAppCacheEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        mS.setAppCacheMaxSize(Long.MAX_VALUE);

        mS.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许访问文件
        mS.setAllowFileAccess(true);
        mS.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 不缩放
        mS.setSupportZoom(false);
        mS.setBuiltInZoomControls(true);
        mS.setUseWideViewPort(true);
        mS.setSupportMultipleWindows(false);

        // 不使用缓存
        mS.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启地理位置
        mS.setGeolocationEnabled(true);
        mS.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setDefaultHandler(new DefaultHandler());
        webView.setBridgeWebViewClientListener(new BridgeWebViewClientListener()
        {
            @Override
            public boolean onPageStarted(WebView webView, String s, Bitmap bitmap)
            {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                // Links that UrlJumper takes are stopped here; other http and https links load in
                // this same view, and every other scheme is dropped, since true is returned in all
                // cases.
                if (UrlJumper.handleInAppLink(url))
                    return true;
                // 只加载http和https链接
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    webView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1)
            {
                if (mActivity != null) {
                    if (isFaviconUrl(s1))
                        return;
                    if (TextUtils.equals(s1, linkUrl) || TextUtils.equals(s1, linkUrl + "/"))
                        showLoadFailedTip();
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse)
            {
                if (mActivity != null) {
                    // Same filtering as onReceivedError, applied to HTTP status errors of the
                    // request URL.
                    if (isFaviconUrl(webResourceRequest.getUrl().toString()))
                        return;
                    if (TextUtils.equals(webResourceRequest.getUrl().toString(), linkUrl) || TextUtils.equals(webResourceRequest.getUrl().toString(), linkUrl + "/"))
                        showLoadFailedTip();
                }
            }

            @Override
            public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
            {
                if (mActivity != null) {
                    String message = "证书错误";
                    // Maps the primary error code to a specific message; any code not listed keeps
                    // the generic "证书错误".
                    switch (sslError.getPrimaryError()) {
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
                    }
                    // 证书有误时不继续加载，并提示原因
                    sslErrorHandler.cancel();
                    ToastUtils.show(mActivity, message);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s)
            {
                if (mActivity != null) {
                    // Order matters: being offline is checked first, then a finish on about:blank
                    // also counts as a failure; any other finished page hides the error layout and
                    // shows the web view.
                    if (!NetworkUtils.isConnected(mActivity)) {
                        showLoadFailedTip();
                    } else {
                        if ("about:blank".equals(s)) {
                            showLoadFailedTip();
                        } else {
                            showWebContent();
                        }
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                if (mActivity != null) {
                    if (mProgressBar != null) {
                        // Below 100 the bar is shown with the current value; at 100 it becomes
                        // INVISIBLE, which keeps its layout space, so the content does not shift.
                        if (newProgress < 100) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.setProgress(newProgress);
                        } else {
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                if (mActivity != null) {
                    if (inputTitleET != null && !titleFilled) {
                        if (isHttpUrl(title)) {
                            inputTitleET.setText("");
                        } else {
                            if (!"about:blank".equals(title)) {
                                inputTitleET.setText(title);
                                titleFilled = true;
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * 是否是favicon请求
     */
    private boolean isFaviconUrl(String s1)
    {
        // Null or empty gives false; otherwise true for any URL that ends in "/favicon.ico",
        // whatever its host.
        return !TextUtils.isEmpty(s1) && s1.endsWith("/favicon.ico");
    }

    /**
     * 判断字符串是否是一个http url
     */
    private boolean isHttpUrl(String str)
    {
        if (TextUtils.isEmpty(str))
            return false;
        String regEx = "^http";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str.toLowerCase());
        return mat.find();
    }

    @Override
    public void onItemClick(View view, View view2, RecyclerView.ViewHolder holder, int i, Object o)
    {
        // Any item click opens the selection screen; the clicked position and item are not used.
        openSelectDepartment();
    }

    /**
     * Delivered on the main thread, so the view updates below can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDepartmentEvent(SelectDepartmentEvent event)
    {
        if (event != null) {
            // Swaps in the event's list; updateDepartmentViews and setData must both follow so the
            // placeholder state and the adapter match the new list.
            departments = event.getDepartments();
            updateDepartmentViews();
            if (adapter != null)
                adapter.setData(departments);
        }
    }

    @Override
    public void onBridgeStateChanged(boolean connect)
    {
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.backRL, R.id.nextRL,R.id.departmentLL, cn.ralvonia.hospital.R.id.repeatTV})
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.departmentLL:
                openSelectDepartment();
                break;
            case R.id.nextRL:
                // Checks run in order: a non-blank trimmed title first, then at least one
                // department; the presenter is called only when both pass.
                String title = inputTitleET.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.show(this, "请输入文章标题");
                    break;
                }
                if (departments != null && departments.size() > 0) {
                    ArrayList<String> clsIds = new ArrayList<>();
                    for (SedDepListBean mSDepListBean : departments) {
                        // Departments with an empty clsId are skipped, so clsIds can be shorter
                        // than departments, or empty if none has an id.
                        if (!TextUtils.isEmpty(mSDepListBean.getClsId()))
                            clsIds.add(mSDepListBean.getClsId());
                    }
                    presenter.submitReprint(title, linkUrl, clsIds);
                } else {
                    ToastUtils.show(this, "请选择文章关联的科室再提交");
                }
                break;
            case cn.ralvonia.hospital.R.id.repeatTV:
                // When offline, retry only shows the tip; otherwise it resumes the web view and
                // reloads the current page.
                if (!NetworkUtils.isConnected(mActivity)) {
                    showLoadFailedTip();
                    break;
                }
                webView.onResume();
                webView.reload();
                break;
        }
        // Runs for every click, including the cases that break out early, since each break only
        // leaves the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // The review contract's loading calls, shown as the base screen's progress dialog.
    @Override
    public void showLoading(String title)
    {
        // Both calls go to the base screen's shared progress dialog, so showLoading and
        // dismissLoading must be called in pairs.
        showProgressDialog(title);
    }

    @Override
    public void dismissLoading()
    {
        hideProgressDialog();
    }

    @Override
    public void viewSubmitReprintSuccess()
    {
        Intent intent = new Intent();
        // The result flag that callers launched through start read after RESULT_OK.
        intent.putExtra("submit_reprint", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus no longer delivers events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }
}
