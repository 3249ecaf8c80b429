/*
 * Edits the dosage of one drug inside an existing prescription, on top of the base drug-cart
 * screen. startWithStandardDosage first asks for the product's standard dosage, then opens the
 * screen with or without it through startForResult. On the screen, refreshLimitInfo loads the
 * dosage already stored for the drug. A complete reply replaces the form's dosage and decides
 * whether the unit may be changed. Saving goes through submit to the endpoint from
 * getSaveActionType, and a successful save returns RESULT_OK and finishes.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.PrescriptionDosage;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.StandardDosage;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.core.context.AppContextHolder;

public class PrescriptionDrugCartActivity extends AbstractDrugCartActivity {

	public static final String EXTRA_PRESCRIPTION_ID = "PRESCRIPTION_ID";
	public static final String EXTRA_STANDARD_DOSAGE = "STANDARD_DOSAGE";

	/**
	 * Read from the intent in initViews, and sent with both the drug lookup and every save.
	 */
	public String prescriptionId;
	/**
	 * Holds the days from onDaysInput. It is null until then and is sent with every save.
	 */
	public String pendingValue;

	public static void startForResult(@NonNull Activity activity, int requestCode, Product product,
	                                  String prescriptionId, Dosage standardDosage) {
		Intent intent = new Intent(activity, PrescriptionDrugCartActivity.class);
		intent.putExtra("product", product);
		intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId);
		// The standard-dosage extra is written only when a standard dosage exists.
		if (standardDosage != null) {
			intent.putExtra(EXTRA_STANDARD_DOSAGE, standardDosage);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startWithStandardDosage(@NonNull final Activity activity, final int requestCode,
	                                           final Product product, final String prescriptionId) {
		// Both callbacks open the screen, so a failed lookup still lets the user edit, only
		// without a standard dosage. A reply of any type other than StandardDosage also opens it
		// with null.
		RequestListener listener = new RequestListener() {
			@Override
			public void onError(ApiException apiException, Object o, ApiEndpoint apiEndpoint) {
				ShowProgressDialog.dismissProgress();
				startForResult(activity, requestCode, product, prescriptionId, null);

			}

			@Override
			public void onSuccess(Object returnVo, Object o, ApiEndpoint apiEndpoint) {
				ShowProgressDialog.dismissProgress();
				Dosage dosage = null;
				if (returnVo instanceof StandardDosage) {
					dosage = Dosage.valueOf((StandardDosage) returnVo);
				}
				startForResult(activity, requestCode, product, prescriptionId, dosage);
			}
		};
		// The lookup is keyed by the logged-in user's id, the prescription and the product code.
		DoctorApi.getStandardDosage(UserSession.getInstance().getUserId(), prescriptionId, product.getProductCode(), listener);
	}

	/**
	 * Stores the days and saves again straight away.
	 */
	@Override
	public void onDaysInput(String days, Boolean isAddSingle, String suitableCrowd) {
		pendingValue = days;
		addDrug();
	}

	/**
	 * On this screen, adding means saving the edited drug directly into the prescription.
	 */
	@Override
	public void addDrug() {
		submit();
	}

	@Override
	public void initViews() {
		super.initViews();
		prescriptionId = getIntent().getStringExtra(EXTRA_PRESCRIPTION_ID);
	}

	public ApiEndpoint getSaveActionType() {
		return ApiEndpoint.CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION;
	}

	@Override
	public void initData() {
		// stockListener is assigned before the base initialisation runs; afterwards the add
		// button's label is changed to save.
		stockListener = new StockDisplay();
		super.initData();
		addToCartLL.setText(R.string.save);
	}

	private void refreshDosage() {
		fillFormFromDosage();
	}

	private void submit() {
		// The progress dialog shown here is dismissed in onError or onSuccess.
		ShowProgressDialog.showProgress(this, LoadingText.getLoadingTitle(), "");
		String unitCode = null;
		String unitName = null;
		String countAtAtime = null;
		String frequencyCode = null;
		String frequencyName = null;
		String usageCode = null;
		String usageName = null;
		String usageTimeCode = null;
		String usageTimeName = null;
		// When custom usage is disabled, all nine dosage values stay null. Otherwise each comes
		// from dosage, and unit, frequency, usage and usage time are each null-checked, so a
		// missing one sends a null code and a null name.
		if (!customUsageDisabled) {
			unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
			unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
			countAtAtime = dosage.getCountAtATimeStr();
			frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
			frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
			usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
			usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
			usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
			usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
		}

		// amount is sent as text; for example, 2 becomes "2".
		DoctorApi.sendPrescriptionDrug(getSaveActionType(), product.getProductName(),
				String.valueOf(amount), unitCode, unitName, countAtAtime, frequencyCode, frequencyName,
				usageTimeCode, usageTimeName, usageCode, usageName, remark,
				product.getProductCode(), prescriptionId, pendingValue,
				this);
	}

	/**
	 * The base handler runs first; this one then dismisses the dialog and handles this screen's
	 * own endpoints.
	 */
	@Override
	public void onError(ApiException apiException, Object o, ApiEndpoint apiEndpoint) {
		super.onError(apiException, o, apiEndpoint);
		ShowProgressDialog.dismissProgress();
		switch (apiEndpoint) {
			case DRUG_EXT_PRESCRIPTION:
				progressBarView.loadFail();
				ToastUtils.show(activity, apiException.getMessage());
				setUnitEnabled(true);
				break;
			case CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
				// Code 20430010 opens the default perform-days dialog, and 20470002 shows the
				// server message in a one-button dialog. Any other code shows the message as a
				// toast.
				if (apiException.getCode() == 20430010) {
					showDefaultPerformDaysDialog();
					ShowProgressDialog.dismissProgress();
				} else if (apiException.getCode() == 20470002) {
					SingleButtonDialog dialog = new SingleButtonDialog(this, apiException.getMessage(), "知道了");
					dialog.show();
				} else {
					ToastUtils.show(AppContextHolder.getContext(), apiException.getMessage());
				}
				break;
			case SAVE_EXT_PRESCRIPTION:
				ToastUtils.show(activity, apiException.getMessage());
				break;
		}
	}

	@Override
	public void onSuccess(Object returnVo, Object o, ApiEndpoint apiEndpoint) {
		super.onSuccess(returnVo, o, apiEndpoint);
		ShowProgressDialog.dismissProgress();
		switch (apiEndpoint) {
			case DRUG_EXT_PRESCRIPTION:
				progressBarView.loadSuccess();
				// The required flag is copied onto the current dosage whenever a dosage converts,
				// even one that fails the integrity check. Only a complete dosage, one whose
				// checkIntegrity is empty, replaces the form.
				if (returnVo instanceof PrescriptionDosage) {
					Dosage dosage = Dosage.valueOf((PrescriptionDosage) returnVo);
					if (dosage != null) {
						this.dosage.setRequired(dosage.isRequired());
					}
					if (dosage != null && TextUtils.isEmpty(dosage.checkIntegrity())) {
						this.dosage = dosage;
						refreshDosage();
						// The unit is locked only when the standard dosage is complete and has the
						// same unit name as the loaded dosage. For example, 片 on both sides locks
						// it, while 片 against 粒 leaves it editable.
						if (standardDosage != null && TextUtils.isEmpty(standardDosage.checkIntegrity())
								&& TextUtils.equals(dosage.getUnit().getName(), standardDosage.getUnit().getName())) {
							setUnitEnabled(false);
						} else {
							setUnitEnabled(true);
						}
					}
				}
				break;
			case CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
			// Both save endpoints end the same way: a toast, RESULT_OK, the common dosage saved,
			// then finish.
			case MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION:
				ToastUtils.show(activity, "调整成功");
				setResult(RESULT_OK);
				saveCommonDosage();
				finish();
				break;
		}
	}

	/**
	 * Asks for the dosage stored for this product in the prescription, and the reply comes back to
	 * this activity's onSuccess or onError.
	 */
	@Override
	public void refreshLimitInfo() {
		DoctorApi.getPrescriptionDrugExt(prescriptionId, product.getId(), this);
	}

	/**
	 * No presenter is created; every request here goes through DoctorApi with this activity as the
	 * listener.
	 */
	@Override
	public BasePresenter createPresenter() {
		return null;
	}

}
