/*
 * Edits the first-visit and follow-up consultation fees. start converts the current fees with
 * ValueUtils.fenToYuan, puts them in extras along with two flags, and waits for a result. initData
 * reads the values back, fills or blanks the inputs and asks the presenter to reload, and any
 * notice text it returns goes into tipsTV. save checks both fields, then either asks for
 * confirmation before presenter.saveEntry or calls hideNotice directly, which returns the entered
 * values converted by ValueUtils.yuanToFenString as the result.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.window.JKConfigurableDialog;

import app.contract.GenericContract;
import app.hospital.common.ConfigHelper;
import app.hospital.common.FeeInputUtils;
import app.hospital.common.EventTracker;
import app.hospital.common.TextViewBinder;
import app.hospital.common.ValueUtils;
import app.core.hospital.function.DefaultConfigurableListener;
import app.hospital.presenter.AskFeePresenter;
import app.core.common.util.AppProcessUtils;
import app.core.common.util.ToastUtils;

/**
 * 设置：接诊设置--接诊费用 界面
 */

public class ConsultingFeeActivity extends BaseMVPActivity<GenericContract.Presenter>
        implements GenericContract.View {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.consultPriceET)
    public EditText consultPriceET;
    @BindView(R.id.personalConsultFeeRL)
    public View personalConsultFeeRL;
    @BindView(R.id.reAskFeeET)
    public EditText reAskFeeET;
    @BindView(R.id.tipsTV)
    public TextView tipsTV;

    public static final String ASK_FEE_EXTRA = "EXTRA_ASKFEE";
    public static final String REASK_FEE_EXTRA = "EXTRA_REASKFEE";
    private static final String FROM_REGISTE_EXTRA = "EXTRA_FROM_REGISTE";
    private static final String IS_FIRST_SET_FEE_EXTRA = "EXTRA_ISFIRSTSETFEE";

    /**
     * Fees as received from the extras, or -1 when an extra is missing; isFeeUnchanged compares
     * the inputs against them.
     */
    private int askFee;
    private int reAskFee;
    private boolean fromRegister;
    private boolean isFirstSetFee;

    /**
     * Trimmed input captured in save and read later by hideNotice.
     */
    private String askFeeText;
    private String reAskFeeText;

    public static void start(Activity activity,
                             int currentAskFee,
                             int currentReAskFee,
                             boolean fromRegister,
                             boolean isFirstSetFee,
                             int requestCode) {
        Intent intent = new Intent(activity, ConsultingFeeActivity.class);
        intent.putExtra(ASK_FEE_EXTRA, ValueUtils.fenToYuan(currentAskFee));
        intent.putExtra(REASK_FEE_EXTRA, ValueUtils.fenToYuan(currentReAskFee));
        intent.putExtra(FROM_REGISTE_EXTRA, fromRegister);
        intent.putExtra(IS_FIRST_SET_FEE_EXTRA, isFirstSetFee);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showDetail(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_consulting_fee;
    }

    @Override
    public void initData() {
        titleTV.setText("接诊费用");
        Intent intent = getIntent();
        askFee = intent.getIntExtra(ASK_FEE_EXTRA, -1);
        reAskFee = intent.getIntExtra(REASK_FEE_EXTRA, -1);
        fromRegister = intent.getBooleanExtra(FROM_REGISTE_EXTRA, false);
        isFirstSetFee = intent.getBooleanExtra(IS_FIRST_SET_FEE_EXTRA, false);
        // If either extra is missing the screen shows a toast and closes before any input is set
        // up.
        if (askFee == -1 || reAskFee == -1) {
            ToastUtils.show(this, "金额不能为空");
            finish();
            return;
        }

        // A first-time setup leaves both inputs blank so the doctor must type both fees.
        if (isFirstSetFee) {
            consultPriceET.setText(null);
            reAskFeeET.setText(null);
        } else {
            consultPriceET.setText(String.valueOf(askFee));
            reAskFeeET.setText(String.valueOf(reAskFee));
        }

        // Coming from registration hides the personal follow-up fee entry.
        if (fromRegister) {
            personalConsultFeeRL.setVisibility(View.GONE);
        }

        FeeInputUtils.bindFeeInput(consultPriceET);
        FeeInputUtils.bindFeeInput(reAskFeeET);

        presenter.reload();
    }

    @Override
    public void showNotice(String message) {
        // An empty message leaves the tips text as the layout set it.
        if (!TextUtils.isEmpty(message)) {
            TextViewBinder.bind(tipsTV, message);
        }
    }

    @Override
    public GenericContract.Presenter createPresenter() {
        return new AskFeePresenter(this, 1);
    }

    @OnClick({R.id.backRL, R.id.save, R.id.currentConsultPriceTipsIV, R.id.againtConsultPriceTipsIV,
            R.id.personalConsultFeeRL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                AppProcessUtils.beforeFinish(appContext);
                finish();
                break;
            case R.id.save:
                save();
                break;
            case R.id.currentConsultPriceTipsIV: {
                // The explanation dialog opens only when the configured strings and this alert are
                // both present; otherwise the tap does nothing.
                ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
                if (configurableStrings != null && configurableStrings.getOnlineFirstAskAlert() != null) {
                    new JKConfigurableDialog(activity,
                            configurableStrings.getOnlineFirstAskAlert(),
                            new DefaultConfigurableListener())
                            .show();
                }
            }
            break;
            case R.id.againtConsultPriceTipsIV: {
                ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
                if (configurableStrings != null && configurableStrings.getOfflineReAskAlert() != null) {
                    new JKConfigurableDialog(activity,
                            configurableStrings.getOfflineReAskAlert(),
                            new DefaultConfigurableListener())
                            .show();
                }
            }
            break;
            case R.id.personalConsultFeeRL:
                EventTracker.trackPersonaCenterClick(
                        "AdmissionSettings_a",
                        "个性化复诊价");
                Intent personIntent = new Intent(this, PersonalConsultingFeeActivity.class);
                startActivity(personIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the stored int as text with the trimmed input. For example, askFee 50 with an input
     * of "50 " counts as unchanged.
     */
    private boolean isFeeUnchanged() {
        return (askFee + "").equals(consultPriceET.getText().toString().trim()) &&
                (reAskFee + "").equals(reAskFeeET.getText().toString().trim());
    }

    @Override
    public void hideNotice() {
        // Reuses the launching intent, so its other extras go back with the result while the two
        // fee extras are overwritten.
        Intent data = getIntent();
        data.putExtra(ASK_FEE_EXTRA, ValueUtils.yuanToFenString(askFeeText));
        data.putExtra(REASK_FEE_EXTRA, ValueUtils.yuanToFenString(reAskFeeText));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showRange(int min, int max) {

    }

    public void save() {
        askFeeText = consultPriceET.getText().toString().trim();
        reAskFeeText = reAskFeeET.getText().toString().trim();
        // The first-visit fee is checked for emptiness first, so only one missing-field toast
        // shows at a time.
        if (TextUtils.isEmpty(askFeeText)) {
            ToastUtils.show(activity, "请您填写首诊价");
        } else if (TextUtils.isEmpty(reAskFeeText)) {
            ToastUtils.show(activity, "请您填写复诊价");
        } else {
            // Stops at the first fee that fails FeeInputUtils validation.
            if (!FeeInputUtils.isValidFee(activity, askFeeText, "首诊价格") ||
                    !FeeInputUtils.isValidFee(activity, reAskFeeText, "复诊价格"))
                return;
            // A changed fee outside registration needs confirmation before saveEntry. Registration
            // or an unchanged fee returns the values straight away through hideNotice.
            if (!fromRegister && !isFeeUnchanged()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                        "患者咨询费价格已修改，是否保存",
                        "取消",
                        "保存") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        presenter.saveEntry(askFeeText, reAskFeeText);
                    }
                };
                confirmDialog.show();
                // The title alignment is set after show.
                confirmDialog.titleTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                hideNotice();
            }
        }
    }
}
