/*
 * Adds queueing and visibility rules to BaseDialog: show first offers the dialog to DialogQueue
 * and displays it only when the queue accepts it and the context is a live Activity, and dismiss
 * removes it from the queue after the base dismiss unbinds views. refreshServiceState reads the
 * top activity to decide whether the service page allows showing, and canShow combines that with
 * the flag set through setCanShow. Subclasses supply their content in setupContent and a type.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.utils.DialogManger;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import app.shared.base.util.ActivityStack;
import app.hospital.common.DialogQueue;

public abstract class BaseLevelDialog extends BaseDialog {

    private int level;
    private boolean serviceEnabled = true;
    /** Where the dialog may show: DialogManger.DIALOG_SHOW_IN_HOME or DIALOG_SHOW_IN_MAIN. */
    private int showLocation = DialogManger.DIALOG_SHOW_IN_MAIN;
    /** Set by DialogManger.setAllCanShow; a dialog held back here is not shown. */
    private boolean canShowFlag = true;


    public BaseLevelDialog(@NonNull Context context) {
        super(context);
    }

    public BaseLevelDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refreshServiceState();
        // initViews runs from BaseDialog.onCreate, so level keeps its default 0 until the dialog
        // is first created; here it takes getDefaultLevel, which returns 1 unless overridden.
        level = getDefaultLevel();
        setupContent();
    }

    @Override
    public void dismiss() {
        // super.dismiss unbinds and closes first; only then is the dialog taken off the queue.
        super.dismiss();
        DialogQueue.getInstance().removeDialog(this.self());
    }

    public abstract void setupContent();

    public abstract int getType();

    public Boolean getServiceEnabled() {
        return serviceEnabled;
    }

    /**
     * DialogManger shows a queued dialog only while the main screen's service page is up.
     */
    public boolean canShow() {
        refreshServiceState();
        return canShowFlag && serviceEnabled;
    }

    public void setCanShow(boolean canShow) {
        canShowFlag = canShow;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public int getLevel() {
        return level;
    }

    public int getDefaultLevel() {
        return 1;
    }

    public void refreshServiceState() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            serviceEnabled = false;
            return;
        }
        MyServiceFragment serviceFragment = ((MainActivity) activity).getServiceFragment();
        // When MainActivity has no service fragment, serviceEnabled keeps its last value instead
        // of being reset.
        if (serviceFragment != null) {
            serviceEnabled = serviceFragment.shouldReloadOnVisible();
        }
    }

    public void setServiceEnabled(Boolean serviceEnabledCopy) {
        serviceEnabled = serviceEnabledCopy;
    }

    @Override
    public void show() {
        boolean isAdd = DialogQueue.getInstance().addDialog(this);
        if (!isAdd) {
            return;
        }

        if (!(context instanceof Activity)) {
            return;
        } else {
            Activity activity = (Activity) context;
            // Showing a dialog for a finishing or destroyed activity would fail, so the call
            // returns without showing.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    private BaseLevelDialog self() {
        return this;
    }
}
