/*
 * Pending prescription-request list, record type 1, refreshed on visibility and by MainActivity's
 * red-point count stream. Loading goes through presenter.updateFlowStatus, whose flag stays true
 * until the first result arrives in showFlowItems. While this page is visible and the outpatient
 * tab is selected, positive counts trigger a refresh and each shown result pushes 0 back into the
 * stream. The subscription made in onActivityCreated is released in onDestroyView.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PendingPrescribingRecordFragment extends PrescribingRecordFragment {
    private boolean hasRefreshed;
    private Subscription redPointSubscription;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter may still be null before it is created. The second argument stays true until
        // the first showFlowItems sets hasRefreshed.
        if (isVisibleToUser && presenter != null) {
            presenter.updateFlowStatus(recordType, !hasRefreshed);
        }
    }

    /**
     * Public entry that requests the same refresh as becoming visible, without going through
     * setUserVisibleHint.
     */
    public void onFragmentVisible() {
        if (presenter != null) {
            presenter.updateFlowStatus(recordType, !hasRefreshed);
        }
    }

    @Override
    protected void initStatus() {
        recordType = 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs without a null check, relying on the presenter existing once the activity is
        // created. For example, the first load calls updateFlowStatus(1, true) and later
        // visibility changes call it with false.
        presenter.updateFlowStatus(recordType, !hasRefreshed);
        redPointSubscription = MainActivity.redPointCountSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> onRedPointCount(integer), throwable -> logError(throwable));
    }

    private void onRedPointCount(Integer integer) {
        // Only positive counts refresh the list, so the 0 pushed by showFlowItems does not
        // trigger another refresh.
        if (integer > 0) {
            if (getUserVisibleHint() && ((MainActivity) activity).isOutPatientTabSelected()) {
                presenter.updateFlowStatus(recordType, false);
            }
        }
    }

    private static void logError(Throwable throwable) {
        LogUtils.e(LogUtils.Type.CODE_LOG, throwable);
    }

    @Override
    protected void showEmptyView() {
        progressBar.loadEmptyWithoutRepeatBT("暂无患者申请开药", R.mipmap.img_defult_drug);
    }

    @Override
    public void showFlowItems(List<PrescriptionFlowItem> prescriptionFlowItems) {
        hasRefreshed = true;
        // The count is cleared only while this list is in view; the cast requires a MainActivity
        // host.
        if (getUserVisibleHint() && ((MainActivity) activity).isOutPatientTabSelected()) {
            MainActivity.redPointCountSubject.onNext(0);
        }
        super.showFlowItems(prescriptionFlowItems);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops the static subject from calling into a fragment whose view is
        // gone.
        if (redPointSubscription != null) {
            redPointSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void loadEmpty(String msg, @DrawableRes int icon) {
        if (progressBar != null) {
            progressBar.loadEmptyWithoutRepeatBT(msg, icon);
        }
    }
}
