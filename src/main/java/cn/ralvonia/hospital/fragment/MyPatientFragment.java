/*
 * Shows the doctor's patients as a letter-sectioned list with a side letter bar, or as a
 * selectable list inside PatientEditActivity when in edit mode. The isEdit flag, read from the
 * arguments in onCreate, decides whether the title bar and the group/mass-message row show. It
 * also decides whether loadPatients sends the patient and new-patient requests or hands loading to
 * the hosting activity's submit. Results come back through onSuccess and onError, which branch on
 * the endpoint to fill the adapter, update the new-patient count or finish a deletion. Deletion
 * runs from a long click through a confirm dialog to requestDeletePatient and then the success
 * branch, with selectedPatient carrying the patient between the last two steps.
 */
package cn.ralvonia.hospital.fragment;

import app.clinic.UserSession;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.GroupActivity;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.NewGroupActivity;
import cn.ralvonia.hospital.activity.NewPatientActivity;
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity;
import cn.ralvonia.hospital.activity.PatientEditActivity;
import cn.ralvonia.hospital.adapter.MyPatientListAdapter;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.view.SliderView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.callback.ProgressCallback;
import app.fragment.BaseFragment;
import app.hospital.common.LoadingText;
import app.hospital.common.NoticeManager;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;
import java.util.TreeMap;

public class MyPatientFragment extends BaseFragment implements RequestListener,
        OnItemClickListener, OnItemLongClickListener, ProgressBarView.RepeatLoadListener, MyPatientListAdapter.SelectionListener, ProgressCallback {

	/**
	 * Argument key that newInstance writes and onCreate reads.
	 */
	public static final String ARG_IS_EDIT = "isEdit";
	/**
	 * Request code for the add-patient screen; a result with this code reloads the list whatever
	 * the result code is.
	 */
	public static final int REQUEST_CODE_ADD_PATIENT = 100;
	@BindView(R.id.root)
	public View root;
	@BindView(R.id.backIV)
	public View backIV;
	@BindView(R.id.backTV)
	public TextView backTV;
	@BindView(com.ralvonia.x5.R.id.titleTV)
	public TextView titleTV;
	@BindView(com.ralvonia.live.R.id.nextTV)
	public TextView nextTV;
	@BindView(R.id.numPatientTV)
	public TextView numPatientTV;
	@BindView(R.id.sort_recyclerview)
	public RecyclerView sortRecyclerView;
	@BindView(R.id.sideBar)
	public SliderView mSideBar;
	@BindView(R.id.iv_more_patient)
	public ImageView ivMorePatient;
	@BindView(R.id.morePatientLL)
	public View morePatientLL;
	@BindView(R.id.noDataView)
	public View noData;
	@BindView(R.id.hasDataRL)
	public View hasDataRL;
	@BindView(com.ralvonia.live.R.id.titlebarRL)
	public RelativeLayout titlebarRL;
	@BindView(R.id.groupMassMessageLL)
	public LinearLayout groupMassMessageLL;
	@BindView(R.id.searchPatientET)
	public EditText searchPatientET;
	@BindView(R.id.cancelLL)
	public LinearLayout cancelLL;

	private MyPatientListAdapter patientAdapter;
	private PatientCountListener countListener;
	/**
	 * Set when a delete request is sent and read when its success arrives, so it must still be the
	 * patient that request named.
	 */
	private Patient selectedPatient;

	/**
	 * False unless the arguments carry true under ARG_IS_EDIT.
	 */
	private boolean isEdit;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mypatient;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Fragment state is not saved
	}

	@Override
	public void onRepeatLoad() {
		// A retry after a failed or offline load shows the loading indicator again.
		loadPatients(true);
	}

	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState) {
		backIV.setVisibility(View.INVISIBLE);
		backTV.setVisibility(View.INVISIBLE);
		titleTV.setText("我的患者");
		nextTV.setText("添加");
		progressBar.setRepeatLoadDataListener(this);
		// In edit mode the title bar and the group/mass-message row are hidden; the cancel branch
		// of onClick restores this same state.
		titlebarRL.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		groupMassMessageLL.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		// The adapter starts with no data; showPatientList fills it later.
		patientAdapter = new MyPatientListAdapter(null);
		patientAdapter.setSelectionMode(isEdit);
		patientAdapter.setCountListener(this);
		patientAdapter.setClickListener(this);
		patientAdapter.setLongClickListener(this);
		// The selection listener is registered only in edit mode, which is the only mode
		// onSelectionChanged is meant for.
		if (isEdit) {
			patientAdapter.setSelectionListener(this);
		}
		sortRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		sortRecyclerView.setAdapter(patientAdapter);
		mSideBar.setOnItemClickListener(new SliderView.OnLetterClickListener() {
			@Override
			public void onLetterClick(String s) {
				// getPositionOfLetter returns -1 when no section starts with that letter, and the
				// bar then does nothing; otherwise an offset of 0 puts that section's first row at
				// the top.
				int pos = patientAdapter.getPositionOfLetter(s);
				if (pos != -1) {
					((LinearLayoutManager) sortRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
				}
			}
		});
	}

	/**
	 * 当选择的时候更新
	 */
	@Override
	public void onSelectionChanged() {
		((PatientEditActivity) getActivity()).updateNextButton();
	}

	/**
	 * 获取患者列表
	 */
	public TreeMap<String, List<Patient>> getPatientMap() {
		// Null until initView has created the adapter.
		if (patientAdapter == null) {
			return null;
		}
		return patientAdapter.getSections();
	}

	public void setCountListener(PatientCountListener countListener) {
		this.countListener = countListener;
	}


	@OnClick({com.ralvonia.live.R.id.nextRL, R.id.invateDoctorBT, R.id.morePatientLL, R.id.massMessageLL,
	         R.id.groupLL, R.id.searchPatientET, R.id.cancelLL})
	@SensorsDataInstrumented
	public void onClick(View v) {
		// nextRL and invateDoctorBT both lead to the same invite screen.
		switch (v.getId()) {
			case com.ralvonia.live.R.id.nextRL:
			case R.id.invateDoctorBT:
				openInviteDoctor();
				break;
			case R.id.morePatientLL:
				startActivityForResult(new Intent(activity, NewPatientActivity.class),
						REQUEST_CODE_ADD_PATIENT);
				break;
			case R.id.massMessageLL:
				NewGroupActivity.launchWithArticle(activity, null, false);
				break;
			case R.id.groupLL:
				NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, GroupActivity.class));
				break;
			case R.id.searchPatientET:
				// Tapping the search box hides the header rows and shows the cancel button.
				titlebarRL.setVisibility(View.GONE);
				groupMassMessageLL.setVisibility(View.GONE);
				cancelLL.setVisibility(View.VISIBLE);
				break;
			case R.id.cancelLL:
				// Restores the visibility that initView chose for the mode, then hides the
				// keyboard.
				titlebarRL.setVisibility(isEdit ? View.GONE : View.VISIBLE);
				groupMassMessageLL.setVisibility(isEdit ? View.GONE : View.VISIBLE);
				cancelLL.setVisibility(View.GONE);
				AppProcessUtils.hideKeyboard(activity);
				break;
		}
		// Every click that reaches onClick is reported to the analytics tracker after its action,
		// including ids that match no case.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments isEdit stays false.
		if (getArguments() != null) {
			isEdit = getArguments().getBoolean(ARG_IS_EDIT, false);
		}
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onError(ApiException exception, Object data, ApiEndpoint endpoint) {
		// Failures on other endpoints are ignored. A failed new-patient count is treated as no
		// count: the more-patient row hides and the listener gets 0.
		switch (endpoint) {
			case GET_PATIENT_LIST_PRESCRIPTION:
				progressBar.loadFail(exception.getMessage());
				break;
			case REMOVE_PATIENT_PRESCRIPTION_ASK:
				ShowProgressDialog.hideDialog();
				ToastUtils.show(activity, "删除失败");
				break;
			case GET_NEW_PATIENT_PRESCRIPTION_ASK:
				showPatientCount(null);
				notifyCountListener(null);
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads without the loading indicator each time the fragment becomes visible again.
		if (!hidden) {
			loadPatients(false);
		}
	}

	@Override
	public void onSuccess(Object obj, Object page, ApiEndpoint endpoint) {
		switch (endpoint) {
			case GET_PATIENT_LIST_PRESCRIPTION:
				progressBar.loadSuccess();
				// A null result or one that is not a map is treated as an empty list.
				if (obj != null && obj instanceof TreeMap) {
					showPatientList((TreeMap<String, List<Patient>>) obj);
				} else {
					showEmptyState(true);
				}
				break;
			case REMOVE_PATIENT_PRESCRIPTION_ASK:
				ShowProgressDialog.hideDialog();
				// Removes the patient locally instead of reloading, then rebuilds the side bar
				// letters, because the removed patient may have been the last one under its
				// letter.
				patientAdapter.removePatient(selectedPatient);
				mSideBar.setDataChanged(patientAdapter.getLetterArray());
				showEmptyState(patientAdapter.getItemCount() == 0);
				ToastUtils.show(activity, "该患者删除成功");
				break;
			case GET_NEW_PATIENT_PRESCRIPTION_ASK:
				// The count arrives as a string; showPatientCount and notifyCountListener each
				// parse it on their own.
				String count = (String) obj;
				showPatientCount(count);
				notifyCountListener(count);
		}
	}

	@Override
	public void onItemClick(View parentView, View childView, RecyclerView.ViewHolder holder, int position, Object item) {
		Patient p = (Patient) item;
		// Opens the detail screen using the id, avatar URL and name from the tapped item.
		PatientDetailWithArchivesActivity.start(activity, p.getPatientId(), p.getHeadUrl(), p.getPatientName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads with the loading indicator.
		loadPatients(true);
	}

	@Override
	public boolean onItemLongClick(View parentView, View childView, RecyclerView.ViewHolder holder, int position, final Object item) {
		new ConfirmDialog(activity, "真的要删除患者吗？") {
			@Override
			public void onOk(Dialog dialog) {
				dialog.dismiss();
				requestDeletePatient((Patient) item);
			}
		}.show();
		// Deletion starts only when the user confirms in the dialog.
		return true;
	}

	@Override
	public void onProgress(int progress) {
		// The value is forwarded only when hosted by PatientEditActivity; otherwise it is dropped.
		if (activity instanceof PatientEditActivity) {
			((PatientEditActivity) activity).setNextCount(progress);
		}
	}

	private void showPatientCount(String patientCount) {
		// Example: "3" shows the more-patient row and the text 3. "0" or an unparsable string
		// hides the row, but the second block still shows that text. Null or empty hides both.
		if (!TextUtils.isEmpty(patientCount)) {
			try {
				int count = Integer.parseInt(patientCount);
				if (count > 0) {
					morePatientLL.setVisibility(View.VISIBLE);
					numPatientTV.setText(patientCount);
				} else {
					morePatientLL.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				morePatientLL.setVisibility(View.GONE);
			}
		} else {
			morePatientLL.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(patientCount)) {
			numPatientTV.setText(patientCount);
			numPatientTV.setVisibility(View.VISIBLE);
		} else {
			numPatientTV.setVisibility(View.GONE);
		}
	}

	private void loadPatients(boolean showLoading) {
		// When offline nothing is requested and the progress bar shows its no-network state.
		if (NetworkUtils.isNetworkConnected(activity)) {
			if (showLoading) {
				progressBar.startLoading();
			}
			// Outside edit mode both the patient list and the new-patient count are requested, and
			// their results arrive separately by endpoint.
			if (!isEdit) {
				DoctorApi.getPatientList(UserSession.getInstance().getDoctorId(), MyPatientFragment.this);
				DoctorApi.getNewPatients(UserSession.getInstance().getDoctorId(), this);
			} else {
				// In edit mode no request is made here; loading is handed to the hosting
				// PatientEditActivity.
				if (activity != null && activity instanceof PatientEditActivity) {
					((PatientEditActivity) activity).submit();
				}
			}
		} else {
			progressBar.noNet();
		}
	}

	private void requestDeletePatient(Patient patient) {
		// Saved before the request so the success branch knows which row to remove.
		selectedPatient = patient;
		// The dialog stays up until onSuccess or onError hides it for this endpoint.
		ShowProgressDialog.showDialog(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
		DoctorApi.removePatient(UserSession.getInstance().getDoctorId(), patient.getPatientId(), this);
	}

	private void notifyCountListener(String countStr) {
		int count = 0;
		// Null, empty or non-numeric input leaves count at 0; for example, null makes parseInt
		// throw and the listener gets 0.
		try {
			count = Integer.parseInt(countStr);
		} catch (Exception e) {
		}
		if (countListener != null) {
			countListener.onCountChanged(count);
		}
	}

	private void showEmptyState(boolean isEmptyState) {
		if (isEmptyState) {
			hasDataRL.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			hasDataRL.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	private void openInviteDoctor() {
		InviteNewActivity.Launcher.launch(activity, false);
	}

	/**
	 * A null or empty map hides the letter bar and shows the no-data view; the adapter receives
	 * the map either way, before the check.
	 */
	public void showPatientList(TreeMap<String, List<Patient>> patientMap) {
		progressBar.loadSuccess();
		patientAdapter.updateData(patientMap);
		if (patientMap == null || patientMap.isEmpty()) {
			mSideBar.setVisibility(View.GONE);
			showEmptyState(true);
		} else {
			mSideBar.setVisibility(View.VISIBLE);
			mSideBar.setDataChanged(patientAdapter.getLetterArray());
			showEmptyState(false);
		}
	}

	/**
	 * The arguments are set before the fragment is returned, so onCreate can read isEdit from
	 * them.
	 */
	public static MyPatientFragment newInstance(boolean isEdit) {
		MyPatientFragment fragment = new MyPatientFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_IS_EDIT, isEdit);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static MyPatientFragment newInstance() {

		return newInstance(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so leaving the add screen in any way reloads the list without
		// the loading indicator.
		if (requestCode == REQUEST_CODE_ADD_PATIENT) {
			loadPatients(false);
		}
	}

	/**
	 * Receives the new-patient count as an int, or 0 when the count is missing, unparsable or its
	 * request failed.
	 */
	public interface PatientCountListener {
		void onCountChanged(int count);
	}
}
