/*
 * Shows a paged, pull-to-refresh list of Chinese-medicine prescription history records and lets
 * the user select some of them and delete them. requestPage asks the presenter for a page. The
 * presenter answers through showHistory, showToast, showError, showEmpty or showRetry, and
 * showHistory moves page forward only when a page has rows. Each row's checked flag holds the
 * selection; onSelectionChanged copies the checked rows into selectedPrescriptions and updates the
 * select-all box and the delete button label from them. The host must be a DrugRecordActivity,
 * because the code casts to it to drive its edit and next buttons; type and editable come from the
 * arguments set by newInstance.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailCNActivity;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import androidx.annotation.Nullable;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.fragment.BaseFragment;
import app.callback.ProfileStatusCallback;
import app.hospital.presenter.PrescriptionHistoryPresenter;
import app.hospital.adapter.ChinesePrescriptionAdapter;
import app.contract.PrescriptionHistoryContract;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's view, the adapter's item listener, the progress bar's retry listener
 * and the status callback the host activity queries.
 */
public class DrugRecordCNFragment extends BaseFragment implements ProfileStatusCallback, ChinesePrescriptionAdapter.OnItemActionListener, ProgressBarView.RepeatLoadListener, PrescriptionHistoryContract.PrescriptionHistoryView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.deleteRL)
    public RelativeLayout deleteRL;
    @BindView(R.id.allselectCB)
    public CheckBox allselectCB;
    @BindView(R.id.deleteBtn)
    public Button deleteBtn;

    /**
     * Stays null until onSelectionChanged first runs; deleteSelected treats null the same as an
     * empty selection.
     */
    private List<ChineseMedicinePrescription> selectedPrescriptions;
    private ChinesePrescriptionAdapter adapter;
    /**
     * One-based number of the next page to request. reloadFirstPage resets it to 1, and
     * showHistory increments it only when a page returns rows, so after an empty page the same
     * page is requested again.
     */
    private int page = 1;
    /**
     * showHistory compares each page's row count with this value to detect the last page.
     */
    private final int pageSize = 20;
    private int type;
    /**
     * Set only in editable mode, once a page with rows has arrived; setUserVisibleHint updates the
     * host only while it is true.
     */
    private boolean hasDataShown = false;
    private boolean editable = false;
    /**
     * True while rows are open for selection (see isReady); reported to the host through
     * isSelected.
     */
    private boolean selectMode = false;
    private PrescriptionHistoryContract.PrescriptionHistoryPresenter presenter;

    public DrugRecordCNFragment() {
        // Created before any view is bound, so every callback that touches views assumes initView
        // has already run.
        presenter = new PrescriptionHistoryPresenter(this);
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // Starts with no rows; showHistory supplies them.
        adapter = new ChinesePrescriptionAdapter(activity, null);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity,
                RecyclerView.HORIZONTAL, DensityUtils.dpToPx(activity, 15f), ContextCompat.getColor(activity, R.color.base_activity_bg)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Flags are reset before the first request, so a recreated view does not keep select mode
        // or the shown-data flag.
        resetFlags();
        initRefreshListeners();
        reloadFirstPage(true);
        // The progress bar's retry button then reaches onRepeatLoad, which reloads from page 1.
        progressBar.setRepeatLoadDataListener(this);
    }

    private void onRefresh(RefreshLayout handler) {
        reloadFirstPage(false);
    }

    private void onLoadMore(RefreshLayout handler) {
        requestPage(false);
    }

    /**
     * Used for the first load, pull-to-refresh and retries. It turns load-more back on because an
     * earlier short page may have marked it finished in showHistory.
     */
    private void reloadFirstPage(boolean showProgressBar) {
        page = 1;
        selectMode = false;
        requestPage(showProgressBar);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setLoadmoreFinished(false);
    }

    private void resetFlags() {
        selectMode = false;
        hasDataShown = false;
    }

    private void requestPage(boolean showProgressBar) {
        // Only a first-page request checks the network. Offline, it shows the no-network state and
        // stops the refresh spinner without calling the presenter; load-more requests always go to
        // the presenter.
        if (page == 1 && !AppProcessUtils.isNetworkAvailable(activity)) {
            if (editable) {
                hideDeleteBar();
            }
            progressBar.noNet();
            refreshLayout.finishRefresh();
            return;
        }

        if(showProgressBar){
            progressBar.startLoading();
        }
        presenter.loadHistory(page, pageSize, type);
    }

    private void initRefreshListeners() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
    }

    @OnClick(R.id.deleteBtn)
    public void deleteSelected() {
        // Without this check an empty list would map to a null id list.
        if (selectedPrescriptions == null || selectedPrescriptions.size() == 0) {
            ToastUtils.show(getActivity(), "您未选择历史记录哦");
            return;
        }

        // Turns the selected rows into their ids, then asks the user to confirm before anything is
        // deleted.
        Observable
                .just(selectedPrescriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(prescription -> {
                    List<String> ids = null;
                    for (ChineseMedicinePrescription ps : prescription) {
                        if (ids == null) {
                            ids = new ArrayList<>();
                        }
                        ids.add(ps.getId());
                    }
                    return ids;
                })
                .subscribe(ids -> confirmDelete(ids));
    }

    private void confirmDelete(List<String> ids) {
        // The progress dialog shown after confirming is dismissed in showError or showRetry.
        new ConfirmDialog(activity, "确认删除用药记录？", "取消", "确认") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ShowProgressDialog.show(getActivity(), "删除中...", "");
                presenter.deleteHistory(ids);
            }
        }.show();
    }

    @OnCheckedChanged(R.id.allselectCB)
    public void onAllSelectCBCheckChange(CompoundButton button, boolean checked) {
        // isPressed is false when setChecked is called from code, as in onSelectionChanged and
        // showHistory, so only a real tap on the box changes every row. Without this check,
        // syncing the box would check or clear all rows.
        if (!button.isPressed()) {
            return;
        }

        List<ChineseMedicinePrescription> prescriptions = adapter.getPrescriptions();
        if (prescriptions == null || prescriptions.size() == 0) {
            return;
        }
        Observable.just(prescriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // only prescriptions with status "5" can be checked
                    for (ChineseMedicinePrescription prescription : list) {
                        // Rows with any other status keep their flag, which matches
                        // onSelectionChanged counting only status "5" rows.
                        if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                            prescription.setChecked(checked);
                        }
                    }
                    return list;
                })
                .subscribe(list -> applyAllSelect(list));
    }

    private void applyAllSelect(List<ChineseMedicinePrescription> list) {
        // Passes the box's current state to the adapter together with the updated rows, then
        // recounts the selection so the delete label and the box agree.
        adapter.replacePrescriptions(list,
                2000,
                false,
                allselectCB.isChecked());
        onSelectionChanged();
    }

    /**
     * onCreate reads these arguments back. A fragment made with the bare constructor keeps type 0
     * and editable false.
     */
    public static DrugRecordCNFragment newInstance(int type, boolean editable) {
        DrugRecordCNFragment fragment = new DrugRecordCNFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("editable", editable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited progressMarginTop as a side effect before the layout is returned.
        progressMarginTop = 0;
        return R.layout.fragment_drug_record;
    }

    @Override
    public void showError(@Nullable String error) {
        // Closes the deletion progress dialog if one is open, so a failed delete does not leave it
        // on screen.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        ToastUtils.show(getActivity(), error);
    }

    @Override
    public void showHistory(PrescriptionCNHistoryInfo results) {
        progressBar.loadSuccess();
        // A first page resets the selection UI: the delete bar is hidden, the box is cleared, the
        // selection list is emptied and the button gets its plain label.
        if (page == 1) {
            deleteRL.setVisibility(View.GONE);
            allselectCB.setChecked(false);
            if (selectedPrescriptions != null) {
                selectedPrescriptions.clear();
            }
            deleteBtn.setText("删除");
            adapter.setExpandState(1000);
            ((DrugRecordActivity) getActivity()).showEditButton();
        }

        ArrayList<ChineseMedicinePrescription> list = results.getList();
        int count = 0;
        if (list != null && !list.isEmpty()) {
            count = list.size();
            if (editable) {
                ((DrugRecordActivity) getActivity()).updateNextButton(getUserVisibleHint(), selectMode);
                hasDataShown = true;
            }
            if (page == 1) {
                adapter.setPrescriptions(list);
            } else {
                // Later pages are appended and receive the current select-all state along with the
                // new rows.
                adapter.appendPrescriptions(list, allselectCB.isChecked());
            }
            // The page number advances only here, when rows were returned.
            page++;
        } else if (page == 1) {
            // An empty first page still replaces the old rows, so stale records are not left on
            // screen.
            adapter.setPrescriptions(new ArrayList<>());
        }

        if (adapter.getPrescriptions() == null || adapter.getPrescriptions().isEmpty()) {
            progressBar.loadEmptyWithoutRepeatBT("暂无相关记录", R.mipmap.img_defult_no_rx);
            if (editable) {
                hideDeleteBar();
            }
        }

        // With pageSize 20: a page of 7 rows, or an empty page (count 0), marks load-more
        // finished; a full page of 20 leaves it enabled.
        if (count < pageSize) {
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    private void hideDeleteBar() {
        deleteRL.setVisibility(View.GONE);
        // Clearing the flag stops setUserVisibleHint from re-enabling the host's next button.
        hasDataShown = false;
        // Only the fragment the user can see updates the host's shared button.
        if (getUserVisibleHint()) {
            ((DrugRecordActivity) getActivity()).updateNextButton(false, false);
        }
    }

    @Override
    public void showRetry() {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        reloadFirstPage(true);
    }

    @Override
    public void showToast(@Nullable String s) {
        // A first-page failure switches the progress bar to its failed state; a failure on a later
        // page only shows the toast.
        if (page == 1) {
            progressBar.loadFail(s);
            if (editable) {
                hideDeleteBar();
            }
        }
        ToastUtils.show(getActivity(), s);
    }

    @Override
    public void showEmpty() {
        // Stops both the refresh and the load-more spinners.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRepeatLoad() {
        reloadFirstPage(true);
    }

    @Override
    public boolean isEnabled() {
        // Leaves select mode, but only when there are rows: it closes every row and hides the
        // delete bar. It returns false and changes nothing when the list is empty.
        if (adapter != null && adapter.getPrescriptions() != null && adapter.getPrescriptions().size() != 0) {
            adapter.closeAll();
            deleteRL.setVisibility(View.GONE);
            selectMode = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Enters select mode only when rows exist. Unlike isEnabled it does not check adapter for
        // null, so it must be called after initView.
        if (adapter.getPrescriptions() != null && adapter.getPrescriptions().size() != 0) {
            adapter.openAll();
            deleteRL.setVisibility(View.VISIBLE);
            selectMode = true;
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host's next button follows whichever fragment becomes visible, but only in editable
        // mode after data has been shown.
        if (editable && hasDataShown) {
            ((DrugRecordActivity) getActivity()).updateNextButton(getUserVisibleHint(), selectMode);
        }
    }

    @Override
    public boolean isDataShown() {
        return hasDataShown;
    }

    @Override
    public boolean isSelected() {
        return selectMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and editable stays false.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            editable = getArguments().getBoolean("editable");
        }
    }

    @Override
    public void onSelectionChanged() {
        // Rebuilds the selection from the rows' checked flags on every call, rather than updating
        // it step by step.
        if (selectedPrescriptions == null) {
            selectedPrescriptions = new ArrayList<>();
        }
        selectedPrescriptions.clear();
        List<ChineseMedicinePrescription> prescriptions = adapter.getPrescriptions();
        if (prescriptions == null || prescriptions.size() == 0) {
            return;
        }
        int selected = 0;
        // Only status "5" rows count as deletable, both for the total and for the selection.
        List<ChineseMedicinePrescription> deletables = null;
        for (ChineseMedicinePrescription prescription : prescriptions) {
            if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                if (deletables == null) {
                    deletables = new ArrayList<>();
                }
                deletables.add(prescription);
                if (prescription.isChecked()) {
                    selectedPrescriptions.add(prescription);
                    selected++;
                }
            }
        }

        // With no deletable rows, the button gets its plain label and the box is cleared; this
        // setChecked does not select all rows, because the box is not pressed.
        if (deletables == null || deletables.isEmpty()) {
            deleteBtn.setText("删除");
            allselectCB.setChecked(false);
            return;
        }

        // Example: with 3 deletable rows and all 3 checked, the box is checked; with 2 checked it
        // is cleared and the label shows 2.
        if (deletables.size() == selected) {
            allselectCB.setChecked(true);
        } else {
            allselectCB.setChecked(false);
        }

        if (selected == 0) {
            deleteBtn.setText("删除");
        } else {
            deleteBtn.setText(String.format("删除  (%s)", selected));
        }
    }

    @Override
    public void onDetailClick(View view, ChineseMedicinePrescription prescription) {
        // Opens the detail screen for this record's id.
        PrescriptionDetailCNActivity.start(activity, prescription.getId());
    }
}
