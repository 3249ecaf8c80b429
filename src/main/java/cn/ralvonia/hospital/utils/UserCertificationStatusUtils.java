/*
 * Refreshes the doctor's profile from the server and reacts when the returned certification status
 * differs from the one in the session. refreshDoctorInfo stores the new info, copies the real name
 * into the account, and posts a DoctorInfoRefreshEvent. On a status change it either shows a
 * confirm dialog first (outside MainActivity) or goes straight to jumpToMainWithStatus.
 * jumpToMainWithStatus saves the status and restarts MainActivity. The class also builds a
 * two-button popup and opens MainActivity.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.event.DoctorInfoRefreshEvent;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.core.account.entity.UserInfo;

import androidx.annotation.StringRes;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;

import app.shared.base.util.ActivityStack;

import com.ralvonia.core.account.AccountService;

import org.greenrobot.eventbus.EventBus;

/**
 *  处理用户认证状态变化的流程
 *
 */

public class UserCertificationStatusUtils {

    /**
     * 处理用户状态改变
     */
    public static void handleUserStatusChange(final int newStatus, final Activity activity,
                                              final UserSession userSession) {

        //显示状态变化Dialog
        showStatusUpdatedDialog(newStatus, activity,userSession);
    }

    /**
     * 处理用户状态改变
     */
    public static void handleMainStatusChange(final int newStatus, final Activity activity,
                                              final UserSession userSession) {
        //跳转到主界面
        jumpToMainWithStatus(newStatus, activity,userSession);
    }

    /**
     * 处理用户状态
     */
    public static void refreshCertificationStatus(final Activity activity) {
        // Refreshes without the sign-contract prompt.
        refreshDoctorInfo(activity, false);
    }


    /**
     * 获取医生信息
     */
    public static synchronized void refreshDoctorInfo(final Activity activity, final boolean isShowSignContractDialog) {

        final UserSession userSession = UserSession.getInstance();
        DoctorApi.getDoctorInfo(userSession.getUserId(), new RequestListener() {
            @Override
            public void onSuccess(Object object, Object loadding, ApiEndpoint apiEndpoint) {
                // Only a DoctorInfo result is acted on. Other results, like errors, leave the
                // session unchanged.
                if (object != null && object instanceof DoctorInfo) {
                    DoctorInfo doctorInfo = (DoctorInfo) object;
                    userSession.setDoctorInfo(doctorInfo);
                    // The nickname is copied only for a logged-in account, so the account's
                    // display name follows the doctor's real name.
                    if (AccountService.getInstance().isLoggedIn()) {
                        UserInfo userInfo = AccountService.getInstance().getUserInfo();
                        userInfo.setNickname(doctorInfo.getRealName());
                        AccountService.getInstance().updateUserInfo(userInfo);
                    }
                    //通知页面更新数据
                    DoctorInfoRefreshEvent infoRefreshEvent = new DoctorInfoRefreshEvent();
                    infoRefreshEvent.setDoctorInfo(doctorInfo);
                    EventBus.getDefault().post(infoRefreshEvent);
                    // Matching by class name rather than instanceof means a MainActivity subclass
                    // is not treated as MainActivity.
                    if (activity.getClass().getName().equals(MainActivity.class.getName())) {
                        ((MainActivity) activity).updatePersonalInfo(doctorInfo.getCommissionType());
                    }
                    //认证状态变更处理
                    int status = doctorInfo.getUserBusinessStatus();
                    // The comparison uses the status still in the session. That status is updated
                    // only in jumpToMainWithStatus, so until the user reaches that step, a later
                    // refresh detects the same change again.
                    if (userSession.getUserBusinessStatus() != status) {
                        // Outside MainActivity the user first confirms a dialog. Inside
                        // MainActivity the jump happens at once.
                        if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                            handleUserStatusChange(status, activity,userSession);
                        } else {
                            handleMainStatusChange(status, activity,userSession);
                        }
                    }

                    // 跳去签约
                    if (isShowSignContractDialog && activity != null && activity.getClass().getName().equals(MainActivity.class.getName())) {
                        ((MainActivity) activity).showSignContractDialog(doctorInfo);
                    }
                }
            }

            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
            }
        });
    }

    /**
     * 创建PopupWindow
     */
    public static PopupWindow createPerfectInfoPopup(final Activity activity,
                                                     String contentStr,
                                                     @StringRes int cancelStrId,
                                                     @StringRes int gotoStrId,
                                                     View.OnClickListener cancelListener,
                                                     View.OnClickListener goToListener) {
        // The view is inflated with a null root, so the popup's WRAP_CONTENT size decides the
        // layout.
        View rootView = View.inflate(activity, R.layout.pop_personal_info_perfect, null);

        // The content view is found by an id from the imshell R class, and the two buttons are
        // found by this app's ids.
        TextView tvContent = rootView.findViewById(com.ralvonia.imshell.R.id.tv_content);
        TextView tvCancel = rootView.findViewById(R.id.tv_pop_cancel);
        TextView tvGotoPerfect = rootView.findViewById(R.id.tv_pop_goto_perfect);

        // setTextSize with a single float uses sp units.
        tvContent.setTextSize(14);

        tvContent.setText(contentStr);
        tvCancel.setText(cancelStrId);
        tvGotoPerfect.setText(gotoStrId);

        PopupWindow popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        tvCancel.setOnClickListener(cancelListener);

        tvGotoPerfect.setOnClickListener(goToListener);

        // Focusable and outside-touchable, with a background drawable set, let a touch outside the
        // popup or the back key dismiss it. The caller still has to show it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    /**
     * 打开MainActivity
     */
    public static void openMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * OK runs the same main-screen jump used inside MainActivity before dismissing, so the status
     * is saved only when the user accepts.
     */
    private static void showStatusUpdatedDialog(final int newStatus, final Activity activity, UserSession userSession) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "尊敬的医生，您的账号状态已更新，快去体验吧！") {
            @Override
            public void onOk(Dialog dialog) {
                UserCertificationStatusUtils.handleMainStatusChange(newStatus, activity,userSession);
                dialog.dismiss();
            }
        };
        confirmDialog.show();
        confirmDialog.setSingleButton(true);
    }

    /**
     * 跳转到主页以及设置状态
     */
    private static void jumpToMainWithStatus(int newStatus, Activity activity,UserSession userSession) {
        // The status is saved first, so any later refresh compares against the new value.
        userSession.setUserBusinessStatus(newStatus);

        //跳转到主页开始新的流程
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
        openMainActivity(activity);


        ActivityStack.getInstance().finishOldest(MainActivity.class);
    }

}
