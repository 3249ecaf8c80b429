/*
 * Adds a drug and its dosage to a prescription template, on top of the inherited edit screen and
 * its fields (dosage, product, templateId, amount, remark). Launch goes through
 * startWithProductDosage, which asks the server how many drugs the template holds and refuses at
 * five or more. Otherwise it fetches the product's standard dosage and opens the screen with or
 * without it. Inside, addDrug submits, and both server responses return to this activity's
 * onSuccess/onError. A duplicate-drug error offers a confirm dialog that resends through
 * saveTemplateDrugExt, and either save path ends with RESULT_OK and finish.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.StandardDosage;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import lib.base.core.context.AppContextHolder;

/**
 * 添加模板的药品信息
 */
public class AddPrescriptionTemplateDrugCartActivity extends EditPrescriptionTemplateDrugCartActivity
{
    /**
     * Puts the dosage extra in only when it is non-null, so the screen is opened without a preset
     * dosage when the lookup gave none.
     */
    public static void startForResult(@NonNull final Activity activity, final int requestCode, final Product product, final String templateId, Dosage dosage)
    {
        Intent intent = new Intent(activity, AddPrescriptionTemplateDrugCartActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("TEMPLATE_ID", templateId);
        if (dosage != null)
        {
            intent.putExtra("STANDARD_DOSAGE", dosage);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithProductDosage(@NonNull final Activity activity, final int requestCode, final Product product, final String templateId)
    {
        // Second stage: runs after the count check passes. Either outcome of the standard-dosage
        // lookup opens the screen, and an error opens it with a null dosage.
        final RequestListener requestListener = new RequestListener()
        {
            @Override
            public void onError(ApiException exception, Object o, ApiEndpoint apiEndpoint)
            {
                ShowProgressDialog.dismiss();
                startForResult(activity, requestCode, product, templateId, null);
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint)
            {
                ShowProgressDialog.dismiss();

                Dosage dosage = null;
                // A result that is not a StandardDosage leaves dosage null, the same as the error
                // path.
                if (o instanceof StandardDosage)
                {
                    dosage = Dosage.valueOf((StandardDosage) o);
                }

                ShowProgressDialog.dismiss();
                startForResult(activity, requestCode, product, templateId, dosage);
            }
        };

        ShowProgressDialog.show(activity, null, null);
        // First stage counts the drugs already in the template, and only that success path can
        // lead to the dosage lookup.
        DoctorApi.getTemplateDrugAmount(templateId, new RequestListener()
        {
            @Override
            public void onError(ApiException exception, Object o, ApiEndpoint apiEndpoint)
            {
                ToastUtils.showToast(AppContextHolder.getContext(), exception.getMessage());
                ShowProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint)
            {
                ShowProgressDialog.dismiss();
                // A non-Integer result only dismisses the dialog, and no screen is opened.
                if (o instanceof Integer)
                {
                    int count = (int) o;
                    // Template limit: with a count of 4 the lookup proceeds; with a count of 5 or
                    // more only the limit toast is shown.
                    if (count >= 5)
                    {
                        ToastUtils.showToastRes(AppContextHolder.getContext(), R.string.prescription_drug_count_limit);
                        ShowProgressDialog.dismiss();
                    }
                    else
                    {
                        DoctorApi.getTemplateStandardDosage(product.getProductCode(), requestListener);
                    }
                }
            }
        });
    }


    /**
     * Resends the current drug through the extended save endpoint rather than addTemplateDrug.
     */
    public static void retryAddDrug(AddPrescriptionTemplateDrugCartActivity activity)
    {
        activity.submitDrugToTemplate();
    }

    private void showRepeatDrugDialog(String prescriptionId)
    {
        // An empty id stops here with a toast and no retry is offered.
        if (TextUtils.isEmpty(prescriptionId))
        {
            ToastUtils.showToast(AppContextHolder.getContext(), "处方id不能为空");
            return;
        }
        // OK resends the drug first, then closes the dialog; the save result arrives later in
        // onSuccess/onError.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.repeat_add_drug))
        {
            @Override
            public void onOk(Dialog dialog)
            {
                retryAddDrug(AddPrescriptionTemplateDrugCartActivity.this);
                dismiss();
            }
        };
        confirmDialog.show();
    }

    /**
     * Unlike addDrug, always sends the full dosage whatever customUsageDisabled says. Each part is
     * null-guarded, so a missing unit, frequency, usage or usage time is sent as null codes and
     * names.
     */
    private void submitDrugToTemplate()
    {
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), "");
        String unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
        String unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
        String countAtATimeStr = dosage.getCountAtATimeStr();
        String frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
        String frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
        String usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
        String usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
        String usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
        String usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        // The argument order differs from addTemplateDrug: usage time comes before frequency and
        // usage here.
        DoctorApi.saveTemplateDrugExt(templateId, product.getId(), String.valueOf(amount), remark, unitCode, unitName, countAtATimeStr, usageTimeCode, usageTimeName, frequencyCode, frequencyName, usageCode, usageName, this);
    }

    @Override
    public void addDrug()
    {
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), "");

        String unitCode = null;
        String unitName = null;
        String countAtATimeStr = null;
        String frequencyCode = null;
        String frequencyName = null;
        String usageCode = null;
        String usageName = null;
        String usageTimeCode = null;
        String usageTimeName = null;

        // When custom usage is disabled, all nine dosage values stay null, so only the drug,
        // amount, remark and product data are sent.
        if (!customUsageDisabled)
        {
            unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
            unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
            countAtATimeStr = dosage.getCountAtATimeStr();
            frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
            frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
            usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
            usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
            usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
            usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        }

        // The description falls back to the product's dosage text when its desInfo is empty.
        DoctorApi.addTemplateDrug(session.getUserId(), templateId, product.getId(), product.getProductName(), String.valueOf(amount), remark, product.getPacking(), product.getManufacturer(), TextUtils.isEmpty(product.getDesInfo()) ? product.getDosage() : product.getDesInfo(), product.getMarketPrice(), product.getOurPrice(), unitCode, unitName, countAtATimeStr, frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName, this);
    }

    @Override
    public void initViews()
    {
        super.initViews();
        addToCartLL.setText(R.string.pop_add_btn);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(ApiException e, Object data, ApiEndpoint endpoint)
    {
        // The superclass handles the error first, and then the endpoint-specific reaction runs.
        super.onError(e, data, endpoint);
        switch (endpoint)
        {
            case TEMPLATE_ADDDRUG_PRESCRIPTION:
                // Code 10010 marks a repeated drug; the error data is used as the id that gates
                // the retry dialog.
                if (e.getCode() == 10010)
                {
                    showRepeatDrugDialog(String.valueOf(e.getData()));
                }
                else
                {
                    ToastUtils.showToast(AppContextHolder.getContext(), e.getMessage());
                }
                ShowProgressDialog.dismiss();
                break;
            case SAVE_TEMPLATE_EXT_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(AppContextHolder.getContext(), e.getMessage());
                break;
            // A failed standard-dosage query only marks the progress view as failed; no toast is
            // shown.
            case QUERY_STANDARD_DOSAGE_PRESCRIPTION:
                progressBarView.loadFail();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, Object extra, ApiEndpoint endpoint)
    {
        super.onSuccess(result, extra, endpoint);
        switch (endpoint)
        {
            case TEMPLATE_ADDDRUG_PRESCRIPTION:
            // Both save endpoints share one success path. setResult must come before finish so the
            // caller's onActivityResult sees RESULT_OK, and the dosage is stored as common before
            // the screen closes.
            case SAVE_TEMPLATE_EXT_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(AppContextHolder.getContext(), "添加成功");
                setResult(RESULT_OK);
                saveCommonDosage();
                finish();
                break;
            case QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION:
                progressBarView.loadSuccess();
                // The server's required flag is copied even when the dosage is incomplete. The
                // whole dosage replaces the current one only when checkIntegrity reports nothing,
                // i.e. returns empty.
                if (result instanceof StandardDosage)
                {
                    Dosage serverDosage = Dosage.valueOf((StandardDosage) result);
                    if (serverDosage != null)
                    {
                        this.dosage.setRequired(serverDosage.isRequired());
                    }

                    if (serverDosage != null && TextUtils.isEmpty(serverDosage.checkIntegrity()))
                    {
                        setDosage(serverDosage);
                        trackUnitChange = true;
                    }
                }
                break;
        }
    }

    /**
     * Chooses the starting dosage. A complete standard dosage is applied with the unit locked, and
     * a saved common dosage with the same unit name then replaces it. Without a complete standard
     * dosage, the common dosage is applied and may be null. flag is set whenever the common dosage
     * is applied.
     */
    @Override
    public void refreshLimitInfo()
    {
        progressBarView.startLoading();
        Dosage commonDosage = findCommonDosage();
        if (standardDosage != null && TextUtils.isEmpty(standardDosage.checkIntegrity()))
        {
            dosage.setRequired(standardDosage.isRequired());

            if (TextUtils.isEmpty(standardDosage.checkIntegrity()))
            {
                setDosage(standardDosage);
                trackUnitChange = true;
                setUnitEnabled(false);
            }

            // Example: a standard unit named "tablet" with a common dosage also in "tablet"
            // applies the common dosage. A common dosage in a different unit keeps the standard
            // one.
            if (!TextUtils.isEmpty(standardDosage.checkIntegrity()) || commonDosage != null && commonDosage.getUnit() != null && TextUtils.equals(commonDosage.getUnit().getName(), standardDosage.getUnit().getName()))
            {
                setDosage(commonDosage);
                flag = true;
            }
        }
        else
        {
            setDosage(commonDosage);
            flag = true;
        }

        // Reports success even when no dosage was found; the loading shown at the start is always
        // closed here.
        progressBarView.loadSuccess();
    }
}
