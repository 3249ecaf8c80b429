/*
 * Lets the user edit the note kept for one patient and saves it to the server. initData reads the
 * patient id and current note from the intent, onTextChanged enables the save button only when the
 * text is non-empty and differs from the note it started with, and a save click sends the request
 * with this activity as listener. On success the new note is written into both patient caches and
 * returned to the caller as the result intent before the screen closes.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.ToastUtils;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import app.hospital.common.ConversationCache;
import app.hospital.common.PatientInfoCache;

public class RemarksActivity extends BaseActivity implements RequestListener {
  public static final String EXTRA_REMARKS = "extra_remarks";
  @BindView(R.id.titleTV)
  public TextView titleTV;
  @BindView(R.id.nextRL)
  public RelativeLayout nextRL;
  @BindView(R.id.nextTV)
  public TextView nextTV;
  @BindView(R.id.remarksET)
  public EditText remarksET;
  @BindView(R.id.deleteIV)
  public ImageView deleteIV;
  private String patientId;
  /**
   * The note received at start; it is compared against the edit text so that saving an unchanged
   * note stays disabled.
   */
  private String originalRemarks;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_remarks;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    patientId = getIntent().getStringExtra("patientId");
    originalRemarks = getIntent().getStringExtra(EXTRA_REMARKS);

    titleTV.setText("备注");
    nextTV.setText("保存");
    nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
    // Save starts disabled with the muted colour; onTextChanged is what turns it on.
    nextRL.setClickable(false);

    if (!TextUtils.isEmpty(originalRemarks)) {
      remarksET.setText(originalRemarks);
      // Puts the cursor after the last character of the restored note.
      remarksET.setSelection(remarksET.getText().toString().length());
    }
  }

  @OnTextChanged(R.id.remarksET)
  public void onTextChanged(CharSequence seq, int start, int before, int count) {
    if (TextUtils.isEmpty(seq)) {
      nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
      nextRL.setClickable(false);

      deleteIV.setVisibility(View.GONE);
    } else {
      // With original note "abc", typing "abcd" enables save and deleting the "d" disables it
      // again; an empty field disables save and hides the clear icon.
      if (TextUtils.equals(seq, originalRemarks)) {
        nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
        nextRL.setClickable(false);
      } else {
        nextTV.setTextColor(getResources().getColor(R.color.white));
        nextRL.setClickable(true);
      }

      deleteIV.setVisibility(View.VISIBLE);
    }
  }

  @SensorsDataInstrumented
  @OnClick({R.id.backRL, R.id.deleteIV, R.id.nextRL})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backRL:
        AppProcessUtils.hideSoftInput(activity);
        finish();
        break;
      case R.id.deleteIV:
        // Clearing the field triggers onTextChanged, which disables save and hides this icon.
        remarksET.setText(null);
        break;
      case R.id.nextRL:
        String remarks = remarksET.getText().toString();
        // A note made only of whitespace is rejected with a toast and still tracked before the
        // early return.
        if (TextUtils.isEmpty(remarks) || remarks.trim().length() < 1) {
          ToastUtils.show(activity, getString(R.string.please_input_content));
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        }
        saveRemarks(remarks);
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void saveRemarks(String remarks) {
    ShowProgressDialog.show(activity, "正在加载", "");
    // The progress dialog stays up until onSuccess or onError dismisses it for this endpoint.
    DoctorApi.addPatientNote(appContext.getUserId(), patientId, remarks, this);
  }

  @Override
  public void onError(ApiException exception, Object data, ApiEndpoint endpoint) {
    // Only the note-saving endpoint is handled; any other endpoint is ignored.
    switch (endpoint) {
      case ADDPATIENTNOTE_PRESCRIPTION_ASK:
        ShowProgressDialog.dismiss();
        ToastUtils.show(activity, exception.getMessage());
        break;
    }
  }

  @Override
  public void onSuccess(Object resObj, Object reqObj, ApiEndpoint endpoint) {
    switch (endpoint) {
      case ADDPATIENTNOTE_PRESCRIPTION_ASK:
        ShowProgressDialog.dismiss();
        ToastUtils.show(activity, "设置成功");
        Intent intent = getIntent();
        // The saved text is read back from the field, so it is the text shown now rather than the
        // exact string that was sent.
        String remarks = remarksET.getText().toString();
        intent.putExtra(EXTRA_REMARKS, remarks);
        PatientInfoCache.getInstance().updatePatientInfo(patientId, remarks);
        // The conversation cache map may be null, and a patient may be missing from it; in both
        // cases only PatientInfoCache is updated.
        if (ConversationCache.patientInfoCache != null) {
          PatientInfoEntity infoEntity = ConversationCache.patientInfoCache.get(patientId);
          if (infoEntity != null) {
            infoEntity.setPatientNote(remarks);
          }
        }
        // The caller receives the new note under EXTRA_REMARKS in the intent this activity was
        // started with.
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }
}
