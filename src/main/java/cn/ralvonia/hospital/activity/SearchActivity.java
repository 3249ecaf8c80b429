/*
 * Builds a search screen where a keyword comes from typing, a suggestion row, a history tag or
 * speech recognition, and each path ends in onItemClick. That method saves the keyword to history,
 * shows it in the field and opens the result screen. Typing in titleSearchET drives onTextChanged,
 * which switches between the suggestion list and the history panel and requests suggestions that
 * return through onSuccess. A global-layout listener, registered in onResume and removed in
 * onPause, infers the soft keyboard's state from the visible frame, shows the speech button only
 * while the keyboard is up, and records in adjustResizeMode whether the next onResume should force
 * the keyboard open. Recognized speech accumulates in speechResult and is submitted when the
 * recognizer stops or is cancelled.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.PermissionUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.adapter.KeywordAdapter;
import lib.base.core.context.AppContextHolder;
import com.lib.permission.PermissionHelper;
import app.speech.state.RecognizerState;
import app.speech.viewmodel.SpeechRegViewModel;
import app.core.common.util.DensityUtils;
import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：搜索
 */

public class SearchActivity extends BaseActivity
        implements RequestListener, TextWatcher, OnItemClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.titleRL)
    public View titleRL;
    @BindView(R.id.titleSearchLL)
    public View titleSearchLL;
    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;
    @BindView(R.id.titleSearchDeleteIV)
    public View titleSearchDeleteIV;
    @BindView(R.id.keywordsRV)
    public RecyclerView keywordsRV;
    @BindView(R.id.normalSV)
    public View normalSV;
    @BindView(R.id.tagFlowLayout)
    public TagFlowLayout tagFlowLayout;
    @BindView(R.id.deleteHistoroyRL)
    public View deleteHistoroyRL;
    /**
     * Bound from a layout id in a separate resource class, so the title bar's action text view
     * comes from a shared layout.
     */
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.speechRegContainer)
    public FrameLayout speechRegContainer;
    @BindView(R.id.speechRegSearchBtn)
    public View speechRegSearchBtn;

    /**
     * 跳转类型
     */
    public int jumpType;

    /**
     * Holds the latest text reported by onTextChanged, so submitInputText reads the field's text
     * without querying the view.
     */
    private CharSequence inputText;

    /**
     * Handed to the adapter when it is built; later suggestion results reach the adapter through
     * replaceData instead of through this list.
     */
    private List<String> suggestions;
    public KeywordAdapter searchAdapter;
    /**
     * Reloaded on each onResume by refreshHistoryTags, which replaces a null or empty result with
     * a new ArrayList, so addHistory and the clear-all click need onResume to have run first.
     */
    private List<String> historyList;

    /**
     * Read from the launching intent and passed through unchanged to the result screen; it may be
     * null.
     */
    private String templateId;

    // 屏幕高度
    private int screenHeight;

    private SpeechRegViewModel speechViewModel;

    //恢复页面时是否弹出软键盘
    private boolean adjustResizeMode = true;

    /**
     * Collects recognized speech text between a START state and the terminal state that submits
     * it.
     */
    private StringBuilder speechResult = new StringBuilder();

    //主线程handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in registerKeyboardListener, so removeKeyboardListener needs at least one onResume to
     * have run before it is called.
     */
    private View decorView;

    /**
     * Used when microphone permission has to be requested first: once the request is granted,
     * listening starts as if permission had already been present, and a denial does nothing.
     */
    private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onSuccess() {
            speechViewModel.startListening();
        }

        @Override
        public void onFailure(boolean doNoAskCheck) {

        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Runs the check on the main thread, where it touches the speech button and
            // adjustResizeMode.
            runOnUiThread(() -> checkKeyboardVisibility());
        }

        private void checkKeyboardVisibility() {
            if (screenHeight == 0 || decorView == null) return;
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // The keyboard height is taken as the part of the screen below the visible frame, and
            // screenHeight == 0 means registerKeyboardListener has not run yet.
            int keyboardHeight = screenHeight - rect.bottom;

            // A sixth of the screen separates "hidden" from "shown". With a screen height of 1920
            // the threshold is 320: if rect.bottom is 1200, the gap is 720, so the keyboard counts
            // as shown and the button appears 100 ms later. If rect.bottom is 1900, the gap is 20,
            // so the button hides.
            if (keyboardHeight < screenHeight / 6) {
                //softKeyboard hide
                speechRegSearchBtn.setVisibility(View.GONE);
                adjustResizeMode = false;
            } else {
                //softKeyboard show
                mainHandler.postDelayed(() -> showSpeechButton(), 100);
                adjustResizeMode = true;
            }
        }

        private void showSpeechButton() {
            speechRegSearchBtn.setVisibility(View.VISIBLE);
        }
    };

    private void showSpeechContainer() {
        speechRegContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Needs decorView, which is set only by registerKeyboardListener.
     */
    private void removeKeyboardListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * An empty or null inputText does nothing. Otherwise the submit is tracked as direct input and
     * goes through onItemClick with a null view and position -1.
     */
    private void submitInputText() {
        if (!TextUtils.isEmpty(inputText) && inputText.length() > 0) {
            EventTracker.trackSearch(inputText != null ? inputText.toString() : null, null, "用户直接输入", null, null);
            onItemClick(null, null, null, -1, inputText);
        }
    }

    /**
     * setText fires onTextChanged, which updates inputText before submitInputText reads it. The
     * keyboard listener is removed first so layout changes during navigation cannot flip
     * adjustResizeMode back to false, and setting it to true makes the keyboard show again when
     * the screen resumes.
     */
    private void setSearchTextAndSubmit(String text) {
        titleSearchET.setText(text);
        titleSearchET.setSelection(titleSearchET.length());
        removeKeyboardListener();
        adjustResizeMode = true;
        submitInputText();
    }

    /**
     * With no stored history, the panel and the clear button are hidden and historyList becomes an
     * empty list, so later add and clear calls always have a list to work on.
     */
    private void refreshHistoryTags() {
        historyList = loadHistory();
        if (historyList != null && historyList.size() > 0) {
            deleteHistoroyRL.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new FlowLayoutBaseAdapter(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    final View view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_search_tag, null);
                    String keyword = o.toString();
                    // Tags longer than ten characters are cut for display: a 14-character keyword
                    // shows its first 10 characters plus "...". The full keyword is still
                    // submitted on click.
                    if (!TextUtils.isEmpty(keyword) && keyword.length() > 10) {
                        ((TextView) view.findViewById(R.id.tagTV)).setText(
                                keyword.substring(0, 10) + "...");
                    } else {
                        ((TextView) view.findViewById(R.id.tagTV)).setText(keyword);
                    }
                    return view;
                }
            });
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tracked here because onItemClick only tracks when it receives a non-null
                    // view, and this call passes null.
                    EventTracker.trackSearch(historyList.get(position), null, "联想词汇", null, null);
                    onItemClick(null, null, null, -1, historyList.get(position));
                    return true;
                }
            });
        } else {
            deleteHistoroyRL.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
    }

    /**
     * The 120 ms delay shows the speech container only after the keyboard has had time to close.
     */
    private void hideKeyboardThenShowSpeech() {
        AppProcessUtils.hideSoftKeyboard(this);
        mainHandler.postDelayed(() -> showSpeechContainer(), 120);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nextTV.setText("搜索");
        nextTV.setTextColor(getResources().getColor(R.color.color_9cc9ff));
        // Defaults to 1 when the caller did not supply a jump type; the value is only passed on to
        // the result screen.
        jumpType = getIntent().getIntExtra("JUMP_TYPE", 1);
        templateId = getIntent().getStringExtra("templateId");
        titleRL.setVisibility(View.GONE);
        titleSearchLL.setBackgroundResource(R.drawable.shape_white_15_dialog);
        titleSearchLL.setVisibility(View.VISIBLE);
        // The activity is its own TextWatcher and editor-action listener, so typing and the
        // keyboard's search key route to the methods below.
        titleSearchET.addTextChangedListener(this);
        titleSearchET.setOnEditorActionListener(this);
        suggestions = new ArrayList<>();
        searchAdapter = new KeywordAdapter(activity, suggestions);
        searchAdapter.setOnItemClickListener(this);
        keywordsRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        keywordsRV.addItemDecoration(new HospitalItemDecoration(activity, 0,
                DensityUtils.dp2px(activity, 0.5f),
                ContextCompat.getColor(activity, R.color.color_e5e5e5e)));
        keywordsRV.setAdapter(searchAdapter);
        // Focus is requested before the speech view model and fragment are set up, so the field is
        // ready for the keyboard when onResume forces it visible.
        titleSearchET.requestFocus();
        initSpeechViewModel();
        initSpeechFragmentAndTouch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to PermissionUtils, which holds the callback registered by
        // requestPermissions.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick({R.id.titleSearchDeleteIV, R.id.speechRegSearchBtn, com.ralvonia.live.R.id.backRL,
            R.id.deleteHistoryIV, com.ralvonia.live.R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each case is one of the ids bound to this method. The click is reported to analytics
        // after the switch, whatever the case.
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.titleSearchDeleteIV:
                titleSearchET.setText("");
                break;
            case R.id.deleteHistoryIV:
                //  全部删除
                EventTracker.trackSearch(null, null, null, "历史词汇-全部删除", null);
                // Clears the in-memory list and the stored history. refreshHistoryTags then
                // reloads from the cache and hides the panel when nothing comes back.
                historyList.clear();
                clearHistory();
                refreshHistoryTags();
                break;
            case com.ralvonia.live.R.id.nextRL:
                submitInputText();
                break;
            case R.id.speechRegSearchBtn:
                // When permission is already held, listening starts at once. Otherwise a
                // permission request is made and permissionCallback starts listening after it is
                // granted.
                if (checkRecordPermission(permissionCallback)) {
                    speechViewModel.startListening();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed posts so they cannot run after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        PermissionUtils.release();
        removeKeyboardListener();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitInputText();
        }
        // Returning true consumes every editor action, including ones that are not
        // IME_ACTION_SEARCH.
        return true;
    }

    /**
     * The common end point for direct input, suggestions, history tags and speech. A non-null view
     * means the call came from the suggestion adapter, and only that source is tracked here.
     */
    @Override
    public void onItemClick(View view, View childView, RecyclerView.ViewHolder viewHolder,
                            int position, Object object) {
        String text = object.toString();
        if (view != null) {
            EventTracker.trackSearch(text, null, "历史词汇", null, null);
        }
        // Must precede navigation so the keyword is stored before the result screen opens.
        addHistory(text);
        // Setting the text fires onTextChanged, which also requests suggestions for the chosen
        // keyword.
        setInputTextAndSelect(text);
        PrescriptionNavigator.openSearchResult(activity, jumpType, text, templateId);
    }

    @Override
    public void onPause() {
        // The listener is removed on every pause and re-added on resume, so keyboard changes while
        // another screen is in front are ignored.
        removeKeyboardListener();
        speechRegSearchBtn.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Picks the soft-input state from adjustResizeMode before super.onResume, forcing the
        // keyboard open or closed when the window regains focus.
        if (adjustResizeMode) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onResume();
        registerKeyboardListener();
        // History is reloaded on every resume, so keywords added before navigating away appear
        // when the user returns.
        refreshHistoryTags();
    }

    @Override
    public void onSuccess(Object object, Object parameters, ApiEndpoint apiEndPoint) {
        // Only the suggestion endpoint is handled. The result is checked to be a List, and its
        // elements are used as strings without a further check.
        switch (apiEndPoint) {
            case SEARCH_SUGGEST_ENDWITH_BJ:
                if (object instanceof List) {
                    searchAdapter.replaceData((List<String>) object);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object parameters, ApiEndpoint apiEndPoint) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputText = s;
        // Non-empty text shows the suggestion list and fetches suggestions for every change; empty
        // text shows the history panel again.
        if (!TextUtils.isEmpty(s) && s.length() > 0) {
            updateSearchUi(false, s);
            requestSuggestions(s.toString());
        } else {
            titleSearchDeleteIV.setVisibility(View.GONE);
            keywordsRV.setVisibility(View.GONE);
            normalSV.setVisibility(View.VISIBLE);
            updateSearchUi(true, s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void requestSuggestions(String str) {
        // The listener is this activity, so the response arrives in onSuccess or onError.
        DoctorApi.getSearchSuggest(str, "10", this);
    }

    public void clearHistory() {
        SearchHistoryCache.setSearchHistory(null);
    }

    /**
     * Moves an existing keyword to the front instead of duplicating it. Once an insert makes the
     * list 101 entries long, the oldest (last) entry is dropped, so stored history stays at most
     * 100.
     */
    public void addHistory(String str) {
        if (historyList.contains(str)) {
            historyList.remove(str);
        }
        historyList.add(0, str);
        if (historyList.size() > 100) {
            historyList.remove(historyList.size() - 1);
        }
        saveHistory(historyList);
    }

    public void saveHistory(List<String> list) {
        SearchHistoryCache.setSearchHistory(list);
    }

    public List<String> loadHistory() {
        return SearchHistoryCache.getSearchHistory();
    }

    /**
     * An empty string leaves the field untouched.
     */
    public void setInputTextAndSelect(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        titleSearchET.setText(str);
        titleSearchET.setSelection(str.length());
    }

    private void registerKeyboardListener() {
        // Captured on each resume so the keyboard check compares against the current display
        // height.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void initSpeechFragmentAndTouch() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The speech result fragment is looked up by router path rather than by class, with its
        // options passed as arguments.
        Fragment speechRegFragment = (Fragment) ARouter.getInstance().build("/speechreg/SpeechRegResultFragment")
                .withBoolean("punctuation", false)
                .withInt("endDuration", 3000)
                .navigation();
        beginTransaction.add(R.id.speechRegContainer, speechRegFragment);
        // Commits even if the activity state is already saved, instead of throwing.
        beginTransaction.commitAllowingStateLoss();

        // Touching the field cancels any recognition in progress.
        titleSearchET.setOnTouchListener((v, event) -> onSearchTouch(v, event));
    }

    /**
     * Returns whether permission is already held; when it is not, it also starts the request, and
     * the outcome arrives through the callback.
     */
    private boolean checkRecordPermission(PermissionUtils.PermissionCallback callback) {
        boolean isGrant = PermissionHelper.hasPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO);
        if (!isGrant) {
            PermissionUtils.requestPermissions(this, callback, Manifest.permission.RECORD_AUDIO);
        }
        return isGrant;
    }

    private void hideSpeechContainer() {
        speechRegContainer.setVisibility(View.GONE);
    }

    private void initSpeechViewModel() {
        // Scoped to this activity, so LiveData observers below stop delivering when the activity
        // is destroyed.
        speechViewModel = ViewModelProviders.of(this).get(SpeechRegViewModel.class);
        speechViewModel.init(this);
        speechViewModel.setSilenceTimeout(1000);
        speechViewModel.getResultText().observe(this, (result) -> appendSpeechResult(result));
        speechViewModel.getRecogniserState().observe(this, (state) -> onSpeechStateChanged(state));
    }

    private void updateSearchUi(boolean isHint, CharSequence text) {
        // isHint true means the field is empty: the action text is dimmed, the clear icon and
        // suggestion list hide and the history panel shows.
        nextTV.setTextColor(isHint ? getResources().getColor(R.color.color_9cc9ff) :
                getResources().getColor(R.color.white));
        titleSearchDeleteIV.setVisibility(isHint ? View.GONE : View.VISIBLE);
        keywordsRV.setVisibility(isHint ? View.GONE : View.VISIBLE);
        normalSV.setVisibility(isHint ? View.VISIBLE : View.GONE);
    }

    /**
     * On finger lift, pending speech text is discarded and listening is cancelled. Returning false
     * lets the EditText still handle the touch for focus and cursor placement.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            speechResult.delete(0, speechResult.length());
            speechViewModel.cancelListening();
        }
        return false;
    }

    private void appendSpeechResult(String result) {
        speechResult.append(result);
    }

    /**
     * Cases fall through deliberately: ERROR runs the STOP path; STOP and NO_INPUT leave at once
     * when nothing was recognized, otherwise they fall into CANCEL; CANCEL submits any text and
     * falls into NONE, which hides the container and makes the button clickable again.
     */
    private void onSpeechStateChanged(RecognizerState state) {
        switch (state) {
            case START:
                // Marks the keyboard as hidden so a resume during recognition will not force it
                // open.
                adjustResizeMode = false;
                hideKeyboardThenShowSpeech();
                // The button stays unclickable until a NONE state is reached.
                speechRegSearchBtn.setClickable(false);
                speechResult.delete(0, speechResult.length());
                break;
            case ERROR:
                ToastUtils.show(this, (CharSequence) speechViewModel.getErrorText().getValue());
                // 出错后继续按停止处理
            case STOP:
            case NO_INPUT:
                if (speechResult.length() == 0) break;
            case CANCEL:
                // Submitting goes through setSearchTextAndSubmit, which sets the field text and
                // navigates to the result screen.
                if (speechResult.length() > 0) {
                    setSearchTextAndSubmit(speechResult.toString());
                }
            case NONE:
                hideSpeechContainer();
                speechRegSearchBtn.setClickable(true);
                break;
            default:
                break;
        }
    }
}
