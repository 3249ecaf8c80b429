/*
 * Fetches one page of a patient's prescription history through DoctorApi and hands the result or
 * the error message to the view, dismissing the global progress dialog first in both cases.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.PatientPrescriptionHistoryContract;

public class PatientPrescriptionHistoryPresenter implements PatientPrescriptionHistoryContract.PrescriptionHistoryPresenter {
	private PatientPrescriptionHistoryContract.PrescriptionHistoryView view;

	public PatientPrescriptionHistoryPresenter(PatientPrescriptionHistoryContract.PrescriptionHistoryView view) {
		this.view = view;
	}

	@Override
	public void loadHistory(String patientId, final int page, final int size) {
		// page and size are passed after the listener, as the trailing arguments.
		DoctorApi.getPatientPrescriptionHistory(patientId, new RequestListener() {
			@Override
			public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
				ShowProgressDialog.dismiss();
				// The payload reaches the view as PrescriptionHistoryInfo exactly as the API
				// returned it, null included.
				PrescriptionHistoryInfo historyInfo = (PrescriptionHistoryInfo) o;
				view.showHistory(historyInfo);
			}

			@Override
			public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
				ShowProgressDialog.dismiss();
				// Only the exception's message text reaches the view.
				view.showHistoryError(e.getMessage());
			}
		}, page, size);
	}

	@Override
	public void onDestroy() {

	}
}
