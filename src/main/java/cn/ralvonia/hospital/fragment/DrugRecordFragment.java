/*
 * Shows one type of prescription history as a paged list with pull-to-refresh, load-more and an
 * optional multi-select delete mode. initView starts loading through reloadFirstPage, which resets
 * pageIndex to 1 and asks DoctorApi for a page. The answer comes back through onSuccess or
 * onError, told apart by ApiEndpoint; these fill the PrescriptionAdapter and advance pageIndex.
 * Selection lives on the adapter's Prescription objects, and onSelectionChanged copies it into
 * selectedPrescriptions, the select-all box and the delete label. DrugRecordActivity enters and
 * leaves edit mode through isReady and isEnabled, and the fragment updates the host's next button
 * only when editable is set.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailsActivity;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.callback.ProfileStatusCallback;
import app.fragment.BaseFragment;
import app.hospital.adapter.PrescriptionAdapter;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 用药记录列表
 */
public class DrugRecordFragment extends BaseFragment implements PrescriptionAdapter.PrescriptionListener, RequestListener, ProgressBarView.RepeatLoadListener, ProfileStatusCallback
{
    @BindView(R.id.recyclerView)
    public RecyclerView                recyclerView;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout          refreshLayout;
    @BindView(R.id.deleteRL)
    public RelativeLayout              deleteRL;
    @BindView(R.id.allselectCB)
    public CheckBox                    allselectCB;
    @BindView(R.id.deleteBtn)
    public Button                      deleteBtn;

    /**
     * Read from the "type" argument in onCreate and passed unchanged to every
     * getPrescriptionHistory request.
     */
    private int                       recordType;
    private PrescriptionAdapter       adapter;
    /**
     * 1-based page to request next. onSuccess increments it only when a page returns rows, so an
     * empty or failed page is requested again on the next load-more.
     */
    private int                       pageIndex     = 1;
    /**
     * From the "editable" argument; only when it is true does the fragment call
     * DrugRecordActivity.updateNextButton, set hasLoadedData, or run exitEditMode.
     */
    private boolean                   editable      = false;
    /**
     * A page with fewer rows than this closes load-more in onSuccess; for example, 20 requested
     * and 13 returned means no further page is asked for.
     */
    private final int                 pageSize      = 20;
    /**
     * Set true only after an editable fragment receives a non-empty page; exitEditMode clears it,
     * and setUserVisibleHint and isDataShown read it.
     */
    private boolean                   hasLoadedData = false;
    /**
     * True while isReady has put the adapter into edit mode; reported back to the host through
     * isSelected.
     */
    private boolean                   editMode      = false;
    /**
     * Rebuilt from scratch by onSelectionChanged, and deleteSelected sends the ids of exactly
     * these items; it stays null until the first selection change.
     */
    private List<Prescription>        selectedPrescriptions;

    /**
     * The keys "type" and "editable" must match the ones onCreate reads back.
     */
    public static DrugRecordFragment newInstance(int recordType, boolean editable)
    {
        DrugRecordFragment drugRecordFragment = new DrugRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", recordType);
        args.putBoolean("editable", editable);
        drugRecordFragment.setArguments(args);
        return drugRecordFragment;
    }

    @Override
    public int getLayoutId()
    {
        progressMarginTop = 0;
        return R.layout.fragment_drug_record;
    }

    /**
     * Called by the progress view's retry action, registered in initView; it reloads page one with
     * the full-screen loading state.
     */
    @Override
    public void onRepeatLoad()
    {
        reloadFirstPage(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments recordType stays 0 and editable stays false.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            recordType = bundle.getInt("type");
            editable = bundle.getBoolean("editable");
        }
    }

    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState)
    {
        // The adapter starts with no data; rows arrive only through onSuccess.
        adapter = new PrescriptionAdapter(activity, null);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0,
                DensityUtils.dpToPx(activity, 15), ContextCompat.getColor(activity, R.color.base_activity_bg)));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The flags are cleared before the first request, so hasLoadedData and editMode only
        // reflect this load.
        resetState();
        setRefreshListeners();
        reloadFirstPage(true);
        progressBar.setRepeatLoadDataListener(this);
    }

    private void setRefreshListeners()
    {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadmoreListener(this::onLoadMoreRequested);
    }

    private void resetState()
    {
        editMode = false;
        hasLoadedData = false;
    }

    private void onRefreshRequested(RefreshLayout layout)
    {
        reloadFirstPage(false);
    }

    private void onLoadMoreRequested(RefreshLayout layout)
    {
        loadPrescriptions(false);
    }

    /**
     * Shared by the first load, pull-to-refresh, retry and the reload after a delete;
     * isShowLoading chooses between the full-screen progress view and the pull spinner. Load-more
     * is reopened here because onSuccess closes it after a short page.
     */
    private void reloadFirstPage(boolean isShowLoading)
    {
        pageIndex = 1;
        // Only the flag is dropped here; the adapter mode and delete bar are reset in onSuccess
        // when page one arrives.
        editMode = false;
        loadPrescriptions(isShowLoading);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * The network check applies only to page one, so a load-more without network still goes to the
     * API and ends in onError. Results arrive under PRESCRIPTION_HISTORY_PRESCRIPTION.
     */
    private void loadPrescriptions(boolean isShowLoading)
    {
        if (pageIndex == 1 && !AppProcessUtils.isNetworkAvailable(activity))
        {
            if (editable)
            {
                exitEditMode();
            }
            progressBar.noNet();
            // Both indicators are finished so a pull or load-more gesture does not stay spinning
            // when no request is sent.
            finishRefreshing();
            return;
        }
        if (isShowLoading)
        {
            progressBar.startLoading();
        }
        DoctorApi.getPrescriptionHistory(recordType, pageIndex, pageSize, this);
    }

    /**
     * Finishes both indicators because the caller does not track whether a refresh or a load-more
     * started the request.
     */
    private void finishRefreshing()
    {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    /**
     * Hides the delete bar and clears hasLoadedData, so setUserVisibleHint stops pushing button
     * state; the host's next button is switched off only while this page is the visible one.
     */
    private void exitEditMode()
    {
        deleteRL.setVisibility(View.GONE);
        hasLoadedData = false;

        if (getUserVisibleHint())
        {
            ((DrugRecordActivity) getActivity()).updateNextButton(false, false);
        }
    }

    /**
     * Bound to deleteBtn. It maps the selected prescriptions to their ids and shows a
     * confirmation; the delete request itself goes out only from the dialog's OK handler.
     */
    @OnClick(R.id.deleteBtn)
    public void deleteSelected()
    {
        // An empty selection only shows a toast and sends nothing.
        if (selectedPrescriptions == null || selectedPrescriptions.size() == 0)
        {
            ToastUtils.show(getActivity(), "您未选择历史记录哦");
            return;
        }
        Observable.just(selectedPrescriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(prescriptions -> {
                    // ids is created on the first item, so an empty input would map to null; the
                    // size check above rules that out.
                    List<String> ids = null;
                    for (Prescription p : prescriptions)
                    {
                        if (ids == null)
                        {
                            ids = new ArrayList<>();
                        }
                        ids.add(p.getId());
                    }
                    return ids;
                })
                .subscribe(this::confirmDelete);
    }

    private void confirmDelete(List<String> ids)
    {
        showDeleteConfirm(ids);
    }

    /**
     * On OK the dialog closes and a blocking progress dialog appears; DoctorApi reports back to
     * this fragment under MEDICATION_RECORD_DELETE_PRESCRIPTION, where that progress dialog is
     * dismissed.
     */
    private void showDeleteConfirm(List<String> ids)
    {
        new ConfirmDialog(activity,
                "确认删除用药记录？", "取消", "确认")
        {
            @Override
            public void onOk(Dialog dialog)
            {
                dialog.dismiss();
                ShowProgressDialog.show(DrugRecordFragment.this.getActivity(), "删除中...", "");
                DoctorApi.deleteMedicationRecords(ids, DrugRecordFragment.this);
            }
        }.show();
    }

    /**
     * Opens the details screen for this row, passing its id as the "prescriptionId" extra.
     */
    @Override
    public void onItemClick(View view, Prescription prescription)
    {
        Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
        intent.putExtra("prescriptionId", prescription.getId());
        startActivity(intent);
    }

    /**
     * Recounts the selection from the adapter's whole list rather than tracking changes, and only
     * items whose status is "5" count. Example: four status-"5" rows with two checked gives k = 2,
     * select-all off and the label "删除  (2)"; checking the other two makes k equal list.size() and
     * turns select-all on.
     */
    @Override
    public void onSelectionChanged()
    {
        // The selection is cleared before the early return, so an empty adapter leaves an empty
        // selection.
        if (selectedPrescriptions == null)
            selectedPrescriptions = new ArrayList<>();
        selectedPrescriptions.clear();
        List<Prescription> prescriptions = adapter.getPrescriptions();
        if (prescriptions == null || prescriptions.size() == 0) return;
        List<Prescription> list = null;
        int k = 0;
        for (Prescription p : prescriptions)
        {
            if (TextUtils.equals("5", p.getPrescriptionStatus()))
            {
                if (list == null)
                {
                    list = new ArrayList<>();
                }
                list.add(p);
                if (p.isChecked())
                {
                    k++;
                    selectedPrescriptions.add(p);
                }
            }
        }
        // With no status-"5" rows at all, the label is plain and select-all is off.
        if (list == null || list.isEmpty())
        {
            deleteBtn.setText("删除");
            allselectCB.setChecked(false);
        }
        else
        {
            if (list.size() == k)
            {
                allselectCB.setChecked(true);
            }
            else
            {
                allselectCB.setChecked(false);
            }

            if (k == 0)
            {
                deleteBtn.setText("删除");
            }
            else
            {
                deleteBtn.setText(String.format("删除  (%s)", k));
            }
        }
    }

    /**
     * isPressed filters out changes made in code, such as the setChecked calls in
     * onSelectionChanged and onSuccess, so only a user tap toggles every status-"5" item.
     */
    @OnCheckedChanged(R.id.allselectCB)
    public void onAllSelectCBCheckChange(CompoundButton buttonView, boolean isChecked)
    {
        if (!buttonView.isPressed()) return;
        List<Prescription> prescriptions = adapter.getPrescriptions();
        if (prescriptions == null || prescriptions.size() == 0) return;
        // setDeletableChecked flags the items, then applySelectAll redraws the list and recounts
        // the selection.
        Observable.just(prescriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(items -> setDeletableChecked(isChecked, items))
                .subscribe(this::applySelectAll);
    }

    /**
     * Sets the checked state of every prescription whose status is "5".
     */
    public static List setDeletableChecked(boolean checked, List list)
    {
        // Mutates the Prescription objects in place and returns the same list, so the adapter's
        // own items have already changed before resetData is called.
        for (Prescription prescription : (List<Prescription>) list)
        {
            if (TextUtils.equals("5", prescription.getPrescriptionStatus()))
            {
                prescription.setChecked(checked);
            }
        }
        return list;
    }

    /**
     * Hands the same list back to the adapter with mode 2000 and the current select-all state,
     * then recomputes counts and the label through onSelectionChanged.
     */
    private void applySelectAll(List<Prescription> prescriptions)
    {
        adapter.resetData(prescriptions, 2000, false, allselectCB.isChecked());
        onSelectionChanged();
    }

    /**
     * Reports edit mode to the host through ProfileStatusCallback.
     */
    @Override
    public boolean isSelected()
    {
        return editMode;
    }

    @Override
    public boolean isDataShown()
    {
        return hasLoadedData;
    }

    /**
     * Leaves edit mode and returns true if the list has rows; with no rows nothing changes and
     * false is returned.
     */
    @Override
    public boolean isEnabled()
    {
        if (adapter != null && adapter.getPrescriptions() != null && adapter.getPrescriptions().size() != 0)
        {
            adapter.exitEditMode();
            deleteRL.setVisibility(View.GONE);
            editMode = false;
            return true;
        }
        return false;

    }

    /**
     * Enters edit mode and shows the delete bar only when there are rows; with none it returns
     * false and changes nothing.
     */
    @Override
    public boolean isReady()
    {
        if (adapter.getPrescriptions() == null || adapter.getPrescriptions().size() == 0) return false;
        adapter.enterEditMode();
        deleteRL.setVisibility(View.VISIBLE);
        editMode = true;
        return true;
    }

    /**
     * Both API results arrive on this one listener, and apiEndpoint tells the history page apart
     * from the delete.
     */
    @Override
    public void onSuccess(Object data, Object object, ApiEndpoint apiEndpoint)
    {
        switch (apiEndpoint)
        {
            case PRESCRIPTION_HISTORY_PRESCRIPTION:
                progressBar.loadSuccess();
                finishRefreshing();
                int incrementSize = 0;
                // A first page replaces the whole list, so selection UI, the label and the adapter
                // mode are reset before the rows are set.
                if (pageIndex == 1)
                {
                    deleteRL.setVisibility(View.GONE);
                    allselectCB.setChecked(false);
                    if (selectedPrescriptions != null)
                    {
                        selectedPrescriptions.clear();
                    }
                    deleteBtn.setText("删除");
                    adapter.setMode(1000);
                    ((DrugRecordActivity) getActivity()).showEditButton();
                }
                // Data of any other type leaves incrementSize at 0, so load-more is closed below.
                if (data instanceof PrescriptionHistoryInfo)
                {
                    ArrayList<Prescription> list = ((PrescriptionHistoryInfo) data).getList();
                    if (list != null && !list.isEmpty())
                    {
                        incrementSize = list.size();
                        if (editable)
                        {
                            ((DrugRecordActivity) getActivity()).updateNextButton(getUserVisibleHint(), editMode);
                            hasLoadedData = true;
                        }
                        // Page one replaces the rows; later pages are appended, with the
                        // select-all state passed along.
                        if (pageIndex == 1)
                            adapter.setPrescriptions(list);
                        else
                        {
                            adapter.addPrescriptions(list, allselectCB.isChecked());
                        }
                        // Advanced only after a non-empty page, so pageIndex names the next page
                        // to fetch.
                        pageIndex++;
                    }
                    else if (pageIndex == 1)
                    {
                        // An empty first page clears rows left from an earlier load.
                        adapter.setPrescriptions(new ArrayList<>());
                    }
                }
                // The check is made on the adapter, not on the response, so an empty later page
                // keeps the existing rows visible.
                if (adapter.getPrescriptions() == null || adapter.getPrescriptions().isEmpty())
                {
                    progressBar.loadEmptyWithoutRepeatBT("暂无相关记录", R.mipmap.img_defult_no_rx);
                    if (editable)
                    {
                        exitEditMode();
                    }
                }
                // Example: a last page of 7 rows against pageSize 20 stops load-more until the
                // next first-page reload reopens it.
                if (incrementSize < pageSize)
                {
                    refreshLayout.setLoadmoreFinished(true);
                }
                break;
            case MEDICATION_RECORD_DELETE_PRESCRIPTION:
                if (ShowProgressDialog.isShowing())
                {
                    ShowProgressDialog.dismiss();
                }
                // After a successful delete the list reloads from page one, which also clears the
                // selection UI.
                reloadFirstPage(true);
                break;
        }
    }

    @Override
    public void onError(ApiException exception, Object object, ApiEndpoint apiEndpoint)
    {
        // Only a first-page history failure swaps in the failure view; a failed load-more keeps
        // the current rows and pageIndex, so the same page is retried. Every failure is also shown
        // as a toast.
        switch (apiEndpoint)
        {
            case PRESCRIPTION_HISTORY_PRESCRIPTION:
                finishRefreshing();
                if (pageIndex == 1)
                {
                    progressBar.loadFail(exception.getMessage());
                    if (editable)
                    {
                        exitEditMode();
                    }
                }
                ToastUtils.show(getActivity(), exception.getMessage());
                break;
            case MEDICATION_RECORD_DELETE_PRESCRIPTION:
                if (ShowProgressDialog.isShowing())
                {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.show(getActivity(), exception.getMessage());
                break;
        }
    }

    /**
     * When the visible page changes, an editable fragment that has data tells the host whether to
     * show its next button, using this page's visibility and edit state.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (editable && hasLoadedData)
        {
            ((DrugRecordActivity) getActivity()).updateNextButton(getUserVisibleHint(), editMode);
        }
    }

}
