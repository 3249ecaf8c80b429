/*
 * Shows a login error message chosen by the code given at construction, taking the text from
 * remotely configured login errors keyed by code. Codes 10002 and 90001 get their own message with
 * the service phone added, and two buttons, one of which opens the dialer. Codes 10001 and 90002
 * share the 10001 message and use one button. Confirm and dismiss clicks go to the abstract
 * dismissDialog, so a subclass decides what closing does. The static startLoginActivity clears the
 * activity stack and opens the login screen with a code.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.activity.LoginActivity;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.base.util.ActivityStack;
import app.hospital.common.ConfigHelper;
import app.clinic.request.api.ConfigConstantApi;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

import java.util.HashMap;

public abstract class SingleSignonDialog extends BaseDialog {
    @BindView(R.id.contentTV)
    public TextView contentTV;
    @BindView(cn.ralvonia.hospital.R.id.leftBT)
    public Button leftBT;
    @BindView(R.id.rightLL)
    public View rightLL;
    @BindView(cn.ralvonia.hospital.R.id.rightBT)
    public Button rightBT;

    /**
     * Replaced by the constructor's value; a code other than the four handled below leaves the
     * layout's views untouched.
     */
    private int dialogType = -1;

    public SingleSignonDialog(@NonNull Context context, int dialogType) {
        super(context);
        this.dialogType = dialogType;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_single_signon;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The error map is fetched on each initViews call.
        HashMap<Integer, String> map = RemoteConstantFactory.getInstance().create(ConfigConstantApi.class).getLoginErrors();
        Spanned content = null;
        if (dialogType == 10002 || dialogType == 90001) {
            // With no configured message the dialog closes at once and none of the views are
            // filled.
            if (TextUtils.isEmpty(map.get(dialogType))) {
                dismiss();
                return;
            }
            // The message joined with a string resource forms a format pattern that takes the
            // service phone number; the result is parsed as HTML, so markup in it is rendered.
            content = Html.fromHtml(String.format(map.get(dialogType) + AppContextHolder.getContext().getString(cn.ralvonia.hospital.R.string.code_jk_forbidden_phone), ConfigHelper.getServicePhone()));
            contentTV.setText(content);
            // Shows the right-hand button area, which the other branch hides.
            rightLL.setVisibility(View.VISIBLE);
            leftBT.setText("联系客服");
            // Inside these lambdas, this is the dialog, passed on so the handlers act on it.
            leftBT.setOnClickListener(view -> {
                callService(this, view);
            });
            rightBT.setText("确定");
            rightBT.setOnClickListener(view -> {
                onConfirmClick(this, view);
            });
        } else if (dialogType == 10001 || dialogType == 90002) {
            // both codes show the message configured for 10001
            if (TextUtils.isEmpty(map.get(10001))) {
                dismiss();
                return;
            }
            contentTV.setText(map.get(10001));
            // Only the left button is used here, and it acts as the dismiss button.
            rightLL.setVisibility(View.GONE);
            leftBT.setText("确定");
            leftBT.setOnClickListener(view -> {
                onDismissClick(this, view);
            });
        }
    }

    @SensorsDataInstrumented
    private void onDismissClick(Dialog dialog, View view) {
        dismissDialog(dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(Dialog dialog, View view) {
        dismissDialog(dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by both the confirm and dismiss handlers in place of dismiss, leaving closing and any
     * follow-up to the subclass.
     */
    public abstract void dismissDialog(Dialog dialog);

    @SensorsDataInstrumented
    private void callService(Dialog dialog, View view) {
        dialog.dismiss();
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ConfigHelper.getServicePhone()));
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public static void startLoginActivity(int code) {
        // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added below.
        Intent intent = new Intent(JKApplication.getGlobalContext(), LoginActivity.class);
        // The login screen receives this flag and the code as extras.
        intent.putExtra("extra_is_showsingledialog", true);
        intent.putExtra("extra_code_logout", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity stack is finished before the login screen is requested: a login screen
        // already open (singleTask) would otherwise be handed the intent and then finished.
        ActivityStack.getInstance().finishAll();
        JKApplication.getGlobalContext().startActivity(intent);
    }
}
