/*
 * Fetches the current doctor's profile through DoctorApi, using the doctor id that UserSession
 * holds, in two ways. The static loadDoctorInfo does not wait for a result: on success it stores
 * the DoctorInfo in UserSession and, if an account is logged in, copies the real name into that
 * account's nickname; errors are ignored. An instance is the RequestListener for a single request.
 * load() can show a progress dialog first, a result reaches the subclass through
 * onDoctorInfoLoaded, and an error is shown as a toast.
 */
package app.hospital.common;

import android.content.Context;

import cn.ralvonia.hospital.model.DoctorInfo;

import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import com.ralvonia.core.account.AccountService;

public abstract class DoctorInfoLoader implements RequestListener
{
    private Context context;
    private boolean showLoading;
    private int loadMode;


    public DoctorInfoLoader(Context context, int loadMode, boolean showLoading)
    {
        this.context = context;
        this.showLoading = showLoading;
        this.loadMode = loadMode;
    }

    public static void loadDoctorInfo()
    {
        DoctorApi.getDoctorInfo(UserSession.getInstance().getDoctorId(), new RequestListener()
        {
            @Override
            public void onSuccess(Object result, Object parameter, ApiEndpoint endpoint)
            {
                // Only the DORCTOR_INFO_USER endpoint is handled; a result for any other endpoint
                // is dropped.
                switch (endpoint)
                {
                    case DORCTOR_INFO_USER:
                        if (result != null && result instanceof DoctorInfo)
                        {
                            DoctorInfo doctorInfo = (DoctorInfo) result;
                            UserSession.getInstance().setDoctorInfo(doctorInfo);

                            // The nickname is synced only for a logged-in account; the UserInfo is
                            // read, edited and written back through updateUserInfo.
                            if (AccountService.getInstance().isLogin())
                            {
                                UserInfo userInfo = AccountService.getInstance().getUserInfo();
                                userInfo.setNickname(doctorInfo.getRealName());
                                AccountService.getInstance().updateUserInfo(userInfo);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(ApiException exception, Object parameter, ApiEndpoint endpoint)
            {

            }
        });
    }

    public void load()
    {
        if (showLoading)
        {
            ShowProgressDialog.show(context, "数据正在加载", "");
        }
        // Passes this object as the listener, so the response arrives in the onSuccess or onError
        // below.
        DoctorApi.getDoctorInfo(UserSession.getInstance().getDoctorId(), this);
    }

    @Override
    public void onError(ApiException exception, Object parameter, ApiEndpoint endpoint)
    {
        switch (endpoint)
        {
            case DORCTOR_INFO_USER:
                // Dismissed whether or not load() showed the dialog; onDoctorInfoLoaded is not
                // called on this path.
                ShowProgressDialog.dismiss();
                ToastUtils.show(context, exception.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, Object parameter, ApiEndpoint endpoint)
    {
        switch (endpoint)
        {
            case DORCTOR_INFO_USER:
                ShowProgressDialog.dismiss();
                // A null or non-DoctorInfo result still reaches onDoctorInfoLoaded as null, so
                // subclasses must handle null. This path does not store the result in UserSession.
                if (result != null && result instanceof DoctorInfo)
                {
                    DoctorInfo doctorInfo = (DoctorInfo) result;
                    onDoctorInfoLoaded(doctorInfo, showLoading);
                }
                else
                {
                    onDoctorInfoLoaded(null, showLoading);
                }
                break;
            default:
                break;
        }
    }

    public abstract void onDoctorInfoLoaded(DoctorInfo doctorInfo, boolean showLoading);
}
