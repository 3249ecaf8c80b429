/*
 * Shows one article's detail and lets the user collect, share or send it. initViews reads the
 * launch extras, initData sets up the header and starts loading, and the presenter answers through
 * the ArticleView callbacks. Those callbacks place the article in an original or reprint fragment
 * and keep the collect label in step. Share and send first pass a certification check, and for
 * non-reprint articles they also need a share host from UserSession, which the presenter is asked
 * for when it is empty. When opened from IM, send ends the activity with the article as a
 * JKIMArticle result; in choose mode collect, send and share are hidden.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.ArticleDetailOriginalFragment;
import cn.ralvonia.hospital.fragment.ArticleDetailReprintFragment;
import cn.ralvonia.hospital.model.ArticleDetail;
import cn.ralvonia.hospital.model.event.DepartmentChannelRefreshEvent;
import cn.ralvonia.hospital.utils.UserCertificationStatusUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.presenter.ArticleDetailPresenterImpl;
import app.hospital.common.EventTracker;
import app.clinic.UserSession;
import app.contract.ArticleDetailWithoutWebViewContract;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情
 */
public class ArticleDetailWithoutWebViewActivity extends BaseMVPActivity<ArticleDetailPresenterImpl>
        implements ArticleDetailWithoutWebViewContract.ArticleView {

    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_ARTICLE_CODE = "extra_article_code";
    public static final String EXTRA_IS_SHOW_SEND_BTN = "extra_is_show_sned_btn";
    public static final String EXTRA_ARTICLE_DETAIL = "extra_article_detail";
    /**
     * Values for displayType: showArticle picks REPRINT_TYPE when the article type string is "3",
     * otherwise ORIGINAL_TYPE; displayType stays ORIGINAL_TYPE until an article arrives.
     */
    private int REPRINT_TYPE = 3;//转载
    private int ORIGINAL_TYPE = 2;//原创
    private int displayType = ORIGINAL_TYPE;
    /**
     * Current collect state, set by showArticle and showReadCount and sent to the presenter as 1
     * or 0 when collectionTV is tapped.
     */
    private boolean isCollected = false;

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.collectionTV)
    public TextView collectionTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.sendTV)
    public TextView sendTV;

    @BindView(R.id.rootView)
    public View rootView;
    /**
     * Overlay made visible while the certification popup is showing and hidden again by
     * onPopupDismiss.
     */
    @BindView(R.id.view)
    public View mView;

    private String articleId;
    private String articleCode;
    private boolean showSendBtn;
    /**
     * When true, send returns the article to the caller instead of opening NewGroupActivity.
     */
    private boolean isFromIm;
    private ArticleDetail articleDetail;
    /**
     * Holds the most recent certification popup so both of its button handlers can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Choose mode hides collect and send, disables share, and tells the fragments not to show a
     * send button.
     */
    private boolean isChooseMode;

    /**
     * 检测认证状态，已认证时返回true
     */
    private boolean checkCertification(String action)
    {
        // Only the certified state returns true; every other branch shows a popup or opens a
        // status screen and returns false, so callers must stop on false.
        if (appContext.isCertified()) {//认证通过
            return true;
        }
        if (appContext.isNotCertified()) {//未认证
            // The action word ("分享" or "发送" from onViewClick) is formatted into the share_option
            // string, so the popup names the blocked action.
            popupWindow = UserCertificationStatusUtils.createPerfectInfoPopup(this, String.format(getString(R.string.share_option), action),
                    R.string.pop_not_certified, R.string.pop_goto_certification, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onPopupCancelClick(v);
                        }
                    }, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onPopupCertifyClick(v);
                        }
                    });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            // The overlay is shown after the popup, and the dismiss listener set next hides it
            // however the popup closes.
            mView.setVisibility(View.VISIBLE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    onPopupDismiss();
                }
            });
        } else if (appContext.isCertificationPending()) {
            // A pending review opens a notice screen, and a rejected one opens the rejection
            // screen; neither shows the popup.
            CertifiedStatusNoticeActivity.startNotice(activity, ArticleDetailWithoutWebViewActivity.class.getName());
        } else if (appContext.isCertificationRejected()) {//被驳回
            CertificationRejectedActivity.startRejected(activity);
        }

        return false;
    }

    private void finishWithArticle()
    {
        // The extra key "EXTRA_ARTICLE" is the one ArticleSearchActivity reads from its result.
        // articleDetail must already be loaded here.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ARTICLE", new JKIMArticle(articleDetail.getId(),
                articleDetail.getTitle(),
                getShareUrl(),
                articleDetail.getArticleCode()));
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadArticleDetail()
    {
        // When offline, share is disabled and the no-network view is shown. onRepeatLoad
        // retries through the listener set in initData.
        if (NetworkUtils.isConnected(activity)) {
            // The spinner runs until a view callback replaces it with content, an empty state or a
            // failure.
            progressBarView.startLoading();
            presenter.submitComment(articleCode, articleId);
        } else {
            // Offline, the share label is cleared and disabled, so nothing can be shared before an
            // article loads.
            nextTV.setText("");
            nextRL.setEnabled(false);
            progressBarView.noNet();
        }
    }

    private String getShareUrl()
    {
        // Reprints share their own source URL. Other articles share host plus code: with host "h"
        // and code "A1" the URL is "h?articleCode=A1".
        if (displayType == REPRINT_TYPE) {//转载
            return articleDetail.getUrl();
        } else {
            return UserSession.getInstance().getShareHost() + "?articleCode=" + articleDetail.getArticleCode();
        }
    }

    private void updateButtons()
    {
        // Runs before and after loading, so the bar reflects the launch flags even while the
        // article is still loading.
        if (isChooseMode) {//选择文章模式，不显示收藏、发送和分享
            collectionTV.setVisibility(View.GONE);
            sendTV.setVisibility(View.GONE);
            nextTV.setText("");
            nextRL.setEnabled(false);
        } else {
            collectionTV.setVisibility(View.VISIBLE);
            nextTV.setText("分享");
            nextRL.setEnabled(true);
            // The send button follows the launch extra, which defaults to true in initViews.
            if (!showSendBtn) {
                sendTV.setVisibility(View.GONE);
            } else {
                sendTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 不认证浮层点击
     */
    private void onPopupCancelClick(View clickView)
    {
        popupWindow.dismiss();
    }

    /**
     * 去认证浮层点击
     */
    private void onPopupCertifyClick(View clickView)
    {
        popupWindow.dismiss();
        RegisterOuthActivity.start(activity);
    }

    /**
     * 浮层dismiss回调
     */
    private void onPopupDismiss()
    {
        mView.setVisibility(View.INVISIBLE);
    }

    private void showSharePopup()
    {
        // Does nothing until an article has loaded.
        if (articleDetail != null) {
            new LiveSharePopupWindow(activity, getString(R.string.share_msg),
                    articleDetail.getTitle(), getShareUrl(), R.drawable.article_share_img).show(rootView);
        }
    }

    public static void start(Context context, String id, String code, boolean isShowSendBtn)
    {
        Intent i = new Intent(context, ArticleDetailWithoutWebViewActivity.class);
        i.putExtra(EXTRA_IS_SHOW_SEND_BTN, isShowSendBtn);
        i.putExtra(EXTRA_ARTICLE_ID, id);
        i.putExtra(EXTRA_ARTICLE_CODE, code);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Puts no article id extra, so articleId stays null and the presenter's load call receives
     * only the code.
     */
    public static void startForResult(Activity activity, String articleCode, boolean showSendBtn,
            boolean isFromIm, boolean isChooseMode, int requestCode)
    {
        Intent i = new Intent(activity, ArticleDetailWithoutWebViewActivity.class);
        i.putExtra(EXTRA_IS_SHOW_SEND_BTN, showSendBtn);
        i.putExtra("extra_is_from_im", isFromIm);
        i.putExtra(EXTRA_ARTICLE_CODE, articleCode);
        i.putExtra("extra_is_choose_mode", isChooseMode);
        activity.startActivityForResult(i, requestCode);
    }

    private void showOriginalFragment()
    {
        // replace swaps out any fragment already in containerFL, so a second showArticle does not
        // stack fragments. The send flag is the inverse of choose mode.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ArticleDetailOriginalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ARTICLE_DETAIL, articleDetail);
        bundle.putBoolean(EXTRA_IS_SHOW_SEND_BTN, !isChooseMode);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerFL, fragment);
        fragmentTransaction.commit();
    }

    private void showReprintFragment()
    {
        // Same as showOriginalFragment, but with the reprint fragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ArticleDetailReprintFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ARTICLE_DETAIL, articleDetail);
        bundle.putBoolean(EXTRA_IS_SHOW_SEND_BTN, !isChooseMode);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerFL, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void showArticleError(String url)
    {
        // A non-empty URL becomes the share host and the share popup opens at once; an empty one
        // shows a "share failed" toast.
        if (!TextUtils.isEmpty(url)) {
            UserSession.getInstance().setShareHost(url);//设置分享的host
            showSharePopup();
        } else {
            ToastUtils.show(this, "分享失败");
        }
    }

    @Override
    public void onRepeatLoad()
    {
        // Retry hook registered on progressBarView in initData and used by its no-network view.
        loadArticleDetail();
    }

    @Override
    public void showArticleEmpty()
    {
        ToastUtils.show(this, "分享失败");
    }

    @Override
    public void showArticleLoading()
    {
        // Despite its name, this shows the "article deleted" empty state with no retry button and
        // disables share.
        nextTV.setText("");
        nextRL.setEnabled(false);
        progressBarView.loadEmptyWithoutRepeatBT("文章已删除", R.mipmap.img_no_delete);
    }

    @Override
    public void showRetry()
    {
        // Shows a single-button notice that the favorites list is full; its OK button only closes
        // the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "收藏夹已满，请取消收藏其他文章，再收藏此文章。",
                "", "知道了")
        {
            @Override
            public void onOk(Dialog dialog)
            {
                dialog.dismiss();
            }
        };
        confirmDialog.show();
        // Single-button mode is set after show().
        confirmDialog.setSingleButton(true);
    }

    @Override
    public void showComments()
    {
        ToastUtils.show(this, "发送失败");
    }

    @Override
    public void showSubmitSuccess()
    {
        // Shows the load-failure state and removes share, collect and send, leaving only back
        // usable.
        nextTV.setText("");
        nextRL.setEnabled(false);
        progressBarView.loadFail();
        collectionTV.setVisibility(View.GONE);
        sendTV.setVisibility(View.GONE);
    }

    @Override
    public void initViews()
    {
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        articleCode = getIntent().getStringExtra(EXTRA_ARTICLE_CODE);
        // Missing extras fall back to: send visible, not from IM, not choose mode.
        showSendBtn = getIntent().getBooleanExtra(EXTRA_IS_SHOW_SEND_BTN, true);
        isFromIm = getIntent().getBooleanExtra("extra_is_from_im", false);
        isChooseMode = getIntent().getBooleanExtra("extra_is_choose_mode", false);
    }

    @Override
    public void initData()
    {
        titleTV.setText("文章详情");
        // Applies choose mode to the bar before the first load finishes.
        updateButtons();
        // The listener must be set before loading, because an offline first load shows the
        // no-network view, which retries through it.
        progressBarView.setRepeatLoadDataListener(this);
        loadArticleDetail();
    }

    @Override
    public void showArticle(ArticleDetail articleDetail)
    {
        // Stored even when null, so later collect and send taps see null and return early.
        this.articleDetail = articleDetail;
        if (articleDetail == null) {
            progressBarView.loadFail();
            return;
        }
        progressBarView.loadSuccess();

        //collectFlag为1表示已收藏
        if (TextUtils.equals("1", articleDetail.getCollectFlag())) {
            isCollected = true;
            collectionTV.setText("取消收藏");
            collectionTV.setTextColor(getResources().getColor(R.color.color_alpha65_5aa5ff));
        } else {
            isCollected = false;
            collectionTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
            collectionTV.setText("收藏");
        }

        // Re-applied after loading because an earlier offline state may have disabled share.
        updateButtons();
        // Only type "3" is treated as a reprint; any other value, including null, is shown as
        // original.
        if (TextUtils.equals("3", articleDetail.getArticleType())) {//转载
            displayType = REPRINT_TYPE;
            showReprintFragment();
        } else {//原创
            displayType = ORIGINAL_TYPE;
            showOriginalFragment();
        }
    }

    @Override
    public int getLayoutId2()
    {
        return R.layout.activity_article_detail_without_webview;
    }

    @Override
    public ArticleDetailPresenterImpl createPresenter()
    {
        return new ArticleDetailPresenterImpl(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @OnClick({
            R.id.backRL, R.id.collectionTV, R.id.nextRL, R.id.sendTV})
    public void onViewClick(View view)
    {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.collectionTV://收藏
                if (articleDetail == null) {
                    return;
                }
                // Sends the current state as 1 or 0 so the presenter knows which way to toggle;
                // only reprints pass their URL, others pass "".
                presenter.publishArticle(articleDetail.getArticleCode(), articleDetail.getId(),
                        articleDetail.getArticleType(), articleDetail.getAuthor(), isCollected ? 1 : 0,
                        articleDetail.getTitle(),
                        displayType == REPRINT_TYPE ? articleDetail.getUrl() : "");
                break;
            case R.id.nextRL:
                if (!checkCertification("分享")) {
                    return;
                }
                // Non-reprint share URLs are built from the share host, so with no host stored the
                // presenter is asked for it and the popup is not shown yet.
                if (displayType != REPRINT_TYPE && TextUtils.isEmpty(UserSession.getInstance().getShareHost())) {
                    presenter.toggleNotify(false);
                    return;
                }
                showSharePopup();
                break;
            case R.id.sendTV://发送
                if (!checkCertification("发送")) {
                    return;
                }
                // The click events are tracked even before the article loads; the article id event
                // is added only once it has loaded.
                EventTracker.trackArticleDetailClick("click_place_a", "发送");
                EventTracker.trackArticleDetailClick("doctorid_a", UserSession.getInstance().getDoctorId());
                if (articleDetail != null) {
                    EventTracker.trackArticleDetailClick("articleid", articleDetail.getId());
                }
                if (articleDetail == null) {
                    return;
                }
                if (isFromIm) {//从IM进入，直接返回文章
                    // Same host check as share, because finishWithArticle builds the share URL;
                    // the presenter is told this came from IM.
                    if (displayType != REPRINT_TYPE && TextUtils.isEmpty(UserSession.getInstance().getShareHost())) {
                        presenter.toggleNotify(isFromIm);
                        return;
                    }
                    finishWithArticle();
                } else {
                    // Outside IM the article goes to NewGroupActivity with its URL only for
                    // reprints; other articles pass null.
                    NewGroupActivity.launchWithArticle(activity, new JKIMArticle(articleDetail.getId(),
                            articleDetail.getTitle(),
                            displayType == REPRINT_TYPE ? articleDetail.getUrl() : null,
                            articleDetail.getArticleCode()), true);
                }
                break;
        }
    }

    @Override
    public void showArticleTitle(String url)
    {
        // A non-empty URL is saved as the share host and the article is returned to the caller;
        // otherwise a "send failed" toast is shown.
        if (!TextUtils.isEmpty(url)) {
            UserSession.getInstance().setShareHost(url);//设置分享的host
            finishWithArticle();
        } else {
            ToastUtils.show(this, "发送失败");
        }
    }

    @Override
    public void showReadCount(int collectFlag, String articleCode)
    {
        // Posts a refresh event with the code on every collect result, so other screens showing
        // this article can update.
        EventBus.getDefault().post(new DepartmentChannelRefreshEvent(articleCode, true));
        LogUtils.i("Collect::post code=" + articleCode);
        //1：取消收藏成功，否则收藏成功
        if (collectFlag == 1) {
            isCollected = false;
            collectionTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
            collectionTV.setText("收藏");
            ToastUtils.show(activity, "已取消收藏");
        } else {
            isCollected = true;
            collectionTV.setText("取消收藏");
            collectionTV.setTextColor(getResources().getColor(R.color.color_alpha65_5aa5ff));
            ToastUtils.show(activity, "收藏成功");
        }
    }

}
