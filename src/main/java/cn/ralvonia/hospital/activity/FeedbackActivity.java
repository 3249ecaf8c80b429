/*
 * Collects feedback made of a description, picked images and a contact phone, and submits it
 * through the TagSelection presenter's saveTags. The phone field starts with the session number,
 * masked to its first three and last four characters. Submitting that masked text unchanged sends
 * the real session number instead. Image paths come back through onActivityResult from the picker
 * or preview and are kept in imagePaths, which submit sends as they are.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.UploadImageGridViewInScrollViewAdapter;
import cn.ralvonia.hospital.view.UploadImageGridViewInScrollView;

import app.clinic.UserSession;
import app.contract.TagSelectionContract;
import app.hospital.common.KeyboardVisibilityHelper;
import app.hospital.presenter.ReplySubmitPresenter;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;

import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseMVPActivity<TagSelectionContract.TagSelectionPresenter> implements TextWatcher, TagSelectionContract.TagSelectionView {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.problemDesET)
    public EditText problemDesET;

    @BindView(R.id.problemDesNumTV)
    public TextView problemDesNumTV;

    @BindView(R.id.imageGV)
    public UploadImageGridViewInScrollView imageGV;

    @BindView(R.id.imageNumTV)
    public TextView imageNumTV;

    @BindView(R.id.phoneET)
    public EditText phoneET;

    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * The codes 100 and 101 are handed to the image grid in initData and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PREVIEW_IMAGE = REQUEST_PICK_IMAGE + 1;

    /**
     * Null until a pick or preview result arrives. Submit passes it on even when it is still null.
     */
    public ArrayList<String> imagePaths = null;
    /**
     * phone holds the unmasked session number. maskedPhone is its masked form, and stays empty
     * unless the number is exactly 11 characters long.
     */
    private String phone = "";
    private String maskedPhone = "";

    private void watchPhoneInput() {
        // The helper reports focus changes on phoneET, which re-mask or redisplay the number.
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper();
        helper.attachToView(phoneET)
                .setListener(focused -> onPhoneFocusChanged(focused));
    }

    private void onPhoneFocusChanged(boolean focused) {
        String phone = phoneET.getText().toString().trim();
        // Only the 11-character session number is masked on blur, as submit sends it for its
        // masked form; other input stays as typed. Gaining focus shows the text unchanged.
        if (!focused && phone.length() == 11 && TextUtils.equals(phone, this.phone)) {
            // Keeps the first three and the last four characters: 3 digits, 4 asterisks and 4
            // digits make 11 characters again.
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
            phoneET.setText(phone);
        } else {
            phoneET.setText(phone);
        }
    }

    private boolean onPhoneKeyDown(View v, int keyCode, KeyEvent event) {
        // Any delete key wipes the whole field, so a masked number is never partly edited.
        // Returning false lets the default key handling still run.
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            phoneET.setText("");
        }
        return false;
    }



    /**
     * 启动
     */
    public static void start(Activity srcActivity) {
        Intent starter = new Intent(srcActivity, FeedbackActivity.class);
        srcActivity.startActivity(starter);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_feed_back;
    }

    private void showImages(ArrayList<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0) {
            UploadImageGridViewInScrollViewAdapter adapter = imageGV.getAdapter();
            if (adapter != null) {
                ArrayList<String> empty = new ArrayList<>();
                adapter.setImagePaths(empty);
            }
        } else {
            UploadImageGridViewInScrollViewAdapter adapter = imageGV.getAdapter();
            if (adapter != null) {
                adapter.setImagePaths(imagePaths);
            }
        }
    }

    @Override
    public void initData() {
        titleTV.setText("意见反馈");
        nextTV.setText("提交");
        phone = UserSession.getInstance().getPhone();
        // Only an 11-character number is masked. Anything else is shown as it is.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            phoneET.setText(maskedPhone);
        } else {
            phoneET.setText(phone);
        }

        // The counter starts at 0 using the feed_back_300 format, and onTextChanged keeps it
        // updated.
        problemDesNumTV.setText(String.format(getResources().getString(R.string.feed_back_300), 0));
        updateImageCount(0);

        // The activity is its own TextWatcher, and only onTextChanged does any work.
        problemDesET.addTextChangedListener(this);

        // The grid gets this activity plus both request codes, so results come back to
        // onActivityResult.
        imageGV.setAdapter(this, REQUEST_PICK_IMAGE, REQUEST_PREVIEW_IMAGE);
        phoneET.setOnKeyListener((v, keyCode, event) -> onPhoneKeyDown(v, keyCode, event));
        watchPhoneInput();
    }

    @Override
    public TagSelectionContract.TagSelectionPresenter createPresenter() {
        return new ReplySubmitPresenter(this);
    }

    @Override
    public void showTagError(String msg) {
        // An error only closes the progress dialog. No message is shown and the page stays open.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
    }

    @Override
    public void showTagsLoaded() {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }

        // On success the dialog is closed, a thank-you toast is shown and the page closes.
        ToastUtils.show(this, "提交成功，感谢您的支持！");
        finish();
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL})
    public void handleClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL: {
                finish();
            }
            break;
            case com.ralvonia.live.R.id.nextRL: {
                String problemDes = problemDesET.getText().toString().trim();
                String phone = phoneET.getText().toString().trim();
                // The checks run in order: both fields empty, then description empty, then
                // description length, then phone empty, then phone format. Only the first failure
                // is reported.
                if(TextUtils.isEmpty(problemDes) && TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请完善必填内容后再提交");
                    return;
                }
                if(TextUtils.isEmpty(problemDes)) {
                    ToastUtils.show(this, "请填写问题和意见后再提交");
                    return;
                }
                // A trimmed description needs 11 or more characters. Exactly 10 is rejected.
                if(problemDes.length() <= 10) {
                    ToastUtils.show(this, "问题和意见至少填写10个字");
                    return;
                }
                if(TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请完善联系电话后再提交");
                    return;
                }
                // The phone passes as a full number (1 followed by 10 digits) or as the exact
                // masked session number. A masked form of any other number fails both tests.
                if(!isValidPhone(phone) && (!isMaskedPhone(phone) || !TextUtils.equals(phone, maskedPhone))) {
                    ToastUtils.show(this, "请填写正确的联系电话");
                    return;
                }
                ShowProgressDialog.show(this, "", "", false);
                // 未修改的脱敏号码提交原始号码
                if (TextUtils.equals(phone, maskedPhone)) {
                    // this.phone is the unmasked session number, not the trimmed text from the
                    // field.
                    presenter.saveTags(imagePaths, problemDes, this.phone);
                } else {
                    presenter.saveTags(imagePaths, problemDes, phone);
                }
            }
            break;
            default:
                break;
        }
    }

    public boolean isValidPhone(String phone) {
        // matches() needs the whole string to match, so this accepts exactly 11 digits starting
        // with 1.
        String regex = "^1[0-9]{10}";
        Matcher m = Pattern.compile(regex).matcher(phone);
        return m.matches();
    }

    public boolean isMaskedPhone(String phone) {
        // Accepts 1, two digits, four asterisks and four digits, 11 characters in all.
        String regex = "^1[0-9]{2}[*]{4}[0-9]{4}";
        Matcher m = Pattern.compile(regex).matcher(phone);
        return m.matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or preview leaves imagePaths as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // If the extra is missing the previous paths are kept, but the grid is still
                // refreshed.
                ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (imagePickerInfo != null) {
                    imagePaths = imagePickerInfo.getImagePaths();
                }
                showImages(imagePaths);
                break;
            case REQUEST_PREVIEW_IMAGE:
                ImagePreviewInfo imagePreviewInfo = data.getParcelableExtra("IMAGE_PREVIEW_INFO");
                if (imagePreviewInfo != null) {
                    imagePaths = imagePreviewInfo.getImagePaths();
                }
                showImages(imagePaths);
                break;
            default:
                // Any other request code returning OK clears imagePaths without refreshing the
                // grid.
                imagePaths = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the trimmed text of the field rather than s, so leading and trailing spaces are
        // not counted.
        problemDesNumTV.setText(String.format(getResources().getString(R.string.feed_back_300), problemDesET.getText().toString().trim().length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Formats the image count with feed_back_5. initData shows 0.
     */
    public void updateImageCount(int num) {
        imageNumTV.setText(String.format(getResources().getString(R.string.feed_back_5), num));
    }
}
