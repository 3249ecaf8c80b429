/*
 * Loads prescription details from four server endpoints and hands each resulting Prescription to
 * the PrescriptionDetailsListener given at construction, moving a ProgressBarView from
 * startLoading to loadSuccess or loadFail. A second group of methods runs checks before a
 * prescription is issued again and reports the outcome only through the
 * BuyAgainPrescriptionListener. Their callbacks use that field without a null check, so
 * setOnBuyAgainListener has to be called before any of them. A static helper keeps per-user usage
 * counts and last-use times for common diagnoses in the local database.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.SnapshotPrescription;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.widget.ProgressBarView;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.jk.greendao.gen.CommonDiagnosisDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 给患者开处方方法
 */
public class PrescriptionSendPresenter {

    /**
     * Used only inside response callbacks, to show toasts and to look up strings.
     */
    private Context context;
    private PrescriptionDetailsListener detailsListener;
    /**
     * The constructor does not set this; it stays null until setOnBuyAgainListener is called.
     */
    private BuyAgainPrescriptionListener buyAgainListener;

    public PrescriptionSendPresenter(Context context,PrescriptionDetailsListener listener){
        this.context = context;
        this.detailsListener = listener;
    }

    /**
     * Fetches the prescription for the current consultation, using the ask id and user id held in
     * Session rather than a parameter. A Prescription result goes to the details listener when one
     * is set. Any other result, null included, is treated as an empty prescription and marks the
     * progress view as failed.
     */
    public void getPrescriptionInfo(ProgressBarView progressBarView){
        progressBarView.startLoading();
        Api.getPrescriptionInfo(Session.getSession().getAskId(), Session.getSession().getUserId(),
                new ResponseListener() {
                    @Override
                    public void onError(ResponseException exception, Object tag, Action method) {
                        progressBarView.loadFail();
                        ToastUtil.showShort(context,exception.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data, Object tag, Action method) {
                        if (data instanceof Prescription) {
                            Prescription prescription = (Prescription) data;
                            if (detailsListener != null){
                                detailsListener.getPrescriptionDetails(prescription);
                            }
                            progressBarView.loadSuccess();
                        } else {
                            progressBarView.loadFail();
                            ShowMessage.showToast(context, "当前处方笺为空");
                        }
                    }
                });
    }

    /**
     * Follows the same flow as the Session-based overload but looks up one prescription by its id,
     * with the same listener null check and the same empty-result toast.
     */
    public void getPrescriptionInfo(ProgressBarView progressBarView,String prescriptionId){
        progressBarView.startLoading();
        Api.prescriptionDetail(prescriptionId, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object tag, Action method) {
                progressBarView.loadFail();
                ToastUtil.showShort(context,exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object tag, Action method) {
                if (data instanceof Prescription) {
                    Prescription prescription = (Prescription) data;
                    if (detailsListener != null){
                        detailsListener.getPrescriptionDetails(prescription);
                    }
                    progressBarView.loadSuccess();
                } else {
                    progressBarView.loadFail();
                    ShowMessage.showToast(context, "当前处方笺为空");
                }
            }
        });
    }

    /**
     * 获取备案处方信息
     */
    public void getApplyPrescriptionInfo(ProgressBarView progressBarView,String applyId){
        // Unlike the two getPrescriptionInfo overloads, success calls the details listener with no
        // null check. A non-Prescription result shows the generic network error string instead of
        // the empty-prescription message.
        progressBarView.startLoading();
        Api.applyDetail(applyId, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object tag, Action method) {
                progressBarView.loadFail();
                ToastUtil.showShort(context,exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object tag, Action method) {
                if (data instanceof Prescription) {
                    Prescription prescription = (Prescription) data;
                    detailsListener.getPrescriptionDetails(prescription);
                    progressBarView.loadSuccess();
                } else {
                    progressBarView.loadFail();
                    ToastUtil.showShort(context,context.getString(R.string.net_error));
                }
            }
        });
    }

    /**
     *  根据snapshotId 获取处方详情
     */
    public void getApplySnapshotPrescriptionInfo(ProgressBarView progressBarView,String snapshotId){
        progressBarView.startLoading();
        Api.snapshotDetail(snapshotId, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object tag, Action method) {
                progressBarView.loadFail();
                ToastUtil.showShort(context,exception.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object tag, Action method) {
                if (data instanceof SnapshotPrescription) {
                    // The snapshot endpoint returns its own type, so Prescription.valueOf converts
                    // it before it reaches the same listener the other lookups use.
                    Prescription prescription = Prescription.valueOf((SnapshotPrescription) data);
                    detailsListener.getPrescriptionDetails(prescription);
                    progressBarView.loadSuccess();
                } else {
                    progressBarView.loadFail();
                    ToastUtil.showShort(context,context.getString(R.string.net_error));
                }
            }
        });
    }

    /**
     * Must be called before CheckApplyState, getAutoContinueDrugList or getRecommendImportList,
     * because their callbacks call this listener directly.
     */
    public void setOnBuyAgainListener(BuyAgainPrescriptionListener buyAgainListener) {
        this.buyAgainListener = buyAgainListener;
    }

    /**
     * Records one use of each diagnosis in the list, matching rows by ICD name. A name not yet
     * stored is inserted with count 1; an existing row has its count raised by one. Both branches
     * stamp the current time. Example: saving [A, A] when A is absent inserts A with count 1, then
     * the second pass finds that row and updates it to 2. unique() expects at most one row per
     * name.
     */
    public static void updateCommonDiagnosis(List<CommonDiagnosis> commonDiagnosisList) {
        // The DAO manager is obtained by the Session user id, so these counts are kept separately
        // for each user.
        DoctorDaoManager daoManager = DoctorDaoManager.getInstance(Session.getSession().getUserId());
        CommonDiagnosisDao commonDiagnosisDao = daoManager.getDaoSession().getCommonDiagnosisDao();
        for (CommonDiagnosis commonDiagnosis : commonDiagnosisList) {
            final CommonDiagnosis dbCommonDiagnosis = commonDiagnosisDao.queryBuilder().where(
                    CommonDiagnosisDao.Properties.IcdName.eq(commonDiagnosis.getIcdName())).unique();
            if (dbCommonDiagnosis == null) {
                commonDiagnosis.setUseCount(1);
                commonDiagnosis.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisDao.insert(commonDiagnosis);
            } else {
                dbCommonDiagnosis.setLastUseTimestamp(System.currentTimeMillis());
                dbCommonDiagnosis.setUseCount(dbCommonDiagnosis.getUseCount() + 1);
                commonDiagnosisDao.update(dbCommonDiagnosis);
            }
        }
    }

    /***
     * 拉取处方等开处方所需数据，为空时校验失败
     * @param date
     */
    private void checkRxList(String date) {
        // Only failure is reported. An error, a non-list result or an empty list each call
        // checkStateFailure, while a non-empty list triggers no callback at all.
        Api.getRXList(date, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object tag, Action method) {
                buyAgainListener.checkStateFailure();
            }

            @Override
            public void onSuccess(Object data, Object tag, Action method) {
                if (data != null && data instanceof List) {
                List rxListBeans = (List) data;
                        if(rxListBeans == null || rxListBeans.isEmpty()) {
                            buyAgainListener.checkStateFailure();
                        }
                    } else {
                    buyAgainListener.checkStateFailure();
                }
            }
        });
    }


    /**
     * Requests doctor switches of type 11 and fails the check when an entry of that type is turned
     * off. When no entry of type 11 exists, or every such entry is on, no listener method runs, so
     * success shows only as the absence of a failure callback. A request error or a result that is
     * not an ArrayList also fails the check.
     */
    public void CheckApplyState(boolean byAgainClick, String applyId) {
        Api.getDoctorSwitch("11", new ResponseListener() {

            @Override
            public void onError(ResponseException exception, Object tag, Action method) {
                buyAgainListener.checkStateFailure();

            }

            @Override
            public void onSuccess(Object data, Object tag, Action method) {
                if (data != null && data instanceof ArrayList) {
                    ArrayList<DoctorSwitch> doctorSwitches = (ArrayList<DoctorSwitch>) data;
                    for (DoctorSwitch doctorSwitch : doctorSwitches) {
                        // The break keeps checkStateFailure to a single call even when several
                        // entries of type 11 are off.
                        if (doctorSwitch.getSwitchType() == 11 && !doctorSwitch.isSwitchStatus()) {
                            buyAgainListener.checkStateFailure();
                            break;
                        }
                    }
                } else {
                    buyAgainListener.checkStateFailure();
                }
            }
        });
    }

    /**
     * 查询续方记录，没有记录时展示续方弹框
     */
    public void getAutoContinueDrugList(String tag) {
        // Requests continued-prescription records with the fixed arguments 20 and 1, after
        // Pretreat processes the response. The dialog opens only when there are no records: a null
        // model, a null list or an empty list. Any existing record, or an error, fails the check
        // instead.
        ExtraApiClient.getPrescriptionApi().getAutoContinueDrugList(20, 1)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<AutoDrugListModel>() {
                    @Override
                    public void onNext(AutoDrugListModel autoDrugListModel) {
                        if (autoDrugListModel == null || autoDrugListModel.getList() == null || autoDrugListModel.getList().isEmpty()) {
                            buyAgainListener.showCoutinueDrugDialog();
                        } else {
                            buyAgainListener.checkStateFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base CallBack error handling runs first, then the listener is told
                        // the check failed.
                        super.onError(e);
                        buyAgainListener.checkStateFailure();
                    }
                });
    }

    /**
     * Requests recommended import items with the caller's page index and page size. A non-empty
     * list goes straight to showAddDrugDialog, while an empty or missing list, or an error, fails
     * the check. This is the reverse of getAutoContinueDrugList, where an empty result is what
     * opens the dialog.
     */
    public void getRecommendImportList(int pageIndex, int pageNumber) {
        ExtraApiClient.getPrescriptionApi().getRecommendImportList(pageIndex, pageNumber)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<AutoDrugListModel>() {
                    @Override
                    public void onNext(AutoDrugListModel autoDrugListModel) {
                        if (autoDrugListModel != null && autoDrugListModel.getList() != null && autoDrugListModel.getList().size() > 0) {
                            buyAgainListener.showAddDrugDialog(autoDrugListModel.getList());
                        } else {
                            buyAgainListener.checkStateFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        buyAgainListener.checkStateFailure();
                    }
                });
    }

    /**
     * Receives the Prescription from every detail lookup in this class, whichever endpoint it came
     * from.
     */
    public interface PrescriptionDetailsListener{
        void getPrescriptionDetails(Prescription prescription);
    }

    /**
     * 再次开处方
     */
    public interface BuyAgainPrescriptionListener{
        /**
         * 校验失败
         */
        void checkStateFailure();
        /**
         * 展示续方单处方弹框
         */
        void showCoutinueDrugDialog();
        /**
         * 展示增量处方弹框
         */
        void showAddDrugDialog(List<Product> list);
    }

}
