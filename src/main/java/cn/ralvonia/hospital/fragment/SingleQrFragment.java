/*
 * Shows an invite card with a QR code for inviting either doctors or patients, and drives sharing
 * and copying of the invite link. initView reads the session and the fragment arguments, builds
 * the card content, then calls refreshView, which branches on the session's auth status: it shows
 * sample content, fills in doctor details next to a certification prompt, or, for a passed status,
 * shows or fetches the real QR. Network replies come back through this fragment's onSuccess and
 * onError, switched on the endpoint. Share info is fetched lazily, cached per card type, and the
 * share handler re-enters itself once the cache is filled.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.CertificationRejectedActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.InviteDoctorListActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.model.CardInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.InvestPatientQrcode;
import cn.ralvonia.hospital.model.InviteCodeBean;
import cn.ralvonia.hospital.model.InviteQrImageBean;
import cn.ralvonia.hospital.model.InviteShareInfo;
import cn.ralvonia.hospital.model.ShortUrlInfo;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;
import app.fragment.BaseFragment;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.ConfigHelper;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;
import app.clinic.UserSession;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.app.image.ImageLoadListener;
import lib.common.image.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class SingleQrFragment extends BaseFragment implements RequestListener {
    /**
     * Argument key for the card type; initView reads it with a default of -1, so a bundle without
     * it yields neither type and falls into the patient card branch of createCardInfo.
     */
    public static final String EXTRA_USER_TYPE = "userType";

    /**
     * Only this request code with RESULT_OK makes onActivityResult rebuild the view.
     */
    private final int qrRequestCode = 300;

    /**
     * Passed on as the type argument to DoctorApi.getInviteQrCode; createCardInfo picks the doctor
     * card only for this value.
     */
    public static final int TYPE_DOCTOR = 5;

    /**
     * Also passed to DoctorApi.refreshQrCode when the label is tapped on a patient card.
     */
    public static final int TYPE_PATIENT = 6;

    /**
     * Anchor view for the action popup and the share popup.
     */
    @BindView(R.id.rootFL)
    public FrameLayout mFlRoot;
    /**
     * Dimming mask made visible while an action popup is open; the popup's dismiss listener hides
     * it again.
     */
    @BindView(R.id.view)
    public View mView;
    @BindView(R.id.sendCopyLinkTV)
    public TextView sendCopyLinkTV;
    @BindView(R.id.titleDorTV)
    public TextView titleDorTV;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.tv_goto_auth)
    public TextView tvGotoAuth;
    @BindView(R.id.codeIV)
    public ImageView codeIV;
    @BindView(R.id.departmentTV)
    public TextView departmentTV;
    @BindView(R.id.inviteHospitalTV)
    public TextView inviteHospitalTV;
    @BindView(R.id.inviteNameTV)
    public TextView inviteNameTV;
    @BindView(R.id.iv_tag)
    public ImageView ivTag;
    /**
     * Doubles as a caption and a retry button; updateLabel decides which, and only the clickable
     * state lets onClick request a QR.
     */
    @BindView(R.id.labelTV)
    public TextView labelTV;
    @BindView(R.id.inviteCodeLogoIV)
    public ImageView inviteCodeLogoIV;
    @BindView(R.id.ll_share)
    public LinearLayout llShare;
    @BindView(R.id.auth_generated)
    public TextView authGenerated;

    /**
     * Built once in initView from userType; supplies the tag image, the title and the three
     * description lines that every render path reads.
     */
    private CardInfo cardInfo;
    /**
     * Taken from the session in initView and replaced by a fetched DoctorInfo; showCardQr
     * dereferences it, so it must be set before any QR is shown.
     */
    private DoctorInfo doctorInfo;
    /**
     * Copy of the session auth status taken in refreshView; onShareClick tests this copy, while
     * onRecordClick and onSuccess read the session directly.
     */
    private int inviteStatus;
    /**
     * Set when a patient QR response has no images; the next switch to share mode on a patient
     * card shows the contact dialog once, then clears it.
     */
    private boolean pendingQrRefresh;

    private UserSession userManager;

    /**
     * Holds only the most recent action popup; every popup button handler dismisses whatever this
     * field points to.
     */
    private PopupWindow popupWindow;
    /**
     * Collects the URL-shortening subscription so onDestroy can cancel it.
     */
    private CompositeSubscription requestManager;
    /**
     * Cached share data per card type, null until the first fetch in onShareClick succeeds; later
     * taps reuse it without a request.
     */
    private InviteShareInfo doctorShareInfo;
    private InviteShareInfo patientShareInfo;

    private int userType = TYPE_PATIENT;

    /**
     * QR data passed in under "extra_qr_code_info"; for a patient card in the passed state it is
     * shown directly instead of being requested.
     */
    private InvestPatientQrcode investPatientQrcode;

    private void hideMask() {
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * True switches to share mode: a "scan with WeChat" caption, not clickable, share row shown.
     * False turns the label into a clickable "tap to get QR code" prompt and hides the share row.
     * For example, showCardQr(null) ends here with false.
     */
    private void updateLabel(boolean showShareLl){
        if(showShareLl){
            labelTV.setText("微信扫一扫");
            labelTV.setTextColor(getResources().getColor(R.color.text_hint));
            labelTV.setClickable(false);
            llShare.setVisibility(View.VISIBLE);
            // The dialog appears only after an empty patient QR response was followed by a QR that
            // switched to share mode.
            if(userType == TYPE_PATIENT && pendingQrRefresh){
                showContactDialog();
            }
            // Cleared on every switch to share mode, so a pending flag produces at most one
            // dialog.
            pendingQrRefresh = false;
        }else{
            labelTV.setText("点击获取二维码");
            labelTV.setTextColor(getResources().getColor(R.color.color_59));
            labelTV.setClickable(true);
            llShare.setVisibility(View.GONE);
        }
    }

    /**
     * The message fills the get_qr_success_tip format with the customer service value from
     * ConfigHelper.
     */
    private void showContactDialog(){
        new ConfirmDialog(activity, String.format(getString(R.string.get_qr_success_tip), ConfigHelper.getCustomerService()), "联系客服", "知道了"){
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
            }

            // The cancel path runs the base dismissal, then dials the service number through the
            // utility.
            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                ContractServiceDialogUtils.callServicePhone(activity);
            }
        }.show();
    }

    /**
     * Butterknife routes the four bound views here; the click is recorded for analytics after the
     * switch, whichever branch ran.
     */
    @OnClick({R.id.labelTV, R.id.tv_goto_auth, R.id.sendCopyLinkTV, R.id.shareTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only while the label is clickable, which is the no-QR or failed-load state
            // set by updateLabel(false).
            case R.id.labelTV:
                requestQrcode();
                break;
            // Only three session states open a screen; any other status makes this tap do nothing.
            case R.id.tv_goto_auth:
                if (userManager.isUnauthenticated()) {
                    RegisterOuthActivity.start(activity);
                } else if (userManager.isUnderReview()) {
                    CertifiedStatusNoticeActivity.startNotice(activity, InviteActivity.class.getName());
                } else if (userManager.isAuthRejected()) {
                    gotoRejectedPage();
                }
                break;
            // Copy and share both go through onShareClick, so both are gated by the same auth
            // checks.
            case R.id.sendCopyLinkTV:
                EventTracker.trackInvitePatientsClick("Copylink", "复制链接");
                onShareClick(true);
                break;
            case com.ralvonia.live.R.id.shareTV:
                EventTracker.trackInvitePatientsClick("ShareWithWeChat_a", "点击分享到微信");
                onShareClick(false);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static wrapper around the private updateLabel, used from the image loader's failure
     * callback.
     */
    public static void setLabelState(SingleQrFragment qrFragment,
            boolean hasQrCode) {
        qrFragment.updateLabel(hasQrCode);
    }

    /**
     * Static wrapper around the private copyText, used from the shorten-URL callback.
     */
    public static void copyToClipboard(SingleQrFragment qrFragment, String text) {
        qrFragment.copyText(text);
    }

    /**
     * Gates run in order: unauthenticated opens the certification popup, status 2 opens the status
     * notice, status 8 goes to the rejected page. Only then is a share type picked. With an empty
     * cache it fetches and, on success, calls itself again, which now takes the cached branch.
     * Example: first copy tap on a patient card fetches type 2, stores patientShareInfo,
     * re-enters, and calls shortenUrl.
     */
    public void onShareClick(boolean isCopy) {
        if (userManager.isUnauthenticated()) {
            showActionPopup(R.string.pop_invite_share_tip, R.string.pop_not_certified, R.string.pop_goto_certification, view -> onCopyCancelClick(view), view -> onGotoAuthPopupClick(view));
            return;
        }
        if (inviteStatus == 2) {
            CertifiedStatusNoticeActivity.startNotice(activity, InviteActivity.class.getName());
            return;
        }
        if (inviteStatus == 8) {
            gotoRejectedPage();
            return;
        }
        InviteShareInfo shareInfo;
        int type;
        // share type: 1 for the doctor card, 2 for the patient card
        if (userType == TYPE_DOCTOR) {
            type = 1;
            shareInfo = doctorShareInfo;
        } else if (userType == TYPE_PATIENT) {
            type = 2;
            shareInfo = patientShareInfo;
        } else {
            // Any other card type, such as the -1 default, shares nothing.
            return;
        }
        if (shareInfo == null) {
            ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
            DoctorApi.getInviteShare(type, new RequestListener() {
                @Override
                public void onSuccess(Object result, Object rawResult, ApiEndpoint apiEndpoint) {
                    // On a successful copy fetch the progress dialog is left up, because the
                    // re-entry goes straight into shortenUrl, whose callback dismisses it; every
                    // other outcome dismisses it here.
                    if ((!isCopy || !(result instanceof InviteShareInfo)) && ShowProgressDialog.isShowing())
                        ShowProgressDialog.dismiss();
                    // A result of another type caches nothing and does not retry.
                    if (result != null && result instanceof InviteShareInfo) {
                        if (type == 1) {
                            doctorShareInfo = (InviteShareInfo) result;
                        } else {
                            patientShareInfo = (InviteShareInfo) result;
                        }
                        onShareClick(isCopy);
                    }
                }

                @Override
                public void onError(ApiException e, Object rawResult, ApiEndpoint apiEndpoint) {
                    if (ShowProgressDialog.isShowing())
                        ShowProgressDialog.dismiss();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtils.show(activity, e.getMessage());
                    }
                }
            });
        } else {
            // A copy shortens the share URL before it reaches the clipboard; a share opens the
            // share popup over the root layout with the cached title, content, URL and head image.
            if (isCopy) {
                shortenUrl(shareInfo.getShareUrl());
            } else {
                LiveSharePopupWindow sharePopupWindow = new LiveSharePopupWindow(activity, shareInfo.getContent(), shareInfo.getTitle(), shareInfo.getShareUrl(), shareInfo.getHeadImg());
                sharePopupWindow.show(mFlRoot);
            }
        }
    }

    /**
     * If the clipboard service is unavailable nothing is copied and no toast appears.
     */
    private void copyText(String shortUrl) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", shortUrl);
        if (cmb != null) {
            cmb.setPrimaryClip(cd);
            ToastUtils.showShort(activity, "已复制至剪贴板");
        }
    }

    /**
     * Builds the two-button prompt from string resources; the caller supplies both click handlers,
     * which dismiss popupWindow themselves.
     */
    private void showActionPopup(@StringRes int tipRes, @StringRes int cancelRes, @StringRes int confirmRes, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View contentView;
        contentView = View.inflate(activity, R.layout.pop_personal_info_perfect, null);
        TextView tvContent = (TextView) contentView.findViewById(com.ralvonia.imshell.R.id.tv_content);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_pop_cancel);
        TextView tvGotoPerfect = (TextView) contentView.findViewById(R.id.tv_pop_goto_perfect);
        tvContent.setTextSize(14f);
        tvContent.setText(tipRes);
        tvCancel.setText(cancelRes);
        tvGotoPerfect.setText(confirmRes);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCancel.setOnClickListener(cancelListener);
        tvGotoPerfect.setOnClickListener(confirmListener);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that taps outside close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(mFlRoot, Gravity.CENTER, 0, 0);
        // The mask is shown after the popup opens, and the dismiss listener hides it on every way
        // of closing.
        mView.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(() -> hideMask());
    }

    @SensorsDataInstrumented
    private void onCopyCancelClick(View v) {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGotoAuthPopupClick(View v) {
        popupWindow.dismiss();
        RegisterOuthActivity.start(activity);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Renders the card and QR first, then the centre logo; the logo view is hidden when the URL is
     * empty or the logo fails to load.
     */
    private void showQrImage(String path, String logoUrl) {
        showCardQr(path);

        if (TextUtils.isEmpty(logoUrl)) {
            inviteCodeLogoIV.setVisibility(View.GONE);
        } else {
            inviteCodeLogoIV.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(logoUrl).listener(new ImageLoadListener() {
                @Override
                public boolean onLoadFailed() {
                    inviteCodeLogoIV.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o) {
                    return false;
                }
            }).into(inviteCodeLogoIV);
        }
    }

    /**
     * Fills the card text from doctorInfo and cardInfo and sets the label from the URL before
     * loading. A non-empty URL that later fails to load still ends in the retry state, because
     * onLoadFailed flips the label back to false.
     */
    private void showCardQr(String qrUrl) {
        inviteHospitalTV.setText(doctorInfo.getHospitalName());
        inviteNameTV.setText(doctorInfo.getRealName());
        departmentTV.setText(doctorInfo.getDepartmentName());
        titleDorTV.setText(doctorInfo.getDoctorTitle());
        ivTag.setImageResource(cardInfo.getImg());
        tv1.setText(cardInfo.getDesc());
        tv2.setText(cardInfo.getDesc2());
        tv3.setText(cardInfo.getDesc3());

        updateLabel(!TextUtils.isEmpty(qrUrl));

        ImageLoader.with(activity).load(qrUrl).placeholder(R.mipmap.img_invite_patient_default).error(R.mipmap.img_invite_patient_default).listener(new ImageLoadListener() {
            @Override
            public boolean onLoadFailed() {
                setLabelState(SingleQrFragment.this, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object o) {
                return false;
            }
        }).into(codeIV);
    }

    /**
     * Offline, it returns silently with no dialog and no request. The reply arrives in onSuccess
     * under DORCTOR_INFO_USER.
     */
    private void loadDoctorInfo(boolean isShowDialog) {
        if (!NetworkUtils.isConnected(activity)) {
            return;
        }
        // Avoids stacking a second progress dialog when one is already up.
        if (isShowDialog && !ShowProgressDialog.isShowing()) {
            ShowProgressDialog.showProgress(activity, "数据正在加载", "", false);
        }
        DoctorApi.getDoctorInfo(userManager.getUserId(), this);
    }

    /**
     * Initial fetch. Patient cards use the invest endpoint, whose reply goes to showPatientQrcode;
     * other types get a plain URL string that goes to showCardQr.
     */
    private void requestInviteQrcode() {
        if (userType == TYPE_PATIENT) {
            ShowProgressDialog.showProgress(activity, "", "", false);
            DoctorApi.getInvestPatientQrCode(this);
        } else {
            ShowProgressDialog.showProgress(activity, "", "", false);
            DoctorApi.getInviteQrCode(userType, this);
        }
    }

    /**
     * Retry from the label tap. Patient cards call refreshQrCode, whose InviteCodeBean reply goes
     * to showQrImage; other types repeat the initial fetch.
     */
    private void requestQrcode() {
        if (userType == TYPE_PATIENT) {
            ShowProgressDialog.showProgress(activity, "", "", false);
            DoctorApi.refreshQrCode(TYPE_PATIENT, this);
        } else {
            ShowProgressDialog.showProgress(activity, "", "", false);
            DoctorApi.getInviteQrCode(userType, this);
        }
    }

    /**
     * Also toggles the host's next button, and casts the host to InviteActivity, so the fragment
     * must be attached to one. Only TYPE_DOCTOR gets the doctor card with next enabled; every
     * other value, including -1, gets the patient card with next disabled.
     */
    public CardInfo createCardInfo() {
        if (userType == TYPE_DOCTOR) {
            ((InviteActivity) getActivity()).setNextEnabled(true);
            CardInfo cardInfo = new CardInfo();
            cardInfo.setImg(R.mipmap.img_invite_volet);
            cardInfo.setTitle("邀请医生");
            cardInfo.setDesc(activity.getString(R.string.attention4));
            cardInfo.setDesc2(activity.getString(R.string.attention5));
            cardInfo.setDesc3(activity.getString(R.string.attention6));
            return cardInfo;
        } else {
            ((InviteActivity) getActivity()).setNextEnabled(false);
            CardInfo cardInfo = new CardInfo();
            cardInfo.setImg(R.mipmap.img_invite_yellow);
            cardInfo.setTitle("邀请患者");
            cardInfo.setDesc(activity.getString(R.string.attention1));
            cardInfo.setDesc2(activity.getString(R.string.attention2));
            cardInfo.setDesc3(activity.getString(R.string.attention3));
            return cardInfo;
        }
    }

    /**
     * Sends a body whose "longUrlList" holds just this URL, then copies the first returned short
     * URL. An empty list or an empty short URL copies nothing, after the dialog is dismissed.
     */
    private void shortenUrl(final String url) {
        List<String> longUrlList = new ArrayList<>();
        longUrlList.add(url);
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("longUrlList",longUrlList);
        ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        // Adding to requestManager lets onDestroy unsubscribe, so the callback cannot run after
        // the fragment is gone.
        requestManager.add(ApiFactory.getUserApi()
                .shortUrl(bodyMap)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<List<ShortUrlInfo>>() {
                    @Override
                    public void onResult(List<ShortUrlInfo> list) {
                        if(ShowProgressDialog.isShowing()){
                            ShowProgressDialog.dismiss();
                        }
                        if(list == null || list.size() <=0 || TextUtils.isEmpty(list.get(0).getShortUrl())){
                            return;
                        }
                        SingleQrFragment.copyToClipboard(SingleQrFragment.this,list.get(0).getShortUrl());
                    }
                }));
    }

    /**
     * Used for statuses 7, 2 and 8. It shows real doctor details when the session has them;
     * otherwise it fetches them, and onSuccess fills the text for those statuses. The QR stays the
     * static sample image with a non-clickable label.
     */
    private void bindDoctorInfo() {
        ((InviteActivity) getActivity()).setTitle(cardInfo.getTitle());
        DoctorInfo doctorInfo = userManager.getDoctorInfo();
        if (doctorInfo == null) {
            loadDoctorInfo(true);
        } else {
            inviteHospitalTV.setText(doctorInfo.getHospitalName());
            inviteNameTV.setText(doctorInfo.getRealName());
            departmentTV.setText(doctorInfo.getDepartmentName());
            titleDorTV.setText(doctorInfo.getDoctorTitle());
        }
        ivTag.setImageResource(cardInfo.getImg());
        tvGotoAuth.setVisibility(View.VISIBLE);
        labelTV.setVisibility(View.VISIBLE);
        labelTV.setClickable(false);
        codeIV.setImageResource(R.mipmap.invite_qr);
    }

    /**
     * Status 1 shows a fully sample card with a sample title suffix. Statuses 7, 2 and 8 share
     * bindDoctorInfo and differ only in the button and caption texts. A passed status hides the
     * certification controls and shows or fetches the real QR. Any other status only updates the
     * three description lines.
     */
    private void refreshView() {
        inviteStatus = userManager.getAuthStatus();
        tv1.setText(cardInfo.getDesc());
        tv2.setText(cardInfo.getDesc2());
        tv3.setText(cardInfo.getDesc3());
        if (inviteStatus == 1) {
            ((InviteActivity) getActivity()).setTitle(cardInfo.getTitle() + "(示例)");
            inviteHospitalTV.setText("示例医院");
            inviteNameTV.setText("示例医生");
            departmentTV.setText("内科");
            titleDorTV.setText("主治医师");
            ivTag.setImageResource(cardInfo.getImg());
            tvGotoAuth.setVisibility(View.VISIBLE);
            tvGotoAuth.setText(getResources().getString(R.string.goto_certification));
            authGenerated.setText(getResources().getString(R.string.auth_generated));
            labelTV.setVisibility(View.VISIBLE);
            labelTV.setClickable(false);
            codeIV.setImageResource(R.mipmap.invite_qr);
        } else if (inviteStatus == 7) {
            bindDoctorInfo();
            tvGotoAuth.setText(getResources().getString(R.string.goto_certification));
            authGenerated.setText(getResources().getString(R.string.auth_generated));
        } else if (inviteStatus == 2) {
            bindDoctorInfo();
            tvGotoAuth.setText(getResources().getString(R.string.certification));
            authGenerated.setText(getResources().getString(R.string.review_generated));
        } else if (inviteStatus == 8) {
            bindDoctorInfo();
            tvGotoAuth.setText(getResources().getString(R.string.certification_failed));
            authGenerated.setText(getResources().getString(R.string.review_generated));
        } else if (userManager.isAuthPassed()) {
            ((InviteActivity) getActivity()).setTitle(cardInfo.getTitle());
            labelTV.setVisibility(View.VISIBLE);
            labelTV.setClickable(false);
            tvGotoAuth.setVisibility(View.GONE);
            authGenerated.setVisibility(View.GONE);
            codeIV.setImageResource(R.mipmap.img_invite_patient_default);
            // For a patient card without argument data, showPatientQrcode(null) sets the pending
            // flag and leaves the label in the retry state.
            if (userManager.getDoctorInfo() != null) {
                if (userType == TYPE_PATIENT) {
                    showPatientQrcode(investPatientQrcode);
                } else {
                    requestInviteQrcode();
                }
            } else {
                // Without doctor info the QR is requested only after the fetch succeeds, through
                // requestInviteQrcode in onSuccess, so a patient card takes the network path
                // instead of the argument data.
                loadDoctorInfo(true);
            }
        }
    }

    /**
     * The host activity is finished after the rejected screen starts, so going back does not
     * return to this card.
     */
    private void gotoRejectedPage(){
        CertificationRejectedActivity.startRejected(activity);
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * Empty or missing image lists mark the refresh as pending and show the card without a QR.
     * Otherwise each image with picType 1 is rendered in turn, so the last match wins; with no
     * match, the view is left as it was.
     */
    private void showPatientQrcode(InvestPatientQrcode qrcode){
        if(qrcode == null || qrcode.getImages() == null || qrcode.getImages().size() == 0){
            pendingQrRefresh = true;
            showCardQr(null);
        }else{
            for(InviteQrImageBean imageBean : qrcode.getImages()){
                if(imageBean.getPicType() == 1){
                    showQrImage(imageBean.getUrl(),imageBean.getLogourl());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_qr;
    }

    /**
     * Order matters: the session and subscription holder come first, userType must be read before
     * createCardInfo, and cardInfo must exist before refreshView reads it.
     */
    @Override
    public void initView(View contentView, @Nullable Bundle initBundle) {
        userManager = UserSession.getInstance();
        doctorInfo = userManager.getDoctorInfo();
        requestManager = new CompositeSubscription();
        Bundle bundle = getArguments();
        if(bundle != null){
            // A present bundle without the key gives -1, overriding the TYPE_PATIENT field
            // default.
            userType = bundle.getInt(EXTRA_USER_TYPE, -1);
            if(bundle.containsKey("extra_qr_code_info")){
                Serializable data = bundle.getSerializable("extra_qr_code_info");
                if(data instanceof  InvestPatientQrcode){
                    investPatientQrcode = (InvestPatientQrcode) data;
                }
            }
        }
        cardInfo = createCardInfo();
        // The copy-link button is offered only on patient cards.
        sendCopyLinkTV.setVisibility(userType == TYPE_PATIENT ? View.VISIBLE : View.GONE);
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == qrRequestCode) {
            refreshView();
        }
    }

    /**
     * Clearing the composite unsubscribes any shorten request still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.clear();
        }
    }

    /**
     * Each handled endpoint dismisses the progress dialog first; endpoints not listed are ignored.
     */
    @Override
    public void onSuccess(Object result, Object rawResult, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case DORCTOR_INFO_USER:
                if (ShowProgressDialog.isShowing())
                    ShowProgressDialog.dismiss();
                if (result instanceof DoctorInfo) {
                    doctorInfo = (DoctorInfo) result;
                    // Reads the status from the session rather than inviteStatus. Statuses 7, 2 and 8
                    // only fill the card text; a passed status goes on to request the QR.
                    int authStatus = UserSession.getInstance().getAuthStatus();
                    if (authStatus == 2 || authStatus == 7 || authStatus == 8) {
                        inviteHospitalTV.setText(doctorInfo.getHospitalName());
                        inviteNameTV.setText(doctorInfo.getRealName());
                        departmentTV.setText(doctorInfo.getDepartmentName());
                        titleDorTV.setText(doctorInfo.getDoctorTitle());
                    } else if (UserSession.getInstance().isAuthPassed()) {
                        requestInviteQrcode();
                    }
                }
                break;
            case REFRESHQRCODE_USER:
                if (ShowProgressDialog.isShowing())
                    ShowProgressDialog.dismiss();
                // Result of the patient retry started from requestQrcode.
                if (result != null && result instanceof InviteCodeBean) {
                    InviteCodeBean codeBean = (InviteCodeBean) result;
                    if (codeBean != null) {
                        showQrImage(codeBean.getImagePath(), codeBean.getLogourl());
                    }
                }
                break;
            case GETINVITEQRCODE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // This endpoint returns the QR image URL as a plain string.
                if(result != null && result instanceof String){
                    showCardQr((String) result);
                }
                break;
            case GET_INVEST_PATIENT_QRCODE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                if(result != null && result instanceof InvestPatientQrcode){
                    showPatientQrcode((InvestPatientQrcode) result);
                }
                break;
        }
    }

    /**
     * Progress is dismissed for every endpoint before the per-endpoint handling.
     */
    @Override
    public void onError(ApiException exception, Object rawResult, ApiEndpoint apiEndpoint) {
        if (ShowProgressDialog.isShowing())
            ShowProgressDialog.dismiss();
        switch (apiEndpoint) {
            case DORCTOR_INFO_USER:
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.show(activity, exception.getMessage());
                }
                break;
            // A failed QR fetch with a non-empty message shows the card without a QR, leaving the
            // label as a retry button; an empty message leaves the view unchanged.
            case GETINVITEQRCODE_USER:
            case GET_INVEST_PATIENT_QRCODE_USER:
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.show(activity, exception.getMessage());
                    showCardQr(null);
                }
                break;
            // A failed retry only toasts; the label keeps its clickable retry state, so the user
            // can tap again.
            case REFRESHQRCODE_USER:
                if (!TextUtils.isEmpty(exception.getMessage()))
                    ToastUtils.show(activity, exception.getMessage());
                break;
        }
    }

    /**
     * The local userType holds the session auth status, not the card type. Unauthenticated users
     * get the record prompt, status 2 the status notice, status 8 the rejected page, and a passed
     * status opens the invite record list; any other status does nothing.
     */
    public void onRecordClick() {
        int userType = userManager.getAuthStatus();
        if (userManager.isUnauthenticated()) {
            showActionPopup(R.string.pop_invite_record_tip, R.string.pop_not_certified, R.string.pop_goto_certification, view -> onRecordCancelClick(view), view -> onGotoAuthClick(view));
            return;
        } else if (userType == 2) {
            CertifiedStatusNoticeActivity.startNotice(activity, InviteActivity.class.getName());
            return;
        }else if (userType == 8) {
            gotoRejectedPage();
            return;
        } else if (userManager.isAuthPassed()) {
            Intent intent = new Intent(activity, InviteDoctorListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Cancel button of the record prompt; it only closes the popup.
     */
    @SensorsDataInstrumented
    private void onRecordCancelClick(View v) {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Confirm button of the record prompt; it closes the popup and opens registration.
     */
    @SensorsDataInstrumented
    private void onGotoAuthClick(View v) {
        popupWindow.dismiss();
        RegisterOuthActivity.start(activity);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
