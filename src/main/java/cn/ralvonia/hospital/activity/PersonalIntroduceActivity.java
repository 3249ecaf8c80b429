/*
 * Shows and edits two profile texts, an introduction and a be-good-at description, and submits
 * them for review through the presenter. The check_status intent extra picks the mode in initData:
 * statuses 1, 3 and 4 allow editing and submission, while 2 makes both fields unfocusable and
 * hides submit. After loading, onIntroduceLoaded stores the texts as originals, which the back
 * handler compares with in status 4. Submission validates both fields, asks for confirmation in a
 * popup, shows a progress dialog and calls the presenter, whose onSubmitSuccess or onError closes
 * it. Every popup shows the shared overlay mView and hides it again from its dismiss listener.
 */
package cn.ralvonia.hospital.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.MyEditText;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.StringRes;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.contract.ConsultContract;
import app.core.hospital.common.NoCopyActionModeCallback;
import app.hospital.presenter.IntroducePresenter;

/**
 * @description:个人介绍设置界面
 * @see PersonalIntroduceActivity
 * @see BaseActivity
 */
public class PersonalIntroduceActivity extends BaseActivity implements ConsultContract.ConsultView
{

    private ConsultContract.ConsultPresenter presenter;

    @BindView(com.ralvonia.live.R.id.backRL)
    public RelativeLayout mBackRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView mTitleTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView mNextTV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout mNextRL;
    @BindView(R.id.et_introduce)
    public MyEditText mEtIntroduce;
    @BindView(R.id.tv_introduce_count)
    public TextView mTvIntroduceCount;
    @BindView(R.id.tv_be_good_at_count)
    public TextView mTvBeGoodAtCount;
    @BindView(R.id.et_be_good_at)
    public MyEditText mEtBeGoodAt;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.tv_introduce_template)
    public TextView mTvIntroduceTemplate;
    @BindView(R.id.tv_be_good_at_template)
    public TextView mTvBeGoodAtTemplate;
    @BindView(R.id.view_personal_info)
    public View mView;
    @BindView(R.id.fl_personal_root)
    public FrameLayout mFlPersonalRoot;

    /**
     * Holds only the latest popup from showConfirmPopup; every dismiss helper closes this field,
     * so it acts on the most recent confirm popup. Tip and template popups are local and never
     * stored here.
     */
    private PopupWindow popupWindow;
    /**
     * Read from the check_status extra, -1 when absent. A value outside 1 to 4 matches no case in
     * initData or the back handler, so the title and tip keep their layout text and back does
     * nothing unless loading failed.
     */
    private int checkStatus;
    /**
     * Start as empty strings and are replaced by the loaded texts; in status 4 back compares the
     * trimmed fields with these to decide whether to ask before leaving.
     */
    private String originalIntroduce = "";
    private String originalBeGoodAt = "";
    /**
     * Set by onLoadFailed and cleared by onIntroduceLoaded; while true, back closes the screen at
     * once without any popup.
     */
    private boolean loadFailed = false;

    @Override
    public int getLayoutResId()
    {
        // Sets the inherited loadingFlag before returning the layout id.
        loadingFlag = true;
        return R.layout.activity_personal_introduce;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        mNextTV.setText("提交审核");
        checkStatus = getIntent().getIntExtra("check_status", -1);
        switch (checkStatus)
        {
            case 4:
                // Status 4 also keeps the soft keyboard hidden when the screen opens; otherwise it
                // sets up the same as statuses 1 and 3.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                mTitleTV.setText("编辑个人介绍");
                mTvTip.setText(R.string.personal_introduce_tip);
                mNextTV.setVisibility(View.VISIBLE);
                mNextRL.setEnabled(true);
                break;
            case 2:
                mTitleTV.setText("个人介绍");
                mTvTip.setText(R.string.personal_introduce_checking_tip);
                mNextTV.setVisibility(View.GONE);
                mNextRL.setEnabled(false);
                // Status 2 makes both fields read-only: no focus, no long press and a
                // NoCopyActionModeCallback for selection, with submit hidden and disabled.
                mEtIntroduce.setFocusable(false);
                mEtIntroduce.setLongClickable(false);
                mEtIntroduce.setCustomSelectionActionModeCallback(new NoCopyActionModeCallback());
                mEtBeGoodAt.setFocusable(false);
                mEtBeGoodAt.setLongClickable(false);
                mEtBeGoodAt.setCustomSelectionActionModeCallback(new NoCopyActionModeCallback());
                break;
            case 1:
            case 3:
                mTitleTV.setText("编辑个人介绍");
                mTvTip.setText(R.string.personal_introduce_tip);
                mNextTV.setVisibility(View.VISIBLE);
                mNextRL.setEnabled(true);
                break;
        }

        presenter = new IntroducePresenter(this);
        progressBarView.setRepeatLoadDataListener(this);
        loadData(true);
        mEtIntroduce.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The counter shows the current length over a fixed 1000 and limits nothing
                // itself; setText in onIntroduceLoaded also fires it, so the counts match the
                // loaded text.
                mTvIntroduceCount.setText(s.length() + "/1000");
            }
        });
        mEtBeGoodAt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                mTvBeGoodAtCount.setText(s.length() + "/1000");
            }
        });
    }


    /**
     * 确认弹窗
     */
    private void showConfirmPopup(@StringRes int popTitle, @StringRes int cancelStr, @StringRes int releaseStr, View.OnClickListener exitListener, View.OnClickListener stayListener)
    {
        View contentView = View.inflate(PersonalIntroduceActivity.this, R.layout.pop_personal_info_perfect, null);
        TextView tvContent = contentView.findViewById(com.ralvonia.imshell.R.id.tv_content);
        TextView tvCancel = contentView.findViewById(R.id.tv_pop_cancel);
        TextView tvGoToPerfect = contentView.findViewById(R.id.tv_pop_goto_perfect);
        tvContent.setText(popTitle);
        tvCancel.setText(cancelStr);
        tvGoToPerfect.setText(releaseStr);
        // Stored in the field because the exit and stay handlers call helpers that dismiss
        // popupWindow. The first listener goes on tv_pop_cancel and the second on
        // tv_pop_goto_perfect.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCancel.setOnClickListener(exitListener);
        tvGoToPerfect.setOnClickListener(stayListener);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set with outside-touchable so that touches outside and the back
        // key dismiss the popup on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(mFlPersonalRoot, Gravity.CENTER, 0, 0);
        //显示蒙版
        mView.setVisibility(View.VISIBLE);
        // Every way of dismissing, by button or by outside touch, hides the overlay through this
        // listener.
        popupWindow.setOnDismissListener(() -> hideInfoView());
    }

    /**
     * 隐藏蒙版
     */
    private void hideInfoView()
    {
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * 输入框字数太少弹窗
     */
    private void showInputTipPopup(@StringRes int popTitle)
    {
        View ruleContentView = View.inflate(PersonalIntroduceActivity.this, R.layout.pop_input_tip, null);
        TextView tvIng = ruleContentView.findViewById(com.ralvonia.imshell.R.id.tv_content);
        tvIng.setText(popTitle);
        TextView tvInputTip = ruleContentView.findViewById(R.id.tv_input_tip_confirm);
        // Kept local, so the confirm helpers that use popupWindow never close it; only its own
        // button or an outside touch does.
        PopupWindow tipWindow = new PopupWindow(ruleContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvInputTip.setOnClickListener(v -> {
            tipWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipWindow.setFocusable(true);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.showAtLocation(mFlPersonalRoot, Gravity.CENTER, 0, 0);
        //显示蒙版
        mView.setVisibility(View.VISIBLE);
        tipWindow.setOnDismissListener(() -> hideTipInfoView());
    }

    /**
     * 输入框字数太少弹窗隐藏蒙版
     */
    private void hideTipInfoView()
    {
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * from picks the target field: 0 for the introduction, 1 for be-good-at. The template resource
     * id is shown in the popup and passed unchanged to fillTemplateAndDismiss.
     */
    private void showTemplatePopup(@StringRes int templateTitle, @StringRes int template, int from)
    {
        View contentView = View.inflate(PersonalIntroduceActivity.this, R.layout.pop_introduce_template, null);
        ImageView closeIV = contentView.findViewById(R.id.iv_close);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(com.ralvonia.imshell.R.id.tv_content);
        TextView copyTV = contentView.findViewById(R.id.copyTemplateTV);

        tvTitle.setText(templateTitle);
        tvContent.setText(template);

        PopupWindow templatePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        copyTV.setOnClickListener(v -> {
            fillTemplateAndDismiss(from, template, templatePopup, v);

        });

        closeIV.setOnClickListener(v -> {
            templatePopup.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        templatePopup.setFocusable(true);
        templatePopup.setOutsideTouchable(true);
        templatePopup.setBackgroundDrawable(new BitmapDrawable());
        templatePopup.showAtLocation(mFlPersonalRoot, Gravity.CENTER, 0, 0);
        //显示蒙版
        mView.setVisibility(View.VISIBLE);
        templatePopup.setOnDismissListener(() -> hideTemplateInfoView());
    }

    @SensorsDataInstrumented
    private void fillTemplateAndDismiss(int from, int template, PopupWindow templatePopup, View v)
    {
        // Copying replaces the whole field text with the template rather than inserting it; a from
        // value other than 0 or 1 fills nothing but still closes the popup.
        if (from == 0)
        {
            mEtIntroduce.setText(template);
        }
        else if (from == 1)
        {
            mEtBeGoodAt.setText(template);
        }
        templatePopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 模版弹窗隐藏蒙版
     */
    private void hideTemplateInfoView()
    {
        mView.setVisibility(View.INVISIBLE);
    }

    private void submitIntroduce(String introduce, String beGoodAt)
    {
        // The progress dialog opened here is closed by onError or onSubmitSuccess, not by this
        // method.
        ShowProgressDialog.showWithOptions(PersonalIntroduceActivity.this, null, null, false, false);
        // The user id comes from appContext and is sent with both trimmed texts.
        presenter.saveIntroduce(appContext.getUserId(), introduce, beGoodAt);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.tv_introduce_template, R.id.tv_be_good_at_template, R.id.tv_tip})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case com.ralvonia.live.R.id.backRL:
                //标题栏的返回键点击事件
                hideKeyboard();
                // After a failed load there are no loaded texts to compare with, so back exits
                // directly whatever the status.
                if (loadFailed)
                {
                    finish();
                    return;
                }
                switch (checkStatus)
                {
                    case 1:
                    case 3:
                        // Statuses 1 and 3 always ask before leaving, even when nothing was
                        // edited.
                        showConfirmPopup(R.string.back_content, R.string.back_left, R.string.back_right,
                                v -> dismissPopupAndExit(v),
                                v -> dismissPopupOnly(v));
                        break;
                    case 2:
                        finish();
                        break;
                    case 4:
                        String originalIntroduce = this.originalIntroduce;
                        String originalBeGoodAt = this.originalBeGoodAt;
                        // If either loaded text was null the comparison is skipped and the confirm
                        // popup is shown.
                        if (originalIntroduce != null && originalBeGoodAt != null)
                        {
                            // Compares with trimmed field text: with original "abc" and field "abc
                            // " both sides are "abc", so the screen closes without asking.
                            if (originalIntroduce.equals(mEtIntroduce.getText().toString().trim()) && originalBeGoodAt.equals(mEtBeGoodAt.getText().toString().trim()))
                            {
                                finish();
                            }
                            else
                            {
                                showConfirmPopup(R.string.back_content, R.string.back_left, R.string.back_right,
                                        v -> dismissPopupAndExitChecked(v),
                                        v -> dismissPopupFromChecked(v));
                            }
                        }
                        else
                        {
                            showConfirmPopup(R.string.back_content, R.string.back_left, R.string.back_right,
                                    v -> dismissPopupAndExitFromBack(v),
                                    v -> dismissPopupFromBack(v));
                        }
                        break;
                }
                break;
            case com.ralvonia.live.R.id.nextRL://审核发布按钮点击事件
                hideKeyboard();
                String introduce = mEtIntroduce.getText().toString().trim();
                String beGoodAt = mEtBeGoodAt.getText().toString().trim();
                // Checks run in order: either field empty, then both under 20, then each one
                // alone, so a single tip names the exact shortfall. Example: an introduction of 15
                // chars and a be-good-at of 30 gives input_introduce_20_tip; both at 15 gives the
                // combined tip. Lengths count trimmed text in Java chars.
                if (TextUtils.isEmpty(introduce) || TextUtils.isEmpty(beGoodAt))
                {
                    showInputTipPopup(R.string.input_null);
                    return;
                }
                if (introduce.length() < 20 && beGoodAt.length() < 20)
                {
                    showInputTipPopup(R.string.input_begoodat_introduce_20_tip);
                    return;
                }
                if (introduce.length() < 20)
                {
                    showInputTipPopup(R.string.input_introduce_20_tip);
                    return;
                }
                if (beGoodAt.length() < 20)
                {
                    showInputTipPopup(R.string.input_begoodat_20_tip);
                    return;
                }
                // Passing validation only opens the confirm popup; submission happens when its
                // tv_pop_cancel button, labelled checked_left, runs submitAndDismiss with the
                // texts captured here.
                showConfirmPopup(R.string.checked_content, R.string.checked_left, R.string.checked_right,
                        v -> submitAndDismiss(introduce, beGoodAt, v),
                        v -> dismissCheckedPopup(v));
                break;
            case R.id.tv_introduce_template://介绍模版
                hideKeyboard();
                showTemplatePopup(R.string.pop_introduce_template_tip, R.string.pop_introduce_template, 0);
                break;
            case R.id.tv_be_good_at_template://擅长模版
                hideKeyboard();
                showTemplatePopup(R.string.pop_begoodat_template_tip, R.string.pop_begoodat_template, 1);
                break;
            case R.id.tv_tip://提示信息
                // Hides the tip; nothing in this screen shows it again.
                mTvTip.setVisibility(View.GONE);
                break;
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Any view attached to the window can supply the token; the title view is used.
            imm.hideSoftInputFromWindow(mTitleTV.getWindowToken(), 0);
        }
    }

    @SensorsDataInstrumented
    private void dismissPopupAndExit(View v)
    {
        // Dismissing first fires the popup's dismiss listener, which hides the overlay, before the
        // activity finishes.
        popupWindow.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissPopupOnly(View v)
    {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Behaves the same as dismissPopupAndExit; each back case wires its own pair of helpers.
     */
    @SensorsDataInstrumented
    private void dismissPopupAndExitFromBack(View v)
    {
        popupWindow.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissPopupFromBack(View v)
    {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissPopupAndExitChecked(View v)
    {
        popupWindow.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissPopupFromChecked(View v)
    {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void submitAndDismiss(String introduce, String beGoodAt, View v)
    {
        // The confirm popup is closed before submitIntroduce opens the progress dialog.
        popupWindow.dismiss();
        submitIntroduce(introduce, beGoodAt);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissCheckedPopup(View v)
    {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 数据加载
     */
    private void loadData(boolean isOnRetry)
    {
        // No network shows the no-network state and skips the presenter; every call in this class
        // passes true, so the loading indicator is started.
        if (NetworkUtils.isConnected(activity))
        {
            if (isOnRetry)
            {
                progressBarView.startLoading();
            }
            presenter.loadIntroduce();
        }
        else
        {
            progressBarView.noNet();
        }
    }

    @Override
    public void onRepeatLoad()
    {
        // Retry from the progress view; initData registered this activity as its listener.
        loadData(true);
    }

    @Override
    public void onError(String error)
    {
        // A presenter error closes the submit progress dialog and shows the message as a toast.
        ShowProgressDialog.dismissDialog();
        ToastUtils.show(this, error);
    }

    @Override
    public void onSubmitSuccess()
    {
        ShowProgressDialog.dismissDialog();
        ToastUtils.show(this, "提交成功");
        // RESULT_OK tells the launching screen that the texts were submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onIntroduceLoaded(String intro, String beggodAt)
    {
        loadFailed = false;
        // A successful load clears loadFailed and makes submit visible again after an earlier
        // failure.
        mNextRL.setVisibility(View.VISIBLE);
        progressBarView.loadSuccess();
        this.originalIntroduce = intro;
        this.originalBeGoodAt = beggodAt;
        mEtIntroduce.setText(originalIntroduce);
        mEtBeGoodAt.setText(originalBeGoodAt);
    }

    @Override
    public void onLoadFailed()
    {
        loadFailed = true;
        // Submit stays hidden while loading has failed; a later successful load shows it again.
        mNextRL.setVisibility(View.GONE);
        progressBarView.loadFail();
    }
}
