/*
 * Lets the user pick one diagnosis from a list loaded by DiagnosisPresenter and hands it back to
 * the caller as a one-element list under "DIAGNOSIS_LIST". start puts any earlier choice in the
 * Intent, and initViews reads it back into selectedDiagnoses. initData builds the adapter with
 * that choice preselected and starts the first load, so the preselection only applies if initViews
 * has already run. showDiagnoses fills the adapter, and the Save button returns the adapter's
 * current selection with RESULT_OK.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.live.R;

import app.core.common.util.ToastUtils;
import app.hospital.presenter.DiagnosisPresenter;
import app.hospital.adapter.SelectDiagnosisAdapter;
import app.contract.AskDiagnosisContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择诊断
 */
public class SelectModeDiagnosisActivity extends BaseMVPActivity<DiagnosisPresenter> implements AskDiagnosisContract.View{

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(cn.ralvonia.hospital.R.id.recyclerView)
    public RecyclerView recyclerView;

    private SelectDiagnosisAdapter adapter;
    public ArrayList<CommonDiagnosis> diagnoses = new ArrayList<>();
    public ArrayList<CommonDiagnosis> selectedDiagnoses;
    /**
     * When diagnoses is null the extra is left out, so initViews reads null and no item starts out
     * selected. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, ArrayList<CommonDiagnosis> diagnoses) {
        Intent intent = new Intent(activity, SelectModeDiagnosisActivity.class);
        if (diagnoses != null) {
            intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", diagnoses);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_select_mode_diagnosis;
    }

    @Override
    public void onRepeatLoad() {
        loadDiagnoses();
    }

    @Override
    public void initViews() {
        selectedDiagnoses = getIntent().getParcelableArrayListExtra("DIAGNOSIS_LIST");
    }

    @Override
    public void initData() {
        titleTV.setText("诊断");
        nextTV.setText(cn.ralvonia.hospital.R.string.save);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the first element of the incoming list is preselected; a null or empty list means
        // nothing is preselected, and later elements are ignored.
        adapter = new SelectDiagnosisAdapter(this, diagnoses,selectedDiagnoses!=null && selectedDiagnoses.size()>0?selectedDiagnoses.get(0):null);
        adapter.setOnItemClickListener((view, v1, holder, position, data) -> onDiagnosisSelected(view, v1, holder, position, data));
        recyclerView.setAdapter(adapter);
        loadDiagnoses();
    }

    @OnClick({R.id.backRL, R.id.nextRL})
    public void onViewClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.backRL:
                finish();
                break;
            case R.id.nextRL:
                // Saving needs a selected item; otherwise a toast is shown and the screen stays
                // open.
                if(adapter != null && adapter.getSelected() != null){


                    Intent intent = new Intent();
                    // The single selection is wrapped in a list so the caller reads the same key
                    // and type that start sends.
                    ArrayList<CommonDiagnosis> list = new ArrayList<>();
                    list.add(adapter.getSelected());
                    intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", list);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.showShort(this,"请选择诊断");
                }

                break;
        }
    }

    @Override
    public DiagnosisPresenter createPresenter() {
        return new DiagnosisPresenter(this);
    }

    @Override
    public void showEmptyDiagnoses() {
        progressBarView.loadFail();
    }

    @Override
    public void showDiagnoses(List<CommonDiagnosis> diagnoses) {
        progressBarView.loadSuccess();
        // Both casts require the presenter to pass an ArrayList, or a ClassCastException is
        // thrown; selectedDiagnoses is replaced by the whole loaded list, not by the user's pick.
        selectedDiagnoses = (ArrayList<CommonDiagnosis>) diagnoses;
        adapter.setData((ArrayList<CommonDiagnosis>) diagnoses);
        // loadSuccess is called first, and loadEmpty then replaces it when the list is null or
        // empty.
        if (diagnoses == null || diagnoses.isEmpty()) {
            progressBarView.loadEmpty();
        }
    }

    @Override
    public void showSelectedDiagnoses(List<CommonDiagnosis> diagnoses) {

    }

    /**
     * Shared by initData for the first load and onRepeatLoad for the retry button; the presenter
     * reports back through showDiagnoses or showEmptyDiagnoses.
     */
    private void loadDiagnoses() {
        progressBarView.startLoading();
        presenter.loadDiagnoses();
    }

    /**
     * A click only moves the adapter's selection; nothing is returned until Save is pressed.
     */
    private void onDiagnosisSelected(View v, View v1, RecyclerView.ViewHolder holder, int position, Object data) {
        if (data != null) {
            CommonDiagnosis diagnosis = (CommonDiagnosis) data;
            if (diagnosis != null) {
                adapter.setSelected(diagnosis);
            }
        }
    }
}
