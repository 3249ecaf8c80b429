/*
 * Screen that acts as the view for the patient-info contract. It builds a PatientListPresenter
 * with itself as the view, and a button tap calls setEditable(true) on that presenter and then
 * reports the click to the analytics helper. Loading and error callbacks map onto a shared
 * progress dialog and toasts. An appended list is shown as a toast of its toString, and a full
 * list is not displayed.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.hospital.common.LoadingText;
import app.contract.PatientInfoContract;
import app.hospital.presenter.PatientListPresenter;

import java.util.List;

public class TestDBActivity extends BaseActivity implements PatientInfoContract.View {

    private PatientInfoContract.Presenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_testdb;
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void showError(String errMessage) {
        ToastUtils.show(this, errMessage);
    }

    @Override
    public void showLoading(String loadingMessage) {
        // The dialog text always comes from LoadingText, whatever loadingMessage holds.
        ShowProgressDialog.show(TestDBActivity.this, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
    }

    @Override
    public void showPatientInfoList(List<PatientInfoEntity> patientInfoList) {
    }

    @Override
    public void appendPatientInfo(List<PatientInfoEntity> appendPatientInfoList) {
        ToastUtils.show(this, appendPatientInfoList.toString());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is assigned before the click listener is set, so a tap never sees a null
        // presenter.
        presenter = new PatientListPresenter(this);

        findViewById(R.id.getDataFromServer).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                presenter.setEditable(true);
                // Tracking runs after the presenter call, on every tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
