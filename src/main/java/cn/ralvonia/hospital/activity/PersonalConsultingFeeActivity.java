/*
 * Lets the user enter one consultation fee and apply it to patients checked in a grouped,
 * expandable patient list. On start it creates the presenter and an empty adapter, disables the
 * save button and asks the presenter for the groupings; onPatientsLoad then fills the adapter or
 * shows an empty state. The save button becomes clickable only while the price field is non-empty
 * and at least one patient is checked. This state is rechecked on every text change and every
 * adapter selection change. Saving validates the fee and collects each checked patient ID once,
 * then passes the converted price and the IDs to the presenter, whose onSaveSuccess closes the
 * screen.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.adapter.ConsultingFeePatientGroupAdapter;
import app.hospital.common.FeeInputUtils;
import app.hospital.common.ValueUtils;
import app.contract.PatientGroupingContract;
import app.hospital.presenter.ConsultingFeeGroupingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 设置接诊费界面
 * @see PersonalConsultingFeeActivity
 * @see BaseActivity
 */
public class PersonalConsultingFeeActivity extends BaseActivity implements PatientGroupingContract.PatientGroupingView, TextWatcher, ConsultingFeePatientGroupAdapter.SelectionListener, TextView.OnEditorActionListener
{
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.consultPriceET)
    public EditText consultPriceET;
    @BindView(R.id.personalConsultFeeELV)
    public ExpandableListView personalConsultFeeELV;

    /**
     * Created in initData and detached in onDestroy; it reports back through the
     * PatientGroupingView methods of this class.
     */
    private ConsultingFeeGroupingPresenter presenter;
    /**
     * Starts with an empty list and receives groupings in onPatientsLoad; its per-patient check
     * state is what decides which patients get the fee.
     */
    private ConsultingFeePatientGroupAdapter adapter;

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_personal_consulting_fee;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        presenter = new ConsultingFeeGroupingPresenter(this);

        nextTV.setText("保存");
        nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
        // The save button starts pale and unclickable; only onTextChanged and onSelectionChanged
        // can enable it.
        nextRL.setClickable(false);

        titleTV.setText("单独设置接诊费");

        consultPriceET.addTextChangedListener(this);
        consultPriceET.setOnEditorActionListener(this);

        adapter = new ConsultingFeePatientGroupAdapter(this, new ArrayList<>());
        personalConsultFeeELV.setAdapter(adapter);
        adapter.setListener(this);

        // The retry action of the progress view goes through the same loadData path as the first
        // load.
        progressBarView.setRepeatLoadDataListener(this::reloadData);
        FeeInputUtils.setFeeHint(consultPriceET);
        loadData(true);
    }

    private void reloadData()
    {
        loadData(true);
    }

    private void save()
    {
        String priceStr = consultPriceET.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr))
        {
            ToastUtils.show(this, "接诊费不能为空");
            return;
        }

        // Empty input is caught first with its own toast; the remaining format checks, and any
        // message for them, are left to FeeInputUtils.isValidFee.
        if (!FeeInputUtils.isValidFee(activity, priceStr, "接诊费"))
        {
            return;
        }

        // Collects each checked patient ID once: the contains check skips an ID already taken from
        // an earlier group, so a patient checked in groups A and B gives one entry. An unchecked
        // copy in A does not block a checked copy in B, because only checked IDs are ever added.
        List<String> patientIds = new ArrayList<>();
        for (PatientGrouping grouping : adapter.getGroups())
        {
            List<GroupPatientInfo> patientInfos = grouping.getPatientGroupRelVoList();
            // Groups with a null or empty patient list are skipped so the inner loop never
            // iterates null.
            if (patientInfos == null || patientInfos.size() == 0)
            {
                continue;
            }

            for (GroupPatientInfo patientInfo : patientInfos)
            {
                String patientId = patientInfo.getPatientId();
                if (patientIds.contains(patientId))
                {
                    continue;
                }
                if (patientInfo.isChecked())
                {
                    patientIds.add(patientId);
                }
            }
        }

        if (patientIds.size() == 0)
        {
            ToastUtils.show(this, "请选择患者");
            return;
        }

        // The presenter receives the price after ValueUtils.yuanToFenString, not the typed text,
        // together with the collected IDs.
        presenter.saveConsultFee(ValueUtils.yuanToFenString(priceStr), patientIds);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showProgress(String message)
    {
        ShowProgressDialog.showDialog(activity, message, "");
    }

    @Override
    public void hideProgress()
    {
        ShowProgressDialog.dismissDialog();
    }

    @Override
    public void onPatientsClear()
    {

    }

    @Override
    public void onPatientsLoad(List<PatientGrouping> list)
    {
        // A null or empty result shows the empty state without a retry button and leaves the
        // adapter contents unchanged.
        if (list == null || list.size() <= 0)
        {
            progressBarView.loadEmptyWithoutRepeatBT("尚未添加患者", R.mipmap.img_no_patient);
        }
        else
        {
            progressBarView.loadSuccess();
            adapter.setGroups(list);
        }
    }

    @Override
    public void onLoadFailed()
    {
        progressBarView.loadFail();
    }

    @Override
    public void onSaveSuccess()
    {
        ToastUtils.show(this, "保存成功");
        finish();
    }

    /**
     * Back hides the keyboard before closing; save may return early with a toast. The click is
     * reported to the analytics helper after either branch.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case com.ralvonia.live.R.id.backRL:
                AppProcessUtils.hideKeyboard(activity);
                finish();
                break;
            case com.ralvonia.live.R.id.nextRL:
                save();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Tests the whole trimmed field rather than the change arguments, so whitespace-only input
        // counts as empty and disables save.
        if (TextUtils.isEmpty(consultPriceET.getText().toString().trim()))
        {
            nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
            nextRL.setClickable(false);
        }
        else
        {
            // The field is passed to FeeInputUtils.clampFeeInput before the button state is
            // recomputed from the selection.
            FeeInputUtils.clampFeeInput(consultPriceET);
            refreshNextButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void onSelectionChanged()
    {
        // Runs when the adapter reports a check change; the same empty-price rule as onTextChanged
        // applies before the selection is looked at.
        if (TextUtils.isEmpty(consultPriceET.getText().toString().trim()))
        {
            nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
            nextRL.setClickable(false);
        }
        else
        {
            refreshNextButton();
        }
    }

    private void refreshNextButton()
    {
        // Same collection as in save, but only whether the list is empty matters. Example: price
        // "50" with no patient checked keeps the pale colour and an unclickable button; checking
        // one patient turns the text white and enables it.
        List<String> patientIds = new ArrayList<>();
        for (PatientGrouping grouping : adapter.getGroups())
        {
            List<GroupPatientInfo> patientInfos = grouping.getPatientGroupRelVoList();
            if (patientInfos == null || patientInfos.size() == 0)
            {
                continue;
            }

            for (GroupPatientInfo patientInfo : patientInfos)
            {
                String patientId = patientInfo.getPatientId();
                if (patientIds.contains(patientId))
                {
                    continue;
                }
                if (patientInfo.isChecked())
                {
                    patientIds.add(patientId);
                }
            }
        }

        if (patientIds.size() == 0)
        {
            nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
            nextRL.setClickable(false);
        }
        else
        {
            nextTV.setTextColor(getResources().getColor(R.color.white));
            nextRL.setClickable(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Done hides the keyboard and returns false so the default handling also runs; any other
        // action returns true, marking it handled here.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            AppProcessUtils.hideKeyboard(this);
            return false;
        }
        return true;
    }

    /**
     * 数据加载
     */
    private void loadData(boolean isOnRetry)
    {
        // Without a connection the no-network state is shown and the presenter is not called; the
        // loading indicator starts only when isOnRetry is true.
        if (NetworkUtils.isConnected(this))
        {
            if (isOnRetry)
            {
                progressBarView.startLoading();
            }
            presenter.loadGroupings();
        }
        else
        {
            progressBarView.noNet();
        }
    }
}
