/*
 * Edits one section of a medical record, chosen by an integer position from the launch intent, and
 * returns the trimmed text to the caller as an activity result. initData reads the extras,
 * populateViews sets the title, hint and original text, and setupCommonInput asks the presenter
 * for data that comes back through showRecord, which fills patientUploadTV, and showTags, which
 * fills the common-phrase tags. Tags and the copy link append to the edit box. Save returns the
 * text, while Back or the back key compare it with the original and ask before discarding changes.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.PatientMedicalRecord;
import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.view.MyEditText;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import app.core.common.util.ToastUtils;
import app.hospital.presenter.MedicalRecordPresenterImpl;
import app.hospital.common.EmojiInputFilter;
import app.hospital.adapter.MedicalTagAdapter;
import app.contract.PatientRecordContract;

import java.util.List;

public class EditMedicalRecordsActivity extends BaseMVPActivity<MedicalRecordPresenterImpl> implements PatientRecordContract.PatientRecordView {

    /**
     * These keys name both the launch extras and the result extras, so the caller reads
     * CONTENT_KEY and POSITION_KEY back from the returned intent.
     */
    public static final String CONTENT_KEY = "content";
    public static final String POSITION_KEY = "position";
    public static final String ASK_ID_KEY = "askId";
    private static final String TITLE_KEY = "title";
    @BindView(com.ralvonia.x5.R.id.titleTV) public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextTV) public TextView nextTV;
    @BindView(R.id.patientUploadLL) public LinearLayout patientUploadLL;
    @BindView(R.id.partView) public View partView;
    @BindView(R.id.tagFlowLayout) public TagFlowLayout tagFlowLayout;
    @BindView(R.id.patientUploadTV) public ExpandableTextView patientUploadTV;
    @BindView(R.id.copyTV) public TextView copyTV;
    @BindView(R.id.inputContentET) public MyEditText inputContentET;
    @BindView(R.id.inputTitleTV) public TextView inputTitleTV;
    @BindView(R.id.commonInputTV) public TextView commonInputTV;

    private String title;
    private String content;
    private int position;
    private String askId;
    /**
     * Indexed by position - 2, so only positions 2 to 5 may look up a key: position 2 gives
     * previousHistoryCommon and position 5 gives familyDisHisCommon.
     */
    private String[] commonInputKeys =
            {"previousHistoryCommon", "menstrualHistoryCommon",
             "marriageStateCommon", "familyDisHisCommon"};
    /**
     * Holds the text the screen opened with; confirmExit compares the edited text against it to
     * decide whether to ask before leaving.
     */
    private String originalContent = "";

    /**
     * Routes the confirm dialog's OK button to saveAndReturn.
     */
    public static void submitFromDialog(EditMedicalRecordsActivity activity) {
        activity.saveAndReturn();
    }

    private void confirmExit() {
        // A null or empty original counts as empty text, so an untouched empty section exits
        // directly. Only the current text is trimmed before the comparison.
        if (inputContentET.getText()
                .toString()
                .trim()
                .equals(TextUtils.isEmpty(originalContent) ? "" : originalContent)) {
            finish();
        } else {
            // Runs when the text has changed. OK saves through the same checks as the Save button,
            // so a section-0 text under five characters keeps the screen open; cancel discards the
            // edits and finishes.
            ConfirmDialog confirmDialog =
                    new ConfirmDialog(this, getResources().getString(R.string.electronic_dialog_title),
                            getResources().getString(R.string.electronic_dialog_noneed),
                            getResources().getString(R.string.electronic_dialog_sure_save)) {

                        @Override
                        public void onOk(Dialog dialog) {
                            EditMedicalRecordsActivity.submitFromDialog(EditMedicalRecordsActivity.this);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            finish();
                        }
                    };
            confirmDialog.show();
        }
    }

    private void setupCommonInput() {
        // Positions 1 and 3 skip this presenter request, and populateViews hides their
        // patient-upload block. Every other value, including the default -1, sends it.
        if (position != 1 && position != 3) {
            presenter.saveNote(askId);
        }
        if (position == 2 || position == 3 || position == 4 || position == 5) {
            commonInputTV.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            // Example: position 4 reads commonInputKeys[2], which is marriageStateCommon.
            presenter.loadRecord(commonInputKeys[position - 2]);
        } else {
            commonInputTV.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void updatePatientUploadVisibility() {
        // partView follows the upload block's visibility, so no separator remains when there is no
        // uploaded text.
        if (TextUtils.isEmpty(patientUploadTV.getText())) {
            patientUploadLL.setVisibility(View.GONE);
            partView.setVisibility(View.GONE);
        } else {
            patientUploadLL.setVisibility(View.VISIBLE);
            partView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_edit_medical_records;
    }

    private void saveAndReturn() {
        // Section 0 needs at least five characters after trimming. For example, "  abc " trims to
        // 3 characters, so the toast shows and the method returns without setting a result.
        String content = inputContentET.getText().toString().trim();
        if (position == 0) {
            if (content.length() < 5) {
                ToastUtils.show(this, "请输入至少5个字");
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(CONTENT_KEY, content);
        // The result carries the section position, so the caller can tell which section the
        // content belongs to.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.backRL, R.id.nextRL, R.id.copyTV})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                confirmExit();
                break;
            case R.id.nextRL:
                saveAndReturn();
                break;
            case R.id.copyTV:
                // Appends patientUploadTV's getOriginalText() directly to the current input, with
                // no separator and without trimming either part.
                String content = inputContentET.getText().toString();
                inputContentET.setText(content + patientUploadTV.getOriginalText());
                break;
        }
    }

    public static void startForResult(Activity activity, String title, String content, int position, String askId, int requestCode) {
        // initData reads these extras back. Only positions 0 to 5 get a matching hint in
        // populateViews.
        Intent toEdit = new Intent(activity, EditMedicalRecordsActivity.class);
        toEdit.putExtra(TITLE_KEY, title);
        toEdit.putExtra(CONTENT_KEY, content);
        toEdit.putExtra(POSITION_KEY, position);
        toEdit.putExtra(ASK_ID_KEY, askId);
        activity.startActivityForResult(toEdit, requestCode);
    }

    private void populateViews() {
        titleTV.setText(title);
        inputTitleTV.setText(title);
        inputContentET.setText(content);
        // setFilters replaces the view's whole filter array, so any filters set on the view
        // earlier, such as a length limit from the layout, are dropped.
        inputContentET.setFilters(new InputFilter[]{new EmojiInputFilter()});

        // Recorded right after setText, so confirmExit compares against exactly the content that
        // was passed in.
        originalContent = content;
        copyTV.setText("复制到" + title);
        // Positions 1 and 3 hide the patient-upload area at the start. The other positions leave
        // this to showRecord, which shows the area once it has text.
        switch (position) {
            case 0:
                inputContentET.setHint("不少于5个字");
                break;
            case 1://现病史
                inputContentET.setHint("患者本次疾病的发生、演变、诊治等方面的详细情况");
                patientUploadLL.setVisibility(View.GONE);
                partView.setVisibility(View.GONE);
                break;
            case 2://既往史
                inputContentET.setHint("输入既往疾病史，手术外伤，传染病史，预防接种史，过敏史，个人史等");
                break;
            case 3://月经史
                inputContentET.setHint("初潮年龄，周期，带经时间，每次经量等");
                patientUploadLL.setVisibility(View.GONE);
                partView.setVisibility(View.GONE);
                break;
            case 4://婚姻史
                inputContentET.setHint("");
                break;
            case 5://家族史
                inputContentET.setHint("父母、兄弟、姐妹健康状况，有无与患者类似疾病，有无家族遗传倾向的疾病");
                break;
        }
    }

    @Override
    public void showRecord(PatientMedicalRecord record) {
        // A null record leaves patientUploadTV unchanged, but visibility is still recomputed
        // below. Positions 1 and 3 never set the text here.
        if (record != null) {
            switch (position) {
                case 0:
                    patientUploadTV.setText(record.getAskInfo());
                    break;
                case 2:
                    patientUploadTV.setText(record.getPreviousHistoryView());
                    break;
                case 4:
                    patientUploadTV.setText(record.getMarriageView());
                    break;
                case 5:
                    patientUploadTV.setText(record.getFamilyDisHisView());
                    break;
            }
        }
        if (TextUtils.isEmpty(patientUploadTV.getText())) {
            patientUploadLL.setVisibility(View.GONE);
            partView.setVisibility(View.GONE);
        } else {
            patientUploadLL.setVisibility(View.VISIBLE);
            partView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTags(final List<CommonInputTags> tags) {
        tagFlowLayout.setAdapter(new MedicalTagAdapter(this, tags));
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String inputContent = inputContentET.getText().toString();
                CommonInputTags tag = tags.get(position);
                String tagText = tag.getBizName();
                if (TextUtils.isEmpty(inputContent)) {
                    inputContentET.setText(tagText);
                } else {
                    // Tags are joined with a full-width comma. For example, text "A" plus tag "B"
                    // becomes "A，B".
                    inputContent = inputContent + "，" + tagText;
                    inputContentET.setText(inputContent);
                }
                // Places the cursor after the appended text. Returning true marks the click as
                // handled.
                inputContentET.setSelection(inputContentET.getText().toString().length());
                return true;
            }
        });
    }

    @Override
    public void initData() {
        nextTV.setText(R.string.save);
        Intent toInput = getIntent();
        title = toInput.getStringExtra(TITLE_KEY);
        content = toInput.getStringExtra(CONTENT_KEY);
        // A missing position defaults to -1. That gets no hint and no tags, but still sends the
        // saveNote request.
        position = toInput.getIntExtra(POSITION_KEY, -1);
        askId = toInput.getStringExtra(ASK_ID_KEY);
        // populateViews runs first, so the title, hint and originalContent are set before
        // setupCommonInput starts the presenter requests.
        populateViews();
        setupCommonInput();
    }

    @Override
    public MedicalRecordPresenterImpl createPresenter() {
        return new MedicalRecordPresenterImpl(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent through confirmExit instead of to super, so leaving with changed
        // text asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
