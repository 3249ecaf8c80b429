/*
 * Shows the medical-insurance notice at most once per tip type. checkAndShowTips requires the
 * session's insurance flag, then checks the shown flag for the given type. It shows a
 * single-button dialog and marks that flag at once.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.clinic.UserSession;

/**
 * 医保 提示
 */
public class MedicalInsuranceDialogUtil {
    private static volatile MedicalInsuranceDialogUtil instance;

    public static MedicalInsuranceDialogUtil getInstance() {
        if (instance == null) {
            instance = new MedicalInsuranceDialogUtil();
        }
        return instance;
    }

    /**
     * These are the only two type values acted on. Any other value passed to checkAndShowTips does
     * nothing.
     */
    public static final int TYPE_FIRST_TIP = 101;
    public static final int TYPE_SECOND_TIP = 103;

    private void showEffectiveTips(Activity activity) {
        ConfirmDialog effectiveTipDialog = new ConfirmDialog(activity,
                activity.getResources().getString(R.string.medical_insurance_effective_tips),
                "",
                activity.getResources().getString(R.string.known)) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
            }
        };
        effectiveTipDialog.show();
        // The cancel text is empty and setSingleButton is called right after show().
        effectiveTipDialog.setSingleButton(true);
    }

    public void checkAndShowTips(Activity activity, int type) {
        if (UserSession.getInstance().isMedicalInsuranceEnabled()) {
            switch (type) {
                case TYPE_FIRST_TIP:
                    if (!UserSession.getInstance().isFirstTipShown()) {
                        showEffectiveTips(activity);
                        // The flag is set as soon as the dialog is shown, not when the button is
                        // pressed, so a dialog left any other way still counts as shown.
                        UserSession.getInstance().setFirstTipShown(true);
                    }
                    break;
                case TYPE_SECOND_TIP:
                    if (!UserSession.getInstance().isSecondTipShown()) {
                        showEffectiveTips(activity);
                        UserSession.getInstance().setSecondTipShown(true);
                    }
                    break;
            }
        }
    }
}
