/*
 * Cart screen for one drug. The doctor sets quantity and dosage, then either adds the drug to the
 * current prescription (addDrug) or saves it to a given prescription id (saveToPrescription). The
 * static loadAndLaunchCart checks the prescription's drug count, fetches a standard dosage and
 * then opens the screen. The dosage goes in as an intent extra; refreshLimitInfo and the
 * standard-dosage response decide which dosage is shown. Both request paths report to onSuccess
 * and onError with their ApiEndpoint. Error codes can open a days dialog (answered in onDaysInput)
 * or a repeat-add dialog, which retry the request; success closes the screen with RESULT_OK.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.StandardDosage;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;
import app.clinic.UserSession;
import lib.base.core.context.AppContextHolder;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * product, dosage, amount, remark, session and the other fields used here are inherited from
 * AbstractDrugCartActivity.
 */
public class DrugCartActivity extends AbstractDrugCartActivity {

    /**
     * 处方id
     */
    public String prescriptionId;
    /**
     * Set in onDaysInput and sent with both the add request and the save request.
     */
    public String insuranceCode;
    /**
     * Set when the user confirms a repeat add; the days dialog reuses it when a save fails with
     * code 20430010.
     */
    public String extPrescriptionId;          // 直接保存到处方开具的id
    /**
     * 启动采购车
     */
    public static void launchCart(@NonNull Activity activity, Product product, String prescriptionId,
                                  Dosage dosage, Class<? extends DrugCartActivity> clsDrugCart, String insuranceCode) {

        // Only non-empty ids and a non-null dosage are added as extras, so the cart sees a missing
        // extra rather than an empty one. PRESCRIPTION_ID is read back in initViews.
        Intent intent = new Intent(activity, clsDrugCart);
        intent.putExtra("product", product);
        if (!TextUtils.isEmpty(prescriptionId)) {
            intent.putExtra("PRESCRIPTION_ID", prescriptionId);
        }
        if (!TextUtils.isEmpty(insuranceCode)) {
            intent.putExtra("MEDICAL_INSURANCE_CODE", insuranceCode);
        }
        if (dosage != null) {
            intent.putExtra("STANDARD_DOSAGE", dosage);
        }
        activity.startActivity(intent);
        // Passing 0 as the second argument gives no exit animation for the screen underneath.
        activity.overridePendingTransition(R.anim.drug_cart_in, 0);

    }

    @Override
    public void onDaysInput(String insuranceCode, Boolean justAdd, String extPrescriptionId) {
        // Stored first because addDrug reads this field rather than taking it as an argument. With
        // justAdd true, the extPrescriptionId argument is not used.
        this.insuranceCode = insuranceCode;
        if (justAdd) {
            addDrug();
        } else {
            saveToPrescription(extPrescriptionId);

        }
    }
    /**
     * 添加药品到处方
     */
    @Override
    public void addDrug() {

        EventTracker.track("prescription","添加到处方");
        if (product != null) {
            EventTracker.putProperty("productID_a",product.getId());
        }

        // Dismissed in onSuccess or onError once the request returns.
        ShowProgressDialog.showProgress(this, "数据正在提交", "");
        String unitCode = null;
        String unitName = null;
        String countAtATime = null;
        String frequencyCode = null;
        String frequencyName = null;
        String usageCode = null;
        String usageName = null;
        String usageTimeCode = null;
        String usageTimeName = null;
        String customUsage = null;

        // When custom usage is disabled, every dosage field and customUsage is sent as null.
        // Otherwise each code and name is taken from the dosage, with null for any part (unit,
        // frequency, usage, usage time) that is missing.
        if (!customUsageDisabled) {
            customUsage = product.getDosage();
            unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
            unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
            countAtATime = dosage.getCountAtATimeStr();
            frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
            frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
            usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
            usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
            usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
            usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        }

        // The endpoint comes from getAddAction, and that value is what onSuccess and onError
        // switch on for this request.
        DoctorApi.saveDrugToPrescription(getAddAction(), String.valueOf(amount), unitCode, unitName,
                countAtATime, frequencyCode, frequencyName, usageTimeCode, usageTimeName,
                usageCode, usageName, remark, product.getProductCode(),
                session.getUserId(), session.getUserName(),
                session.getHospitalId(), session.getHospitalName(), session.getDepartmentName(),
                product.getProductName(), product.getManufacturer(),
                product.getMarketPrice(), product.getOurPrice(),
                customUsage, product.getPacking(), prescriptionId, insuranceCode, this);
    }

    public ApiEndpoint getAddAction() {
        return ApiEndpoint.CHECK_STOCK_AND_ADD_TO_PRESCRIPTION;
    }


    @Override
    public void initViews() {
        super.initViews();
        prescriptionId = getIntent().getStringExtra("PRESCRIPTION_ID");
    }

    @Override
    public void initData() {
        // Assigned before super.initData so the parent's setup already has the stock listener.
        stockListener = new AbstractDrugCartActivity.StockDisplay();
        super.initData();

    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; requests go straight through DoctorApi with this activity as the
        // listener.
        return null;
    }

    @Override
    public void onError(ApiException e, Object object, ApiEndpoint apiEndpoint) {
        super.onError(e, object, apiEndpoint);
        switch (apiEndpoint) {

            case CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
                // This code reopens the days dialog in save mode with the stored
                // extPrescriptionId; onDaysInput then calls saveToPrescription again.
                if (e.getCode() == 20430010) { // 特殊code，要提示用户输入天数后再提交。
                    showPerformDaysDialog(false, extPrescriptionId);
                    ShowProgressDialog.dismissProgress();
                } else if (e.getCode() == 20470002) {
                    new SingleButtonDialog(this, e.getMessage(), "知道了").show();
                } else {
                    ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                }
               // The progress dialog is dismissed on every branch of this case.
               ShowProgressDialog.dismissProgress();
                break;
            case MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
                if (e.getCode() == 20470002) {
                    new SingleButtonDialog(this, e.getMessage(), "知道了").show();
                } else {
                    ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                }
                ShowProgressDialog.dismissProgress();
                break;
            case CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
                if (e.getCode() == 20430010) { // 特殊code，要提示用户输入天数后再提交。
                    // In add mode the error's data goes to the dialog as a string; on confirm,
                    // onDaysInput calls addDrug again.
                    showPerformDaysDialog(true, String.valueOf(e.getData()));
                    ShowProgressDialog.dismissProgress();
                } else if (e.getCode() == 20470002) {
                    new SingleButtonDialog(this, e.getMessage(), "知道了").show();
                } else if (e.getCode() == 10010) { // 判断是否重复添加到当前处方
                    // The error's data, turned into a string, is what showRepeatAddDialog later
                    // saves to; null data only shows a toast there.
                    showRepeatAddDialog(e.getData() == null ? null : String.valueOf(e.getData()));
                } else {
                    ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                }
                ShowProgressDialog.dismissProgress();
                break;
            case MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
                if (e.getCode() == 20470002) {
                    new SingleButtonDialog(this, e.getMessage(), "知道了").show();
                } else if (e.getCode() == 10010) { // 判断是否重复添加到当前处方
                    showRepeatAddDialog(e.getData() == null ? null : String.valueOf(e.getData()));
                } else {
                    ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                }
                ShowProgressDialog.dismissProgress();
                break;

            case CURRENT_PRESCRIPTION: // 没能获取到当前处方
                ShowProgressDialog.dismissProgress();
                ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                break;
            case QUERY_STANDARD_DOSAGE_PRESCRIPTION: // 查询标准用量失败
                // The standard dosage could not be loaded; the progress bar shows the failed state
                // and the current dosage stays.
                progressBarView.loadFail();

                break;
        }
    }

    @Override
    public void onSuccess(Object response, Object requestParameter, ApiEndpoint apiEndpoint) {
        super.onSuccess(response, requestParameter, apiEndpoint);
        switch (apiEndpoint) {

            // Both save endpoints and both add endpoints close the screen the same way; only the
            // toast text differs. saveCommonDosage runs before finish.
            case CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
            case MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
                ToastUtils.show(activity, "保存成功");

                ShowProgressDialog.dismissProgress();
                setResult(RESULT_OK);
                saveCommonDosage();
                finish();
                break;
            case CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
            case MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
                ToastUtils.show(activity, "药品添加成功");
                ShowProgressDialog.dismissProgress();
                setResult(RESULT_OK);
                saveCommonDosage();
                finish();
                break;
            case QUERY_STANDARD_DOSAGE_PRESCRIPTION:
                progressBarView.loadSuccess();
                if (response instanceof StandardDosage) {
                    StandardDosage standardDosageArgs = (StandardDosage) response;

                    Dosage standardDosage = Dosage.valueOf(standardDosageArgs);
                    // The required flag is copied whenever the conversion gives a dosage. The
                    // whole dosage is replaced only when checkIntegrity returns an empty message,
                    // which this code treats as complete.
                    if (standardDosage != null) {
                        dosage.setRequired(standardDosage.isRequired());
                    }

                    if (standardDosage != null && TextUtils.isEmpty(standardDosage.checkIntegrity())) {
                        setDosage(standardDosage);
                        trackUnitChange = true;
                    }

                }
                break;
        }
    }

    @Override
    public void refreshLimitInfo() {
        Dosage commonDosage = null;
        try {
            // If the common dosage cannot be read, the error is logged and the code carries on
            // with none.
            commonDosage = findCommonDosage();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        //如果standardDosage（标准用量）存在，且合法
        if (standardDosage != null && TextUtils.isEmpty(standardDosage.checkIntegrity())) {
            dosage.setRequired(standardDosage.isRequired());

            if (TextUtils.isEmpty(standardDosage.checkIntegrity())) {
                setDosage(standardDosage);
                trackUnitChange = true;
                setUnitEnabled(false);
            }
            //commonDosage（已选用量）与standardDosage（标准用量）单位一致时，用已选用量
            if (!TextUtils.isEmpty(standardDosage.checkIntegrity()) ||
                    (commonDosage!= null && commonDosage.getUnit() != null && TextUtils.equals(commonDosage.getUnit().getName(),standardDosage.getUnit().getName()))) {
                setDosage(commonDosage);
                flag = true;
            }
        } else {
            //standardDosage（标准用量）不存在或者标准用量不合法时，已选用量需有兜底数值
            setDosage(commonDosage);
            flag = true;
        }
        progressBarView.loadSuccess();
    }

    public ApiEndpoint getSaveAction() {
        return ApiEndpoint.CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION;
    }

    /**
     * Unlike addDrug, this always sends the dosage parts whatever customUsageDisabled is, sends no
     * customUsage, and uses the id passed in instead of the prescriptionId field.
     */
    public void saveToPrescription(String extPrescriptionId) {
        ShowProgressDialog.showProgress(this, LoadingText.getLoadingTitle(), "");
        String unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
        String unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
        String countAtATime = dosage.getCountAtATimeStr();
        String frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
        String frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
        String usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
        String usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
        String usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
        String usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();

        DoctorApi.sendPrescriptionDrug(getSaveAction(), product.getProductName(), String.valueOf(amount),
                unitCode, unitName,
                countAtATime, frequencyCode, frequencyName,
                usageTimeCode, usageTimeName,
                usageCode, usageName,
                remark, product.getProductCode(),
                extPrescriptionId, insuranceCode, DrugCartActivity.this);
    }


    private void showRepeatAddDialog(String productName) {
        // The argument is the error data from code 10010; empty or null only shows a toast.
        if (TextUtils.isEmpty(productName)) {
            ToastUtils.showText(AppContextHolder.getContext(), "处方id不能为空");
        } else {
            new ConfirmDialog(this, getString(R.string.repeat_add_drug)) {
                @Override
                public void onOk(Dialog dialog) {
                    // Storing the value lets a later save error with code 20430010 reopen the days
                    // dialog with the same id.
                    extPrescriptionId = productName; // 将携带的数据（处方id）赋值给保存对象id，供之后加入处方使用。
                    saveToPrescription(extPrescriptionId);
                    dismiss();
                }
            }.show();
        }
    }

    public static void startCart(@NonNull Activity activity, Product product) {
        // Opens the cart as DrugCartActivity itself, with no insurance code.
        loadAndLaunchCart(activity, product, DrugCartActivity.class, null);
    }

    public static void loadAndLaunchCart(@NonNull final Activity activity, final Product product,
                                         final Class<? extends DrugCartActivity> clsDrugCart, final String insuranceCode) {

        // Read once here; the id is used by the count check, by the standard-dosage request and by
        // the launched screen.
        final String prescriptionId = UserSession.getInstance().getCurrentPrescriptionId();


        ShowProgressDialog.showProgress(activity, null, null);

        final RequestListener dosageListener = new RequestListener() {

            @Override
            public void onError(ApiException e, Object data, ApiEndpoint endpoint) {
                ShowProgressDialog.dismissProgress();

                // A failed standard-dosage request still opens the cart, just without a starting
                // dosage.
                launchCart(activity, product, prescriptionId, null, clsDrugCart, insuranceCode);
            }

            @Override
            public void onSuccess(Object response, Object requestParameter, ApiEndpoint endpoint) {
                ShowProgressDialog.dismissProgress();

                Dosage standardDosage = null;
                if (response instanceof StandardDosage) {
                    standardDosage = Dosage.valueOf((StandardDosage) response);
                }
                launchCart(activity, product, prescriptionId, standardDosage, clsDrugCart, insuranceCode);
            }
        };

        RequestListener countListener = new RequestListener() {

            @Override
            public void onError(ApiException e, Object data, ApiEndpoint endpoint) {
                ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                ShowProgressDialog.dismissProgress();
            }

            @Override
            public void onSuccess(Object response, Object requestParameter, ApiEndpoint endpoint) {

                if (response instanceof Integer) {
                    // A count of 5 or more blocks the cart: 4 goes on to the standard-dosage
                    // request, while 5 only shows the limit toast.
                    if ((int) response >= 5) {
                        ToastUtils.showRes(AppContextHolder.getContext(), R.string.prescription_drug_count_limit);
                        ShowProgressDialog.dismissProgress();
                    } else {
                        DoctorApi.getStandardDosage(UserSession.getInstance().getUserId(), prescriptionId, product.getProductCode(), dosageListener);
                    }
                }
            }
        };

        // With no current prescription id, the count comes from the current-prescription request;
        // otherwise the prescription's drug amount is asked for. Both answers go to countListener.
        if (TextUtils.isEmpty(prescriptionId)) {
            DoctorApi.getCurrentPrescription(UserSession.getInstance().getUserId(), UserSession.getInstance().getHospitalId(), countListener);
        } else {
            DoctorApi.getDrugAmount(prescriptionId, countListener);
        }
    }

}
