/*
 * Supplies diagnosis choices to a selection presenter from two sources: keyword suggestions
 * fetched through DoctorApi, and the signed-in doctor's locally stored common diagnoses. Remote
 * results come back through the held view callback, while local ones are returned directly to the
 * caller.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.IcdDiagnosis;

import com.jk.greendao.gen.CommonDiagnosisDao;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import app.contract.DiagnosisContract;
import app.database.DoctorDaoManager;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisSearchPresenter implements DiagnosisContract.DataView {
	public static final int TYPE_REFRESH = 1;
	public static final int TYPE_LOAD_MORE = 2;
	public static final int TYPE_ALL = 3;

	public static final int PAGE_SIZE = 20;

	public DiagnosisContract.DiagnosisSelectPresenter view;

	public DiagnosisSearchPresenter(DiagnosisContract.DiagnosisSelectPresenter view) {
		this.view = view;
	}

	@Override
	public void loadDiagnoses(String keyword, final int type) {
		// The type value is sent to the API and is also used below to pick the view callback; the
		// page size is fixed at PAGE_SIZE.
		DoctorApi.getDiseaseSuggest(keyword, type, PAGE_SIZE, getRequestType(), new RequestListener() {
			@Override
			public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
				List<CommonDiagnosis> data;
				// A null payload becomes an empty list, so the view always receives a list.
				if (o == null) {
					data = new ArrayList<>();
				} else {
					IcdDiagnosis icdDiagnosis = (IcdDiagnosis) o;
					data = icdDiagnosis.getList();
				}

				// Only TYPE_REFRESH replaces the results; TYPE_LOAD_MORE, TYPE_ALL or any other
				// value goes to showMoreSearchResult.
				if (type == TYPE_REFRESH) {
					view.showSearchResult(data);
				} else {
					view.showMoreSearchResult(data);
				}
			}

			@Override
			public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {

			}
		});
	}

	public int getRequestType() {
		return 1;
	}

	@Override
	public List<CommonDiagnosis> getLocalDiagnoses() {
		// Reads the current doctor's database, most used first with ties broken by most recent
		// use, capped at 20 rows; for example, two entries each used 3 times are ordered by their
		// LastUseTimestamp.
		return DoctorDaoManager.getInstance(UserSession.getInstance().getDoctorId()).getSession().getCommonDiagnosisDao().queryBuilder().orderDesc(CommonDiagnosisDao.Properties.UseCount).orderDesc(CommonDiagnosisDao.Properties.LastUseTimestamp).limit(20).list();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getColumnCount() {
		return 5;
	}
}
