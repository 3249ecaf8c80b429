/*
 * Supplies IM user profiles for a list of user ids by calling the inquiry API once and turning
 * each returned patient record into a JKIMUser. The work is deferred inside Observable.create, so
 * nothing is requested until a subscriber arrives. Users are then emitted one by one, and the
 * stream completes.
 */
package app.hospital.common;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.PatientInfoReqBean;
import cn.ralvonia.hospital.model.PatientInfoRespBean;

import com.ralvonia.imlib.core.message.system.JKIMUser;

import app.clinic.request.api.ApiFactory;

import app.im.IMManager.AppType;
import lib.common.im.provider.ImUserProvider;

import lib.common.network.support.callback.ResponseMapper;
import app.clinic.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class PatientImUserProvider implements ImUserProvider {

    @Override
    public Observable<JKIMUser> fetchUsers(List<String> userIds) {
        return Observable.create(e -> {
            // All ids go in a single request bean tagged with the patient system code, wrapped in
            // a one-element list.
            List<PatientInfoReqBean> list = new ArrayList<>();
            PatientInfoReqBean bean = new PatientInfoReqBean();
            bean.setThirdUserIds(userIds);
            bean.setThirdUserSystem(AppType.Patient.code);
            list.add(bean);
            // The inner call is an RxJava 1 stream subscribed on its own io scheduler, and its
            // results are forwarded into the outer RxJava 2 emitter.
            ApiFactory.getInquiryApi()
                    .getImUserByUserId(list, UserSession.getInstance().getToken())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(ResponseMapper::map)
                    .subscribe(patients -> {
                        // A null response emits no users and just completes.
                        if (patients != null) {
                            for (PatientInfoRespBean resp : patients) {
                                JKIMUser user = new JKIMUser();
                                user.setNickName(resp.getNickName());
                                user.setAvatar(resp.getAvatar());
                                user.setUserId(resp.getThirdUserId());
                                user.setMid(resp.getMid());

                                e.onNext(user);
                            }
                        }
                        e.onComplete();
                    }, throwable -> {
                        LogUtils.w(throwable.getMessage());
                        // The error is forwarded only while the subscriber is still attached; the
                        // onComplete that follows does not reach subscribers once onError has been
                        // delivered.
                        if (!e.isDisposed()) {
                            // Only the message is logged. Subscribers receive the original error.
                            e.onError(throwable);
                        }
                        e.onComplete();
                    });
        });
    }
}
