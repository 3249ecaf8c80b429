/*
 * Abstract notice dialog with a title, optional body text, a close icon and a confirm label. The
 * constructors store the text. initViews finds the four views in the layout from getLayoutId,
 * makes this dialog their click listener and fills in the text. onClick passes each press to the
 * subclass's onCancel or onKnow, then reports the click to the Sensors analytics helper.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class StopServerNoticeDialog extends com.ralvonia.ui.window.BaseDialog implements View.OnClickListener {

    public TextView titleTV;

    public TextView contentTV;

    public ImageView cancelIV;

    public TextView knowTV;
    /**
     * Stored by both constructors but not read anywhere in this class.
     */
    private Context context;
    private String title;
    private String content;

    public StopServerNoticeDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public StopServerNoticeDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stop_server_notice;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTV = (TextView) findViewById(R.id.title);
        contentTV = (TextView) findViewById(R.id.content);
        cancelIV = (ImageView) findViewById(R.id.btn_cancel);
        knowTV = (TextView) findViewById(R.id.btn_know);

        cancelIV.setOnClickListener(this);
        knowTV.setOnClickListener(this);

        titleTV.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so with the two-argument constructor the
        // layout's own content text is kept.
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The two ids are tested separately, not with else-if; a view with any other id only
        // reaches the tracking call.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            onCancel(this);
        }
        if (id == R.id.btn_know) {
            onKnow(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Neither handler closes the dialog here, so each subclass decides whether to dismiss it.
     */
    public abstract void onCancel(Dialog dialog);

    public abstract void onKnow(Dialog dialog);
}
