/*
 * Shows and edits a doctor's reception settings: a public display switch, picture consultation
 * (askType 1), limited-times consultation (askType 3), an announcement, a medical aid row and the
 * related fees. initData attaches this activity as the listener of the three check boxes and
 * starts a settings request. showAskSetting stores the returned config in askSettingConfig and
 * drives every panel from it. Switch changes go from onCheckedChanged to the presenter, and the
 * results come back through showAskSettingSaved, showAskSettingUpdated or showAskSettingMessage.
 * Editor screens are started for a result, and onActivityResult patches askSettingConfig or
 * re-fetches, then refreshes the affected text.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AskSettingConfig;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.model.ConfigurableButtonStrings;
import com.ralvonia.ui.model.ConfigurableDialogStrings;
import com.ralvonia.ui.window.JKConfigurableDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.presenter.AskSettingHandler;
import app.hospital.common.NoticeManager;
import app.hospital.common.NumberUtils;
import app.hospital.common.TextViewBinder;
import app.hospital.common.EventTracker;
import app.hospital.common.ConfigHelper;
import app.hospital.common.ValueUtils;
import app.main.hospital.function.DialogActionListener;
import app.clinic.UserSession;
import app.contract.AskSettingsContract;

import java.util.List;

public class ReceivePatientsSettingActivity extends BaseMVPActivity<AskSettingHandler>
        implements AskSettingsContract.AskSettingsView, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for child screens, kept distinct from the public codes 100 and 101 so that
     * onActivityResult can tell every returning screen apart.
     */
    private final static int REQUEST_MEDICAL_AID = 600;
    private final static int REQUEST_WEBVIEW_OPEN = 700;
    private final static int REQUEST_AUTO_ROUND_SETTING = 800;
    private final static int REQUEST_ANNOUNCEMENT = 900;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cb_public_display)
    public CheckBox mCbPublicDisplay;
    @BindView(R.id.rl_medical_aid)
    public RelativeLayout mRlMedicalAid;
    @BindView(R.id.tv_public_display)
    public TextView mTvPublicDisplay;
    @BindView(R.id.tv_goto_open)
    public TextView mTvGoToOpen;
    @BindView(R.id.consultFeeTV)
    public TextView feeTV;
    @BindView(R.id.consultRefeeTV)
    public TextView refeeTV;

    @BindView(R.id.editTipTV)
    public TextView editTipTV;

    @BindView(R.id.roundConsultFeeTV)
    public TextView roundConsultFeeTV;
    @BindView(R.id.roundConsultRoundTV)
    public TextView roundConsultRoundTV;
    @BindView(R.id.roundEditTipTV)
    public TextView roundEditTipTV;
    @BindView(R.id.autoRoundEditTipTV)
    public TextView autoRoundEditTipTV;

    @BindView(R.id.roundAskCB)
    public CheckBox roundAskCB;
    @BindView(R.id.roundAskCBFL)
    public View roundAskCBFL;
    @BindView(R.id.consultAskCB)
    public CheckBox consultAskCB;
    @BindView(R.id.consultAskCBFL)
    public View consultAskCBFL;

    @BindView(R.id.roundConsultSettingRL)
    public View roundConsultSettingRL;
    @BindView(R.id.autoRoundConsultSettingRL)
    public View autoRoundConsultSettingRL;
    @BindView(R.id.consultSettingRL)
    public View consultSettingRL;
    @BindView(R.id.autoRoundTipTv)
    public TextView autoRoundTipTv;
    @BindView(R.id.roundAskOpenLL)
    public View roundAskOpenLL;
    @BindView(R.id.roundAskLl)
    public View roundAskLl;
    @BindView(R.id.announcementRL)
    public RelativeLayout announcementRL;
    @BindView(R.id.announcementTV)
    public ExpandableTextView announcementTV;
    @BindView(R.id.announcementArrowIV)
    public ImageView announcementArrowIV;
    @BindView(R.id.announcementEditTipTV)
    public TextView announcementEditTipTV;

    /**
     * Stays empty until a config with a non-empty isSupportXj arrives, and the medical aid click
     * does nothing while it is empty; the value "0" shows the go-to-open hint.
     */
    private String medicalAidStatus = "";
    /**
     * Null until showAskSetting runs. refreshAskFee, refreshRoundAskFee, the fee editor clicks and
     * onActivityResult dereference it without a check, so they depend on a successful load.
     */
    private AskSettingConfig askSettingConfig;
    /**
     * Only the value 4 lets the public display box be switched on. It is overwritten from the
     * first audit record of type 3, and otherwise keeps its default of 2.
     */
    private int auditShowStatus = 2;
    private String announcement;

    /**
     * Extra keys the picture fee editor returns; the values are read as strings and parsed with
     * parseIntSafe.
     */
    public static final String EXTRA_ASKFEE = "EXTRA_ASKFEE";
    public static final String EXTRA_REASKFEE = "EXTRA_REASKFEE";

    public static final int REQUEST_CONSULT_FEE = 100;
    public static final int REQUEST_ROUND_FEE = 101;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_patient_setting;
    }

    @Override
    public void initViews() {

    }

    /**
     * Shown when an uncertified doctor taps the open-now block. Nothing appears if the
     * configurable strings or this alert are missing. Button index 1 goes to certification.
     */
    private void showLimitTimesAskOpenAlert() {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        if (configurableStrings == null || configurableStrings.getLimitTimesAskServiceOpenAlert() == null) {
            return;
        }
        JKConfigurableDialog dialog = new JKConfigurableDialog(this, configurableStrings.getLimitTimesAskServiceOpenAlert(), new DialogActionListener());
        dialog.setOnButtonClickListener((index, btn) -> {
            onCertificationAlertResult(index, btn);
        });
        dialog.show();
    }

    @Override
    public void initData() {
        titleTV.setText("接诊设置");
        mCbPublicDisplay.setOnCheckedChangeListener(this);
        roundAskCB.setOnCheckedChangeListener(this);
        consultAskCB.setOnCheckedChangeListener(this);

        // The first load shows the loading indicator; later refreshes after returning from a child
        // screen pass false.
        requestSettings(true);
    }

    /**
     * Sends the request only when the network is connected; offline it switches the progress view
     * to its no-network state, and onReload can retry with the same call.
     */
    private void requestSettings(boolean showLoading) {
        if (NetworkUtils.isConnected(this)) {
            if (showLoading) {
                progressBarView.startLoading();
            }
            presenter.saveAskSetting(appContext.getDoctorId());
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * checked is the switch position and status says whether the user may change it. When status
     * is false, the overlay consultAskCBFL is shown and its click opens the close alert. The fee
     * row is enabled only when both are true; for example askStatus 3 maps to (false, false):
     * switch off, disabled, overlay visible, fee row disabled.
     */
    private void updateConsultAskState(boolean checked, boolean status) {
        consultAskCBFL.setVisibility(status ? View.GONE : View.VISIBLE);
        setCheckedSilently(consultAskCB, checked);
        consultAskCB.setEnabled(status);
        boolean editEnabled = status && checked;
        consultSettingRL.setEnabled(editEnabled);
        editTipTV.setEnabled(editEnabled);
    }

    /**
     * Same rules as the consult switch, plus the auto-round row. Its label reads "开" only when the
     * row is editable and free asking is open, and "关" otherwise. The label is left unchanged
     * while no config is loaded.
     */
    private void updateRoundAskState(boolean checked, boolean status) {
        roundAskCBFL.setVisibility(status ? View.GONE : View.VISIBLE);
        setCheckedSilently(roundAskCB, checked);
        roundAskCB.setEnabled(status);
        boolean editEnabled = status && checked;
        roundConsultSettingRL.setEnabled(editEnabled);
        roundEditTipTV.setEnabled(editEnabled);
        autoRoundConsultSettingRL.setEnabled(editEnabled);
        autoRoundEditTipTV.setEnabled(editEnabled);
        if (askSettingConfig != null) {
            autoRoundEditTipTV.setText(editEnabled && askSettingConfig.isOpenGiveFreeAsk() ? "开" : "关");
        }
    }

    /**
     * True only when the switch is being turned off and the loaded config has free asking open.
     * For example, isChecked false with isOpenGiveFreeAsk true gives true, while isChecked true
     * always gives false.
     */
    private boolean isFreeAskOpen(boolean isChecked) {
        if (isChecked || askSettingConfig == null || !askSettingConfig.isOpenGiveFreeAsk()) {
            return false;
        }
        return true;
    }

    /**
     * Handles the confirmation for turning the round switch off. Index 0 silently puts the switch
     * back on. Index 1 sends askType 3 as closed.
     */
    private void onLimitTimesAlertResult(int index, ConfigurableButtonStrings btn) {
        if (index == 0) {
            setCheckedSilently(roundAskCB, true);
        } else if (index == 1) {
            presenter.updateAskSetting(3, false);
        }
    }

    /**
     * Index 1 leads to the certification screen; any other button only closes the alert.
     */
    private void onCertificationAlertResult(int index, ConfigurableButtonStrings btn) {
        if (index == 1) {
            DoctorCertificationActivity.start(activity);
        }
    }

    /**
     * An empty or null announcement shows the arrow as an entry prompt and hides the edit tip; a
     * non-empty one shows the text and the edit tip instead.
     */
    private void refreshAnnouncement() {
        if (TextUtils.isEmpty(announcement)) {
            announcementTV.setText("");
            announcementArrowIV.setVisibility(View.VISIBLE);
            announcementEditTipTV.setVisibility(View.GONE);
        } else {
            announcementTV.setText(announcement);
            announcementArrowIV.setVisibility(View.GONE);
            announcementEditTipTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fees are held in fen and shown in yuan, converted through their string form; for example an
     * askFee of 1000 fen is displayed as 10 yuan.
     */
    private void refreshAskFee() {
        feeTV.setText("" + ValueUtils.parseFenToYuan(askSettingConfig.getAskFee() + ""));
        refeeTV.setText("" + ValueUtils.parseFenToYuan(askSettingConfig.getReAskFee() + ""));
    }

    /**
     * The round fee is converted from fen to yuan, and the round count is shown as is.
     */
    private void refreshRoundAskFee() {
        roundConsultFeeTV.setText(String.valueOf(ValueUtils.fenToYuan(askSettingConfig.getRoundAskFee())));
        roundConsultRoundTV.setText(String.valueOf(askSettingConfig.getRoundAskRound()));
    }

    @Override
    public AskSettingHandler createPresenter() {
        return new AskSettingHandler(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, so a cancelled editor leaves state untouched; data
        // is used without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONSULT_FEE://设置图文接诊
                    // The picture fee editor returns strings, and parseIntSafe turns them into the
                    // stored fen values.
                    int askFee = NumberUtils.parseIntSafe(data.getStringExtra(EXTRA_ASKFEE));
                    int reAskFee = NumberUtils.parseIntSafe(data.getStringExtra(EXTRA_REASKFEE));
                    askSettingConfig.setAskFee(askFee);
                    askSettingConfig.setReAskFee(reAskFee);
                    refreshAskFee();
                    break;
                case REQUEST_ROUND_FEE://设置限次问诊
                    // The round editor returns yuan integers, defaulting to 10 and 5 when an extra
                    // is missing. The fee is converted back to fen so that refreshRoundAskFee and
                    // the next editor launch both see fen.
                    int roundAskFee = data.getIntExtra("EXTRA_ASK_FEE", 10);
                    int roundAskRound = data.getIntExtra("EXTRA_ASK_ROUND", 5);
                    askSettingConfig.setRoundAskFee(ValueUtils.yuanToFen(roundAskFee));
                    askSettingConfig.setRoundAskRound(roundAskRound);
                    refreshRoundAskFee();
                    break;
                case REQUEST_MEDICAL_AID://设置医保
                    // Uses the same "0" rule as showAskSetting for the go-to-open hint.
                    medicalAidStatus = data.getStringExtra("isSupportXj");
                    if (TextUtils.equals("0", medicalAidStatus)) {
                        mTvGoToOpen.setVisibility(View.VISIBLE);
                    } else {
                        mTvGoToOpen.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Both cases fall through to a silent re-fetch, because opening round asking or
                // changing auto settings happens on another screen.
                case REQUEST_WEBVIEW_OPEN://马上开通后刷新
                case REQUEST_AUTO_ROUND_SETTING:
                    requestSettings(false);
                    break;
                case REQUEST_ANNOUNCEMENT:
                    // The edited text replaces the local copy, and the preview is refreshed
                    // without a new request.
                    announcement = data.getStringExtra("announcement");
                    refreshAnnouncement();
                    break;
            }
        }
    }

    @Override
    public void onReload() {
        requestSettings(true);
    }

    @Override
    public void showAskSettingError(String msg) {
        // Passes the failure message to the progress view; no config state changes.
        progressBarView.loadFail(msg);
    }

    @Override
    public void showAskSettingSaved(int askType, boolean isChecked) {
        // askType 1 is the picture switch and 3 the round switch. Passing true as status
        // re-enables the switch, and any other type is ignored.
        if (askType == 1) {
            updateConsultAskState(isChecked, true);
        } else if (askType == 3) {
            updateRoundAskState(isChecked, true);
        }
    }

    @Override
    public void showAskSetting(AskSettingConfig bean) {
        // Stores the config before any refresh runs, since the helpers below read
        // askSettingConfig.
        progressBarView.loadSuccess();
        askSettingConfig = bean;
        // This programmatic change fires onCheckedChanged, but the box is not pressed, so it is
        // only tracked and nothing is sent to the presenter.
        mCbPublicDisplay.setChecked(bean.getIsShow() == 1);

        //公告展示
        if (bean.getIsAnnouncement() == 1) {
            announcementRL.setVisibility(View.VISIBLE);
            announcement = bean.getAnnouncement();
            refreshAnnouncement();
        } else {
            announcementRL.setVisibility(View.GONE);
        }

        //是否开通医保支付
        if (bean.getIsSupportXj() == null || TextUtils.isEmpty(bean.getIsSupportXj())) {
            // TextUtils.isEmpty already covers null, so both blank cases hide the row and leave
            // medicalAidStatus as it was.
            mRlMedicalAid.setVisibility(View.GONE);
        } else {
            mRlMedicalAid.setVisibility(View.VISIBLE);
            medicalAidStatus = bean.getIsSupportXj();
            if (TextUtils.equals("0", bean.getIsSupportXj())) {
                mTvGoToOpen.setVisibility(View.VISIBLE);
            } else {
                mTvGoToOpen.setVisibility(View.INVISIBLE);
            }
        }

        refreshAskFee();

        //审核状态，取第一条审核类型为 3 的记录
        List<DoctorStatus.ListBean> auditList = bean.getAuditList();
        if (auditList != null) {
            for (DoctorStatus.ListBean listBean : auditList) {
                if (listBean.getAuditType() == 3) {
                    auditShowStatus = listBean.getAuditShowStatus();
                    break;
                }
            }
        }

        // Consult and round states are applied last, so askSettingConfig is already set when
        // updateRoundAskState reads isOpenGiveFreeAsk.
        applyConsultAskStatus(bean);
        applyRoundAskStatus(bean);

        //自动设定第多少次后收费
        if (ConfigHelper.getConfigurableStrings() != null) {
            TextViewBinder.setLinkableText(autoRoundTipTv, ConfigHelper.getConfigurableStrings().getAutoGiveAskRound());
        }
    }

    /**
     * Status 1 is on and editable, 2 is off and editable, and 3 is off and locked behind the
     * overlay. Any other value leaves the consult views as they are.
     */
    private void applyConsultAskStatus(AskSettingConfig bean) {
        if (bean == null) {
            return;
        }
        switch (bean.getAskStatus()) {
            case 1: {
                updateConsultAskState(true, true);
                break;
            }
            case 2: {
                updateConsultAskState(false, true);
                break;
            }
            case 3: {
                updateConsultAskState(false, false);
                break;
            }
        }
    }

    private void applyRoundAskStatus(AskSettingConfig bean) {
        if (bean == null) {
            return;
        }
        // Round status 0 means the service is not opened: the open-now block is shown, and the
        // switch block and auto-round row are hidden. Fees are refreshed only for other statuses,
        // and 0 matches no case below.
        boolean roundOpen = bean.getRoundAskStatus() == 0;
        roundAskOpenLL.setVisibility(roundOpen ? View.VISIBLE : View.GONE);
        roundAskLl.setVisibility(roundOpen ? View.GONE : View.VISIBLE);
        autoRoundConsultSettingRL.setVisibility(roundOpen ? View.GONE : View.VISIBLE);
        if (!roundOpen) {
            refreshRoundAskFee();
        }
        switch (bean.getRoundAskStatus()) {
            case 1: {
                updateRoundAskState(true, true);
                break;
            }
            case 2: {
                updateRoundAskState(false, true);
                break;
            }
            case 3: {
                updateRoundAskState(false, false);
                break;
            }
        }
    }

    /**
     * Chosen by the tapped overlay: true selects the limited-times alert, false the picture alert.
     * The dialog has no button listener here, so nothing is sent.
     */
    private void showLimitAskCloseAlert(boolean limitTimes) {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        if (configurableStrings == null) {
            return;
        }
        ConfigurableDialogStrings dialogStrings = limitTimes ? configurableStrings.getLimitAskCloseAlert() : configurableStrings.getPicAskCloseAlert();
        if (dialogStrings == null) {
            return;
        }
        JKConfigurableDialog dialog = new JKConfigurableDialog(this, dialogStrings, new DialogActionListener());
        dialog.show();
    }

    /**
     * Opened from the consult tips icon, and skipped when no configurable description alert
     * exists.
     */
    private void showInterrogationDescAlert() {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        if (configurableStrings != null && configurableStrings.getInterrogationDescDialogAlert() != null) {
            new JKConfigurableDialog(activity, configurableStrings.getInterrogationDescDialogAlert(), new DialogActionListener()).show();
        }
    }

    @Override
    public void showAskSettingUpdated(int askType, boolean isChecked) {
        // Same mapping as showAskSettingSaved: the switch takes isChecked and becomes changeable
        // again.
        if (askType == 1) {
            updateConsultAskState(isChecked, true);
        } else if (askType == 3) {
            updateRoundAskState(isChecked, true);
        }
    }

    @Override
    public void showAskSettingMessage(String msg) {
        // Flips the public display box back from its current state and then toasts the message.
        // Because the change is not a press, onCheckedChanged only tracks it and sends nothing.
        mCbPublicDisplay.setChecked(!mCbPublicDisplay.isChecked());
        ToastUtils.show(this, msg);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.receptionTimeRL, R.id.replyTemplateRL, R.id.consultTipsIV,
            R.id.consultSettingRL, R.id.roundConsultSettingRL, R.id.announcementRL, R.id.rl_medical_aid,
            R.id.autoRoundConsultSettingRL, R.id.roundAskOpenLL, R.id.roundAskCBFL, R.id.consultAskCBFL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Routes each bound view to its action. Every branch, including back and default, falls
        // through to the click tracking at the end.
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL://返回
                finish();
                break;
            case R.id.announcementRL://公告
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "公告");
                Intent intent1 = new Intent(this, AnnouncementActivity.class);
                intent1.putExtra("extra_announcement", announcement);
                startActivityForResult(intent1, REQUEST_ANNOUNCEMENT);
                break;
            case R.id.receptionTimeRL://接诊时间管理
                Intent receptionIntent = new Intent(this, ReceptionTimeManagerActivity.class);
                NoticeManager.getInstance().startActivityChecked(this, receptionIntent);
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "接诊时间");
                break;
            case R.id.rl_medical_aid://设置医保
                // Ignored until a medical aid status is known; the editor gets that status and the
                // picture consult fee converted to yuan.
                if (!TextUtils.isEmpty(medicalAidStatus)) {
                    Intent medicalAidIntent = new Intent(ReceivePatientsSettingActivity.this, MedicalAidActivity.class);
                    medicalAidIntent.putExtra("isOpen", medicalAidStatus);
                    medicalAidIntent.putExtra("consulting", String.valueOf(ValueUtils.parseFenToYuan(askSettingConfig.getAskFee() + "")));
                    startActivityForResult(medicalAidIntent, REQUEST_MEDICAL_AID);
                }
                break;
            case R.id.roundAskOpenLL://马上开通
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "马上开通（限次问诊）");
                // A certified doctor opens the open-round-ask web page for a result, which later
                // triggers a silent refresh. Anyone else gets the certification alert.
                if (UserSession.getInstance().isCertified()) {//已认证
                    WebviewActivity.startWebviewForResult(this, WebviewActivity.URL_SETTING_OPEN_ROUND_ASK, "", true, REQUEST_WEBVIEW_OPEN);
                } else {
                    showLimitTimesAskOpenAlert();
                }
                break;
            case R.id.roundAskCBFL:
                showLimitAskCloseAlert(true);
                break;
            case R.id.consultAskCBFL:
                showLimitAskCloseAlert(false);
                break;
            case R.id.roundConsultSettingRL://限次问诊编辑
                // Passes the current round fee in yuan, the round count and the allowed minimum
                // and maximum rounds; the result comes back under REQUEST_ROUND_FEE.
                RoundConsultingFeeActivity.startForResult(activity, REQUEST_ROUND_FEE, ValueUtils.fenToYuan(askSettingConfig.getRoundAskFee()), askSettingConfig.getRoundAskRound(),
                        askSettingConfig.getDoctorAskRoundMin(), askSettingConfig.getDoctorAskRoundMax());
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "编辑（限次问诊）");
                break;
            case R.id.autoRoundConsultSettingRL://自动设定限次后收费
                AutoReceiveSettingActivity.start(this, REQUEST_AUTO_ROUND_SETTING);
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "自动赠送问诊右侧按钮");
                break;
            case R.id.consultSettingRL://图文接诊设置
                // Fees are passed in fen as stored; the editor's string extras are parsed back in
                // onActivityResult.
                ConsultingFeeActivity.start(activity, askSettingConfig.getAskFee(), askSettingConfig.getReAskFee(), false, false, REQUEST_CONSULT_FEE);
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "图文接诊费用（编辑）");
                break;
            case R.id.replyTemplateRL://快捷回复
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", getString(R.string.page_title_replay_template));
                Intent intent = new Intent(activity, ReplyTemplateActivity.class);
                intent.putExtra("EDIT", true);
                NoticeManager.getInstance().startActivityChecked(this, intent);
                break;
            case R.id.consultTipsIV:
                showInterrogationDescAlert();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only real presses go on. Programmatic setChecked calls, such as those from
        // showAskSetting or showAskSettingMessage, are tracked and then dropped here.
        if (!buttonView.isPressed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }

        if (buttonView == mCbPublicDisplay) {
            // Switching on needs auditShowStatus 4. Otherwise the box is flipped back and a dialog
            // asks for the practising certificate. Switching off is always passed on.
            if (auditShowStatus != 4 && isChecked) {
                mCbPublicDisplay.setChecked(!mCbPublicDisplay.isChecked());
                new SingleButtonDialog(ReceivePatientsSettingActivity.this, "您尚未上传医师执业证，请尽快前往个人中心上传，审核通过后可使用此功能。").show();
            } else {
                if (isChecked) {
                    EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "公开展示");
                }
                // Sends "1" for shown and "2" for hidden, read from the box's current state.
                presenter.loadAskSettingItem(mCbPublicDisplay.isChecked() ? "1" : "2");
            }
        } else if (buttonView == roundAskCB) {
            // Turning the round switch off while free asking is open first asks for confirmation
            // through showCloseLimitTimesAlert. Every other change goes straight to the presenter
            // as askType 3.
            if (isFreeAskOpen(isChecked)) {
                showCloseLimitTimesAlert();
            } else {
                presenter.updateAskSetting(3, isChecked);
            }
        } else if (buttonView == consultAskCB) {
            // The picture switch has no confirmation step and sends askType 1 directly.
            presenter.updateAskSetting(1, isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Confirmation before closing limited-times asking; the chosen button index is handled by
     * onLimitTimesAlertResult. Nothing is shown when the strings or this alert are missing.
     */
    private void showCloseLimitTimesAlert() {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        if (configurableStrings == null || configurableStrings.getCloseLimitTimesAskSwiAlert() == null) {
            return;
        }
        JKConfigurableDialog dialog = new JKConfigurableDialog(activity, configurableStrings.getCloseLimitTimesAskSwiAlert(), new DialogActionListener());
        dialog.setOnButtonClickListener((index, btn) -> {
            onLimitTimesAlertResult(index, btn);
        });
        dialog.show();
    }

    /** Changes the check state without triggering onCheckedChanged. */
    private void setCheckedSilently(CheckBox checkBox, boolean isChecked) {
        // Skips null boxes and boxes already in the requested state, and reattaches this activity
        // as the listener after the change.
        if (checkBox != null && checkBox.isChecked() != isChecked) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(this);
        }
    }
}
