package cn.ralvonia.hospital.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import cn.ralvonia.api.utils.LogUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MessageCenterActivity;
import cn.ralvonia.hospital.activity.MyPrescriptionActivity;
import cn.ralvonia.hospital.activity.PrescripActivity;
import cn.ralvonia.hospital.activity.QrLoginActivity;
import cn.ralvonia.hospital.adapter.OperationAdapter;
import cn.ralvonia.hospital.contract.MyServiceContract;
import cn.ralvonia.hospital.model.AdvertInfo;
import cn.ralvonia.hospital.model.HomeBannerBean;
import cn.ralvonia.hospital.model.HomeIcon;
import cn.ralvonia.hospital.model.QrLoginInfo;
import cn.ralvonia.hospital.presenter.MyServicePresenter;
import cn.ralvonia.hospital.router.HospitalRouter;
import cn.ralvonia.hospital.utils.AdvertUtils;

import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.ralvonia.bj.network.RxSchedulerUtils;
import com.ralvonia.ui.widget.banner.AdsLooper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.clinic.UserSession;
import app.clinic.message.MessageRepository;
import app.clinic.request.api.ApiFactory;
import app.core.common.util.ToastUtils;
import app.hospital.common.HomeTabHelper;
import app.im.IMManager;
import app.im.shell.db.AskInfo;
import app.im.sdk.client.listener.IMCallback;
import lib.common.image.ImageLoader;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import app.web.jsbridge.BridgeComponentImpl;

/**
 * 首页“我的服务”Tab：消息中心与未读提示、扫码登录PC、首页广告、服务入口（开处方、处方记录、头条、患者消息），
 * 未认证与IM登录失效的提示。数据在 onPageReady（首次显示、下拉刷新、MainActivity 刷新）时加载。
 */
public class MyServiceFragment extends BaseFragment implements MyServiceContract.IView {

    /** 首页弹窗广告的位置 */
    public static final String ADVERT_TYPE_HOME = "homePageCenter";
    /** 首页顶部轮播图的位置 */
    public static final String BANNER_POSITION_TOP = "homepageTop";
    /** QrLoginActivity 的请求码与结果码（扫码得到内容、确认登录、确认退出PC登录） */
    private static final int REQUEST_QR_LOGIN = 288;
    private static final int RESULT_QR_SCANNED = 161;
    private static final int RESULT_QR_LOGIN = 162;
    private static final int RESULT_QR_LOGIN_OUT = 163;

    /** 服务Tab红点与桌面角标的回调 */
    public interface OnUnreadListener {
        void onUnreadChanged(boolean hasUnread, int unreadCount);
    }

    public SmartRefreshLayout smartRefreshLayout;
    public View messageRL;
    public TextView messageUnreadIV;
    public View qrLoginView;
    public IMDragFrameLayoutView homeFloatBtn;
    public ImageView homeFloatImg;
    public LinearLayout mHeaderFirstChild;
    public AdsLooper adsBannerHead;
    public LinearLayout mHeaderSecondChild;
    public RecyclerView operationRV;
    public View refreshTokenLL;
    public View unCertificateLL;
    public TextView unreceptionTV;
    public View unreceptionRedIV;
    public TextView imMsgTV;
    public View imMsgRedIV;
    public View prescrpitionLL;
    public View arrowIV;
    public View bbsAssistView;
    public View prescriptionNewView;
    public View bbsAssistDividerView;
    public View prescrpition2LL;
    public View redPointView2;
    public View consultationLL;
    public View consultationGuideIV;
    public View bbsLL;
    public View myassistLL;
    public TextView assistTV;
    public TextView assistSubTV;
    public TextView assistUnreadTV;

    private MyServicePresenter presenter;
    private OnUnreadListener unreadListener;
    private boolean pcLogin;
    private boolean pageLoaded;
    private Subscription bannerSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_service;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        presenter = new MyServicePresenter(this);
        qrLoginView.setVisibility(View.GONE);
        refreshTokenLL.setVisibility(View.GONE);
        homeFloatBtn.setVisibility(View.GONE);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onPageReady());
        adsBannerHead.setAdsLooperPicLoadListener((imageUrl, imageView) -> ImageLoader.with(activity).load(imageUrl).into(imageView));
        showOperationIcons();
        updateServiceState(UserSession.getInstance().getServiceState(), UserSession.getInstance().getServiceExtraState());
        onPageReady();
    }

    /** 服务入口宫格：presenter 的固定入口表，点击按入口的 jumpUrl 走 HospitalRouter */
    private void showOperationIcons() {
        List<HomeIcon> icons = new Gson().fromJson(MyServicePresenter.Companion.getIcons(), new TypeToken<List<HomeIcon>>() {
        }.getType());
        OperationAdapter adapter = new OperationAdapter(activity, icons);
        adapter.setOnItemClickListener((parent, itemView, holder, position, data) ->
                HospitalRouter.getInstance().jump(icons.get(position).getJumpUrl()));
        operationRV.setLayoutManager(new GridLayoutManager(activity, 4));
        operationRV.setAdapter(adapter);
    }

    public void setUnreadListener(OnUnreadListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    /**
     * 加载页面数据：扫一扫入口、首页广告与启动页广告、轮播图、PC登录状态、未读数与认证提示。视图未创建时不处理。
     */
    public void onPageReady() {
        if (presenter == null || getView() == null) {
            return;
        }
        UserSession session = UserSession.getInstance();
        unCertificateLL.setVisibility(session.isCertified() ? View.GONE : View.VISIBLE);
        // 医生头条与我的助理：按医生信息下发的开关显示
        bbsLL.setVisibility(session.isBbsEnabled() ? View.VISIBLE : View.GONE);
        myassistLL.setVisibility(session.isAssistantEnabled() ? View.VISIBLE : View.GONE);
        bbsAssistDividerView.setVisibility(session.isBbsEnabled() && session.isAssistantEnabled() ? View.VISIBLE : View.GONE);
        bbsAssistView.setVisibility(session.isBbsEnabled() || session.isAssistantEnabled() ? View.VISIBLE : View.GONE);
        presenter.isShowScan();
        if (!pageLoaded) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            presenter.getAdvertByType(ADVERT_TYPE_HOME, metrics.heightPixels, metrics.widthPixels);
            // 启动页广告：图片缓存后，下次启动时 SplashActivity 进入广告页
            presenter.getAdvertByType(AdvertUtils.ADVERT_START, metrics.heightPixels, metrics.widthPixels);
        }
        loadBanners();
        if (session.getUserId() != null) {
            presenter.getUserState(session.getUserId());
        }
        refreshUnread();
        refreshUnreception();
        refreshMessageUnread();
        pageLoaded = true;
        smartRefreshLayout.finishRefresh();
    }

    /** 顶部轮播图：base/banner/list 中 homepageTop 位置的图片，没有时隐藏 */
    private void loadBanners() {
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
        bannerSubscription = ApiFactory.getHostApi().listHomeBanners(UserSession.getInstance().getCachedCityCode(), BANNER_POSITION_TOP)
                .map(ResponseMapper::map)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new RequestCallback<List<HomeBannerBean>>() {
                    @Override
                    public void onSuccess(List<HomeBannerBean> positions) {
                        showBanners(positions);
                    }
                });
    }

    private void showBanners(List<HomeBannerBean> positions) {
        List<AdsLooper.AdsEntity> banners = new ArrayList<>();
        for (HomeBannerBean position : positions == null ? new ArrayList<HomeBannerBean>() : positions) {
            if (BANNER_POSITION_TOP.equals(position.getPositionCode()) && position.getBannerList() != null) {
                for (HomeBannerBean.BannerListBean bean : position.getBannerList()) {
                    AdsLooper.AdsEntity banner = new AdsLooper.AdsEntity();
                    banner.setImageUrl(bean.getImageUrl());
                    banner.setExtra(bean);
                    banners.add(banner);
                }
            }
        }
        if (getView() != null) {
            adsBannerHead.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
            adsBannerHead.setDatas(banners);
        }
    }

    /** IM 未读消息数：显示在患者消息入口，并通知服务Tab红点与角标 */
    private void refreshUnread() {
        IMManager.getInstance().fetchCount(new IMCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                int unread = count == null ? 0 : count.intValue();
                if (getView() != null) {
                    showCount(imMsgTV, imMsgRedIV, unread);
                }
                if (unreadListener != null) {
                    unreadListener.onUnreadChanged(unread > 0, unread);
                }
            }

            @Override
            public void onError(JKIMErrorCode code) {
            }
        });
    }

    /** 待接诊：问诊状态为已提问（HAVE_ASK_QUESTIONS）的会话数，显示在待接诊入口 */
    private void refreshUnreception() {
        IMManager.getInstance().getAllConversationsFiltered(conversations -> {
            int waiting = 0;
            for (JKIMUIConversation conversation : conversations) {
                AskInfo askInfo = conversation.getConversationOuterExt();
                if (askInfo != null && askInfo.getStatus() != null && askInfo.getStatus() == JKIMProgress.HAVE_ASK_QUESTIONS.getValue()) {
                    waiting++;
                }
            }
            if (getView() != null) {
                showCount(unreceptionTV, unreceptionRedIV, waiting);
            }
        });
    }

    /** 消息中心未读（未读通知或未读分组）：消息入口的红点 */
    private void refreshMessageUnread() {
        MessageRepository.hasUnreadMessages().subscribe(unread -> {
            if (getView() != null) {
                messageUnreadIV.setVisibility(unread ? View.VISIBLE : View.GONE);
            }
        }, LogUtils::e);
    }

    private static void showCount(TextView countTV, View redView, int count) {
        countTV.setText(count > 99 ? "99+" : String.valueOf(count));
        countTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        redView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** 页面再次显示时是否需要重新加载（已显示在前台的服务页） */
    public boolean shouldReloadOnVisible() {
        return isAdded() && !isHidden() && pageLoaded;
    }

    /** IM 登录失败：提示刷新登录 */
    public void showRefreshTokenView() {
        if (refreshTokenLL != null) {
            refreshTokenLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 医生的问诊服务开关（13）与接诊扩展开关（23）：关闭时隐藏问诊入口与接诊提示。
     */
    public void updateServiceState(boolean serviceState, boolean serviceExtraState) {
        if (consultationLL == null) {
            return;
        }
        consultationLL.setVisibility(serviceState ? View.VISIBLE : View.GONE);
        consultationGuideIV.setVisibility(serviceState && !serviceExtraState ? View.VISIBLE : View.GONE);
    }

    public void messageCenterClick() {
        MessageCenterActivity.start(activity);
    }

    public void onQrLoginIVClicked() {
        if (pcLogin) {
            // 已在PC登录：确认退出
            QrLoginActivity.Companion.start(this, null, true, false);
        } else {
            QrLoginActivity.Companion.start(this, null, false, true);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prescrpitionLL) {
            startActivity(new Intent(activity, PrescripActivity.class));
        } else if (id == R.id.prescrpition2LL) {
            startActivity(new Intent(activity, MyPrescriptionActivity.class));
        } else if (id == R.id.bbsLL) {
            selectTab(HomeTabHelper.TabType.TB_HEALTH_LINE);
        } else if (id == R.id.unreceptionRL || id == R.id.imMsgRL || id == R.id.myassistLL) {
            selectTab(HomeTabHelper.TabType.TB_MY_PATIENT);
        } else if (id == R.id.refreshTokenTV) {
            refreshTokenLL.setVisibility(View.GONE);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loginImIfReady();
            }
        } else if (id == R.id.gotoCertificateTV) {
            PersonalCenterFragment.openCertification(this, 0);
        }
    }

    /** 通过 MainActivity 的 BROADCAST_SELECT_TAB 切换Tab */
    private void selectTab(HomeTabHelper.TabType tabType) {
        Intent intent = new Intent("BROADCAST_SELECT_TAB");
        intent.putExtra(BridgeComponentImpl.EXTRA_TAB_NAME, tabType.getName());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_QR_LOGIN || data == null) {
            return;
        }
        if (resultCode == RESULT_QR_SCANNED) {
            String url = data.getStringExtra("qr_scan_result");
            if (url != null) {
                presenter.qrLogin(url, MyServiceContract.IView.QR_LOGIN_TYPE_SCAN);
            }
        } else if (resultCode == RESULT_QR_LOGIN) {
            isPCLogin(true);
        } else if (resultCode == RESULT_QR_LOGIN_OUT) {
            // QrLoginActivity 已退出PC登录
            isPCLogin(false);
        }
    }

    /** Back on the tab from another screen (notices read in the message centre, patients who asked meanwhile): the 消息 mark, 患者消息 and 待接诊 as they now stand */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldReloadOnVisible()) {
            refreshUnread();
            refreshUnreception();
            refreshMessageUnread();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPageReady();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void showHomeAdvert(AdvertInfo it) {
        if (getView() == null || it == null) {
            return;
        }
        homeFloatBtn.setVisibility(View.VISIBLE);
        ImageLoader.with(activity).load(it.getImageUrl()).into(homeFloatImg);
    }

    @Override
    public void showHomeAdvertFail() {
        if (homeFloatBtn != null) {
            homeFloatBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showScan() {
        if (qrLoginView != null) {
            qrLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isPCLogin(boolean pcLogin) {
        this.pcLogin = pcLogin;
        if (qrLoginView != null) {
            qrLoginView.setSelected(pcLogin);
        }
    }

    @Override
    public void qrLoginSuccess(int type, @Nullable QrLoginInfo.DataBean data) {
        if (type == MyServiceContract.IView.QR_LOGIN_TYPE_SCAN) {
            // 扫码成功：到确认登录页
            QrLoginActivity.Companion.start(this, data, false, false);
        } else if (type == MyServiceContract.IView.QR_LOGIN_TYPE_LOGIN) {
            isPCLogin(true);
        } else if (type == MyServiceContract.IView.QR_LOGIN_TYPE_LOGIN_OUT) {
            isPCLogin(false);
        }
    }

    @Override
    public void qrLoginFail(int type, @Nullable QrLoginInfo info) {
        showToast(info == null || info.getMsg() == null ? null : info.getMsg().getInfo(), true);
    }

    @Override
    public void showToast(@Nullable String msg, boolean dismissDialog) {
        if (msg != null && activity != null) {
            ToastUtils.show(activity, msg);
        }
    }
}
