/*
 * A diagnosis screen started for a result, optionally seeded with a list of CommonDiagnosis
 * entries, that uses a LocalCommonDiagnosisPresenter as its presenter.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import app.contract.DiagnosisContract;
import app.hospital.presenter.LocalCommonDiagnosisPresenter;

import java.util.ArrayList;

public class CMDiagnosisActivity extends DiagnosisActivity {

  public static void startForResult(Activity activity, int requestCode,
      ArrayList<CommonDiagnosis> commonDiagnosis) {
    Intent intent = new Intent(activity, CMDiagnosisActivity.class);
    // With a null list no "DIAGNOSIS_LIST" extra is added at all, so the receiving screen sees a
    // missing extra rather than an empty list.
    if (null != commonDiagnosis) {
      intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", commonDiagnosis);
    }

    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public DiagnosisContract.DiagnosisListView createPresenter() {
    // The presenter receives this activity as its view.
    return new LocalCommonDiagnosisPresenter(this);
  }
}
