package cn.ralvonia.hospital.fragment;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;
import cn.ralvonia.hospital.presenter.PrescribingRecordPresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Tab with status 1. It refreshes when shown and when the shared red-point count reports new
 * items.
 */
public class PendingPrescribingRecordFragment extends PrescribingRecordFragment {
    private boolean hasRefreshed;
    private Subscription redPointSubscription;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter may still be null before it is created. The second argument stays true until
        // the first vRefreshSuccess sets hasRefreshed.
        if (isVisibleToUser && presenter != null) {
            ((PrescribingRecordPresenter) this.presenter).pRefresh(status, !hasRefreshed);
        }
    }

    public void onFragmentVisible() {
        if (presenter != null) {
            ((PrescribingRecordPresenter) this.presenter).pRefresh(status, !hasRefreshed);
        }
    }

    @Override
    protected void initStatus() {
        status = 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((PrescribingRecordPresenter) this.presenter).pRefresh(status, !hasRefreshed);
        // Subscribes to a static subject shared across screens, delivered on the main thread. It
        // is unsubscribed in onDestroyView, and errors are only logged.
        redPointSubscription = MainActivity.drugTreatmentClinicRedPointSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> onRedPointCount(integer), throwable -> logError(throwable));
    }

    private void onRedPointCount(Integer integer) {
        // Only positive counts refresh the list, so the 0 pushed by vRefreshSuccess does not
        // trigger another refresh.
        if (integer > 0) {
            // Refreshes only while this tab is visible and the host, which must be a MainActivity,
            // is showing the clinic page.
            if (getUserVisibleHint() && ((MainActivity) activity).displayingDrugTreatmentClinic()) {
                ((PrescribingRecordPresenter) this.presenter).pRefresh(status, false);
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
    public void vRefreshSuccess(List<PrescriptionFlowItem> prescriptionFlowItems) {
        // Set before super so later refreshes pass false.
        hasRefreshed = true;
        if (getUserVisibleHint() && ((MainActivity) activity).displayingDrugTreatmentClinic()) {
            // Clears the shared red-point count after a successful load, but only while the list
            // is on screen.
            MainActivity.drugTreatmentClinicRedPointSubject.onNext(0);
        }
        super.vRefreshSuccess(prescriptionFlowItems);
    }

    @Override
    public void onDestroyView() {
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
