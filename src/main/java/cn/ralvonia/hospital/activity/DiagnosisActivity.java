/*
 * Lets a user build a list of diagnoses, capped at presenter.getColumnCount(), and hand it back as
 * an activity result. The caller's list comes in through the intent, and the user adds to it from
 * common-diagnosis tags, typed text or paged keyword search through the presenter. After every
 * change to selectedDiagnoses, refreshTagState re-evaluates the cap, locking or unlocking the
 * input, and refreshes visibility. On leaving, originalDiagnoses is compared with the current list
 * to decide whether to offer saving, and commit returns the list under the same extra key it
 * arrived with.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.core.common.util.AppProcessUtils;
import app.hospital.presenter.DiagnosisSearchPresenter;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.EmojiInputFilter;
import app.hospital.common.EventTracker;
import app.main.hospital.function.DeleteMenuPopup;
import app.hospital.adapter.DiagnosisTagAdapter;
import app.hospital.adapter.DiagnosisAdapter;
import app.hospital.adapter.CommonDiagnosisTagAdapter;
import app.contract.DiagnosisContract;

import com.shared.im.helper.ImActivityHelper;
import lib.base.core.context.AppContextHolder;
import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiagnosisActivity extends BaseMVPActivity<DiagnosisContract.DiagnosisListView> implements DiagnosisContract.DiagnosisSelectPresenter, OnItemClickListener {

    /**
     * The same key carries the caller's list in and the edited list back out in commit.
     */
    public static final String EXTRA_DIAGNOSIS_LIST = "DIAGNOSIS_LIST";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.diagnosticResultET)
    public EditText diagnosticResultET;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.alreadyChoseDiagnosisTV)
    public TextView alreadyChoseDiagnosisTV;
    @BindView(R.id.diagnosticResultTFL)
    public TagFlowLayout diagnosticResultTFL;
    @BindView(R.id.commonDiagnosisTV)
    public TextView commonDiagnosisTV;
    @BindView(R.id.commonDiagnosisTFL)
    public TagFlowLayout commonDiagnosisTFL;

    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.searchResultContainer)
    public View searchResultContainer;
    @BindView(R.id.commonDiagnosisContainer)
    public View commonDiagnosisContainer;
    @BindView(R.id.diagnosisSearchRV)
    public RecyclerView diagnosisSearchRV;
    @BindView(R.id.headContainer)
    public View headContainer;
    @BindView(R.id.rootView)
    public View rootView;

    public DiagnosisTagAdapter selectedAdapter;
    private CommonDiagnosisTagAdapter commonAdapter;
    private DiagnosisAdapter searchAdapter;

    public ArrayList<CommonDiagnosis> selectedDiagnoses;
    public ArrayList<CommonDiagnosis> originalDiagnoses;

    /**
     * The last keyword sent to the presenter. Load-more reuses it, so later pages match the first
     * one.
     */
    public String searchKeyword;
    /**
     * The next page to request. A fresh search resets it to 1, and every page that arrives
     * increments it.
     */
    public int pageNum = 1;

    private Subscription searchSubscription;

    /**
     * Gives the anonymous DeleteMenuPopup in showDeleteMenu access to the private adapter. It
     * returns null when initData found no local diagnoses.
     */
    public static CommonDiagnosisTagAdapter getCommonAdapter(DiagnosisActivity activity) {
        return activity.commonAdapter;
    }

    public static void start(Activity activity, int requestCode, ArrayList<CommonDiagnosis> diagnoses) {
        Intent intent = new Intent(activity, DiagnosisActivity.class);
        // A null list is simply not put into the intent; initViews then starts from an empty list.
        if (diagnoses != null) {
            intent.putParcelableArrayListExtra(EXTRA_DIAGNOSIS_LIST, diagnoses);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_diagnosis;
    }

    @Override
    public DiagnosisContract.DiagnosisListView createPresenter() {
        return new DiagnosisSearchPresenter(this);
    }

    @Override
    public void initViews() {
        // Runs before initData, which builds the views on this list.
        // originalDiagnoses holds the same item objects as selectedDiagnoses. An item changed in
        // place (for example by setIcdCode) shows the change in both lists, so only adding,
        // removing or reordering makes them differ in onBackPressed.
        selectedDiagnoses = getIntent().getParcelableArrayListExtra(EXTRA_DIAGNOSIS_LIST);
        if (selectedDiagnoses == null) {
            selectedDiagnoses = new ArrayList<>();
        }
        originalDiagnoses = new ArrayList<>(selectedDiagnoses.size());
        originalDiagnoses.addAll(selectedDiagnoses);
    }

    @Override
    public void initData() {
        titleTV.setText(getPageTitle());
        nextTV.setText(R.string.save);
        commonDiagnosisTV.setText(getCommonLabel());
        alreadyChoseDiagnosisTV.setText(getAlreadyChosenLabel());

        diagnosticResultET.setHint(getInputHint());

        // Pull-to-refresh is off; the layout is used only for load-more paging of search results.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this::loadMoreSearch);

        // Sets the input's locked or unlocked state from the list handed in before any tag is
        // shown.
        refreshTagState();
        diagnosticResultTFL.setAdapter(selectedAdapter = new DiagnosisTagAdapter(selectedDiagnoses, (position, view) -> showDeleteMenu(position, view)));

        // The common-tag section is built only for a non-empty local list. Otherwise commonAdapter
        // stays null, and showDeleteMenu checks for that.
        List<CommonDiagnosis> localDiagnoses = presenter.getLocalDiagnoses();
        if (localDiagnoses != null && !localDiagnoses.isEmpty()) {
            commonDiagnosisTV.setVisibility(View.VISIBLE);
            commonDiagnosisTFL.setVisibility(View.VISIBLE);
            commonAdapter = new CommonDiagnosisTagAdapter(this, localDiagnoses);
            commonDiagnosisTFL.setOnTagClickListener(this::onCommonTagSelected);
            commonDiagnosisTFL.setAdapter(commonAdapter);
        } else {
            commonDiagnosisTFL.setVisibility(View.GONE);
            commonDiagnosisTV.setVisibility(View.GONE);
        }
        diagnosticResultET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchAdapter = new DiagnosisAdapter(JKApplication.getGlobalContext(), new ArrayList<CommonDiagnosis>());
        diagnosisSearchRV.setAdapter(searchAdapter);
        diagnosisSearchRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        diagnosisSearchRV.addItemDecoration(HospitalItemDecoration.create(this));
        searchAdapter.setOnItemClickListener(this);

        // The length filter caps the text at 30 characters, and onSearchTextChanged refuses to
        // search once the text reaches that length.
        diagnosticResultET.setFilters(new InputFilter[] { new EmojiInputFilter(),new InputFilter.LengthFilter(30) });
        diagnosticResultET.setOnEditorActionListener(this::onSearchEditorAction);
        // Each text change fires a search only after 50 ms with no further change, and results are
        // handled on the main thread. Stream errors are logged, which ends the stream.
        searchSubscription = RxTextView.afterTextChangeEvents(diagnosticResultET)
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged, LogUtils::e);

        // The keyboard opens only when there is still room for another diagnosis.
        if (selectedDiagnoses.size() < presenter.getColumnCount()) {
            SoftInputHelper.showKeyboard(this, diagnosticResultET);
        }
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppProcessUtils.hideKeyboard(this);
            // False means a duplicate typed name still shows the repeat-add toast.
            addTypedDiagnosis(false);
            return true;
        }
        return false;
    }

    private void onSearchTextChanged(TextViewAfterTextChangeEvent event) {
        Editable s = event.editable();
        // Text reaching 30 characters, which is the length filter's limit, gets a toast and no
        // search. For example, typing the 30th character shows the word-limit message and leaves
        // the current results in place.
        if (!TextUtils.isEmpty(s) && s.length() > 0) {
            if (s.length() >= 30) {
                ToastUtils.showToast(AppContextHolder.getContext(), getWordLimitMessage());
                return;
            }
            pageNum = 1;
            searchKeyword = s.toString();
            presenter.loadDiagnoses(searchKeyword, pageNum);
        } else {
            setSearchMode(false);
        }
    }

    private boolean onCommonTagSelected(View view, int position, FlowLayout parent) {
        List<CommonDiagnosis> list = commonAdapter.getDiagnoses();
        // Returning false for a position outside the list leaves the click unhandled.
        if (list == null || list.size() <= position) {
            return false;
        }

        if (selectedDiagnoses.size() >= presenter.getColumnCount()) {
            ToastUtils.showToast(AppContextHolder.getContext(), getMaxCountMessage());
            return true;
        }

        CommonDiagnosis item = list.get(position);
        // The tag is marked checked before the duplicate test, so a tag that is already selected
        // stays checked.
        item.setChecked(true);
        if(!TextUtils.isEmpty(item.getIcdName())){
            EventTracker.trackDiagnose("useddiagnosekey_a", item.getIcdName());
        }
        commonAdapter.notifyDataChanged();
        // Finding the tag uses the list's equals-based lookup. A new tag is stored as the same
        // object as the common-list entry, which is what lets showDeleteMenu find and uncheck it
        // later.
        int index = selectedDiagnoses.indexOf(item);
        if (index != -1) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.please_do_not_repeat_add);
            if (!TextUtils.isEmpty(item.getIcdCode())) {
                selectedDiagnoses.get(index).setIcdCode(item.getIcdCode());
            }
        } else {
            selectedDiagnoses.add(0, item);
        }
        selectedAdapter.notifyDataChanged();
        refreshTagState();
        return true;
    }

    /**
     * Matches only on ICD name, null-safe, and stops at the first match. An empty or null code
     * leaves the existing code alone. Returns true when the name is already selected.
     */
    private boolean findAndUpdateDiagnosis(String name, String icdCode) {
        for (CommonDiagnosis item : selectedDiagnoses) {
            if (TextUtils.equals(item.getIcdName(), name)) {
                if (!TextUtils.isEmpty(icdCode)) {
                    item.setIcdCode(icdCode);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by every add and delete path. At the cap, the field cannot take focus and a tap only
     * shows the max-count toast; below it, normal editing returns.
     */
    public void refreshTagState() {
        // Lock the input once the maximum number of diagnoses has been chosen
        if (selectedDiagnoses.size() >= presenter.getColumnCount()) {
            AppProcessUtils.hideSoftInput(this, diagnosticResultET);
            diagnosticResultET.setFocusable(false);
            diagnosticResultET.setFocusableInTouchMode(false);
            diagnosticResultET.setLongClickable(false);
            diagnosticResultET.setOnClickListener(this::onInputClick);
        } else {
            diagnosticResultET.setFocusable(true);
            diagnosticResultET.setFocusableInTouchMode(true);
            diagnosticResultET.setLongClickable(true);
            diagnosticResultET.setOnClickListener(null);
        }
        updateResultVisibility();
    }

    private void updateResultVisibility() {
        alreadyChoseDiagnosisTV.setVisibility(selectedDiagnoses == null || selectedDiagnoses.isEmpty() ? View.GONE : View.VISIBLE);
        diagnosticResultTFL.setVisibility(selectedDiagnoses == null || selectedDiagnoses.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A batch of 20 or more keeps load-more on. A smaller batch, such as 12, disables it and marks
     * loading finished.
     */
    private void updateLoadMoreState(int size) {
        refreshLayout.setEnableLoadmore(size >= 20);
        refreshLayout.setLoadmoreFinished(!(size >= 20));
    }

    @SensorsDataInstrumented
    private void onInputClick(View v) {
        ToastUtils.showToast(AppContextHolder.getContext(), getMaxCountMessage());
        // Passes the click to the analytics helper, matching the @SensorsDataInstrumented
        // annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadMoreSearch(RefreshLayout handler) {
        // pageNum was already advanced by the previous result. For example, after page 1 arrives
        // it is 2, so this requests page 2.
        presenter.loadDiagnoses(searchKeyword, pageNum);
    }

    private void showDeleteMenu(int position, View targetView) {
        DeleteMenuPopup menuPopup = new DeleteMenuPopup(this) {
            @Override
            public void onDelete(PopupWindow popupWindow) {
                // position is the one captured when the menu opened, so removal targets that tag's
                // slot in selectedDiagnoses.
                CommonDiagnosis item = selectedDiagnoses.remove(position);
                selectedAdapter.notifyDataChanged();
                if (DiagnosisActivity.getCommonAdapter(DiagnosisActivity.this) != null) {
                    List<CommonDiagnosis> commonDiagnosis = DiagnosisActivity.getCommonAdapter(DiagnosisActivity.this).getDiagnoses();
                    // Unchecks the matching common tag so it looks selectable again after removal.
                    if(commonDiagnosis != null && commonDiagnosis.size() != 0){
                        int index = commonDiagnosis.indexOf(item);
                        if (index != -1) {
                            commonDiagnosis.get(index).setChecked(false);
                            DiagnosisActivity.getCommonAdapter(DiagnosisActivity.this).notifyDataChanged();
                        }
                    }

                }
                popupWindow.dismiss();
                // Called after removal so the input unlocks once the list drops below the cap.
                refreshTagState();
            }
        };
        menuPopup.show(targetView);
    }

    /**
     * Search results and common tags take turns occupying the same area: true shows results, false
     * shows common tags.
     */
    public void setSearchMode(boolean searchMode) {
        searchResultContainer.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        commonDiagnosisContainer.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        if (!searchMode) {
            commonDiagnosisContainer.setBackgroundColor(0xffffffff);
            //noinspection deprecation
            commonDiagnosisContainer.setBackgroundColor(getResources().getColor(R.color.color_f5));
        }
    }

    public void addTypedDiagnosis(boolean backMode) {
        // The field is cleared whatever the text held, which also triggers the empty-text path in
        // onSearchTextChanged.
        String typeName = diagnosticResultET.getText().toString().trim();
        diagnosticResultET.setText(null);
        if (!TextUtils.isEmpty(typeName)) {
            if (findAndUpdateDiagnosis(typeName, null)) {
                // backMode, as used by commit, skips the repeat toast because the name is already
                // in the list being returned.
                if (!backMode) {
                    ToastUtils.showToast(AppContextHolder.getContext(), R.string.please_do_not_repeat_add);
                }
                return;
            }
            // The cap toast still shows in backMode, and the typed text is dropped.
            if (selectedDiagnoses.size() >= presenter.getColumnCount()) {
                ToastUtils.showToast(AppContextHolder.getContext(), getMaxCountMessage());
                return;
            }
            CommonDiagnosis item = new CommonDiagnosis(typeName);
            // New diagnoses go to the front, the same as the other add paths.
            selectedDiagnoses.add(0, item);
            selectedAdapter.notifyDataChanged();
            refreshTagState();
        }
    }

    @Override
    @OnClick(com.ralvonia.live.R.id.backRL)
    public void onBackPressed() {
        String type = diagnosticResultET.getText().toString().trim();
        CommonDiagnosis diagnosisTemp = null;

        if (!TextUtils.isEmpty(type)) {
            diagnosisTemp = new CommonDiagnosis();
            diagnosisTemp.setIcdName(type);
        }

        // List.equals compares element by element and in order, so an add, a removal or a reorder
        // counts as a change. Text still in the field that names no original diagnosis also
        // counts, because commit would add it.
        if (!originalDiagnoses.equals(selectedDiagnoses) || (diagnosisTemp != null && !originalDiagnoses.contains(diagnosisTemp))) {
            ConfirmDialog dialog = new ConfirmDialog(this, getUnsavedMessage(),
                    getResources().getString(R.string.electronic_dialog_noneed),
                    getResources().getString(R.string.electronic_dialog_sure_save)) {
                @Override
                public void onOk(Dialog dialog) {
                    // save and finish
                    commit();
                    dialog.dismiss();

                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    // just finish without save.
                    finish();
                }
            };
            dialog.show();
        } else {
            // With nothing changed, normal back handling closes the screen without setting a
            // result.
            super.onBackPressed();
        }
    }

    @OnClick(com.ralvonia.live.R.id.nextRL)
    public void commit() {
        AppProcessUtils.hideKeyboard(this);
        // Adds any pending typed text before the list is returned. It runs in backMode, so a
        // duplicate stays silent.
        addTypedDiagnosis(true);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_DIAGNOSIS_LIST, selectedDiagnoses);
        setResult(RESULT_OK, intent);
        EventTracker.trackDiagnose("type", "保存");
        finish();
    }

    @Override
    public void onItemClick(View v, View itemView, RecyclerView.ViewHolder holder, int position,
                            Object data) {
        // The results are hidden before any checks, so a click that is refused still leaves search
        // mode.
        setSearchMode(false);
        if (searchAdapter.getData() == null) {
            return;
        }

        if (selectedDiagnoses.size() >= presenter.getColumnCount()) {
            ToastUtils.showToast(AppContextHolder.getContext(), getMaxCountMessage());
            return;
        }

        CommonDiagnosis item = searchAdapter.getData().get(position);
        if(item != null && !TextUtils.isEmpty(item.getIcdName())){
            EventTracker.trackDiagnose("assiondiagnosekey_a", item.getIcdName());
            // An already-selected name only takes this item's non-empty ICD code and is not added
            // again.
            if (findAndUpdateDiagnosis(item.getIcdName(), item.getIcdCode())) {
                ToastUtils.showToast(AppContextHolder.getContext(), R.string.please_do_not_repeat_add);
                return;
            }
            // The selected list gets a new object built from the search item's name and ICD code,
            // not the adapter's own item.
            CommonDiagnosis diagnosis = new CommonDiagnosis(null, item.getIcdName(), 0L, 0, item.getIcdCode());
            selectedDiagnoses.add(0, diagnosis);
            selectedAdapter.notifyDataChanged();
            // Clearing the field ends the search through onSearchTextChanged.
            diagnosticResultET.setText(null);
            refreshTagState();
        }
    }

    @Override
    public void showSearchResult(List<CommonDiagnosis> diagnoses) {
        // Advances to the page that loadMoreSearch will request next.
        pageNum++;
        refreshLayout.finishLoadmore();
        searchAdapter.setData(diagnoses);
        updateLoadMoreState(diagnoses.size());
        // An empty result keeps the common tags visible rather than showing an empty result list.
        setSearchMode(!diagnoses.isEmpty());
    }

    @Override
    public void showMoreSearchResult(List<CommonDiagnosis> diagnoses) {
        pageNum++;
        refreshLayout.finishLoadmore();
        updateLoadMoreState(diagnoses.size());
        // Appends rather than replaces, unlike showSearchResult. The batch size alone decides
        // whether more loading is possible.
        searchAdapter.appendData(diagnoses);
    }

    @Override
    public void onPause() {
        ImActivityHelper.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (searchSubscription != null) {
            // Stops the text-change stream so no search callback reaches the destroyed activity.
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Used for every cap refusal: the tag, search-item, typed-text and locked-input paths.
     */
    public String getMaxCountMessage() {
        return getString(R.string.you_have_add_5_diagnosis);
    }

    public String getWordLimitMessage() {
        return getString(R.string.diagnosis_word_limit);
    }

    public String getPageTitle() {
        return "诊断";
    }

    public String getUnsavedMessage() {
        return "尚未保存诊断，需要保存吗?";
    }

    public String getAlreadyChosenLabel() {
        return getString(R.string.already_chose_diagnosis);
    }

    public String getCommonLabel() {
        return "常用诊断";
    }

    public String getInputHint() {
        return "请输入诊断结果";
    }

}
