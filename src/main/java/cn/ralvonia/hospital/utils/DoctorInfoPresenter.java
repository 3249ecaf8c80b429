/*
 * Loads the signed-in doctor's profile and passes it to a subclass through onInfoLoaded. The
 * instance is its own ResponseListener: getHospitalUserInfo may show a progress dialog and then
 * sends the request. The reply comes back through onSuccess or onError, and both close the dialog
 * before calling onInfoLoaded with the profile or null. The static getDoctorInfo is a separate
 * path with no callback: it stores the profile in the Session and copies the real name into the
 * logged-in account's nickname.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class DoctorInfoPresenter implements ResponseListener {
    private int type;
    private Context context;
    private boolean showProgress;

    public DoctorInfoPresenter(Context context, int type, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
        this.type = type;
    }

    /**
     * 获取医生详情
     */
    public void getHospitalUserInfo() {
        // When type is 1, no request is sent and no dialog is shown; the subclass gets null
        // straight away.
        if(type == 1) {
            onInfoLoaded(null, showProgress);
            return;
        }

        if (showProgress) {
            ShowProgressDialog.showProgressOn(context, "数据正在加载","");
        }
        // Passing this sends the reply to onSuccess or onError below, so the dialog opened above
        // is closed there.
        Api.getHospitalUserInfo(Session.getSession().getUserId(), this);
    }

    /**
     * 获取医生真实姓名
     */
    public static void getDoctorInfo() {
        Api.getHospitalUserInfo(Session.getSession().getUserId(), new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object msg, Action action) {

            }

            @Override
            public void onSuccess(Object obj, Object msg, Action action) {
                // Only replies tagged DORCTOR_INFO_USER with a DoctorInfo payload are used; the
                // onError above ignores failures silently.
                if (action == Action.DORCTOR_INFO_USER) {
                    if (obj != null) {
                        if (obj instanceof DoctorInfo) {
                            DoctorInfo doctorInfo = (DoctorInfo) obj;
                            Session.getSession().setDoctorInfo(doctorInfo);
                            // The nickname is only rewritten for a logged-in account, so that the
                            // shown name follows the doctor's real name.
                            if (AccountService.getInstance().isLogin()){
                                UserInfo userInfo = AccountService.getInstance().getUserInfo();
                                userInfo.setNickname(doctorInfo.getRealName());
                                AccountService.getInstance().updateUserInfo(userInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onError(ResponseException exception, Object msg, Action action) {
        // Only DORCTOR_INFO_USER is handled and other actions do nothing. showProgressOff runs
        // even when no dialog was opened.
        switch (action) {
            case DORCTOR_INFO_USER:{
                ShowProgressDialog.showProgressOff();
                ShowMessage.showToast(context, exception.getMessage());
                onInfoLoaded(null, showProgress);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object obj, Object msg, Action action) {
        switch (action) {
            case DORCTOR_INFO_USER: {
                ShowProgressDialog.showProgressOff();
                // A null or non-DoctorInfo payload is also reported as null, so onInfoLoaded must
                // accept null for type 1, failures and empty replies.
                if(obj != null && obj instanceof  DoctorInfo) {
                    DoctorInfo doctorInfo = (DoctorInfo) obj;
                    onInfoLoaded(doctorInfo,showProgress);
                }else{
                    onInfoLoaded(null,showProgress);
                }
                break;
            }
        }
    }

    protected abstract void onInfoLoaded(DoctorInfo doctorInfo,boolean showProgress);
}
