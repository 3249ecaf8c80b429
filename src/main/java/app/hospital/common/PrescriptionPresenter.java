/*
 * Loads prescription data for a doctor's screen. Single prescriptions come from DoctorApi and go
 * to the PrescriptionListener, while a ProgressBarView shows loading, success or failure.
 * Auto-drug lists come through the ApiFactory reactive chain and go to the PrescriptionView, which
 * must be set through setView before any call whose callbacks use it. The static
 * saveCommonDiagnoses keeps per-clinic usage counts of diagnoses in the local greenDAO database.
 */
package app.hospital.common;

import android.content.Context;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.SnapshotPrescription;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.x5.R;
import com.jk.greendao.gen.CommonDiagnosisDao;

import app.core.common.util.ToastUtils;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.UserSession;
import app.database.DoctorDaoManager;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：处方笺控制器
 */
public class PrescriptionPresenter {

    /**
     * Used only for toasts and string resources.
     */
    private Context context;
    /**
     * Null until setView is called; the rx-list, doctor-switch and auto-drug callbacks use it
     * without a null check.
     */
    private PrescriptionView view;
    /**
     * loadPrescription and loadSnapshotPrescription call it without a check, so it must be
     * non-null for them; the doctor and id loaders check it first.
     */
    private PrescriptionListener listener;

    public PrescriptionPresenter(Context context, PrescriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Hides the loading state when the request fails or returns no list; a non-empty list leaves
     * the view untouched.
     */
    private void loadRxList(String recipeNo) {
        DoctorApi.getRxList(recipeNo, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data == null || !(data instanceof List)) {
                    view.hideLoading();
                    return;
                }
                List rxs = (List) data;
                if (rxs == null || rxs.isEmpty()) {
                    view.hideLoading();
                    return;
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread against the database of the clinic currently in
     * UserSession. A new ICD name is inserted with count 1; a known one gets its count raised and
     * its timestamp refreshed. The same name twice in one list is inserted, then updated, ending
     * with count 2.
     */
    public static void saveCommonDiagnoses(List<CommonDiagnosis> commonDiagnoses) {
        AbstractDao commonDiagnosisDao = DoctorDaoManager.getInstance(UserSession.getInstance().getClinicId())
                .getSession()
                .getCommonDiagnosisDao();
        for (CommonDiagnosis commonDiagnosis : commonDiagnoses) {
            // greenDAO's unique() throws if more than one stored row has this ICD name.
            CommonDiagnosis diagnosis = (CommonDiagnosis) commonDiagnosisDao.queryBuilder()
                    .where(CommonDiagnosisDao.Properties.IcdName.eq(commonDiagnosis.getIcdName()))
                    .unique();
            if (diagnosis == null) {
                commonDiagnosis.setUseCount(1);
                commonDiagnosis.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisDao.insert(commonDiagnosis);
            } else {
                diagnosis.setLastUseTimestamp(System.currentTimeMillis());
                diagnosis.setUseCount(diagnosis.getUseCount() + 1);
                commonDiagnosisDao.update(diagnosis);
            }
        }
    }

    /**
     * Requests switch type "11". Loading is hidden when the reply is not an ArrayList or holds a
     * type-11 switch that is off; otherwise the view is left as it is.
     */
    public void loadDoctorSwitches(final boolean useServer, String clinicId) {
        DoctorApi.getDoctorSwitch("11", new RequestListener() {
            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data == null || !(data instanceof ArrayList)) {
                    view.hideLoading();
                    return;
                }
                ArrayList<DoctorSwitch> doctorSwitchList = (ArrayList) data;
                for (DoctorSwitch doctorSwitch : doctorSwitchList) {
                    if (doctorSwitch.getSwitchType() == 11 && !doctorSwitch.isSwitchStatus()) {
                        view.hideLoading();
                        return;
                    }
                }

            }
        });
    }

    /**
     * On success with a Prescription, hands it to the listener before marking the progress view as
     * loaded. Any other payload marks failure and shows the network-error string, and request
     * errors toast the exception message.
     */
    public void loadPrescription(final ProgressBarView progressView, String applyCode) {
        progressView.startLoading();
        DoctorApi.getApplyDetail(applyCode, new RequestListener() {

            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                progressView.loadFail();
                ToastUtils.show(context, exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data instanceof Prescription) {
                    Prescription prescription = (Prescription) data;
                    listener.onPrescriptionLoaded(prescription);
                    progressView.loadSuccess();
                } else {
                    progressView.loadFail();
                    ToastUtils.show(context, context.getString(R.string.net_error));
                }
            }
        });
    }

    public void loadSnapshotPrescription(final ProgressBarView progressView, String snapshotId) {
        progressView.startLoading();
        DoctorApi.getSnapshot(snapshotId, new RequestListener() {


            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                progressView.loadFail();
                ToastUtils.show(context, exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data instanceof SnapshotPrescription) {
                    // Snapshot replies are converted with Prescription.valueOf, so the listener
                    // receives the same type as from the other loaders.
                    Prescription prescription = Prescription.valueOf((SnapshotPrescription) data);
                    listener.onPrescriptionLoaded(prescription);
                    progressView.loadSuccess();
                } else {
                    progressView.loadFail();
                    ToastUtils.show(context, context.getString(R.string.net_error));
                }
            }
        });
    }

    /**
     * Always asks for the first page of 20 entries; the first argument is the page size and the
     * second the page number, as in loadAutoDrugList. An empty or missing list calls onEmpty, and
     * a non-empty one only hides loading.
     */
    public void loadAutoDrugs(String doctorId) {
        ApiFactory.getPrescriptionApi()
                .getAutoDrugPageList(20, 1)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<AutoDrugListModel>() {

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base callback's own error handling
                        // happens before loading is hidden.
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onResult(AutoDrugListModel autoDrugListModel) {
                        if (autoDrugListModel == null || autoDrugListModel.getList() == null || autoDrugListModel.getList().isEmpty()) {
                            view.onEmpty();
                        } else {
                            view.hideLoading();
                        }
                    }

                });
    }

    /**
     * 加载当前处方笺
     *
     * @param flag 是否需要显示加载状态
     */
    public void loadPrescriptionByDoctor(final ProgressBarView progressBarView, final Boolean flag) {
        // Doctor and consultation ids come from UserSession. flag is a boxed Boolean that gets
        // unboxed, so it must not be null; it gates every progress-view call, while the toasts
        // show regardless.
        final String doctorId = UserSession.getInstance().getDoctorId();
        String askId = UserSession.getInstance().getAskId();
        if (flag) {
            progressBarView.startLoading();
        }
        DoctorApi.getPrescriptionInfo(askId, doctorId, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                if (flag) {
                    progressBarView.loadFail();
                }
                ToastUtils.show(context, exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data instanceof Prescription) {
                    Prescription prescription = (Prescription) data;
                    if (listener != null) {
                        listener.onPrescriptionLoaded(prescription);
                    }
                    if (flag) {
                        progressBarView.loadSuccess();
                    }
                } else {
                    if (flag) {
                        progressBarView.loadFail();
                    }
                    // A payload that is not a Prescription is treated as having no current
                    // prescription.
                    ToastUtils.show(context, "当前处方笺为空");
                }
            }
        });
    }

    /**
     * 加载指定处方笺
     */
    public void loadPrescriptionById(final ProgressBarView progressBarView, String prescriptionId, final Boolean isAutoRequest) {
        // isAutoRequest is unboxed as well, so it must be non-null; it gates only the
        // progress-view calls.
        if (isAutoRequest) {
            progressBarView.startLoading();
        }
        DoctorApi.getPrescriptionDetail(prescriptionId, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
                if (isAutoRequest) {
                    progressBarView.loadFail();
                }
                ToastUtils.show(context, exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
                if (data instanceof Prescription) {
                    Prescription prescription = (Prescription) data;
                    if (listener != null) {
                        listener.onPrescriptionLoaded(prescription);
                    }
                    if (isAutoRequest) {
                        progressBarView.loadSuccess();
                    }
                } else {
                    if (isAutoRequest) {
                        progressBarView.loadFail();
                    }
                    ToastUtils.show(context, "当前处方笺为空");
                }
            }
        });
    }

    /**
     * 加载自动加药列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void loadAutoDrugList(int pageNo, int pageSize) {
        // Empty or missing results only hide loading. A non-empty list goes to onDrugsLoaded, and
        // hideLoading is not called on that path.
        ApiFactory.getPrescriptionApi()
                .getAutoDrugPageList(pageSize, pageNo)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<AutoDrugListModel>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onResult(AutoDrugListModel autoDrugListModel) {
                        if (autoDrugListModel == null || autoDrugListModel.getList() == null || autoDrugListModel.getList().size() <= 0) {
                            view.hideLoading();
                            return;
                        }
                        view.onDrugsLoaded(autoDrugListModel.getList());
                    }
                });
    }

    public void setView(PrescriptionView view) {
        this.view = view;
    }

    /**
     * Receives drug-list results; in this class only loadAutoDrugs calls onEmpty.
     */
    public interface PrescriptionView {
        void onDrugsLoaded(List<Product> drugs);

        void hideLoading();

        void onEmpty();
    }

    /**
     * Receives each successfully loaded prescription.
     */
    public interface PrescriptionListener {
        void onPrescriptionLoaded(Prescription prescription);
    }
}
