/*
 * Turns the shared diagnosis picker into a syndrome picker. The overrides feed the inherited
 * DiagnosisActivity its title, labels, input hint and messages, and each call to createPresenter
 * returns a new CommonDiagnosisPresenter bound to this activity. Some texts come from string
 * resources and others are fixed Chinese strings.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;

import app.contract.DiagnosisContract;
import app.hospital.presenter.CommonDiagnosisPresenter;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import java.util.ArrayList;

public class SyndromesActivity extends DiagnosisActivity {
  /**
   * Opens the picker for a result under requestCode. A null list adds no DIAGNOSIS_LIST extra at
   * all rather than an empty one, and the result comes back through the caller's onActivityResult.
   */
  public static void startForResult(Activity activity, int requestCode, ArrayList<CommonDiagnosis> diagnosisList) {
    final Intent intent = new Intent(activity, SyndromesActivity.class);
    if (diagnosisList != null) {
      intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", diagnosisList);
    }
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public String getAlreadyChosenLabel() {
    return getString(R.string.already_chose_syndromes);
  }

  @Override
  public String getMaxCountMessage() {
    return getString(R.string.you_have_add_5_syndromes);
  }

  @Override
  public DiagnosisContract.DiagnosisListView createPresenter() {
    return new CommonDiagnosisPresenter(this);
  }

  @Override
  public String getWordLimitMessage() {
    return getString(R.string.syndromes_word_limit);
  }

  @Override
  public String getUnsavedMessage() {
    return "尚未保存证候，需要保存吗?";
  }

  @Override
  public String getCommonLabel() {
    return "常用证候";
  }

  @Override
  public String getInputHint() {
    return "请输入证候";
  }

  @Override
  public String getPageTitle() {
    return "证候";
  }
}
