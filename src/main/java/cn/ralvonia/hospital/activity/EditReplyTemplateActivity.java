/*
 * Lets the user write a new quick-reply template or edit an existing one, then saves it through
 * DoctorApi and returns RESULT_OK to the caller. A template passed as the "REPLY" parcelable extra
 * is read in onViewReady. Whether it is present selects edit mode everywhere after that: the
 * title, the comparison in onTextChanged, and whether save calls updateAsk or addAsk. The save
 * control nextRL starts pale and unclickable. onTextChanged enables it only for non-empty text
 * that, in edit mode, differs from the stored content. onSuccess and onError both close the
 * progress dialog that save opens.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ralvonia.hospital.model.ReplyTemplate;

import com.ralvonia.live.R;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.NoticeManager;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.ToastUtils;

/**
 * 设置快捷回复
 */
public class EditReplyTemplateActivity extends BaseActivity implements RequestListener {

    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(cn.ralvonia.hospital.R.id.et_reply)
    public EditText tvReply;
    @BindView(cn.ralvonia.hospital.R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;

    private ReplyTemplate template;

    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_edit_reply_template_layout;
    }

    /**
     * Add mode sends no "REPLY" extra, so template stays null; the launch goes through
     * NoticeManager.startActivityWithCheck instead of a direct startActivityForResult.
     */
    public static void startAddForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditReplyTemplateActivity.class);
        NoticeManager.getInstance().startActivityWithCheck(activity, intent, requestCode);
    }

    /**
     * Edit mode: the template travels as the "REPLY" parcelable, which onViewReady reads back.
     */
    public static void startEditForResult(Activity activity, ReplyTemplate template, int requestCode) {
        Intent intent = new Intent(activity, EditReplyTemplateActivity.class);
        intent.putExtra("REPLY", template);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onViewReady() {
        // Null when started by startAddForResult; initData, onTextChanged and save all read this
        // field to choose add or edit behaviour.
        template = getIntent().getParcelableExtra("REPLY");
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        int count = 0;
        if (template == null) {
            titleTV.setText(cn.ralvonia.hospital.R.string.page_title_add);
        } else {
            titleTV.setText("编辑");
            // The counter uses the trimmed length, as onTextChanged does, and the cursor goes to
            // the end of the prefilled text; e.g. "  hi " gives count 2 and text "hi".
            count = template.getContent().trim().length();
            tvReply.setText(template.getContent().trim());
            tvReply.setSelection(count);
        }
        tvCount.setText(String.format(getString(cn.ralvonia.hospital.R.string.st_200), count));
        nextTV.setText("保存");
        nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.color_bddbff));
        // Save starts disabled in both modes; only onTextChanged can enable it.
        nextRL.setClickable(false);
        tvReply.requestFocus();
    }

    @OnTextChanged(value = cn.ralvonia.hospital.R.id.et_reply)
    public void onTextChanged(CharSequence text) {
        String temp = text.toString();
        int count = 0;
        if (!TextUtils.isEmpty(temp)) {
            // Whitespace-only text counts 0 here but is still non-empty for the check below, so
            // save becomes clickable; save() then rejects it with a toast.
            count = temp.trim().length();
        }
        tvCount.setText(String.format(getString(cn.ralvonia.hospital.R.string.st_200), count));
        if (TextUtils.isEmpty(temp)) {
            nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.color_bddbff));
            nextRL.setClickable(false);
        } else  {
            if (template == null) {
                nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.white));
                nextRL.setClickable(true);
            } else {
                // Trimmed stored content is compared with the untrimmed current text, so adding a
                // trailing space enables save even though save() would send the same trimmed
                // value.
                if (TextUtils.equals(template.getContent().trim(), text)) {
                    nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.color_bddbff));
                    nextRL.setClickable(false);
                } else {
                    nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.white));
                    nextRL.setClickable(true);
                }
            }
        }
    }

    @OnClick(value = R.id.nextRL)
    public void save() {
        String content = tvReply.getText().toString();
        // Text is sent trimmed; null, empty or whitespace-only input shows the toast and no
        // request is made.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            ShowProgressDialog.show(this, "", "", true);
            if (template == null) {
                createTemplate(content.trim());
            } else {
                // The template object is changed before the request, so after onError it already
                // holds the new content and later onTextChanged comparisons use it.
                template.setContent(content.trim());
                updateTemplate();
            }
        } else {
            ToastUtils.show(this, "请输入快捷回复内容");
        }
    }

    private void createTemplate(String content) {
        DoctorApi.addAsk(content, this);
    }

    private void updateTemplate() {
        DoctorApi.updateAsk(template, this);
    }

    @OnClick(value = cn.ralvonia.hospital.R.id.backIV)
    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving; the backIV click is bound to this same method.
        AppProcessUtils.hideSoftKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the dialog helper when the screen is destroyed, including when a request is
        // still running.
        ShowProgressDialog.release();
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object t, Object data, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        // RESULT_OK carries no data, so the caller must fetch the updated templates itself.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * On failure the dialog closes and a toast is shown. The screen stays open with the text kept,
     * so save can be pressed again.
     */
    @Override
    public void onError(ApiException e, Object o, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastUtils.show(this, "保存失败，请重试");
    }
}
