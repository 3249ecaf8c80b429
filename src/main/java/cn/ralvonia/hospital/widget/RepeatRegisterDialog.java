/*
 * Dialog telling the user a registration is a repeat, with one button that dials customer service
 * and one that just closes. The layout comes from getLayoutId, and initViews fills the bound
 * fields. The message joins a remotely configured string with a local string resource, inserts the
 * customer service number through String.format and renders the result as HTML.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.clinic.request.api.ConfigConstantApi;
import app.hospital.common.ConfigHelper;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.base.core.context.AppContextHolder;

/**
 * 重复注册提示
 */
public class RepeatRegisterDialog extends BaseDialog {
    @BindView(R.id.contentTV)
    public TextView contentTV;
    @BindView(cn.ralvonia.hospital.R.id.leftBT)
    public Button  leftBT;
    @BindView(cn.ralvonia.hospital.R.id.rightLL)
    public View rightLL;
    @BindView(cn.ralvonia.hospital.R.id.rightBT)
    public Button rightBT;



    /**
     * Dismisses first, then opens the dialer with the number prefilled; ACTION_DIAL does not place
     * the call itself, so the user still confirms it.
     */
    @SensorsDataInstrumented
    private void callCustomerService(Dialog dialog, View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ConfigHelper.getCustomerService()));
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public RepeatRegisterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_single_signon;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ConfigConstantApi configConstantApi = RemoteConstantFactory.getInstance().create(ConfigConstantApi.class);
        // The remote map entry under key 10007 and the local string are joined before formatting,
        // so a format placeholder in either part receives the customer service number.
        String errMsg = configConstantApi.getLoginErrors().get(10007) +
                AppContextHolder.getContext().getString(cn.ralvonia.hospital.R.string.code_jk_forbidden_phone);
        // Html.fromHtml lets markup in the configured text show as styling in the TextView instead
        // of as raw tags.
        Spanned spanned = Html.fromHtml(String.format(errMsg, ConfigHelper.getCustomerService()));
        contentTV.setText(spanned);
        // rightLL is made visible because the right button sits inside it.
        rightLL.setVisibility(View.VISIBLE);
        leftBT.setText("联系客服");
        leftBT.setOnClickListener(v -> {
            callCustomerService(this, v);
        });
        rightBT.setText("确定");
        // The confirm button only closes the dialog and records the tap.
        rightBT.setOnClickListener(v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
