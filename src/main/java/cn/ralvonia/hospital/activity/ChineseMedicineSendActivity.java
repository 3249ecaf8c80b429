/*
 * Shows one Chinese-medicine prescription, either read-only (preview) or as an editable form, and
 * sends it. The presenter loads it by id and calls back updatePrescription or showPrescription;
 * these refill the shared diagnosis and syndrome lists and call bindPrescription, which redraws
 * every section from the prescription field. Edits are made through pickers, dialogs and child
 * activities, whose results come back in onActivityResult. submitPrescription validates the form
 * and passes a ChineseMedicineSaveInfo to the presenter, whose success callback showRxStatus
 * finishes the screen. onPause saves silently when the form differs from the loaded prescription,
 * unless the prescription has already been sent.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.presenter.VisitPresenter;
import cn.ralvonia.hospital.utils.CertificationingUtils;
import cn.ralvonia.hospital.widget.ChineseMedicineSelectUsageDialog;
import cn.ralvonia.hospital.widget.ChineseMedicineSelectUsageTimeDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;
import cn.ralvonia.hospital.widget.EditDoseNumDialog;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.Nullable;

import app.shared.base.util.ActivityStack;
import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.ChineseMedicineAdapter;
import app.hospital.adapter.DiagnosisTagAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.AskSaveContract;
import app.contract.ChineseMedicineContract;
import app.hospital.presenter.ChineseMedicinePresenter;
import app.hospital.common.AgeFormatter;
import app.hospital.common.EventTracker;
import app.hospital.common.GridDividerDecoration;
import app.hospital.common.PriceFormat;
import app.main.hospital.function.DeleteMenuPopup;
import app.hospital.function.YearMonthPickerView;

import com.jakewharton.rxbinding.view.RxView;

import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;
import lib.shared.widget.picker.age.AgePickerBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChineseMedicineSendActivity extends BaseMVPActivity<ChineseMedicinePresenter> implements ChineseMedicineContract.View, AskSaveContract.AskSaveView {

    /**
     * Request codes for startActivityForResult; the diagnosis picker uses the literal 130 in both
     * onViewClick and onActivityResult, so these codes must not take that value.
     */
    public static final int REQUEST_USAGE_TIME = 101;
    public static final int REQUEST_USAGE = 102;
    public static final int REQUEST_SYNDROMES = 103;
    public static final int REQUEST_ADD_DRUG = 104;
    /**
     * Both extras are written by launchWithSource and read back in initViews.
     */
    public static final String EXTRA_PRESCRIPTION_ID = "extra_prescription_id";
    public static final String EXTRA_IS_PREVIEW = "extra_is_preview";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.diagnosisTFL)
    public TagFlowLayout diagnosisTFL;
    @BindView(R.id.syndromesTFL)
    public TagFlowLayout syndromesTFL;
    @BindView(R.id.prescriptionRV)
    public RecyclerView prescriptionRV;
    @BindView(R.id.rateTV)
    public TextView rateTV;
    @BindView(R.id.useTimeTV)
    public TextView useTimeTV;
    @BindView(R.id.agentET)
    public TextView agentET;
    @BindView(R.id.doctorOrderTV)
    public TextView doctorOrderTV;
    @BindView(R.id.doctorAdviceET)
    public EditText doctorAdviceET;
    @BindView(R.id.sendPrescriptionBT)
    public Button sendPrescriptionBT;
    @BindView(R.id.cancelPrescriptionBT)
    public Button cancelPrescriptionBT;
    @BindView(R.id.usageTV)
    public TextView usageTV;
    @BindView(R.id.emptyDrugTV)
    public TextView emptyDrugTV;
    @BindView(R.id.diagnosisTV)
    public TextView diagnosisTV;
    @BindView(R.id.syndromesTV)
    public TextView syndromesTV;
    @BindView(R.id.totalPriceTV)
    public TextView totalPriceTV;
    @BindView(R.id.medicationInstructionsTV)
    public TextView medicationInstructionsTV;
    @BindView(R.id.commonPrescriptionET)
    public EditText commonPrescriptionET;
    @BindView(R.id.sealIV)
    public ImageView sealIV;
    @BindView(R.id.priceGroup)
    public View priceGroup;
    @BindView(R.id.diagnosisChooseGroup)
    public View diagnosisChooseGroup;
    @BindView(R.id.price)
    public TextView price;
    @BindView(R.id.dosageFormTips)
    public TextView dosageFormTips;
    @BindView(R.id.diagnosis)
    public TextView diagnosis;
    @BindView(R.id.patientNameET)
    public EditText patientNameET;
    @BindView(R.id.patientInfoCardRL)
    public View patientInfoCardRL;
    @BindView(R.id.patientAgeTV)
    public TextView patientAgeTV;
    @BindView(R.id.patientSexTV)
    public TextView patientSexTV;
    @BindView(R.id.emptyDrugRL)
    public LinearLayout emptyDrugRL;
    @BindView(R.id.addDrugsTV)
    public TextView addDrugsTV;
    @BindView(R.id.dosageGroup)
    public View dosageGroup;
    @BindView(R.id.commonPrescriptionCB)
    public CheckBox commonPrescriptionCB;
    @BindView(R.id.commonPrescriptionGroup)
    public View commonPrescriptionGroup;
    @BindView(R.id.licensedDoctorTV)
    public TextView licensedDoctorTV;
    @BindView(R.id.operationLL)
    public View operationLL;
    @BindView(R.id.contactBTN)
    public Button contactBTN;
    @BindView(R.id.hideUseNumTips)
    public TextView hideUseNumTips;
    @BindView(R.id.hideUseNumTipsPreviewTV)
    public TextView hideUseNumTipsPreviewTV;
    @BindView(R.id.noEditUsageCL)
    public View noEditUsageCL;
    @BindView(R.id.editUsageCL)
    public View editUsageCL;
    @BindView(R.id.syndromesGroup)
    public View syndromesGroup;

    /**
     * Starts as the id from the intent; showPrescription replaces it with the id of the
     * prescription it loads.
     */
    private String prescriptionId;
    /**
     * Numeric strings taken from the frequency picker options or from the prescription;
     * buildSaveInfo drops each one when it is empty or parses to zero.
     */
    private String frequencyNum;
    private String doseNum;

    /**
     * The three lists are filled in place with clear and addAll; drugList and the two diagnosis
     * lists are the objects handed to the adapters in initData and initTagAdapters.
     */
    private ArrayList<CNDrug> drugList = new ArrayList<>();
    private ArrayList<CommonDiagnosis> diagnosisList = new ArrayList<>();
    private ArrayList<CommonDiagnosis> syndromeList = new ArrayList<>();
    private DiagnosisTagAdapter diagnosisAdapter;
    private DiagnosisTagAdapter syndromesAdapter;
    /**
     * True only when the launch source extra equals "push"; updateRxStatusTips then swaps the send
     * and cancel buttons for the contact button.
     */
    public boolean fromPush;
    private ChineseMedicinePrescription prescription;
    /**
     * Read-only mode flag from the intent; showPrescription sets it to false when it switches the
     * screen to editing.
     */
    private boolean preview;
    public VisitPresenter visitPresenter;
    /**
     * Holds the currently chosen usage and usage time; isUsageChanged and isUsageTimeChanged
     * compare it with the prescription's codes and names.
     */
    public Dosage dosage = new Dosage();
    /**
     * Stays null until runAfterDosageLoad gets a DosageList from the server; after that it is
     * reused and receives custom entries in onActivityResult.
     */
    private DosageList dosageList;
    /**
     * Holds the most recent usage or usage-time dialog, so that a successful child-activity result
     * can dismiss it.
     */
    private DosageSelectorDialog usageDialog;
    /**
     * Applied in edit mode when the prescription has no usage code or no usage name.
     */
    private static final String DEFAULT_USAGE_CODE = "ww.blunt";
    private static final String DEFAULT_USAGE_NAME = "温水冲服";
    @BindView(R.id.tipIV)
    public ImageView tipIV;
    @BindView(R.id.tipsRL)
    public RelativeLayout tipsRL;
    @BindView(R.id.ll_yellow_tips)
    public LinearLayout llYellowTips;

    @BindView(R.id.tv_yellow_tips)
    public TextView tvYellowTips;
    @BindView(R.id.prescriptionTopRL)
    public RelativeLayout prescriptionTopRL;
    /**
     * Read from UserSession once, when the activity is constructed; it picks the empty-drug tip
     * text and controls the preview tip.
     */
    private boolean hideUseNumEnabled = UserSession.getInstance().isHideUseNum();

    @BindView(R.id.refuseContentTV)
    public TextView refuseContentTV;
    private ChineseMedicineAdapter prescriptionAdapter;
    /**
     * Set in showRxStatus so that the onPause caused by finish() does not auto-save a prescription
     * that has already been sent.
     */
    private boolean sent;

    /**
     * Runs the action at once when the dosage options are cached. Otherwise it shows a progress
     * dialog and fetches them, caches the result, and then runs the action. On error, or when the
     * result is not a DosageList, the action is dropped and the cache stays null, so the next tap
     * tries again.
     */
    private void runAfterDosageLoad(Runnable afterLoad) {
        if (dosageList != null) {
            afterLoad.run();
            return;
        }

        ShowProgressDialog.show(ChineseMedicineSendActivity.this, "正在加载数据", null);
        DoctorApi.getPrescriptionDosage(new RequestListener() {
            @Override
            public void onError(ApiException apiException, Object o, ApiEndpoint apiEndpoint) {
                ShowProgressDialog.dismiss();
                ToastUtils.show(AppContextHolder.getContext(), apiException.getMessage());
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
                ShowProgressDialog.dismiss();
                if (o instanceof DosageList) {
                    dosageList = (DosageList) o;
                    afterLoad.run();
                }
            }
        });
    }

    //判断用法是否更改
    private boolean isUsageChanged() {
        // When the prescription has no usage name and no usage is chosen, nothing has changed;
        // otherwise both sides are compared with Dosage.Bean.equals.
        if (TextUtils.isEmpty(prescription.getUsageName()) && dosage.getCmUsage() == null) {
            return false;
        }
        // This local shadows the field, which is why the field is reached through this.dosage.
        Dosage.Bean dosage = new Dosage.Bean(prescription.getUsageCode(), prescription.getUsageName());
        return !dosage.equals(this.dosage.getCmUsage());
    }

    //判断用药时间是否更改
    private boolean isUsageTimeChanged() {
        // Works like isUsageChanged, but for the usage time.
        if (TextUtils.isEmpty(prescription.getUsageTimeName()) && dosage.getCmUsageTime() == null) {
            return false;
        }
        Dosage.Bean dosage = new Dosage.Bean(prescription.getUsageTimeCode(), prescription.getUsageTimeName());
        return !dosage.equals(this.dosage.getCmUsageTime());
    }

    //修改数据时，自动保存
    private void saveIfModified() {
        // Saves only when a prescription is loaded, canEditPrescription is false, and it has not
        // been sent, and at least one field differs. Text is trimmed and null is treated as "" on
        // both sides. Sex is compared by turning the stored numeric code into its display string.
        // The lists are compared with ArrayList.equals, so reordering the same tags also counts as
        // a change.
        if (prescription != null && !canEditPrescription() && !sent
                && (!TextUtils.equals(orEmpty(patientNameET.getText().toString().trim()), orEmpty(prescription.getCustomerName()))
                || !TextUtils.equals(orEmpty(patientAgeTV.getText().toString().trim()), orEmpty(prescription.getAgeStr()))
                || !TextUtils.equals(orEmpty(patientSexTV.getText().toString().trim()), TextUtils.isEmpty(prescription.getSex()) ? "" : Sex.setBjValue(Integer.valueOf(prescription.getSex())).getStringValue())
                || !diagnosisList.equals(prescription.getDiasList())
                || !syndromeList.equals(prescription.getTcmSymptomList()) || !TextUtils.equals(orEmpty(agentET.getText().toString().trim()), orEmpty(prescription.getRepetition()))
                || !TextUtils.equals(orEmpty(frequencyNum), orEmpty(prescription.getTcmFrequencyNum()))
                || !TextUtils.equals(orEmpty(doseNum), orEmpty(prescription.getTcmDoseNum()))
                || isUsageChanged()
                || isUsageTimeChanged()
                || !TextUtils.equals(orEmpty(doctorAdviceET.getText().toString().trim()), orEmpty(prescription.getDoctorAdvice())))) {
            savePrescription();
        }
    }

    /**
     * Lets TextUtils.equals treat null and "" as equal, so a missing server value matches an empty
     * field.
     */
    private String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * With isAsk, the ask and customer ids come from appContext and repetition is taken from the
     * argument; otherwise repetition is the untrimmed agentET text. The lists are assigned by
     * reference, not copied. Example: doseNum "0" is left out, "2" is sent, and a non-numeric
     * value makes Float.parseFloat throw. The template fields are set only when the
     * common-prescription box is checked.
     */
    private ChineseMedicineSaveInfo buildSaveInfo(boolean isAsk, String repetition) {
        ChineseMedicineSaveInfo chineseMedicineSaveInfo = new ChineseMedicineSaveInfo();
        if (isAsk) {
            chineseMedicineSaveInfo.askId = appContext.getAskId();
            chineseMedicineSaveInfo.customerId = appContext.getCustomerId();
            chineseMedicineSaveInfo.repetition = repetition;
        } else {
            chineseMedicineSaveInfo.repetition = agentET.getText().toString();
        }
        String sex = patientSexTV.getText().toString().trim();
        chineseMedicineSaveInfo.customerName = patientNameET.getText().toString().trim();
        chineseMedicineSaveInfo.ageStr = patientAgeTV.getText().toString().trim();
        chineseMedicineSaveInfo.sex = TextUtils.isEmpty(sex) ? "" : String.valueOf(Sex.setStringValue(sex).getBjSex());
        chineseMedicineSaveInfo.doctorAdvice = doctorAdviceET.getText().toString().trim();
        if (prescription != null) {
            chineseMedicineSaveInfo.prescriptionId = prescription.getId();
        }
        chineseMedicineSaveInfo.diasList = diagnosisList;
        chineseMedicineSaveInfo.tcmSymptomList = syndromeList;
        if (!TextUtils.isEmpty(doseNum) && Float.parseFloat(doseNum) != 0f) {
            chineseMedicineSaveInfo.tcmDoseNum = doseNum;
        }
        if (!TextUtils.isEmpty(frequencyNum) && Float.parseFloat(frequencyNum) != 0f) {
            chineseMedicineSaveInfo.tcmFrequencyNum = frequencyNum;
        }
        if (dosage.getCmUsage() != null) {
            chineseMedicineSaveInfo.usageCode = dosage.getCmUsage().getCode();
            chineseMedicineSaveInfo.usageName = dosage.getCmUsage().getName();
        }
        if (dosage.getCmUsageTime() != null) {
            chineseMedicineSaveInfo.usageTimeCode = dosage.getCmUsageTime().getCode();
            chineseMedicineSaveInfo.usageTimeName = dosage.getCmUsageTime().getName();
        }
        if (commonPrescriptionCB.isChecked()) {
            chineseMedicineSaveInfo.createTemplate = true;
            chineseMedicineSaveInfo.templateName = commonPrescriptionET.getText().toString().trim();
        } else {
            chineseMedicineSaveInfo.createTemplate = false;
        }
        return chineseMedicineSaveInfo;
    }

    /**
     * Each tag adapter reports the tapped position and view, which open the matching delete popup.
     */
    private void initTagAdapters() {
        diagnosisAdapter = new DiagnosisTagAdapter(diagnosisList, (position, view) -> showDiagnosisDeleteMenu(position, view));
        diagnosisTFL.setAdapter(diagnosisAdapter);
        syndromesAdapter = new DiagnosisTagAdapter(syndromeList, (position, view) -> showSyndromeDeleteMenu(position, view));
        syndromesTFL.setAdapter(syndromesAdapter);

    }

    /**
     * Does nothing in preview. Otherwise it removes the tag at the position captured when the menu
     * opened and refreshes the tag layout.
     */
    private void showDiagnosisDeleteMenu(int position, View view) {
        if (!isNotPreview()) return;
        new DeleteMenuPopup(this) {
            @Override
            public void onDelete(PopupWindow popupWindow) {
                diagnosisList.remove(position);
                diagnosisAdapter.notifyDataChanged();
                popupWindow.dismiss();
            }
        }.show(view);
    }

    private void showSyndromeDeleteMenu(int position, View view) {
        if (!isNotPreview()) return;
        new DeleteMenuPopup(this) {
            @Override
            public void onDelete(PopupWindow popupWindow) {
                syndromeList.remove(position);
                syndromesAdapter.notifyDataChanged();
                popupWindow.dismiss();
            }
        }.show(view);
    }

    /**
     * Opens with the current usage preselected and the cached options. Selecting a usage updates
     * both dosage and usageTV; clearing nulls both. The dialog is kept so that onActivityResult
     * can close it.
     */
    private void showUsageDialog() {
        ChineseMedicineSelectUsageDialog dialog = new ChineseMedicineSelectUsageDialog(mActivity, dosage.getCmUsage(), dosageList) {
            @Override
            public void onSelected(Dosage.Bean bean) {
                setUsage(bean);
            }

            @Override
            public void onCleared() {
                dosage.setCmUsage(null);
                usageTV.setText(null);
            }
        };

        dialog.show();
        usageDialog = dialog;
    }

    /**
     * Mirrors showUsageDialog for the usage time and shares the same usageDialog slot.
     */
    private void showUsageTimeDialog() {
        ChineseMedicineSelectUsageTimeDialog dialog = new ChineseMedicineSelectUsageTimeDialog(mActivity, dosage.getCmUsageTime(), dosageList) {
            @Override
            public void onSelected(Dosage.Bean bean) {
                setUsageTime(bean);
            }

            @Override
            public void onCleared() {
                dosage.setCmUsageTime(null);
                useTimeTV.setText(null);
            }
        };
        dialog.show();
        usageDialog = dialog;
    }

    /**
     * The Void argument comes from the RxView click stream and is ignored; visibility follows the
     * checkbox state after the click.
     */
    private void updateCommonPrescriptionVisibility(Void o) {
        boolean checked = commonPrescriptionCB.isChecked();
        commonPrescriptionGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * The three picker indices are turned into display text; showAge parses that text back into
     * the same three indices.
     */
    private void onAgeSelected(int option1, int option2, int option3, View v) {
        patientAgeTV.setText(AgeFormatter.formatAge(option1, option2, option3));
    }

    /**
     * option1 is a 0-based index and Sex.setBjValue takes a 1-based code, so index 1 (the second
     * item) becomes code 2. showOptionsPicker does the reverse with getBjSex() - 1.
     */
    private void onSexSelected(int option1, int option2, int option3, View v) {
        sex = Sex.setBjValue(option1 + 1);
        patientSexTV.setText(sex.getStringValue());
    }

    /**
     * Set by the sex picker or by fillPatientInfo, and passed to presenter.savePrescription; it
     * stays null when no sex is known.
     */
    private Sex sex;

    private void loadPrescription() {
        // Depends on preview and prescriptionId already having been read from the intent. A preview
        // shows the prescription of that id; otherwise the consultation's prescription is opened.
        if (preview) {
            presenter.hideLoading(progressBarView, prescriptionId);
        } else {
            presenter.showLoading(progressBarView, prescriptionId);
        }
    }

    /**
     * Does nothing until a prescription has arrived, so the call from initData has no effect on a
     * first load. The order matters: fillPatientInfo runs last, and for a prescription without an
     * archive id it overrides the tip bar that updateRxStatusTips has just set.
     */
    private void bindPrescription() {
        if (prescription == null) {
            return;
        }
        // drugList keeps its identity while its contents are replaced, and the adapter is given
        // the refilled list.
        drugList.clear();
        drugList.addAll(prescription.getDrugList());
        prescriptionAdapter.setData(drugList);

        if (drugList == null || drugList.isEmpty()) {
            dosageGroup.setVisibility(View.GONE);
            emptyDrugTV.setVisibility(View.VISIBLE);
            emptyDrugRL.setVisibility(View.VISIBLE);
            hideUseNumTips.setText(getString(hideUseNumEnabled ? R.string.hide_use_num_open : R.string.hide_use_num_close));
            addDrugsTV.setText("添加药材");
            addDrugsTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_add_drug, 0, 0, 0);
        } else {
            dosageGroup.setVisibility(View.VISIBLE);
            emptyDrugTV.setVisibility(View.GONE);
            emptyDrugRL.setVisibility(View.GONE);
            addDrugsTV.setText("编辑药材");
            addDrugsTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_edit_medicine, 0, 0, 0);
        }
        commonPrescriptionGroup.setVisibility(commonPrescriptionCB.isChecked() ? View.VISIBLE : View.GONE);
        // Fills the advice only when the field is empty, but in edit mode updateViewsForMode then
        // sets it from the prescription anyway.
        if (TextUtils.isEmpty(doctorAdviceET.getText())) {
            doctorAdviceET.setText(prescription.getDoctorAdvice());
        }
        updateViewsForMode();
        updateRxStatusTips();
        setPatientInfoEnabled(isArchiveMissing());
        setDiagnosisEnabled(isNotPreview());
        fillPatientInfo();
    }

    /**
     * Used by saveIfModified; it builds non-ask save info and hands it to presenter.showSaveInfo.
     */
    private void savePrescription() {
        ChineseMedicineSaveInfo chineseMedicineSaveInfo = buildSaveInfo(false, null);
        presenter.showSaveInfo(chineseMedicineSaveInfo);
    }

    /**
     * throttleFirst ignores further checkbox clicks for 500 ms after a click is taken, and the
     * subscription runs on the Android main thread.
     */
    private void bindCommonPrescriptionCheck() {
        RxView.clicks(commonPrescriptionCB)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateCommonPrescriptionVisibility);
    }

    private void updateRxStatusTips() {
        // Only rxStatus "2" shows the red audit tip; the refusal reason appears only when audit
        // notes are present, with the "原因：" prefix.
        if ("2".equals(prescription.getRxStatus())) {
            llYellowTips.setVisibility(View.VISIBLE);
            tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fffcefef));
            tipIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_msg_red));
            tvYellowTips.setText(getString(R.string.tips_audit_not_passed));

            if (!TextUtils.isEmpty(prescription.getAuditedNotes())) {
                refuseContentTV.setVisibility(View.VISIBLE);
                refuseContentTV.setText("原因：" + prescription.getAuditedNotes());
            } else {
                refuseContentTV.setVisibility(View.GONE);
            }
        } else {
            llYellowTips.setVisibility(View.GONE);
        }
        // For screens opened from a push, the operation bar shows only the contact button.
        if (fromPush) {
            operationLL.setVisibility(View.VISIBLE);
            sendPrescriptionBT.setVisibility(View.GONE);
            cancelPrescriptionBT.setVisibility(View.GONE);
            contactBTN.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens prefilled with the current dose text. The entered dose goes into ask-mode save info
     * and is passed to presenter.onSaveSuccess; agentET itself is not written here.
     */
    private void showDoseNumDialog() {
        new EditDoseNumDialog(mActivity, agentET.getText().toString().trim()) {
            @Override
            public void onDoseEntered(String dose) {
                ChineseMedicineSaveInfo info = buildSaveInfo(true, dose);
                presenter.onSaveSuccess(info);
            }
        }.show();
    }

    /**
     * The current rateTV text is parsed back into two indices, so the picker opens on the shown
     * values. The chosen indices select strings from YEAR_OPTIONS and MONTH_OPTIONS, which become
     * frequencyNum and doseNum, in that order, in the formatted text.
     */
    private void showFrequencyPicker() {
        int[] indices = new int[2];
        String string = rateTV.getText().toString();
        YearMonthPickerView.PickerValueParser.parseIndices(string, indices);

        YearMonthPickerView.Builder pickerViewBuilder = new YearMonthPickerView.Builder(this, indices[0], indices[1], new YearMonthPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, View v) {
                rateTV.setTextColor(getResources().getColor(R.color.color_1a));
                frequencyNum = YearMonthPickerView.YEAR_OPTIONS[option1];
                doseNum = YearMonthPickerView.MONTH_OPTIONS[option2];
                rateTV.setText(String.format(getString(R.string.chinese_medicine_frequency_des), frequencyNum, doseNum));
            }
        });
        pickerViewBuilder.setCancelTextColor(getResources().getColor(R.color.color_999999))
                .setLoop(true)
                .setSubmitTextColor(getResources().getColor(R.color.button_enable))
                .setGravity(Gravity.CENTER);
        com.bigkoo.pickerview.view.BasePickerView pickerView = pickerViewBuilder.build();
        pickerView.show();
    }

    /**
     * Launches without a source, so fromPush is false.
     */
    public static void launch(Context context, String presId, boolean isPreview) {
        launchWithSource(context, presId, isPreview, null);
    }

    public static void launchWithSource(Context context, String presId, boolean isPreview, String source) {
        Intent intent = new Intent(context, ChineseMedicineSendActivity.class);
        intent.putExtra(EXTRA_PRESCRIPTION_ID, presId);
        intent.putExtra(EXTRA_IS_PREVIEW, isPreview);
        intent.putExtra("source", source);
        // FLAG_ACTIVITY_NEW_TASK allows callers to start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Besides returning the layout, it sets the inherited progressBarEnabled flag to true.
     */
    @Override
    public int getLayoutId2() {
        progressBarEnabled = true;
        return R.layout.activity_chinese_medicine_send;
    }

    @Override
    public void initViews() {
        // Reads the extras that launchWithSource wrote; when the source extra is missing, fromPush
        // is false.
        Intent intent = getIntent();
        preview = intent.getBooleanExtra(EXTRA_IS_PREVIEW, false);
        prescriptionId = intent.getStringExtra(EXTRA_PRESCRIPTION_ID);
        fromPush = "push".equals(intent.getStringExtra("source"));
    }

    @Override
    public void initData() {
        // The progress view's retry action reloads through loadPrescription, so a retry respects
        // the preview flag.
        progressBarView.setRepeatLoadDataListener(() -> loadPrescription());
        visitPresenter = new VisitPresenter(this, VisitPresenter.VisitSource.PRESCRIPTION_SEND);
        titleTV.setText("处方详情");
        initTagAdapters();
        // Shows the drugs in two columns with half-dp divider lines. Nested scrolling is off so
        // that the grid scrolls with the page.
        prescriptionRV.setLayoutManager(new GridLayoutManager(this, 2));
        prescriptionRV.setHasFixedSize(true);
        prescriptionRV.setNestedScrollingEnabled(false);
        prescriptionRV.addItemDecoration(new GridDividerDecoration(
                DensityUtils.dp2px(this, 0.5f),
                getResources().getColor(R.color.color_5aa5ff)
        ));
        prescriptionAdapter = new ChineseMedicineAdapter(this, drugList);
        prescriptionRV.setAdapter(prescriptionAdapter);

        bindCommonPrescriptionCheck();
        bindPrescription();
    }

    /**
     * When the prescription has an archive id, it shows the patient section and fills name, sex
     * and age, converting the numeric sex code through Sex.setBjValue. Without one, it hides that
     * section and reuses the yellow tip bar for the no-archive message, hiding any refusal reason.
     */
    public void fillPatientInfo() {
        if (prescription == null || prescription.isHasArchiveId()) {
            prescriptionTopRL.setVisibility(View.VISIBLE);
            llYellowTips.setVisibility(View.GONE);
            patientNameET.setText(prescription.getCustomerName());
            sex = TextUtils.isEmpty(prescription.getSex()) ? null : Sex.setBjValue(Integer.parseInt(prescription.getSex()));
            patientSexTV.setText(sex == null ? "" : sex.getStringValue());
            patientAgeTV.setText(!TextUtils.isEmpty(prescription.getAgeStr()) ? prescription.getAgeStr() : "");
        } else {
            prescriptionTopRL.setVisibility(View.GONE);
            llYellowTips.setVisibility(View.VISIBLE);
            refuseContentTV.setVisibility(View.GONE);
            tvYellowTips.setText(getString(R.string.tips_no_archives));
        }

    }

    @Override
    public void showNotice(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public ChineseMedicinePresenter createPresenter() {
        return new ChineseMedicinePresenter(this);
    }

    @Override
    public void updatePrescription(ChineseMedicinePrescription prescription) {
        if (prescription != null) {
            diagnosisList.clear();
            diagnosisList.addAll(prescription.getDiasList());
            syndromeList.clear();
            List<CommonDiagnosis> symptomList = prescription.getTcmSymptomList();
            if (symptomList != null) {
                syndromeList.addAll(symptomList);
                if (preview) {
                    diagnosisList.addAll(syndromeList);
                }
            }
            if (this.prescription != null) {
                prescription.setEditPrescription(this.prescription.isEditPrescription());
            }
            this.prescription = prescription;
            bindPrescription();
        }
    }

    @Override
    public void showPrescription(ChineseMedicinePrescription prescription) {
        if (prescription != null) {
            diagnosisList.clear();
            diagnosisList.addAll(prescription.getDiasList());
            syndromeList.clear();
            List<CommonDiagnosis> symptomList = prescription.getTcmSymptomList();
            if (symptomList != null) {
                syndromeList.addAll(symptomList);
            }
            prescription.setEditPrescription(true);
            prescriptionId = prescription.getId();
            this.prescription = prescription;
            preview = false;
            bindPrescription();
        }
    }

    @Override
    public void clearPrescription() {
        prescription.setPrescriptionStatus("6");
        bindPrescription();
    }

    /**
     * && binds tighter than ||, so preview alone is enough to return true.
     */
    public boolean canEditPrescription() {
        return preview || prescription != null && prescription.isEditPrescription();
    }

    public boolean isNotPreview() {
        return !preview;
    }

    /**
     * Drives setPatientInfoEnabled: the patient fields are editable only when the prescription has
     * no archive id.
     */
    public boolean isArchiveMissing() {
        return !prescription.isHasArchiveId();
    }

    /**
     * Hints are shown only while the fields are editable, so a locked field with no value stays
     * blank.
     */
    public void setPatientInfoEnabled(boolean enabled) {
        patientNameET.setEnabled(enabled);
        patientAgeTV.setEnabled(enabled);
        patientSexTV.setEnabled(enabled);
        if (enabled) {
            patientNameET.setHint(R.string.please_input);
            patientAgeTV.setHint(R.string.please_select);
            patientSexTV.setHint(R.string.please_select);
        } else {
            patientNameET.setHint(null);
            patientAgeTV.setHint(null);
            patientSexTV.setHint(null);
        }
    }

    public void setDiagnosisEnabled(boolean enabled) {
        diagnosisTV.setEnabled(enabled);
        syndromesTV.setEnabled(enabled);
        doctorAdviceET.setEnabled(enabled);
    }

    private void setUsage(Dosage.Bean usage) {
        dosage.setCmUsage(usage);
        usageTV.setText(usage.getName());
    }

    private void setUsageTime(Dosage.Bean usageTime) {
        dosage.setCmUsageTime(usageTime);
        useTimeTV.setText(usageTime.getName());
    }

    /**
     * Preview draws a read-only sheet: the send button becomes Edit and stays visible only while
     * DoctorChatActivity is on the stack. Edit mode fills the form and writes defaults for usage
     * and frequency back into the prescription, so saveIfModified does not treat the defaults
     * alone as a change. In both modes, the seal at the end is chosen from the prescription
     * status.
     */
    private void updateViewsForMode() {
        editUsageCL.setVisibility(preview ? View.GONE : View.VISIBLE);
        noEditUsageCL.setVisibility(preview ? View.VISIBLE : View.GONE);
        syndromesGroup.setVisibility(preview ? View.GONE : View.VISIBLE);
        if (preview) {
            diagnosis.setText("临床诊断");
            sendPrescriptionBT.setText(R.string.edit);
            diagnosisAdapter.notifyDataChanged();
            addDrugsTV.setVisibility(View.INVISIBLE);
            if (TextUtils.equals(prescription.getPrescriptionStatus(), "6")) {
                operationLL.setVisibility(View.GONE);
            }
            // With the send button gone, the cancel button's margins are zeroed in its
            // LinearLayout params.
            if (!ActivityStack.getInstance().contains(DoctorChatActivity.class)) {
                sendPrescriptionBT.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) cancelPrescriptionBT.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
            if (prescription.cancelable()) {
                cancelPrescriptionBT.setVisibility(View.VISIBLE);
            }
            dosageFormTips.setVisibility(View.GONE);
            diagnosisTV.setVisibility(View.GONE);
            syndromesTV.setVisibility(View.GONE);
            sealIV.setVisibility(View.VISIBLE);
            priceGroup.setVisibility(View.GONE);
            diagnosisChooseGroup.setVisibility(View.GONE);
            medicationInstructionsTV.setText(prescription.getTcmDesInfo());
            doctorOrderTV.setText(prescription.getDoctorAdvice());
            String bName = prescription.getDoctorBName();
            // Shows the doctor's B name when present and falls back to the doctor name.
            if (TextUtils.isEmpty(bName)) {
                licensedDoctorTV.setText(prescription.getDoctorName());
            } else {
                licensedDoctorTV.setText(bName);
            }
        } else {
            cancelPrescriptionBT.setVisibility(View.GONE);
            diagnosis.setText("诊断");
            // A default is used when either the usage code or the usage name is empty, even if the
            // other is set.
            if (TextUtils.isEmpty(prescription.getUsageName()) || TextUtils.isEmpty(prescription.getUsageCode())) {
                prescription.setUsageCode(DEFAULT_USAGE_CODE);
                prescription.setUsageName(DEFAULT_USAGE_NAME);
                Dosage.Bean bean = new Dosage.Bean(DEFAULT_USAGE_CODE, DEFAULT_USAGE_NAME);
                dosage.setCmUsage(bean);
            } else {
                Dosage.Bean bean = new Dosage.Bean(prescription.getUsageCode(), prescription.getUsageName());
                dosage.setCmUsage(bean);
            }
            // The usage time is restored only when both its code and its name are present;
            // otherwise dosage keeps its previous usage time.
            if (!TextUtils.isEmpty(prescription.getUsageTimeName()) && !TextUtils.isEmpty(prescription.getUsageTimeCode())) {
                Dosage.Bean bean = new Dosage.Bean(prescription.getUsageTimeCode(), prescription.getUsageTimeName());
                dosage.setCmUsageTime(bean);
            }
            agentET.setText(prescription.getRepetition());
            usageTV.setText(prescription.getUsageName());

            String prescriptionTcmFrequencyNum = prescription.getTcmFrequencyNum();
            String prescriptionTcmDoseNum = prescription.getTcmDoseNum();
            // Example: frequency "3" with no dose is reset to "1" and "2" as a pair, rather than
            // keeping the "3".
            if (TextUtils.isEmpty(prescriptionTcmFrequencyNum) || TextUtils.isEmpty(prescriptionTcmDoseNum)) {
                prescription.setTcmFrequencyNum("1");
                prescription.setTcmDoseNum("2");
            }
            frequencyNum = prescription.getTcmFrequencyNum();
            doseNum = prescription.getTcmDoseNum();
            if (TextUtils.isEmpty(frequencyNum) || TextUtils.isEmpty(doseNum)) {
                rateTV.setText(null);
            } else {
                // rateTV stays unchanged when either value parses to zero.
                if (Float.parseFloat(frequencyNum) != 0f && Float.parseFloat(doseNum) != 0f) {
                    rateTV.setText(String.format(getString(R.string.chinese_medicine_frequency_des),
                            prescription.getTcmFrequencyNum(), prescription.getTcmDoseNum()));
                }
            }
            useTimeTV.setText(prescription.getUsageTimeName());
            doctorAdviceET.setText(prescription.getDoctorAdvice());
            diagnosisAdapter.notifyDataChanged();
            syndromesAdapter.notifyDataChanged();
            addDrugsTV.setVisibility(View.VISIBLE);
            sendPrescriptionBT.setText("发送处方");
            diagnosisTV.setVisibility(View.VISIBLE);
            syndromesTV.setVisibility(View.VISIBLE);
            sealIV.setVisibility(View.GONE);
            diagnosisChooseGroup.setVisibility(View.VISIBLE);
            price.setText(Html.fromHtml(getString(R.string.chinese_medicine_price)));
            totalPriceTV.setText(PriceFormat.formatYuan(prescription.getPrice()));
            priceGroup.setVisibility(View.VISIBLE);
            dosageFormTips.setVisibility(View.VISIBLE);
        }
        updatePreviewTips();
        // Holds a drawable resource id for the status seal, or null when the status has no seal;
        // this result overrides the sealIV visibility set earlier in this method.
        Integer state = null;

        String status = prescription.getPrescriptionStatus();
        switch (status) {

            case "1":
            case "11":
                state = R.mipmap.img_rx_state_not_pay;
                break;

            case "2":
                state = R.mipmap.img_rx_state_pay;
                break;

            case "3":
            case "31":
                state = R.mipmap.img_rx_state_sign;
                break;

            case "4":
            case "41":
                state = R.mipmap.img_state_refund;
                break;

            case "5":
                state = R.mipmap.img_state_expired;
                break;

            case "6":
                state = R.mipmap.img_rxstate_cancel;
                break;

            default:
                break;
        }

        if (state == null) {
            sealIV.setVisibility(View.GONE);
        } else {
            sealIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(state).into(sealIV);
        }
    }

    /**
     * The tip appears only in preview and only when hiding the use count is enabled for the user.
     */
    private void updatePreviewTips() {
        hideUseNumTipsPreviewTV.setVisibility(preview && hideUseNumEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The checks run in order: diagnosis, drugs, dose text, then dose value. After that, the
     * fields that are still missing are counted: usage, rate, use time, and the template name when
     * the box is checked. Two or more give the generic message, and exactly one gives its own
     * message. Example: usage and use time both empty gives count 2 and the generic toast.
     */
    private void submitPrescription() {
        if (diagnosisList.isEmpty()) {
            ToastUtils.show(mActivity, "请完善诊断");
        } else if (drugList == null || drugList.size() == 0) {
            ToastUtils.show(mActivity, "请添加药材");
        } else if (TextUtils.isEmpty(agentET.getText().toString())) {
            ToastUtils.show(mActivity, "请填写剂量");
        } else if (TextUtils.isEmpty(agentET.getText().toString().trim()) || Integer.parseInt(agentET.getText().toString().trim()) < 1) {
            ToastUtils.show(mActivity, "剂量最低为1");
        } else {
            int count = 0;
            boolean isUsageEmpty = TextUtils.isEmpty(usageTV.getText().toString());
            if (isUsageEmpty) {
                count++;
            }
            boolean isRateEmpty = TextUtils.isEmpty(rateTV.getText().toString());
            if (isRateEmpty) {
                count++;
            }
            boolean isUseTimeEmpty = TextUtils.isEmpty(useTimeTV.getText().toString());
            if (isUseTimeEmpty) {
                count++;
            }
            boolean isTemplateNameEmpty = false;
            if (commonPrescriptionCB.isChecked()) {
                isTemplateNameEmpty = TextUtils.isEmpty(commonPrescriptionET.getText().toString().trim());
                if (isTemplateNameEmpty) {
                    count++;
                }
            }
            if (count >= 2) {
                ToastUtils.show(mActivity, "请完善处方信息");
            } else {
                if (isTemplateNameEmpty) {
                    ToastUtils.show(mActivity, "请完善处方名称");
                } else if (isUsageEmpty) {
                    ToastUtils.show(mActivity, "请完善用法");
                } else if (isRateEmpty) {
                    ToastUtils.show(mActivity, "请完善用量");
                } else if (isUseTimeEmpty) {
                    ToastUtils.show(mActivity, "请完善用药时间");
                } else {
                    // Only a form that passes every check reaches the presenter, which receives
                    // the user, customer, age text, sex and full save info.
                    ChineseMedicineSaveInfo chineseMedicineSaveInfo = buildSaveInfo(false, null);
                    presenter.savePrescription(
                            appContext.getUserId(),
                            prescription.getCustomerId(),
                            patientAgeTV.getText().toString().trim(),
                            sex,
                            chineseMedicineSaveInfo
                    );
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts once per creation; later reloads come from the retry listener, drug edits
        // and the preview edit button.
        loadPrescription();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so that the form values are read while the views are still
        // filled; sent blocks this after a successful send.
        saveIfModified();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drug edits reload the prescription whatever the result code, so a cancelled drug search
        // still triggers a refresh.
        if (requestCode == REQUEST_ADD_DRUG) {
            loadPrescription();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // A successful result from any of these requests closes an open usage dialog before the
        // result is applied.
        if (usageDialog != null && usageDialog.isShowing()) {
            usageDialog.dismiss();
        }
        switch (requestCode) {
            case REQUEST_USAGE_TIME:
                // A result with no "DOSAGE" extra shows a toast and stops without changing
                // anything.
                Dosage.Bean usageTime = data.getParcelableExtra("DOSAGE");
                if (usageTime == null) {
                    ToastUtils.show(AppContextHolder.getContext(), "未知异常");
                    return;
                }
                setUsageTime(usageTime);
                // The new usage time is shown and also added to the cached options as a custom
                // entry.
                dosageList.insertCustomize(Dosage.Type.CHINESE_MEDICINE_USAGE_TIME, usageTime);
                break;
            case REQUEST_USAGE:
                Dosage.Bean usage = data.getParcelableExtra("DOSAGE");
                if (usage == null) {
                    ToastUtils.show(AppContextHolder.getContext(), "未知异常");
                    return;
                }
                setUsage(usage);
                dosageList.insertCustomize(Dosage.Type.CHINESE_MEDICINE_USAGE, usage);
                break;
            case 130:
                if (data != null) {
                    diagnosisList.clear();
                    // The returned diagnosis list replaces the current one in place, keeping the
                    // adapter's list.
                    diagnosisList.addAll(data.getParcelableArrayListExtra("DIAGNOSIS_LIST"));
                    diagnosisAdapter.notifyDataChanged();
                }
                break;
            case REQUEST_SYNDROMES:
                if (data != null) {
                    syndromeList.clear();
                    syndromeList.addAll(data.getParcelableArrayListExtra("DIAGNOSIS_LIST"));
                    syndromesAdapter.notifyDataChanged();
                }
                break;
        }

    }

    @OnClick({R.id.backRL, R.id.diagnosisTV, R.id.syndromesTV, R.id.cancelPrescriptionBT, R.id.sendPrescriptionBT, R.id.arrow1, R.id.usageTV, R.id.arrow3, R.id.useTimeTV, R.id.arrowDiagnosis,
            R.id.arrowSyndromes, R.id.rateTV, R.id.arrowRate, R.id.addDrugsTV, R.id.agentET, R.id.patientSexTV, R.id.patientAgeTV, R.id.contactBTN})
    public void onViewClick(View v) {
        // All the clicks bound in the annotation arrive here and are told apart by view id.
        switch (v.getId()) {
            //返回键
            case R.id.backRL:
                onBackPressed();
                break;

            case R.id.cancelPrescriptionBT:
                cancelPrescription();
                break;
            //咨询
            case R.id.contactBTN:
                if (visitPresenter != null) {
                    // Starts a consultation for this prescription's customer under the current
                    // user, through visitPresenter.
                    visitPresenter.saveAsk(UserSession.getInstance().getUserId(), prescription.getCustomerId(), null, null, null);
                }
                break;
            case R.id.patientAgeTV:
                showAge();
                break;
            case R.id.patientSexTV:
                showOptionsPicker();
                break;
            //发送处方
            case R.id.sendPrescriptionBT:
                // A true result from the certification check stops the click here.
                if (CertificationingUtils.handleCertificationStatus(mActivity, appContext, ChineseMedicineSendActivity.class.getName())) {
                    return;
                }
                // In preview the button reads Edit and asks the presenter to load the prescription
                // for editing; otherwise it submits the form.
                if (preview) {
                    presenter.loadPrescription(prescriptionId);
                } else {
                    submitPrescription();
                }
                break;

            //选取用法
            case R.id.arrow1:
            case R.id.usageTV:
                // Both usage pickers need the dosage options, so they open only after those are
                // cached or fetched.
                runAfterDosageLoad(this::showUsageDialog);
                break;

            //选取用药时间
            case R.id.arrow3:
            case R.id.useTimeTV:
                runAfterDosageLoad(this::showUsageTimeDialog);
                break;
            //选取诊断
            case R.id.diagnosisTV:
            case R.id.arrowDiagnosis:
                // Passes the current diagnoses to the picker, and the result comes back under
                // request code 130.
                CMDiagnosisActivity.startForResult(this, 130, diagnosisList);
                break;
            //选取证候
            case R.id.syndromesTV:
            case R.id.arrowSyndromes:
                SyndromesActivity.startForResult(this, REQUEST_SYNDROMES, syndromeList);
                break;
            //选取用量
            case R.id.rateTV:
            case R.id.arrowRate:
                showFrequencyPicker();
                break;

            case R.id.addDrugsTV:
                // Passes the current drugs and, when loaded, the prescription id; the
                // REQUEST_ADD_DRUG result then reloads the prescription.
                Intent intent = new Intent(this, SearchCNDrugActivity.class);
                intent.putParcelableArrayListExtra("CHINESE_DRUG", drugList);
                if (prescription != null) {
                    intent.putExtra(EXTRA_PRESCRIPTION_ID, prescription.getId());
                }
                startActivityForResult(intent, REQUEST_ADD_DRUG);
                EventTracker.trackAskDoctor("Prescribe_a", "添加中药药材");
                break;
            case R.id.agentET:
                showDoseNumDialog();
                break;
        }
    }

    /**
     * Opens on the age currently shown, and hides the soft keyboard so that it does not cover the
     * picker.
     */
    private void showAge() {
        int[] indices = new int[3];
        AgeFormatter.parseAge(patientAgeTV.getText().toString(), indices);
        AgePickerBuilder pickerViewBuilder = new AgePickerBuilder(ChineseMedicineSendActivity.this, indices[0], indices[1], indices[2], (option1, option2, option3, v) -> onAgeSelected(option1, option2, option3, v));
        pickerViewBuilder.setCancelTextColor(getResources().getColor(R.color.color_999999))
                .setLoop(true)
                .setSubmitTextColor(getResources().getColor(R.color.button_enable))
                .setGravity(Gravity.CENTER);
        com.bigkoo.pickerview.view.BasePickerView pickerView = pickerViewBuilder.build();
        AppProcessUtils.hideSoftInput(ChineseMedicineSendActivity.this);
        pickerView.show();
    }

    /**
     * The picker lists two items. It starts on index 0 when sex is unknown, and on getBjSex() - 1
     * otherwise.
     */
    private void showOptionsPicker() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerViewBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(ChineseMedicineSendActivity.this, (option1, option2, option3, v) -> onSexSelected(option1, option2, option3, v));
        pickerViewBuilder.setSubmitColor(getResources().getColor(R.color.font_blue02))
                .setContentTextSize(14)
                .setTitleSize(20)
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(0xFF000000)
                .setTitleText(null)
                .setTitleBgColor(0xFFFFFFFF)
                .isDialog(true);
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = pickerViewBuilder.build();
        pickerView.setPicker(Arrays.asList("男", "女"));
        if (sex == null) {
            pickerView.setSelectOptions(0);
        } else {
            pickerView.setSelectOptions(sex.getBjSex() - 1);
        }
        AppProcessUtils.hideSoftInput(this);
        pickerView.show();
    }

    /**
     * Only after confirmation does it pass the prescription id to presenter.showMessage; with no
     * prescription loaded, it shows a toast instead.
     */
    public void cancelPrescription() {
        new ConfirmDialog(this, "作废处方后，患者无法购买处方，确认作废吗?") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                if (prescription != null) {
                    presenter.showMessage(prescription.getId());
                } else {
                    ChineseMedicineSendActivity.this.showToast("处方为空");
                }
            }
        }.show();
    }

    @Override
    public void showRxStatus(ChineseMedicineSaveInfo info, PrescriptionRxStatus data) {
        sent = true;
        presenter.updateCommonDiagnoses(diagnosisList);
        presenter.showCommonDiagnoses(syndromeList);
        showToast("发送成功");
        prescription.setCustomerName(patientNameET.getText().toString());
        if (syndromeList != null && syndromeList.size() > 0) {
            diagnosisList.addAll(syndromeList);
        }
        String diagnosisStr = MedicalRecordDiagnosisActivity.joinDiagnosisNames(diagnosisList);
        prescription.setDiagnosis(diagnosisStr);
        if (data != null) {
            prescription.setRxStatus(data.getRxStatus());
        }
        UserSession.getInstance().setPrescription(prescription);
        finish();
        ActivityStack.getInstance().backTo(DoctorChatActivity.class);
    }
}
