/*
 * A bottom-anchored dialog with two choices, take a photo or pick a picture, that leaves both
 * actions to subclasses. initViews makes this dialog the click listener of both option views.
 * onClick routes by view id to takePhoto or selectPic, passing this dialog and the clicked view,
 * and then reports the click to the Sensors Data tracker.
 */
package com.jk.imlib.ui.view.dialog.doctor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.norletia.im.R;
import com.ralvonia.ui.window.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class TakePhotoDialog extends BaseDialog implements View.OnClickListener {

    protected TakePhotoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_take_photo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The dialog can be dismissed with the back button or by touching outside it, and
        // setGravity(BOTTOM) pins the window to the bottom of the screen.
        setCancelable(true);
        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.takePhotoTV).setOnClickListener(this);
        findViewById(R.id.selectPicTV).setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.takePhotoTV) {
            takePhoto(this, v);

        } else if (i == R.id.selectPicTV) {
            selectPic(this, v);

        }
        // The click is tracked for every view id, including ids that match neither option.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void takePhoto(Dialog dialog, View view);

    public abstract void selectPic(Dialog dialog, View view);

}
