/*
 * Activity for choosing Chinese herbal drugs for a prescription. Typing in searchET is debounced
 * and passed to the presenter. Matches return through showDrugList and appear as single-select
 * tags. Tapping a tag runs duplicate, count-limit and interaction checks before the drug joins
 * selectedDrugs. Drugs can also be merged or replaced from a stored prescription picked in
 * CollectionPrescriptionActivity. initViews snapshots the data hashes of the drugs present on
 * entry, so the back button and save can tell whether anything changed. Save goes through
 * presenter.addDrugs or saveDrugs, and showDrugEmpty closes the page with RESULT_OK.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.SelectedCNDrugAdapter;
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.widget.CNDrugConflictConfirmDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.core.common.util.AppProcessUtils;
import app.hospital.presenter.CNDrugPresenter;
import app.hospital.common.SoftInputHelper;
import app.hospital.adapter.CNDrugSearchAdapter;
import app.contract.DrugSelectionContract;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import lib.base.core.context.AppContextHolder;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索中药
 */
public class SearchCNDrugActivity extends BaseMVPActivity<DrugSelectionContract.DrugSelectionPresenter> implements DrugSelectionContract.DrugSelectionView {
    /**
     * Request code for CollectionPrescriptionActivity; onActivityResult reacts to no other code.
     */
    private static final int REQUEST_SELECT_PRESCRIPTION = 1;
    /**
     * Checked only in addDrug, which refuses a tap once 50 drugs are selected; mergeDrugs and
     * replaceSelectedDrugs do not consult it.
     */
    private static final int MAX_DRUG_COUNT              = 50;

    @BindView(com.ralvonia.live.R.id.nextTV) public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV) public TextView titleTV;
    @BindView(R.id.inputContainerV) public View inputContainerV;
    @BindView(R.id.searchET) public EditText searchET;
    @BindView(R.id.clearTV) public TextView clearTV;
    @BindView(R.id.selectResultRV) public RecyclerView selectResultRV;
    @BindView(R.id.emptyTV) public TextView emptyTV;
    @BindView(R.id.searchResultRV) public TagFlowLayout searchResultRV;
    @BindView(R.id.topControlArea) public View topControlArea;

    /**
     * initViews fills this from the CHINESE_DRUG extra, or with a new empty list when the extra is
     * absent, so later code sees a list.
     */
    @Nullable
    private ArrayList<CNDrug>        selectedDrugs;
    /**
     * Backing list handed to searchAdapter; setSearchResults refills it and then notifies the
     * adapter.
     */
    private ArrayList<CNDrug>        searchResults = new ArrayList<>();
    private CNDrugSearchAdapter      searchAdapter;
    private SelectedCNDrugAdapter    selectedAdapter;
    // 进入页面时已选药材的数据哈希，用于判断是否有改动
    private HashSet<String>          originalDataHashes;
    /**
     * Keys are "productId_productId" strings and values are read as "18" or "19". It stays null
     * until showDrugMap runs, and while it is null checkDrugConflicts reports no conflict.
     */
    private HashMap<String, String>  interactionMap;
    private String  prescriptionId;
    private String  prescriptionName;
    /**
     * Set to true by start(); any other launch that lacks the extra leaves it false. It switches
     * both the header layout and the save path.
     */
    private boolean isEditCollect;

    /**
     * 替换已选择的药品
     *
     * @param drugList 药品列表
     */
    private void replaceSelectedDrugs(List<CNDrug> drugList) {
        // A null or empty list leaves the current selection untouched instead of clearing it.
        if (drugList == null || drugList.isEmpty()) return;
        // Replacement runs no duplicate, limit or interaction check.
        selectedDrugs.clear();
        selectedDrugs.addAll(drugList);
        selectedAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    @BindView(R.id.prescriptionNameCL) public View prescriptionNameCL;
    @BindView(R.id.prescriptionNameET) public EditText prescriptionNameET;
    @BindView(R.id.prescriptionNameTV) public TextView prescriptionNameTV;

    /**
     * Always sets the edit-collect flag. The drug extra is omitted when null, and initViews then
     * falls back to an empty list.
     */
    public static void start(Activity activity, String prescriptionId, String prescriptionName, ArrayList<CNDrug> selectedDrugs, int requestCode) {
        Intent intent = new Intent(activity, SearchCNDrugActivity.class);
        intent.putExtra("extra_prescription_id", prescriptionId);
        intent.putExtra("extra_prescription_name", prescriptionName);
        intent.putExtra("extra_is_edit_collect", true);
        if (selectedDrugs != null) {
            intent.putParcelableArrayListExtra("CHINESE_DRUG", selectedDrugs);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public DrugSelectionContract.DrugSelectionPresenter createPresenter() {
        return new CNDrugPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_search_chinese_drug;
    }

    @Override
    public void showDrugMap(HashMap<String, String> drugSMap) {
        // Replaces the whole interaction table; conflict checks made before it arrives find
        // nothing.
        interactionMap = drugSMap;
    }

    @Override
    public void initViews() {
        selectedDrugs = getIntent().getParcelableArrayListExtra("CHINESE_DRUG");
        if (selectedDrugs == null) {
            selectedDrugs = new ArrayList<>();
        }
        // Hashes are recorded only for a non-empty start, so a null originalDataHashes means the
        // page opened with no drugs, a case hasUnsavedChanges handles first.
        if (selectedDrugs.size() > 0) {
            originalDataHashes = new HashSet<>(selectedDrugs.size());
            for (int i = 0; i < selectedDrugs.size(); i++) {
                originalDataHashes.add(selectedDrugs.get(i).getDataHash());
            }
        }
        prescriptionId = getIntent().getStringExtra("extra_prescription_id");
        prescriptionName = getIntent().getStringExtra("extra_prescription_name");
        isEditCollect = getIntent().getBooleanExtra("extra_is_edit_collect", false);
        // finish() does not return from this method, so presenter.clearDrugs below still runs.
        if (TextUtils.isEmpty(prescriptionId)) {
            ToastUtils.show(AppContextHolder.getContext(), "处方无效");
            finish();
        }
        presenter.clearDrugs();
    }

    @Override
    public void initData() {
        titleTV.setText("添加药材");
        nextTV.setText(R.string.save);
        refreshEmptyState();
        // Emits only after typing pauses for 50 ms and is handled on the main thread; errors go to
        // LogUtils.e.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(searchET).debounce(50L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onSearchTextChanged, LogUtils::e);
        searchAdapter = new CNDrugSearchAdapter(this, searchResults);
        // Only one tag can be selected at a time.
        searchResultRV.setMaxSelectCount(1);
        searchResultRV.setOnTagClickListener(this::onSearchTagClick);
        // Hides the keyboard on any touch; returning false lets the touch go on to tag clicks and
        // scrolling.
        searchResultRV.setOnTouchListener((v, event) -> {
            AppProcessUtils.hideKeyboard(SearchCNDrugActivity.this);
            return false;
        });
        searchResultRV.setAdapter(searchAdapter);
        // The adapter calls back here when its items change, so the empty label and the list
        // visibility stay in step.
        selectedAdapter = new SelectedCNDrugAdapter(this::onSelectedDrugsChanged);
        selectedAdapter.setItems(selectedDrugs);
        selectedAdapter.setHasStableIds(true);
        selectResultRV.setAdapter(selectedAdapter);
        selectResultRV.setLayoutManager(new GridLayoutManager(this, 2));
        selectResultRV.setHasFixedSize(true);
        if (isEditCollect) {
            topControlArea.setVisibility(View.GONE);
            prescriptionNameCL.setVisibility(View.VISIBLE);
            // With no name, the editor shows straight away. Otherwise the label shows and the
            // editor is prefilled, so the name comparisons in onBackPressed and save start out
            // equal.
            if (TextUtils.isEmpty(prescriptionName)) {
                prescriptionNameTV.setVisibility(View.GONE);
                prescriptionNameET.setVisibility(View.VISIBLE);
            } else {
                prescriptionNameTV.setVisibility(View.VISIBLE);
                prescriptionNameET.setVisibility(View.GONE);
                prescriptionNameTV.setText(prescriptionName);
                prescriptionNameET.setText(prescriptionName);
            }
        } else {
            topControlArea.setVisibility(View.VISIBLE);
            prescriptionNameCL.setVisibility(View.GONE);
        }
        SoftInputHelper.showKeyboard(this, searchET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PRESCRIPTION && data != null) {
            ChineseMedicinePrescription prescription = data.getParcelableExtra("prescription");
            // A missing useMode counts as 1, which merges into the current selection; any other
            // value replaces it.
            int useMode = data.getIntExtra("useMode", 1);
            if (prescription != null && prescription.getDrugList() != null) {
                if (useMode == 1) {
                    addDrugsFromPrescription(prescription.getDrugList());
                } else {
                    replaceSelectedDrugs(prescription.getDrugList());
                }
            }
        }
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    @Override
    public void onBackPressed() {
        AppProcessUtils.hideSoftInput(this, searchET);
        // While search results are shown, back only returns to the selection view.
        if (searchResultRV.getVisibility() == View.VISIBLE) {//搜索药材
            refreshEmptyState();
            return;
        }
        boolean hasSaved = !hasUnsavedChanges();
        if (isEditCollect) {
            // The name counts only in edit-collect mode and is compared with the editor text, not
            // the label.
            boolean prescriptionNameSaved = TextUtils.equals(prescriptionName, prescriptionNameET.getText());
            if (!hasSaved || !prescriptionNameSaved) {
                // OK runs save(); the cancel button finishes without saving.
                showExitConfirmDialog(
                        "您正在编辑药方，确认要保存并返回吗？",
                        "直接退出",
                        "保存并返回");
                return;
            }
        } else {
            if (!hasSaved) {
                showExitConfirmDialog(
                        "尚未保存页面内容，需要保存吗？",
                        "不需要",
                        "确认保存");
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the page loses the foreground.
        AppProcessUtils.hideKeyboard(this);
        super.onPause();
    }

    @OnFocusChange(R.id.prescriptionNameET)
    public void onPrescriptionNameFocus(View v, boolean hasFocus) {
        // On losing focus, the typed name moves to the label and the label replaces the editor.
        if (!hasFocus) {
            prescriptionNameTV.setText(prescriptionNameET.getText());
            prescriptionNameTV.setVisibility(View.VISIBLE);
            prescriptionNameET.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.prescriptionNameTV)
    public void onPrescriptionNameTVClick() {
        // Reverses onPrescriptionNameFocus: the label text goes back into the editor, which takes
        // over and opens the keyboard.
        prescriptionNameET.setText(prescriptionNameTV.getText());
        prescriptionNameTV.setVisibility(View.GONE);
        prescriptionNameET.setVisibility(View.VISIBLE);
        SoftInputHelper.showKeyboard(this, prescriptionNameET);
    }

    @OnClick(com.ralvonia.live.R.id.nextRL)
    public void save() {
        AppProcessUtils.hideSoftInput(this, searchET);
        // Checks run in order: name, then amounts, then warnings. The first that fails shows its
        // message and stops the save.
        if (isEditCollect && TextUtils.isEmpty(prescriptionNameET.getText())) {
            ToastUtils.show(AppContextHolder.getContext(), "请完善药方名称");
            return;
        }
        if (!selectedAdapter.checkAllAmountsFilled()) {
            ToastUtils.show(AppContextHolder.getContext(), "请完善药材数量");
            return;
        }
        String drugContraindicationTips = selectedAdapter.buildWarningMessage();
        // A non-empty warning from the adapter blocks the save entirely; the dialog only
        // acknowledges it.
        if (!TextUtils.isEmpty(drugContraindicationTips)) {
            new SingleButtonDialog(this, drugContraindicationTips, "知道了").show();
            return;
        }
        boolean prescriptionNameChanged = isEditCollect && !TextUtils.equals(prescriptionName, prescriptionNameET.getText());
        boolean hasUnsavedChanged = hasUnsavedChanges();
        // With nothing changed the page closes without setting a result.
        if (!hasUnsavedChanged && !prescriptionNameChanged) {
            finish();
        } else if (isEditCollect) {
            // The page stays open here; showDrugEmpty is what sets RESULT_OK and finishes.
            presenter.addDrugs(selectedDrugs, prescriptionId, prescriptionNameET.getText().toString());
        } else {
            presenter.saveDrugs(selectedDrugs, prescriptionId);
        }
    }

    @OnFocusChange(R.id.searchET)
    public void searchETFocusChanged(View v, boolean hasFocus) {
        // Regaining focus with text still present requests matches again. An empty box, in either
        // focus state, restores the selection view.
        if (hasFocus && !TextUtils.isEmpty(searchET.getText())) {
            presenter.removeDrug(searchET.getText().toString());
        } else if (TextUtils.isEmpty(searchET.getText())) {
            refreshEmptyState();
        }
    }

    @OnClick(R.id.clearTV)
    public void clear() {
        AppProcessUtils.hideSoftInput(this, searchET);
        // The anonymous dialog reaches the list and adapter through the static accessors on the
        // outer instance.
        new ConfirmDialog(this, "确认要清空药材吗？") {
            @Override
            public void onOk(Dialog dialog) {
                getSelectedDrugs(SearchCNDrugActivity.this).clear();
                getSelectedAdapter(SearchCNDrugActivity.this).notifyDataSetChanged();
                dialog.dismiss();
                // Clearing the text also feeds an empty event to the debounced listener, which
                // refreshes the view again.
                searchET.setText(null);
                refreshEmptyState();
            }
        }.show();
    }

    @Override
    public void showDrugList(String keyword, ArrayList<CNDrug> drugs) {
        // Drops stale responses. A reply for "ab" that arrives after the box already reads "abc"
        // is ignored.
        if (!TextUtils.equals(searchET.getText(), keyword)) return;
        // The selection list is hidden while results or the no-match message are shown.
        setSelectResultVisible(false);
        if (drugs == null || drugs.isEmpty()) {
            searchResultRV.setVisibility(View.GONE);
            emptyTV.setVisibility(View.VISIBLE);
            emptyTV.setText(R.string.no_cn_drug);
            return;
        }
        searchResultRV.setVisibility(View.VISIBLE);
        emptyTV.setVisibility(View.GONE);
        setSearchResults(drugs);
    }

    @Override
    public void showDrugEmpty() {
        // Sets RESULT_OK and closes the page.
        setResult(RESULT_OK);
        finish();
    }

    private void addDrug(CNDrug drug) {
        if (selectedAdapter.getItems() != null) {
            // Duplicates are detected with CNDrug.equals. If getItems() is null, all three checks
            // are skipped and the drug is added directly.
            if (selectedAdapter.getItems().contains(drug)) {
                ToastUtils.show(AppContextHolder.getContext(), "不可重复添加药材");
                return;
            }
            // With 50 drugs already listed, the 51st is refused.
            if (selectedAdapter.getItems().size() >= MAX_DRUG_COUNT) {
                ToastUtils.show(AppContextHolder.getContext(), "您的常用药方药材已达上限，不可再添加");
                return;
            }
            // Any conflict stops the immediate add. The drug is added later only if the user
            // confirms in the conflict dialog, whose callback calls addDrugToSelected.
            if (checkDrugConflicts(val -> addDrugToSelected(val), drug)) {
                return;
            }
        }
        addDrugToSelected(drug);
    }

    /**
     * Returns true when any pair made of a checked drug and an already selected drug appears in
     * interactionMap in either order. For selected id 12 and checked id 34, it looks up both
     * "34_12" and "12_34".
     */
    private boolean checkDrugConflicts(Action1<CNDrug[]> callback, CNDrug... checkDrugs) {
        List<CNDrug> inDrugs = selectedAdapter.getItems();
        if (inDrugs == null || interactionMap == null) return false;
        boolean hasConflict = false;
        // Bit flags: "18" sets 1 and "19" sets 2, so both kinds together give 3.
        int flag = 0; //1为十八反，2为十九畏
        ArrayList<Pair<CNDrug, CNDrug>> conflictList = new ArrayList<>();
        for (CNDrug inDrug : selectedAdapter.getItems()) {
            for (CNDrug checkDrug : checkDrugs) {
                String key1 = checkDrug.getProductId() + "_" + inDrug.getProductId();
                String key2 = inDrug.getProductId() + "_" + checkDrug.getProductId();
                String val1 = interactionMap.get(key1);
                String val2 = interactionMap.get(key2);
                if (val1 != null || val2 != null) {
                    hasConflict = true;
                    conflictList.add(new Pair<>(checkDrug, inDrug));
                    // "18" is tested first, so a pair holding "18" one way and "19" the other sets
                    // only bit 1.
                    if ("18".equals(val1) || "18".equals(val2)) {
                        flag |= 1;
                    } else if ("19".equals(val1) || "19".equals(val2)) {
                        flag |= 2;
                    }
                }
            }
        }
        // The dialog appears only when an "18" or "19" value was found. For a pair whose value is
        // anything else, the method still returns true, but no dialog opens and the callback never
        // runs.
        if (flag > 0) {
            new CNDrugConflictConfirmDialog(this) {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    // Confirming passes every checked drug to the callback; cancelling only clears
                    // the search box.
                    if (callback != null) callback.call(checkDrugs);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    searchET.setText(null);
                }
            }.showConflicts(conflictList, flag);
        }
        // The caller treats true as meaning the add is now handled by the dialog, or not done at
        // all.
        return hasConflict;
    }

    private void addDrugsFromPrescription(List<CNDrug> prescriptionDrugs) {
        if (prescriptionDrugs == null || prescriptionDrugs.isEmpty()) return;
        // Converted to an array to fit the varargs of checkDrugConflicts and mergeDrugs.
        CNDrug[] drugs = prescriptionDrugs.toArray(new CNDrug[]{});
        // 和药材状态冲突
        if (!checkDrugConflicts(this::mergeDrugs, drugs)) {
            // Runs directly only when there is no conflict; otherwise mergeDrugs runs from the
            // dialog's OK.
            mergeDrugs(drugs);
        }
    }

    /**
     * 合并已选的药材
     */
    private void mergeDrugs(CNDrug[] drugs) {
        // A null or empty array changes nothing and skips the adapter refresh.
        if (drugs != null && drugs.length > 0) {
            for (CNDrug drug : drugs) {
                //如果已经包含了
                if (selectedDrugs != null) {
                    // Matching uses CNDrug.equals. If a drug at index 2 equals an incoming one
                    // with amount 15, only its amount becomes 15; unmatched drugs are appended
                    // with no limit check.
                    int idx = selectedDrugs.indexOf(drug);
                    if (idx > -1) {
                        //覆盖用量
                        selectedDrugs.get(idx).setAmount(drug.getAmount());
                    } else {
                        selectedDrugs.add(drug);
                    }
                }
            }
            selectedAdapter.notifyDataSetChanged();
            refreshEmptyState();
        }
    }

    private void addDrugToSelected(CNDrug... drugs) {
        // Clearing the text makes the debounced listener restore the selection view; clearing
        // focus keeps searchETFocusChanged from searching again.
        searchET.setText(null);
        searchET.clearFocus();
        // Only the first element is added; each caller passes a single drug.
        selectedAdapter.addDrug(drugs[0]);
        if (selectedAdapter.getItems() != null) {
            // Scrolls so the newly appended last item is visible.
            selectResultRV.scrollToPosition(selectedAdapter.getItems().size() - 1);
        }
    }

    private boolean hasUnsavedChanges() {
        // An empty start followed by any drug counts as a change.
        if (originalDataHashes == null && selectedDrugs != null && selectedDrugs.size() > 0) {
            return true;
        }
        // A different count is a change. For example, entering with 3 drugs and removing one gives
        // 2 against 3.
        if (originalDataHashes != null && selectedDrugs != null && originalDataHashes.size() != selectedDrugs.size()) {
            return true;
        }
        // With equal counts, any current hash missing from the entry snapshot is a change. Entry
        // {a,b} against a current list [a,c] returns true, while reordering alone returns false.
        if (originalDataHashes != null && selectedDrugs != null) {
            for (int i = 0; i < selectedDrugs.size(); i++) {
                if (!originalDataHashes.contains(selectedDrugs.get(i).getDataHash())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setSearchResults(ArrayList<CNDrug> drugs) {
        searchResults.clear();
        searchResults.addAll(drugs);
        // The tag layout adapter is refreshed through notifyDataChanged, not the RecyclerView
        // call.
        searchAdapter.notifyDataChanged();
    }

    private void setSelectResultVisible(boolean visible) {
        selectResultRV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showExitConfirmDialog(String title, String cancelText, String okText) {
        new ConfirmDialog(this, title, cancelText, okText) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                save();
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                finish();
            }
        }.show();
    }

    private void refreshEmptyState() {
        // Always hides search results, then shows either the selection list or the empty label.
        searchResultRV.setVisibility(View.GONE);
        if (selectedDrugs != null && !selectedDrugs.isEmpty()) {
            setSelectResultVisible(true);
            emptyTV.setVisibility(View.GONE);
        } else {
            setSelectResultVisible(false);
            emptyTV.setVisibility(View.VISIBLE);
            emptyTV.setText(R.string.no_cn_selected_drug);
        }
    }

    private void onSearchTextChanged(TextViewAfterTextChangeEvent event) {
        String keyword = event.editable().toString();
        if (TextUtils.isEmpty(keyword)) {
            // Posted so the reset runs after the current text-change handling has finished.
            searchET.post(this::refreshEmptyState);
            return;
        }
        // Requests matches for the keyword; showDrugList later checks that the keyword still
        // matches the box.
        presenter.removeDrug(keyword);
    }

    private boolean onSearchTagClick(View view, int position, FlowLayout parent) {
        // A position outside the current results is ignored, and the tap is still reported as
        // handled.
        if (searchResults != null && searchResults.size() > position) {
            addDrug(searchResults.get(position));
        }
        return true;
    }

    private void onSelectedDrugsChanged() {
        refreshEmptyState();
    }

    @OnClick(R.id.collectPreTV)
    public void selectCollectPre() {
        // Opens the stored prescriptions in selection mode; the choice comes back through
        // onActivityResult with REQUEST_SELECT_PRESCRIPTION.
        startActivityForResult(new Intent(SearchCNDrugActivity.this, CollectionPrescriptionActivity.class)
                .putExtra("cnPrescription", true)
                .putExtra("isSelect", true), REQUEST_SELECT_PRESCRIPTION);
    }

    /**
     * Static accessors give the dialog in clear() access to private state.
     */
    public static ArrayList getSelectedDrugs(SearchCNDrugActivity activity) {
        return activity.selectedDrugs;
    }

    public static SelectedCNDrugAdapter getSelectedAdapter(SearchCNDrugActivity activity) {
        return activity.selectedAdapter;
    }

    public static void updateEmptyState(SearchCNDrugActivity activity) {
        activity.refreshEmptyState();
    }
}
