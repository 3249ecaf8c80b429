/*
 * Edits one drug entry of a prescription template, reusing the drug-cart form of
 * AbstractDrugCartActivity with a Save button and the stock hidden. Callers open it through
 * startWithProductDosage, which first fetches the product's standard dosage, or through
 * startForResult directly. After creation, refreshLimitInfo loads the entry's stored dosage, and
 * addDrug sends the edited dosage with saveTemplateDrugExt. Both replies arrive in onSuccess or
 * onError, with this activity as the listener, and are told apart by their ApiEndpoint status; a
 * successful save returns RESULT_OK and finishes.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.EditedDosage;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.StandardDosage;
import cn.ralvonia.hospital.model.TemplateDosage;

import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import app.contract.CommonContract;
import lib.base.core.context.AppContextHolder;
import com.ralvonia.mvp.presenter.BasePresenter;

public class EditPrescriptionTemplateDrugCartActivity extends AbstractDrugCartActivity {

    public static final String TEMPLATE_ID_KEY = "TEMPLATE_ID";
    public String templateId;

    /**
     * The dosage extra is added only when it is non-null, so a missing extra means no standard
     * dosage was passed.
     */
    public static void startForResult(@NonNull final Activity activity,
                                      int requestCode,
                                      Product product,
                                      String templateId,
                                      Dosage dosage) {
        Intent i = new Intent(activity, EditPrescriptionTemplateDrugCartActivity.class);
        i.putExtra("product", product);
        i.putExtra(TEMPLATE_ID_KEY, templateId);
        if (dosage != null) {
            i.putExtra("STANDARD_DOSAGE", dosage);
        }
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 获取药品的标准用法用量后打开页面，获取失败时不带用法用量打开
     */
    public static void startWithProductDosage(@NonNull final Activity activity,
                                              final int requestCode,
                                              final Product product,
                                              final String templateId) {
        // Either outcome opens the editor. An error, or a reply that is not a StandardDosage,
        // opens it with a null dosage; both callbacks dismiss the progress dialog first.
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extra, ApiEndpoint status) {
                ShowProgressDialog.dismiss();
                startForResult(activity, requestCode, product, templateId, null);
            }

            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint status) {
                ShowProgressDialog.dismiss();
                Dosage dosage = null;
                if (data instanceof StandardDosage) {
                    dosage = Dosage.valueOf((StandardDosage) data);
                }
                startForResult(activity, requestCode, product, templateId, dosage);
            }
        };
        DoctorApi.getTemplateStandardDosage(product.getProductCode(), requestListener);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retry listener runs the same load again after onError has marked it failed with
        // loadFail.
        progressBarView.setRepeatLoadDataListener(this::refreshLimitInfo);
        refreshLimitInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Clears any stock value carried in by the launched product.
        product.setStock(null);
        templateId = getIntent().getStringExtra(TEMPLATE_ID_KEY);
    }

    @Override
    public void initData() {
        // Assigned before super.initData, so this listener is in place when the base setup runs;
        // it hides stockContainer when stock loading starts.
        stockListener = new StockVisibilityListener();
        super.initData();

        tvTip.setVisibility(View.GONE);
        addToCartLL.setText(R.string.save);
    }

    @Override
    public void onSuccess(Object data, Object extra, ApiEndpoint status) {
        super.onSuccess(data, extra, status);
        ShowProgressDialog.dismiss();
        // Each status matches its request: SAVE_TEMPLATE_EXT_PRESCRIPTION comes from addDrug and
        // DRUG_TEMPLATE_EXT_PRESCRIPTION from refreshLimitInfo.
        switch (status) {
            case SAVE_TEMPLATE_EXT_PRESCRIPTION:// 保存处方模板药品成功
                ShowProgressDialog.dismiss();
                ToastUtils.show(AppContextHolder.getContext(), "保存成功");
                // RESULT_OK carries no data intent, so the caller learns only that the save
                // succeeded.
                setResult(Activity.RESULT_OK);
                saveCommonDosage();
                finish();
                break;
            case DRUG_TEMPLATE_EXT_PRESCRIPTION: //获取最新药品信息
                progressBarView.loadSuccess();
                if (data instanceof TemplateDosage) {
                    Dosage dosage = Dosage.valueOf((EditedDosage) data);
                    if (dosage != null) {
                        // The required flag is copied onto the current dosage even when the
                        // fetched dosage is incomplete; in that case the rest of it is discarded.
                        this.dosage.setRequired(dosage.isRequired());
                    }
                    // An empty checkIntegrity result marks a complete dosage. Only then does the
                    // fetched dosage replace the form's dosage and refill the fields.
                    if (dosage != null && TextUtils.isEmpty(dosage.checkIntegrity())) {
                        this.dosage = dosage;
                        fillFormFromDosage();
                        // The unit is locked only when a complete standard dosage exists with the
                        // same unit name. For example, if both units are named tablet, unit
                        // selection is disabled; a missing standard dosage or a different unit
                        // keeps it editable.
                        if (standardDosage != null
                                && TextUtils.isEmpty(standardDosage.checkIntegrity())
                                && TextUtils.equals(dosage.getUnit().getName(), standardDosage.getUnit().getName())) {
                            setUnitEnabled(false);
                        } else {
                            setUnitEnabled(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException exception, Object extra, ApiEndpoint status) {
        super.onError(exception, extra, status);
        ShowProgressDialog.dismiss();
        switch (status) {
            case SAVE_TEMPLATE_EXT_PRESCRIPTION: //保存处方模板药品失败
                ToastUtils.show(AppContextHolder.getContext(), exception.getMessage());
                break;
            case DRUG_TEMPLATE_EXT_PRESCRIPTION: //获取最新药品信息
                // Marks the load as failed, which lets the retry listener set in onCreate call
                // refreshLimitInfo again.
                progressBarView.loadFail();
                ToastUtils.show(AppContextHolder.getContext(), exception.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void addDrug() {
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), "");
        String unitCode = null, unitName = null, countAtATimeStr = null;
        String usageTimeCode = null, usageTimeName = null;
        String frequencyCode = null, frequencyName = null;
        String usageCode = null, usageName = null;
        // With custom usage disabled, every dosage field stays null and only the amount and remark
        // are sent with the ids. Otherwise each missing part of the dosage sends null for both its
        // code and its name.
        if (!customUsageDisabled) {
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
        DoctorApi.saveTemplateDrugExt(templateId,
                product.getId(),
                String.valueOf(amount),
                remark,
                unitCode,
                unitName,
                countAtATimeStr,
                usageTimeCode,
                usageTimeName,
                frequencyCode,
                frequencyName,
                usageCode,
                usageName, this);
    }

    /**
     * Hides the stock container on request. updateStockDisplay() does nothing, so once hidden the stock
     * stays hidden.
     */
    public class StockVisibilityListener implements CommonContract.StockListener {

        /**
         * 隐藏库存
         */
        @Override
        public void startStockLoading() {
            // GONE rather than INVISIBLE, so the container also takes no space in the layout.
            stockContainer.setVisibility(View.GONE);
        }

        @Override
        public void updateStockDisplay() {

        }
    }

    /**
     * Starts the progress view before the request, so onSuccess or onError can end it with
     * loadSuccess or loadFail. It needs templateId and product to be set already.
     */
    public void refreshLimitInfo() {
        progressBarView.startLoading();
        DoctorApi.getTemplateDrugExt(templateId, product.getId(), this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
