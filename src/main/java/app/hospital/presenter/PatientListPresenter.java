package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.ErrorAction;
import app.hospital.common.ConversationCache;
import app.hospital.common.PatientRepository;
import app.contract.PatientInfoContract;

import java.util.List;

import lib.shared.network.rx.subscriber.ResponseMapper;
import s.a0.b_2;
import s.g_2;
import s.o_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * Patient presenter. It searches the local store by phone number and pulls changes from the server
 * into that store.
 */
public class PatientListPresenter implements PatientInfoContract.Presenter
{
    private b_2 subscriptions;
    private PatientInfoContract.View2 view;

    public PatientListPresenter(PatientInfoContract.View2 view)
    {
        subscriptions = new b_2();
        this.view = view;
    }

    @Override
    public void loadPatientInfo(String tel)
    {
        // The emitted value is not used, because the query reads tel directly.
        o_2 disposable =
                g_2.q1(subscriber -> subscriber.h(tel))
                        .i3(o -> PatientRepository.queryPatientsByTel(tel))
                        .C5(c_2.e())
                        .O3(a_2.a())
                        .z5(patients -> renderPatientList(patients));
        subscriptions.a(disposable);
    }

    private void renderPatientList(List<PatientInfoEntity> patients)
    {
        // Guards against a null view passed to the constructor.
        if (view != null)
        {
            view.showSearchedPatients(patients);
        }
    }


    @Override
    public void detach()
    {
        subscriptions.l();
    }

    @Override
    public void savePatientInfo(PatientInfoEntity patientInfoEntity)
    {

        PatientRepository.deletePatient(patientInfoEntity);
    }

    @Override
    public void setEditable(boolean editable)
    {
        // Loading is shown only when editable is true. The fetch runs either way, and every
        // outcome hides loading.
        if (editable)
        {
            view.showLoading(null);
        }
        subscriptions.a(fetchPatientList()
                .A5(patientList -> renderPatients(patientList), new ErrorAction<Throwable>()
                {
                    private void appendPatients(List<PatientInfoEntity> patientList)
                    {
                        view.hideLoading();
                        view.showPatientList(patientList);
                    }

                    // If the server fetch fails, the patients already stored locally are shown
                    // instead. The error is shown only if that local load also fails.
                    @Override
                    public void showError(String message)
                    {
                        subscriptions.a(PatientRepository.loadPatientsByIdsAsync(null)
                                .A5(patientList -> appendPatients(patientList), new ErrorAction<Throwable>()
                                {
                                    @Override
                                    public void showError(String message)
                                    {
                                        view.hideLoading();
                                        view.showLoadError(message);
                                    }
                                }));
                    }
                }));
    }

    private void renderPatients(List<PatientInfoEntity> patientList)
    {
        view.hideLoading();
        view.showPatientList(patientList);
    }


    /**
     * Incremental fetch: the stored last-pull time is sent as the request parameter. An expired
     * list resets that time to empty before it is read, so the request carries no time.
     */
    public static g_2<List<PatientInfoEntity>> fetchPatientList()
    {

        if (UserSession.getInstance().isPatientListExpired()){
            UserSession.getInstance().setPatientLastPullTime("");
            UserSession.getInstance().setPatientListExpired(false);
        }


        String lastTime = UserSession.getInstance().getPatientLastPullTime();
        // TextUtils.isEmpty treats null as empty, so a null stored time is sent as "".
        final String paramLastTime = !TextUtils.isEmpty(lastTime) ? lastTime : "";
        return ApiFactory.getPrescriptionApi()
                .getPatientList(paramLastTime)
                .i3(ResponseMapper::unwrap)
                .O3(c_2.e()) //switch thread
                .i2(patientInfoModel ->
                {
                    // Server data is saved before the full local list is queried, so the emitted
                    // list already includes this pull.
                    PatientRepository.savePatientsFromServer(patientInfoModel);
                    g_2<List<PatientInfoEntity>> observable =
                            g_2.S2(PatientRepository.queryPatientsByIds(null));
                    // The pull time is updated only when the response carries one. An empty value
                    // keeps the previous time.
                    if (!TextUtils.isEmpty(patientInfoModel.getLastPullTime()))
                    {
                        UserSession.getInstance().setPatientLastPullTime(patientInfoModel.getLastPullTime());
                    }
                    return observable;
                }).S1(
                        list -> {
                            // The shared cache is replaced by every list this fetch emits.
                            ConversationCache.patientInfoCache = PatientRepository.toConcurrentMap(
                                    list);
                        })
                .O3(a_2.a());
    }

}
