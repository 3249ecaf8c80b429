/*
 * Shows two patient-facing QR codes, an invite code and a send code, and lets the user regenerate,
 * share or copy a link for each. initView reads an InvestPatientQrcode from the arguments and
 * routes each image by picType to bindInviteQr or bindSendCodeQr; later images arrive through this
 * fragment's own RequestListener callbacks from DoctorApi. The flags scanPending and qrLoaded, set
 * in updateScanState and onClick, gate the send-code share buttons and decide when the
 * customer-service dialog appears. Share metadata is fetched once per code and cached, and
 * copy-link requests go through a short-URL call tracked in compositeDisposable, which onDestroy
 * clears.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.InvestPatientQrcode;
import cn.ralvonia.hospital.model.InviteCodeBean;
import cn.ralvonia.hospital.model.InviteQrImageBean;
import cn.ralvonia.hospital.model.InviteShareInfo;
import cn.ralvonia.hospital.model.ShortUrlInfo;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmTextLeftDialog;
import cn.ralvonia.hospital.widget.SendCodeConfirmDialog;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.fragment.BaseFragment;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.ConfigHelper;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.common.image.ImageLoader;
import com.app.image.ImageLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class DoubleQrFragment extends BaseFragment implements RequestListener {

    /**
     * Argument key for the serializable InvestPatientQrcode that initView casts and loads.
     */
    public static final String EXTRA_QR_CODE_INFO = "extra_qr_code_info";
    @BindView(R.id.generateInviteCodeTV)
    public TextView generateInviteCodeTV;
    @BindView(R.id.inviteDesTV)
    public TextView inviteDesTV;
    @BindView(R.id.hasInviteQrLL)
    public LinearLayout hasInviteQrLL;
    @BindView(R.id.scanTV)
    public TextView scanTV;
    @BindView(R.id.view)
    public View mView;
    @BindView(R.id.flRoot)
    public FrameLayout mFlRoot;
    @BindView(R.id.sendCodeIV)
    public ImageView sendCodeIV;
    @BindView(R.id.inviteCodeIV)
    public ImageView inviteCodeIV;
    @BindView(R.id.sendLogoIV)
    public ImageView sendLogoIV;
    @BindView(R.id.inviteLogoIV)
    public ImageView inviteLogoIV;
    @BindView(R.id.sendCodeShareTV)
    public TextView sendCodeShareTV;
    @BindView(R.id.inviteCodeShare)
    public TextView inviteCodeShare;
    @BindView(R.id.inviteLL)
    public LinearLayout inviteLL;
    private DoctorInfo doctorInfo;
    /**
     * Share metadata for the invite code, fetched lazily by shareInvite; once set, later shares
     * and copies of that code reuse it without a request.
     */
    private InviteShareInfo inviteShareInfo;
    /**
     * Same lazily fetched share metadata, kept separately for the send code by shareSendCode.
     */
    private InviteShareInfo sendCodeShareInfo;
    private InvestPatientQrcode qrcode;
    /**
     * Current settings dialog, kept so that a new switch response dismisses the previous dialog
     * before showing another.
     */
    private SendCodeConfirmDialog sendCodeDialog;
    /**
     * Holds the short-URL subscriptions so onDestroy can unsubscribe them; it is created in
     * initView, so fetchShortUrlAndShare relies on initView having run first.
     */
    private CompositeSubscription compositeDisposable;

    /**
     * Set when a send-code QR is requested by tapping scanTV or is found missing; when a URL later
     * arrives, updateScanState uses it to show the customer-service dialog once and then clears
     * it.
     */
    private boolean scanPending = false;
    /**
     * True only after a non-empty send-code URL has been bound; the send-code share and copy
     * buttons refuse to act until then.
     */
    private boolean qrLoaded = false;

    /**
     * Single entry point for invite images, used both by the initial load and by the
     * GET_BIND_PATIENT_QRCOD_USER result.
     */
    private void bindInviteQrImage(InviteQrImageBean bean) {
        bindInviteQr(bean);
    }

    /**
     * Switches scanTV between a clickable prompt (no send-code URL yet) and a disabled label (URL
     * present). Example: a tap on scanTV sets scanPending, the refresh returns a URL, so this runs
     * with false, marks qrLoaded, shows the service dialog and clears scanPending; an initial load
     * that already has a URL finds scanPending false and shows no dialog.
     */
    private void updateScanState(boolean showScanTip) {
        if (showScanTip) {
            scanPending = true;
            qrLoaded = false;
            scanTV.setText("点击获取二维码");
            scanTV.setTextColor(getResources().getColor(R.color.color_59));
            // The label is clickable only in this state, so a tap on scanTV can start
            // requestQrCode.
            scanTV.setClickable(true);
        } else {
            qrLoaded = true;
            scanTV.setText("微信扫一扫");
            scanTV.setTextColor(getResources().getColor(R.color.text_hint));
            scanTV.setClickable(false);
            if (scanPending) {
                showContactServiceDialog();
            }
            scanPending = false;
        }
    }

    /**
     * Routes each image by picType: 2 goes to the invite QR, 1 to the send-code QR, and any other
     * value is ignored. A null or empty list leaves the send code unloaded and shows the scan
     * prompt, so qrLoaded stays false.
     */
    private void loadQrImages(InvestPatientQrcode qrcode) {
        if (qrcode == null) return;
        List<InviteQrImageBean> images = qrcode.getImages();
        if (images == null || images.isEmpty()) {
            scanPending = true;
            updateScanState(true);
            return;
        }
        for (InviteQrImageBean image : images) {
            if (image.getPicType() == 2)
                bindInviteQrImage(image);
            else if (image.getPicType() == 1)
                bindSendCodeQr(image);
        }
    }

    /**
     * 刷新二维码
     */
    private void requestQrCode() {
        // This fragment is the listener, so the result returns through onSuccess or onError with
        // REFRESHQRCODE_USER, and both of those dismiss this progress dialog.
        ShowProgressDialog.showCancelable(activity, "", "", false);
        DoctorApi.refreshQrCode(6, this);
    }

    /**
     * 显示联系客服弹窗
     */
    private void showContactServiceDialog() {
        // The message fills the customer-service value from ConfigHelper into get_qr_success_tip.
        // onOk only closes the dialog, while onCancel runs the superclass handling and then calls
        // ContractServiceDialogUtils.callServicePhone with the host activity.
        new ConfirmTextLeftDialog(activity, String.format(getString(R.string.get_qr_success_tip), ConfigHelper.getCustomerService()), "联系客服", "知道了") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                ContractServiceDialogUtils.callServicePhone(DoubleQrFragment.this.activity);
            }
        }.show();
    }

    /**
     * Shows either the generate prompt (empty URL) or the invite QR with its optional logo; both
     * groups of views are toggled together on every call, so exactly one of them is visible.
     */
    private void bindInviteQr(InviteQrImageBean image) {
        String imageUrl = image.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            hasInviteQrLL.setVisibility(View.GONE);
            generateInviteCodeTV.setVisibility(View.VISIBLE);
            inviteDesTV.setVisibility(View.VISIBLE);
        } else {
            hasInviteQrLL.setVisibility(View.VISIBLE);
            generateInviteCodeTV.setVisibility(View.GONE);
            inviteDesTV.setVisibility(View.GONE);
            ImageLoader.with(activity).load(imageUrl).placeholder(R.mipmap.img_invite_patient_default).error(R.mipmap.img_invite_patient_default).into(inviteCodeIV);

            if (TextUtils.isEmpty(image.getLogourl())) {
                inviteLogoIV.setVisibility(View.GONE);
            } else {
                inviteLogoIV.setVisibility(View.VISIBLE);
                // The logo view is made visible first and hidden again if loading fails, so a
                // broken logo leaves no empty overlay on the code.
                ImageLoader.with(activity).load(image.getLogourl()).listener(new ImageLoadListener() {
                    @Override
                    public boolean onLoadFailed() {
                        inviteLogoIV.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource) {
                        return false;
                    }
                }).into(inviteLogoIV);
            }
        }
    }

    /**
     * Updates the scan state before loading, so an empty URL sets scanPending and the prompt,
     * while a non-empty URL marks qrLoaded. The image request is made in both cases, with the
     * default mipmap as placeholder and error image.
     */
    private void bindSendCodeQr(InviteQrImageBean image) {
        updateScanState(TextUtils.isEmpty(image.getUrl()));
        ImageLoader.with(activity).load(image.getUrl()).placeholder(R.mipmap.img_invite_patient_default).error(R.mipmap.img_invite_patient_default).into(sendCodeIV);

        if (TextUtils.isEmpty(image.getLogourl())) {
            sendLogoIV.setVisibility(View.GONE);
        } else {
            sendLogoIV.setVisibility(View.VISIBLE);
            // As with the invite logo, the view is hidden again when loading fails.
            ImageLoader.with(activity).load(image.getLogourl()).listener(new ImageLoadListener() {
                @Override
                public boolean onLoadFailed() {
                    sendLogoIV.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource) {
                    return false;
                }
            }).into(sendLogoIV);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_patient;
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        compositeDisposable = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            qrcode = (InvestPatientQrcode) bundle.getSerializable(EXTRA_QR_CODE_INFO);
        }
        if (qrcode != null) {
            loadQrImages(qrcode);
        }
    }

    /**
     * Two-pass flow: with no cached inviteShareInfo, it shows progress, fetches share data for
     * shareType, caches it and calls itself again with the same arguments, which then takes the
     * else branch. Copy-link copies a short form of the share URL; otherwise a
     * LiveSharePopupWindow is shown, anchored on mFlRoot. Once the data is cached, later calls
     * skip the request whatever shareType they pass.
     */
    public void shareInvite(int shareType, boolean isCopyLink) {
        if (inviteShareInfo == null) {
            ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
            DoctorApi.getInviteShare(shareType, new RequestListener() {
                @Override
                public void onError(ApiException e, Object content, ApiEndpoint event) {
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }

                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtils.show(activity, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Object response, Object content, ApiEndpoint event) {
                    // For copy-link, the progress dialog is left up, because fetchShortUrlAndShare
                    // shows it again and dismisses it when the short URL arrives.
                    if (!isCopyLink && ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }

                    if (response != null && response instanceof InviteShareInfo) {
                        inviteShareInfo = (InviteShareInfo) response;
                        shareInvite(shareType, isCopyLink);
                    }
                }
            });
        } else {
            if (isCopyLink) {
                fetchShortUrlAndShare(inviteShareInfo.getShareUrl());
            } else {
                LiveSharePopupWindow liveSharePopupWindow = new LiveSharePopupWindow(activity,
                        inviteShareInfo.getContent(), inviteShareInfo.getTitle(), inviteShareInfo.getShareUrl(),
                        inviteShareInfo.getHeadImg());
                liveSharePopupWindow.show(mFlRoot);
            }
        }
    }

    /**
     * Same two-pass flow as shareInvite, but cached in sendCodeShareInfo; onClick calls it only
     * once qrLoaded is true.
     */
    public void shareSendCode(int shareType, boolean isCopyLink) {
        if (sendCodeShareInfo == null) {
            ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
            DoctorApi.getInviteShare(shareType, new RequestListener() {
                @Override
                public void onError(ApiException e, Object content, ApiEndpoint event) {
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }

                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtils.show(activity, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Object response, Object content, ApiEndpoint event) {
                    if (!isCopyLink && ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }

                    if (response != null && response instanceof InviteShareInfo) {
                        sendCodeShareInfo = (InviteShareInfo) response;
                        shareSendCode(shareType, isCopyLink);
                    }
                }
            });
        } else {
            if (isCopyLink) {
                fetchShortUrlAndShare(sendCodeShareInfo.getShareUrl());
            } else {
                LiveSharePopupWindow liveSharePopupWindow = new LiveSharePopupWindow(activity,
                        sendCodeShareInfo.getContent(), sendCodeShareInfo.getTitle(), sendCodeShareInfo.getShareUrl(),
                        sendCodeShareInfo.getHeadImg());
                liveSharePopupWindow.show(mFlRoot);
            }
        }
    }

    /**
     * Wraps the single long URL in a list under longUrlList, requests short URLs and copies the
     * first non-empty result to the clipboard; an empty list or a blank first entry copies
     * nothing.
     */
    private void fetchShortUrlAndShare(String longUrl) {
        List<String> urlList = new ArrayList<>();
        urlList.add(longUrl);
        Map<String, Object> map = new HashMap<>();
        map.put("longUrlList", urlList);
        ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        compositeDisposable.add(ApiFactory
                .getUserApi()
                .shortUrl(map)
                .map(ResponseMapper::apply)
                .subscribe(new RequestCallback<List<ShortUrlInfo>>() {
                    @Override
                    public void onSuccess(List<ShortUrlInfo> list) {
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }

                        if (list != null && list.size() > 0) {
                            if (!TextUtils.isEmpty(list.get(0).getShortUrl())) {
                                copyToClipboard(list.get(0).getShortUrl());
                            }
                        }
                    }
                }));
    }

    /**
     * Puts the text on the primary clip and shows the toast only when the clipboard service is
     * available.
     */
    private void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtils.show(activity, "已复制至剪贴板");
        }
    }

    /**
     * Fetches switch types 5 and 14 in one request and opens SendCodeConfirmDialog with their
     * states; a type missing from the response is passed as false, and an empty or non-list
     * response opens no dialog. withLoading controls both showing and dismissing the progress
     * dialog.
     */
    private void loadSwitchesAndShowDialog(boolean withLoading) {
        if (withLoading) {
            ShowProgressDialog.show(activity, "正在加载", null);
        }
        DoctorApi.getDoctorSwitch("5,14", new RequestListener() {
            @Override
            public void onSuccess(Object response, Object content, ApiEndpoint event) {
                if (withLoading && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }

                if (response != null && response instanceof ArrayList) {
                    ArrayList<DoctorSwitch> switchList = (ArrayList<DoctorSwitch>) response;
                    if (switchList.size() > 0) {
                        boolean confirmWithdrawDrugOnCloseSwitchOpen = false, addDrugSwitchOpen = false;
                        for (DoctorSwitch doctorSwitch : switchList) {
                            if (doctorSwitch.getSwitchType() == 5) {
                                confirmWithdrawDrugOnCloseSwitchOpen = doctorSwitch.isSwitchStatus();
                            } else if (doctorSwitch.getSwitchType() == 14) {
                                addDrugSwitchOpen = doctorSwitch.isSwitchStatus();
                            }
                        }

                        // Dismisses any previous dialog, so repeated taps leave only one open.
                        if (sendCodeDialog != null) {
                            sendCodeDialog.dismiss();
                        }
                        sendCodeDialog = new SendCodeConfirmDialog(activity, confirmWithdrawDrugOnCloseSwitchOpen, addDrugSwitchOpen);
                        sendCodeDialog.show();
                    }
                }
            }

            @Override
            public void onError(ApiException e, Object content, ApiEndpoint event) {
                if (withLoading && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }

                ToastUtils.show(activity, e.getMessage());
            }
        });
    }

    @OnClick({R.id.generateInviteCodeTV, R.id.inviteCodeShare, R.id.scanTV, R.id.sendCodeShareTV, R.id.sendCodeSettingTV,
            R.id.inviteCopyLinkTV, R.id.sendCodeCopyLinkTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.generateInviteCodeTV:
                ShowProgressDialog.showCancelable(activity, "", "", false);
                DoctorApi.getBindPatientQrCode(this);
                break;
            case R.id.inviteCodeShare:
                EventTracker.trackInvitePatientsClick("ShareWithWeChat_a", "点击分享到微信");
                shareInvite(3, false);
                break;
            // Marks the request as user-started, so the service dialog appears when the refreshed
            // URL arrives.
            case R.id.scanTV: // scan send qrcode
                scanPending = true;
                requestQrCode();
                break;
            case R.id.sendCodeShareTV:
                if (!qrLoaded) {
                    ToastUtils.show(activity, "请先获取二维码");
                    break;
                }
                EventTracker.trackInvitePatientsClick("ShareWithWeChat_a", "点击分享到微信");
                shareSendCode(2, false);
                break;
            case R.id.sendCodeSettingTV:
                loadSwitchesAndShowDialog(true);
                break;
            case R.id.inviteCopyLinkTV: // Copy invite link
                EventTracker.trackInvitePatientsClick("Copylink", "复制链接");
                shareInvite(3, true);
                break;
            case R.id.sendCodeCopyLinkTV: // Copy send qr link
                // Here tracking runs before the qrLoaded check, so a copy click is tracked even
                // when it is refused.
                EventTracker.trackInvitePatientsClick("Copylink", "复制链接");
                if (!qrLoaded) {
                    ToastUtils.show(activity, "请先获取二维码");
                    break;
                }
                shareSendCode(2, true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unsubscribes pending short-URL requests, so their callbacks no longer copy or toast after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void onError(ApiException e, Object content, ApiEndpoint event) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }

        switch (event) {
            case GET_BIND_PATIENT_QRCOD_USER:
            case REFRESHQRCODE_USER:
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.show(activity, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object response, Object content, ApiEndpoint event) {
        switch (event) {
            case GET_BIND_PATIENT_QRCOD_USER: // 绑定患者二维码
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                if (response != null && response instanceof InviteQrImageBean) {
                    bindInviteQrImage((InviteQrImageBean) response);
                }
                break;
            case REFRESHQRCODE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                if (response != null && response instanceof InviteCodeBean) {
                    InviteCodeBean inviteCodeBean = (InviteCodeBean) response;
                    InviteQrImageBean image = new InviteQrImageBean();
                    image.setUrl(inviteCodeBean.getImagePath());
                    image.setLogourl(inviteCodeBean.getLogourl());
                    image.setPicType(inviteCodeBean.getPicType());
                    bindSendCodeQr(image);
                }
                break;
            default:
                break;
        }
    }
}
