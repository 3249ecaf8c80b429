/*
 * Shows the signed-in doctor's patients in one RecyclerView that switches between two adapters: a
 * letter-grouped list with a side index bar, and a search-result list filled as the user types.
 * Typed queries go to PatientListPresenter, which answers through showPatientInfoList, while the
 * full list arrives through showPatients. DoctorApi calls report to onSuccess and onError, keyed
 * by endpoint, for the new-patient count and for deletions. The search icon, or focusing an empty
 * search field, enters search mode. Cancel, back or hiding the fragment leaves it, and other code
 * tells the modes apart by which adapter the RecyclerView holds.
 */
package cn.ralvonia.hospital.fragment;

import app.clinic.UserSession;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.view.SliderView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.Fade;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.fragment.BaseFragment;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.presenter.PatientListPresenter;
import app.hospital.common.LoadingText;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.EventTracker;
import app.hospital.common.KeyboardVisibilityHelper;
import app.hospital.adapter.PatientInfoAdapter;
import app.contract.PatientInfoContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing RequestListener lets this fragment pass itself to DoctorApi and receive the results
 * in onSuccess and onError.
 */
public class MyPatientDBFragment extends BaseFragment implements ProgressBarView.RepeatLoadListener, PatientInfoContract.View, RequestListener {

    @BindView(R.id.sort_recyclerview)
    public RecyclerView sortRecyclerView;
    @BindView(R.id.sideBar)
    public SliderView mSideBar;
    @BindView(R.id.hasDataRL)
    public View hasDataRL;
    @BindView(R.id.noDataView)
    public View noData;
    @BindView(R.id.noDataTextView)
    public TextView noDataTV;
    @BindView(R.id.invateDoctorBT)
    public Button invateDoctorBT;
    @BindView(R.id.root)
    public LinearLayout root;
    @BindView(R.id.searchPatientET)
    public EditText searchPatientET;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.searchIV)
    public ImageView searchIV;
    @BindView(R.id.searchLL)
    public LinearLayout searchLL;//搜索界面
    @BindView(R.id.cancelLL)
    public LinearLayout cancelLL;
    @BindView(R.id.noDataViewDivider)
    public View noDataViewDivider;
    @BindView(R.id.headLL)
    public LinearLayout headLL;

    private PatientListPresenter presenter;
    private MyPatientListDBAdapter adapter;
    private PatientInfoAdapter searchAdapter;

    /**
     * Starting list handed to the search adapter; later search results reach that adapter through
     * setData.
     */
    private List<PatientInfoEntity> patients = new ArrayList<>();

    /**
     * The patient whose removal request is pending; onSuccess reads it back. If two deletions
     * overlap, only the later patient is remembered.
     */
    private PatientInfoEntity pendingPatient;
    private MyPatientFragment.PatientCountListener countListener;

    /**
     * Any activity result with this code makes onActivityResult refresh the count.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Taps on search results open the patient detail screen without the tracking event that
     * main-list taps send.
     */
    private void initSearchAdapter() {
        searchAdapter = new PatientInfoAdapter(getContext(), patients);
        searchAdapter.setOnItemClickListener(this::onPatientClick);
    }

    private void initListeners() {
        KeyboardVisibilityHelper visibilityHelper = new KeyboardVisibilityHelper();

        // Reports keyboard open and close for the search field to onSearchFocusChanged.
        visibilityHelper.attachToView(searchPatientET).setListener(this::onSearchFocusChanged);
        cancelLL.setOnClickListener(this::onCancelClick);

        searchPatientET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field itself, trimmed, so a query made only of spaces counts as empty
                // and never reaches the presenter.
                String s = searchPatientET.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    presenter.loadPatientInfo(s);
                } else {
                    // Clearing the query shows an empty result list, not the no-data panel;
                    // matches arrive later in showPatientInfoList.
                    searchAdapter.setData(new ArrayList<>());
                    sortRecyclerView.setAdapter(searchAdapter);
                    setEmptyViewVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // initView creates adapter before it calls this method, so the search-click hook gets
        // attached there.
        if (adapter != null) {
            adapter.setOnSearchClickListener(() -> showKeyboard());
        }
        searchIV.setOnClickListener(this::onSearchClick);
        sortRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the search panel is open, the search icon stays hidden whatever the scroll
                // position.
                if (searchLL.getVisibility() == View.VISIBLE) {
                    toggleSearchIcon(false);
                } else {
                    RecyclerView.LayoutManager layoutManager = sortRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstItemPotion = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // Position 0 hides the icon, position 1 shows it only on a vertical list
                        // (orientation 1 is LinearLayoutManager.VERTICAL), and position 2 or later
                        // shows it.
                        if (firstItemPotion == 1) {
                            toggleSearchIcon(((LinearLayoutManager) layoutManager).getOrientation() == 1 ? true : false);
                        } else {
                            toggleSearchIcon(firstItemPotion > 1 ? true : false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opening the keyboard enters search only when the field is empty, so focusing the field again
     * does not wipe results for a query already typed.
     */
    private void onSearchFocusChanged(boolean open) {
        if (open) {
            //若搜索框空，进入搜索
            String s = searchPatientET.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                enterSearch();
            }
        }
    }

    private void onCancelClick(View v) {
        exitSearch();
    }

    private void showKeyboard() {
        SoftInputHelper.showKeyboard(activity, searchPatientET);
    }

    private void onSearchClick(View v) {
        searchIV.setVisibility(View.GONE);
        enterSearch();
    }

    private void onPatientClick(View view, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        PatientInfoEntity patientInfo = (PatientInfoEntity) data;
        PatientDetailWithArchivesActivity.start(activity, patientInfo.getPatientId(), patientInfo.getHeadUrl(), patientInfo.getPatientName());
    }

    /**
     * Used by the main list; records a tracking event before opening the same detail screen that
     * search results open.
     */
    private void onPatientDetailClick(View view, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        EventTracker.trackMyPatients("PatientInformation_a", "患者信息");
        PatientInfoEntity patientInfo = (PatientInfoEntity) data;
        PatientDetailWithArchivesActivity.start(activity, patientInfo.getPatientId(), patientInfo.getHeadUrl(), patientInfo.getPatientName());
    }

    /**
     * Returns true to consume the long press; deletion starts only after the user confirms the
     * dialog.
     */
    private boolean onPatientLongClick(View view, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        ConfirmDialog dialog = new ConfirmDialog(activity, "真的要删除患者吗？") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                deletePatient((PatientInfoEntity) data);
            }
        };
        dialog.show();
        return true;
    }

    private void setEmptyViewVisible(boolean empty) {
        if (!empty) {
            hasDataRL.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            hasDataRL.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    public static MyPatientDBFragment newInstance() {
        MyPatientDBFragment fragment = new MyPatientDBFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each check changes visibility only when it differs from the requested state.
     */
    private void toggleSearchIcon(boolean show) {
        if (searchIV.getVisibility() == View.VISIBLE && !show) {
            searchIV.setVisibility(View.GONE);
        }
        if (searchIV.getVisibility() != View.VISIBLE && show) {
            searchIV.setVisibility(View.VISIBLE);
        }
    }

    private void openInviteActivity() {
        InviteNewActivity.Launcher.start(activity, false);
    }

    /**
     * Asks DoctorApi for the doctor's new-patient count; the answer arrives in onSuccess or
     * onError under the count endpoint. init adds the full progress indicator.
     */
    private void loadPatients(boolean init) {
        if (init) {
            progressBar.startLoading();
        }
        presenter.setEditable(true);
        DoctorApi.getNewPatients(UserSession.getInstance().getDoctorId(), this);
    }

    /**
     * Stores the patient first, because the success callback receives only the endpoint and needs
     * pendingPatient to know what to remove. The progress dialog stays up until either callback
     * dismisses it.
     */
    private void deletePatient(PatientInfoEntity patient) {
        pendingPatient = patient;
        ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        DoctorApi.removePatient(UserSession.getInstance().getDoctorId(), patient.getPatientId(), this);
    }

    /**
     * Clears earlier results and swaps in the search adapter. The side bar is hidden because
     * search results have no letter groups.
     */
    private void enterSearch() {
        searchLL.setVisibility(View.VISIBLE);
        EventTracker.trackMyPatients("Search_wdhz_a", "搜索");
        //开启搜索
        updateNoDataView(true);
        switchTitleBar(false, true);
        searchAdapter.setData(new ArrayList<>());
        sortRecyclerView.setAdapter(searchAdapter);
        mSideBar.setVisibility(View.GONE);
        setEmptyViewVisible(false);
    }

    /**
     * setText("") fires onTextChanged, which puts the search adapter back on the list.
     * updateSortAdapter must run after it to restore the grouped list. The call also refreshes the
     * count silently.
     */
    private void exitSearch() {
        //退出搜索
        updateNoDataView(false);
        searchPatientET.setText("");
        hideKeyboard();
        switchTitleBar(true, false);
        updateSortAdapter();
        setEmptyViewVisible(false);
        loadPatients(false);
        searchLL.setVisibility(View.GONE);
    }

    /**
     * 更新空数据界面文字显示
     */
    private void updateNoDataView(boolean isSearch) {
        if (isSearch) {
            noDataViewDivider.setVisibility(View.GONE);
            noDataTV.setText(getResources().getString(R.string.my_patient_nodata_search));
            invateDoctorBT.setVisibility(View.GONE);
        } else {
            noDataViewDivider.setVisibility(View.VISIBLE);
            noDataTV.setText(getResources().getString(R.string.my_patient_nodata_noadd));
            invateDoctorBT.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the side bar only when the grouped adapter has at least one letter group.
     */
    private void updateSortAdapter() {
        sortRecyclerView.setAdapter(adapter);
        if (!adapter.getLetterGroups().isEmpty()) {
            mSideBar.setVisibility(View.VISIBLE);
        } else {
            mSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * With animate true, the delayed transition on root fades the visibility changes made below,
     * excluding root itself. Each branch toggles the adapter's header message and redraws the
     * list.
     */
    private void switchTitleBar(boolean normal, boolean animate) {
        if (animate) {
            Fade transition = new Fade();
            transition.setMode(1);
            transition.excludeTarget(root, true);

            TransitionSet s = new TransitionSet().addTransition(transition);
            TransitionManager.beginDelayedTransition(root, s);

        }
        if (!normal) {
            //搜索标题
            cancelLL.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.GONE);
            nextTV.setVisibility(View.GONE);
            adapter.setHeadMessageVisible(false);
            adapter.notifyDataSetChanged();
        } else {
            //普通标题
            cancelLL.setVisibility(View.GONE);
            titleTV.setVisibility(View.VISIBLE);
            nextTV.setVisibility(View.VISIBLE);
            adapter.setHeadMessageVisible(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A count that does not parse, including null from onError, becomes 0. For example "12" gives
     * 12, while null or "abc" gives 0.
     */
    private void notifyCountListener(String count) {
        int num = 0;
        try {
            num = Integer.parseInt(count);
        } catch (Exception e) {

        }

        if (countListener != null) {
            countListener.onCountChanged(num);
        }
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited progress margin before the layout id is returned.
        progressMarginTop = 45;
        return R.layout.fragment_mypatient_db;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        titleTV.setText("我的患者");
        nextTV.setText("添加");
        presenter = new PatientListPresenter(this);
        adapter = new MyPatientListDBAdapter(getActivity());
        adapter.setOnItemClickListener((view, itemView, holder, position, data) -> onPatientDetailClick(view, itemView, holder, position, data));
        adapter.setLongClickListener((view, itemView, holder, position, data) -> onPatientLongClick(view, itemView, holder, position, data));
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        sortRecyclerView.setAdapter(adapter);
        mSideBar.setOnItemClickListener(new SliderView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                // -1 means the letter has no position. Otherwise the list scrolls two places past
                // the adapter's position, so a letter at 5 puts position 7 at the top.
                int adPosition = adapter.getPositionForLetter(letter);
                if (adPosition != -1) {
                    RecyclerView.LayoutManager layoutManager = sortRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                        mLayoutManager.scrollToPositionWithOffset((adPosition + 2), 0);
                    }
                }
            }
        });

        initSearchAdapter();
        initListeners();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRepeatLoad() {

    }

    @OnClick({R.id.invateDoctorBT, com.ralvonia.live.R.id.nextTV})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invateDoctorBT:
                openInviteActivity();
                break;
            case com.ralvonia.live.R.id.nextTV://添加患者
                EventTracker.trackMyPatients("Adding_a", "添加");
                openInviteActivity();
                break;
        }
    }

    /**
     * Consumes the back key only to close an open search; otherwise it returns false so the caller
     * can handle back.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchLL != null && searchLL.getVisibility() == View.VISIBLE) {
                exitSearch();
                return true;
            }
        }
        return false;
    }

    @Override
    public void showError(String message) {
        progressBar.loadFail(message);
    }

    /**
     * The side bar's letters are refreshed only for a non-empty list; an empty or null list hides
     * the bar.
     */
    public void showPatients(List<PatientInfoEntity> patientList) {
        progressBar.loadSuccess();

        adapter.setPatients(patientList);
        if (patientList != null && !patientList.isEmpty()) {
            mSideBar.setVisibility(View.VISIBLE);
            mSideBar.setDataChanged(adapter.getLetters());
        } else {
            mSideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendPatientInfo(List<PatientInfoEntity> patientInfoEntityList) {
        showPatients(patientInfoEntityList);
    }

    @Override
    public void onPatientsCleared() {

    }

    @Override
    public void onKeywordChanged(String keyword) {

    }

    /**
     * A null or empty result shows the no-data panel, whose text enterSearch already set to the
     * search message.
     */
    @Override
    public void showPatientInfoList(List<PatientInfoEntity> patientList) {
        searchAdapter.setData(patientList);
        sortRecyclerView.setAdapter(searchAdapter);
        mSideBar.setVisibility(View.GONE);
        if (patientList != null && patientList.size() > 0) {
            setEmptyViewVisible(false);
        } else {
            setEmptyViewVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            loadPatients(false);
        }
    }

    public Unbinder unbinder2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds this class's annotated views to the inflated layout and keeps the Unbinder, which
        // onDestroyView releases.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is created in initView, so it can still be null if the view was never
            // initialised.
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    public void setCountListener(MyPatientFragment.PatientCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onError(ApiException ex, Object tag, ApiEndpoint endpoint) {
        switch (endpoint) {
            case GET_NEW_PATIENT_PRESCRIPTION_ASK: {
                // A failed count clears the adapter's count text and reports 0 to the listener.
                adapter.setCountText(null);
                adapter.notifyDataSetChanged();

                notifyCountListener(null);
                break;
            }

            case REMOVE_PATIENT_PRESCRIPTION_ASK: {
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, "删除失败");
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object resp, Object tag, ApiEndpoint endpoint) {
        switch (endpoint) {
            case GET_NEW_PATIENT_PRESCRIPTION_ASK: {
                // The count endpoint's response is cast to a String and passed, still unparsed, to
                // both the adapter and notifyCountListener.
                String count = (String) resp;
                adapter.setCountText(count);
                adapter.notifyDataSetChanged();

                notifyCountListener(count);
                break;
            }

            case REMOVE_PATIENT_PRESCRIPTION_ASK: {
                ShowProgressDialog.dismiss();
                // The stored patient goes to the presenter and leaves the adapter. The side bar
                // then gets the letters that remain.
                presenter.savePatientInfo(pendingPatient);
                adapter.removePatient(pendingPatient);
                mSideBar.setDataChanged(adapter.getLetters());
                ToastUtils.show(activity, "该患者删除成功");
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // isInstance tests whether searchAdapter belongs to the class of the current adapter.
            // So the refresh runs only while the grouped list is showing.
            if (!sortRecyclerView.getAdapter().getClass().isInstance(searchAdapter)) {//如果不是搜索页，就向下执行刷新操作
                loadPatients(false);
            }
        } else {
            // Hiding the fragment always leaves search mode, and that also refreshes the count.
            exitSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same mode test as in onHiddenChanged, but this time with the full progress indicator.
        if (!sortRecyclerView.getAdapter().getClass().isInstance(searchAdapter)) {//如果不是搜索页，就向下执行刷新操作
            loadPatients(true);
        }
    }

    /**
     * 键盘的隐藏
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * This and the static methods below give outside callers access to the given fragment's
     * private adapters, presenter and helpers.
     */
    public static MyPatientListDBAdapter getPatientAdapter(MyPatientDBFragment fragment) {
        return fragment.adapter;
    }

    public static PatientInfoAdapter getSearchAdapter(MyPatientDBFragment fragment) {
        return fragment.searchAdapter;
    }

    public static PatientListPresenter getPresenter(MyPatientDBFragment fragment) {
        return fragment.presenter;
    }

    public static void setEmptyViewVisible(MyPatientDBFragment fragment, boolean empty) {
        fragment.setEmptyViewVisible(empty);
    }

    public static void toggleSearchIcon(MyPatientDBFragment fragment, boolean show) {
        fragment.toggleSearchIcon(show);
    }

    public static void deletePatient(MyPatientDBFragment fragment, PatientInfoEntity patient) {
        fragment.deletePatient(patient);
    }
}
