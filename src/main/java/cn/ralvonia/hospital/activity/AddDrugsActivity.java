/*
 * Shows one prescription template and lets the doctor rename it and add or remove its drugs. Each
 * onStart loads the template through DoctorApi.getTemplateInfo and fills the RecyclerView adapter.
 * The header button switches between view mode and edit mode, and a save in edit mode goes through
 * DoctorApi.updateTemplate. Deleting a drug goes through DoctorApi.removeTemplateDrugs after a
 * confirm dialog. All three requests answer in onSuccess or onError, keyed by ApiEndpoint, and
 * these update the shared fields editing, drugs, originalName and modified. After a successful
 * change, modified makes the back press return RESULT_OK to the caller.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AddDrugsAdapter;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.view.PrescriptionTemplateShareView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import app.hospital.common.EventTracker;
import app.hospital.common.KeyboardVisibilityHelper;
import app.hospital.common.PrescriptionNavigator;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 添加药品页面
 */
public class AddDrugsActivity extends BaseActivity implements RequestListener, ProgressBarView.RepeatLoadListener {
    public static final String PRESCRIPTION_NAME_KEY = "prescriptionName";
    public static final String PRESCRIPTION_ID_KEY = "prescriptionId";
    /**
     * When a result with this request code comes back as RESULT_OK, onActivityResult reloads the
     * template.
     */
    public static final int REFRESH_REQUEST_CODE = 110;
    @BindView(R.id.templateShareView)
    public PrescriptionTemplateShareView templateShareView;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.emptyTV)
    public TextView emptyTV;
    @BindView(R.id.addDrugsTV)
    public TextView addDrugsTV;
    @BindView(R.id.classificationRV)
    public RecyclerView classificationRV;
    @BindView(R.id.modifyNameLL)
    public View modifyNameLL;
    @BindView(R.id.diagnosisET)
    public EditText diagnosisET;
    @BindView(R.id.bottomLL)
    public View bottomLL;
    @BindView(R.id.addDrugsLL)
    public View addDrugsLL;
    private AddDrugsAdapter adapter;
    private String prescriptionId;
    /**
     * Holds the list from the last load, or the adapter's list after a delete. It is null until
     * the first load succeeds and is passed to the drug picker as the current selection.
     */
    private ArrayList<Drug> drugs;
    /**
     * Holds the name last known to be saved on the server. saveDiagnosis compares the edited text
     * with it to skip a request when nothing changed.
     */
    private String originalName;
    private String diagnosisName;
    public boolean editing = false;
    /**
     * Set after a rename or a delete succeeds, so onBackPressed reports RESULT_OK.
     */
    private boolean modified = false;
    private ConfirmDialog confirmDialog;
    private static final int DRUG_REQUEST_CODE = 100;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_drugs;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        templateShareView.setUserInfo(appContext.getUserInfo());
        originalName = getIntent().getStringExtra(PRESCRIPTION_NAME_KEY);
        prescriptionId = getIntent().getStringExtra(PRESCRIPTION_ID_KEY);
        titleTV.setText("常用处方");
        nextTV.setText("编辑");
        diagnosisET.setText(originalName);
        progressBarView.setRepeatLoadDataListener(this);
        adapter = new AddDrugsAdapter(this);
        adapter.setMode(3);
        classificationRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        classificationRV.setAdapter(adapter);
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper();
        // When the helper reports false, setEditFocus clears focus from the diagnosis field, so
        // the cursor does not linger there.
        helper.attachToActivity(this).setListener(this::setEditFocus);

        // editing starts false, so the page shows view mode until the first load decides the mode.
        setEditMode(editing);

        // throttleFirst keeps only the first tap in each 200 ms window, so a double tap cannot
        // both enter edit mode and save at once.
        RxView.clicks(findViewById(com.ralvonia.live.R.id.nextRL)).throttleFirst(200L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onNextClick);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Loading on every onStart refreshes the list each time the page becomes visible again,
        // for example after returning from the drug picker.
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (showLoading) {
                progressBarView.startLoading();
            }
            DoctorApi.getTemplateInfo(prescriptionId, this);
        } else {
            // Offline shows the no-network view; a retry comes back through onRepeatLoad.
            progressBarView.noNet();
        }
    }

    private void setEditFocus(boolean focus) {
        if (!focus) {
            diagnosisET.clearFocus();
        }
    }

    /**
     * A tap in edit mode saves, and the switch back to view mode then waits for the server's
     * reply. A tap in view mode only enters edit mode locally.
     */
    private void onNextClick(Void unUsed) {
        if (editing) {
            saveDiagnosis();
        } else {
            EventTracker.trackClick("Edition_a", "编辑");
            editing = true;
            setEditMode(editing);
        }
        updateEmptyView(drugs);
    }

    /**
     * A null list and an empty list both show the empty message.
     */
    private void updateEmptyView(List<Drug> rList) {
        if (rList != null && rList.size() > 0) {
            emptyTV.setVisibility(View.GONE);
        } else {
            emptyTV.setText("该处方没有药品");
            emptyTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field of the same name, and the visibility test below reads the
     * field through this.editing. In edit mode the bottom bar is always shown, because it holds
     * the add-drugs row.
     */
    private void setEditMode(boolean editing) {
        if (editing) {
            nextTV.setText("保存");
            addDrugsTV.setText("添加药品");
            addDrugsTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.add_drug), null, null, null);
            diagnosisET.setFocusableInTouchMode(true);
            diagnosisET.setBackgroundResource(R.drawable.bg_add_drug_white_underline);
            bottomLL.setVisibility(View.VISIBLE);
        } else {
            AppProcessUtils.hideKeyboard(this);
            diagnosisET.setFocusableInTouchMode(false);
            diagnosisET.clearFocus();
            diagnosisET.setBackgroundDrawable(null);
            nextTV.setText("编辑");
            addDrugsTV.setText("处方分享");
            addDrugsTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // In view mode the share bar is hidden if no list has loaded, if the list is empty
            // while the field editing is false, if the user's isShare flag is 0, or if sharing is
            // disabled app-wide. For example, 2 drugs with isShare 1 and sharing enabled makes it
            // visible.
            if (drugs == null || (drugs.isEmpty() && !this.editing) || UserSession.getInstance().getUserInfo().getIsShare() == 0 || !appContext.isShareEnabled) {
                bottomLL.setVisibility(View.GONE);
            } else {
                bottomLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the trimmed text. Blank text only shows a toast, and text equal to originalName just
     * flips back to view mode with no request.
     */
    private void saveDiagnosis() {
        diagnosisName = diagnosisET.getText().toString().trim();
        if (!TextUtils.isEmpty(diagnosisName)) {
            if (diagnosisName.equals(originalName)) {
                editing = !editing;
                setEditMode(editing);
                return;
            }

            ShowProgressDialog.show(activity, "数据正在加载", "");
            DoctorApi.updateTemplate(prescriptionId, diagnosisName, this);
        } else {
            ToastUtils.showToast(activity, "请输入临床诊断");
        }
    }

    /**
     * Every branch here runs only on a successful reply. A failed save leaves the page in edit
     * mode, because only this method flips editing after a save.
     */
    @Override
    public void onSuccess(Object model, Object state, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case TEMPLATE_INFO_PRESCRIPTION:
                progressBarView.loadSuccess();
                if (model instanceof Prescription) {
                    Prescription prescription = (Prescription) model;

                    drugs = prescription.getList();
                    // When the list is null the adapter keeps whatever items it already had.
                    if (drugs != null) {
                        adapter.setItems(drugs);
                    }
                    // An empty or missing list opens edit mode straight away, so the doctor can
                    // add drugs without tapping Edit first.
                    if (drugs == null || drugs.isEmpty()) {
                        editing = true;
                        setEditMode(editing);
                    } else {
                        editing = false;
                        setEditMode(editing);
                    }
                    updateEmptyView(drugs);
                }
                break;
            case TEMPLATE_UPDATETEMPLATE_PRESCRIPTION:
                modified = true;
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(activity, "保存成功");
                // A save is only sent from edit mode, so this toggle turns editing from true to
                // false.
                editing = !editing;
                setEditMode(editing);
                updateEmptyView(adapter.getItems());
                // originalName changes only once the server has confirmed, so after a failed save
                // the next comparison still uses the old name.
                originalName = diagnosisName;
                break;
            case TEMPLATE_REMOVEDRUG_PRESCRIPTION:
                modified = true;
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(activity, "删除成功");
                adapter.removeSelectedDrug();
                // The cast requires adapter.getItems() to return an ArrayList. Re-syncing drugs
                // keeps the empty view, the bottom bar and the picker argument in line with the
                // list on screen.
                drugs = (ArrayList<Drug>) adapter.getItems();
                updateEmptyView(adapter.getItems());
                break;
        }
    }

    /**
     * Load failures go to the progress view's failure state. Save and delete failures close the
     * progress dialog and show the server's message.
     */
    @Override
    public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case TEMPLATE_INFO_PRESCRIPTION:
                progressBarView.loadFail();
                break;
            case TEMPLATE_UPDATETEMPLATE_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(activity, e.getMessage());
                break;
            case TEMPLATE_REMOVEDRUG_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.showToast(activity, e.getMessage());
                break;
        }
    }

    @Override
    public void onRepeatLoad() {
        loadData(true);
    }

    /**
     * The tap is ignored silently when there is no template id or the page is not in edit mode.
     */
    @OnClick(R.id.addDrugsLL)
    public void addDrug() {
        if (TextUtils.isEmpty(prescriptionId)) return;
        if (!editing) {
            return;
        }
        // The add event is tracked only when the empty message is showing, meaning the first drug
        // is being added.
        if (emptyTV.getVisibility() == View.VISIBLE) {
            EventTracker.trackClick("Adddrugs_a", "添加药品");
        }
        // A template holds at most 5 drugs. With 5 items already listed, the limit toast shows and
        // the picker does not open.
        if (adapter.getItems() != null && adapter.getItems().size() >= 5) {
            ToastUtils.showToast(lib.base.core.context.AppContextHolder.getContext(), R.string.prescription_drug_count_limit);
            return;
        }
        PrescriptionNavigator.openPrescriptionTemplate(this, prescriptionId, drugs);
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    /**
     * The confirm dialog sends a JSON array holding only this drug's product id. onSuccess then
     * calls adapter.removeSelectedDrug, which relies on the adapter knowing which row was chosen.
     */
    public void deleteDrug(Drug drug) {
        new ConfirmDialog(activity, "确认删除药品吗?") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                JSONArray productIdList = new JSONArray();
                productIdList.put(drug.getProductId());
                ShowProgressDialog.show(context, "正在删除", "");
                DoctorApi.removeTemplateDrugs(UserSession.getInstance().getUserId(), prescriptionId, productIdList, AddDrugsActivity.this);
            }
        }.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_REQUEST_CODE&& resultCode == RESULT_OK) {
            onRepeatLoad();
        }
    }

    /**
     * If the template was renamed or a drug was deleted, the caller gets RESULT_OK with the
     * launching intent, before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (modified) {
            setResult(RESULT_OK, getIntent());
        }
        super.onBackPressed();
    }

    /**
     * Only backRL is acted on here, while edit and save taps are handled by the subscription set
     * up in initData. Every click on either view is still reported to the analytics helper.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == com.ralvonia.live.R.id.backRL) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
