/*
 * Shows one article passed in the fragment's arguments. The title, publish date, author, read
 * count and an optional doctor card go into native views, and the HTML body goes into a WebView.
 * readArguments must run before initView, because initView reads the article and the send-button
 * flag that readArguments stores. Without an article the WebView is still configured but nothing
 * else is filled in. The WebView runs no JavaScript, tapped links do nothing, and the fragment
 * uses no presenter.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ArticleDetail;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.util.DensityUtils;
import app.fragment.BasePresenterFragment;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleDetailOriginalFragment extends BasePresenterFragment {

    @BindView(R.id.webViewTV)
    public WebView webView;
    @BindView(R.id.articleTitleTV)
    public TextView articleTitleTV;//文章标题
    @BindView(R.id.pushTimeTV)
    public TextView pushTimeTV;//发布时间
    @BindView(R.id.authorTV)
    public TextView authorTV;//作者
    @BindView(R.id.readCountTV)
    public TextView readCountTV;//阅读量
    @BindView(R.id.rootSV)
    public NestedScrollView rootSV;
    @BindView(R.id.doctorInfoLL)
    public LinearLayout doctorInfoLL;//医生信息模块
    @BindView(R.id.doctorAvatarCIV)
    public ImageView doctorAvatarCIV;//医生头像
    @BindView(com.ralvonia.shortvideo.R.id.doctorNameTV)
    public TextView doctorNameTV;//医生姓名
    @BindView(R.id.jobTitleTV)
    public TextView jobTitleTV;//医生职称
    @BindView(R.id.departmentTV)
    public TextView departmentTV;//医生科室
    @BindView(R.id.hospitalNameTV)
    public TextView hospitalNameTV;//医生所属医院

    /**
     * Null when the fragment has no arguments or no parcelable under the key; initView then stops
     * right after setting up the WebView.
     */
    private ArticleDetail article;
    /**
     * False unless the arguments set it; when false, initView adds top and bottom padding to
     * rootSV.
     */
    private boolean showSendButton;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_article_detail_original;
    }

    @Override
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // These keys must match exactly the ones the caller puts into the arguments bundle.
        article = bundle.getParcelable("extra_article_detail");
        showSendButton = bundle.getBoolean("extra_is_show_sned_btn");
    }

    @Override
    public void initView() {
        // Scripts embedded in the article HTML do not run.
        webView.getSettings().setJavaScriptEnabled(false);
        if (!showSendButton) {
            // The 16 and 20 dp paddings are converted to pixels for this screen's density before
            // being applied.
            rootSV.setPadding(0, DensityUtils.dpToPx(context, 16.0f), 0, DensityUtils.dpToPx(context, 20.0f));
        }
        // setNestedScrollingEnabled exists only from API 21 onward; turning it off keeps the
        // WebView out of nested scrolling inside rootSV.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
        // Runs before the null check so the WebView is configured even when there is no article.
        setupWebView();
        if (article == null) return;
        // A null or empty doctor name hides the whole doctor card; otherwise all five doctor views
        // are filled in.
        if (TextUtils.isEmpty(article.getDoctorName())) {
            doctorInfoLL.setVisibility(View.GONE);//隐藏医生信息模块
        } else {
            doctorInfoLL.setVisibility(View.VISIBLE);//显示医生信息模块
            ImageLoader.with(context).load(article.getDoctorHeadImg())
                    .options(new ImageOptions.Builder().circle(true).build())
                    .placeholder(R.mipmap.logo_jkhospital2).into(doctorAvatarCIV);//医生头像
            doctorNameTV.setText(article.getDoctorName());//医生姓名
            jobTitleTV.setText(article.getDoctorTitle());//医生职称
            departmentTV.setText(article.getDoctorDepartmentName());//医生科室
            hospitalNameTV.setText(article.getDoctorHospitalName());//医生所属医院
        }

        articleTitleTV.setText(article.getTitle());//文章标题
        String releaseTime = article.getPublishTime();//发布时间
        try {
            // publishTime is a millisecond timestamp stored as text. Null or non-numeric text
            // throws NumberFormatException, which is caught below and leaves the field blank. A
            // value of 0 or less also leaves it blank.
            long time = Long.parseLong(releaseTime);
            if (time > 0) {
                Date publishDate = new Date(time);
                // Formats as yyyy-MM-dd in the device's default time zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                pushTimeTV.setText(sdf.format(publishDate));
            } else {
                pushTimeTV.setText("");
            }
        } catch (Exception e) {
            pushTimeTV.setText("");
        }
        authorTV.setText(article.getAuthor());//作者
        // Stays 0 when the read count is empty or is not a valid integer.
        Integer readNum = 0;//阅读量
        try {
            if (!TextUtils.isEmpty(article.getReadNum())) {
                readNum = Integer.valueOf(article.getReadNum());//阅读量
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only values above 100000 are capped, so "250000" shows as 100000+ while exactly "100000"
        // shows as 100000.
        String readNumTV = readNum > 100000 ? "100000+" : String.valueOf(readNum);
        readCountTV.setText("阅读量  " + readNumTV);
        String content = article.getContent();//文章内容
        // Loads the article body as an inline HTML string encoded in UTF-8.
        webView.loadData(content, "text/html;charset=UTF-8", "UTF-8");
        // Passes the same content, MIME type and encoding to the analytics helper.
        SensorsDataAutoTrackHelper.loadData2(webView, content, "text/html;charset=UTF-8", "UTF-8");

    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // SINGLE_COLUMN lays the content out in one column that fits the view's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置Web视图
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * return true if the host application wants to leave the current
             * WebView and handle the url itself, otherwise return false.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the tapped link, and nothing here
                // opens it elsewhere, so links in the article do nothing.
                return true;//所有程序都不处理
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // The fragment has no presenter, and nothing in it calls one.
        return null;
    }
}
