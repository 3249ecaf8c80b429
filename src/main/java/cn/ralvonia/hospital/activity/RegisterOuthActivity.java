/*
 * Runs the first step of doctor certification, in which the user enters name, sex, hospital,
 * department, title and consulting fees. All entries are kept in one RegisterInfo held in form,
 * which is restored from SearchHistoryCache when it belongs to the current user. Hospital,
 * department and fee come back from child screens through onActivityResult. The title list is
 * fetched on first tap and then reused. Submitting validates the form, caches it, builds a
 * parameter map, updates the session's DoctorInfo and opens step two with that map.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DepartmentChildren;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorTitleInfo;
import cn.ralvonia.hospital.model.Hospital;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.utils.UserCertificationStatusUtils;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;
import cn.ralvonia.hospital.widget.TitleDialog;

import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import app.hospital.common.LoadingText;
import core.app.hospital.utils.NameInputFilter;
import app.hospital.common.ValueUtils;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.ToastUtils;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.ralvonia.core.account.AccountService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 提交资料审核页面
 */
public class RegisterOuthActivity extends BaseActivity implements RequestListener, ProgressBarView.RepeatLoadListener {

    @BindView(R.id.consultFeeFL)
    public View consultFeeFL;
    @BindView(R.id.consultFeeSetTipTV)
    public TextView consultFeeSetTipTV;
    @BindView(R.id.doctorTitleTV)
    public TextView doctorTitleTV;
    @BindView(R.id.consultFeeTV)
    public TextView feeTV;
    @BindView(R.id.consultRefeeTV)
    public TextView refeeTV;
    @BindView(R.id.hospitalTV)
    public TextView hospitalTV;
    @BindView(R.id.departmentTV)
    public TextView departmentTV;
    @BindView(R.id.nameET)
    public EditText nameET;
    @BindView(R.id.tip2TV)
    public TextView tip2TV;
    @BindView(R.id.sexRL)
    public View sexRL;

    /**
     * Request codes for the child screens; onActivityResult uses them to tell which picker
     * returned.
     */
    private final static int REQUEST_HOSPITAL = 100, REQUEST_DEPARTMENT = 110, REQUEST_ASK_FEE = 111;
    /**
     * Single source of truth for the entered data; the text views only mirror it, and submit,
     * validation and the back-press check all read from here.
     */
    private RegisterInfo form;
    /**
     * Set once the user taps the title row before the list has loaded, so onSuccess knows to open
     * the picker as soon as the titles arrive.
     */
    private boolean doctorTitlesRequested = false;

    /**
     * Cached title list; null until the first successful fetch, after which showDoctorTitle opens
     * the picker without another request.
     */
    private List<DoctorTitleInfo> doctorTitles;

    @BindView(com.ralvonia.live.R.id.backRL)
    public RelativeLayout backRL;
    @BindView(com.ralvonia.live.R.id.titlebarRL)
    public RelativeLayout titlebarRL;
    @BindView(R.id.backIV)
    public ImageView backIV;
    @BindView(R.id.sex_TV)
    public TextView sex_TV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    /**
     * The certification photos already uploaded, by their server URLs: avatar, work card, and
     * either the new doctor licence or both sides of the old one.
     */
    public static class OuthInfo implements Serializable {
        private String personalAvatar;
        private String workingCard;
        private String newDoctorLicence;
        private String oldDoctorLicenceFace;
        private String oldDoctorLicenceBack;

        public String getPersonalAvatar() {
            return personalAvatar;
        }

        public void setPersonalAvatar(String personalAvatar) {
            this.personalAvatar = personalAvatar;
        }

        public String getWorkingCard() {
            return workingCard;
        }

        public void setWorkingCard(String workingCard) {
            this.workingCard = workingCard;
        }

        public String getNewDoctorLicence() {
            return newDoctorLicence;
        }

        public void setNewDoctorLicence(String newDoctorLicence) {
            this.newDoctorLicence = newDoctorLicence;
        }

        public String getOldDoctorLicenceFace() {
            return oldDoctorLicenceFace;
        }

        public void setOldDoctorLicenceFace(String oldDoctorLicenceFace) {
            this.oldDoctorLicenceFace = oldDoctorLicenceFace;
        }

        public String getOldDoctorLicenceBack() {
            return oldDoctorLicenceBack;
        }

        public void setOldDoctorLicenceBack(String oldDoctorLicenceBack) {
            this.oldDoctorLicenceBack = oldDoctorLicenceBack;
        }
    }

    /**
     * Serializable form state that SearchHistoryCache stores between visits; userId starts as the
     * session's current user, which onViewReady compares before reusing a cached copy.
     */
    public static class RegisterInfo implements Serializable {
        /**
         * True only for a non-null list with at least one element, so an empty list counts the
         * same as none.
         */
        public boolean hasImages() {
            return images != null && images.size() > 0;
        }

        public RegisterInfo(){

        }

        /**
         * Passed to ConsultingFeeActivity.start and cleared once a fee result has come back, so
         * that screen is told differently on later visits.
         */
        private boolean autoSaveEnabled = true;
        private String imageUrl;
        private String imagePath;
        private String idCardNumber;
        private String realName;
        private String hospitalId;
        private String hospitalName;
        private String departmentId;
        private String parentDepartmentId;
        private String parentDepartmentName;
        private String departmentName;
        private String doctorTitleName;
        private String doctorTitleCode;
        private String sexCode; //性别
        private String userId = UserSession.getInstance().getUserId();
        private ArrayList<UpLoadImage> images;
        private ArrayList<UpLoadImage> otherImages;
        private ArrayList<UpLoadImage> secondImages;
        private String askFee;
        private String reAskFee;
        private UpLoadImage photo;

        public void setAskFee(String askFee) {
            this.askFee = askFee;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOtherImages(ArrayList<UpLoadImage> otherImages) {
            this.otherImages = otherImages;
        }

        public void setDepartment(String departmentId, String parentId, String departmentName) {
            this.departmentId = departmentId;
            this.parentDepartmentId = parentId;
            this.departmentName = departmentName;
        }

        public void setDoctorTitle(String doctorTitleName, String doctorTitleCode) {
            this.doctorTitleName = doctorTitleName;
            this.doctorTitleCode = doctorTitleCode;
        }

        public void setHospital(String hospitalId, String hospitalName) {
            this.hospitalId = hospitalId;
            this.hospitalName = hospitalName;
        }

        public void setImages(ArrayList<UpLoadImage> images) {
            this.images = images;
        }

        public void setPhoto(UpLoadImage photo) {
            this.photo = photo;
        }

        public void setParentDepartmentName(String parentDepartmentName) {
            this.parentDepartmentName = parentDepartmentName;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSecondImages(ArrayList<UpLoadImage> secondImages) {
            this.secondImages = secondImages;
        }

        public void setReAskFee(String reAskFee) {
            this.reAskFee = reAskFee;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Resets only the image, photo and ID-card fields; name, sex, hospital, department, title,
         * fees and userId are kept.
         */
        public void clear() {
            imageUrl = null;
            imagePath = null;
            idCardNumber = null;
            images = null;
            otherImages = null;
            photo = null;
            secondImages = null;
        }

        public String getAskFee() {
            return askFee;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ArrayList<UpLoadImage> getOtherImages() {
            return otherImages;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getDoctorTitleName() {
            return doctorTitleName;
        }

        public String getDoctorTitleCode() {
            return doctorTitleCode;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public ArrayList<UpLoadImage> getImages() {
            return images;
        }

        public UpLoadImage getPhoto() {
            return photo;
        }

        public String getParentDepartmentId() {
            return parentDepartmentId;
        }

        public String getParentDepartmentName() {
            return parentDepartmentName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public ArrayList<UpLoadImage> getSecondImages() {
            return secondImages;
        }

        public String getReAskFee() {
            return reAskFee;
        }

        public String getRealName() {
            return realName;
        }

        public String getSexCode() {
            return sexCode;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Treats a null list as zero images, so callers need no null check.
         */
        public int getImageCount() {
            ArrayList<UpLoadImage> images = getImages();
            return images == null ? 0 : images.size();
        }

        public int getSecondImageCount() {
            ArrayList<UpLoadImage> secondImages = getSecondImages();
            return secondImages == null ? 0 : secondImages.size();
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }
    }

    /**
     * The fee block is shown only when both fees are non-empty; if either one is missing, the
     * prompt is shown instead and the block is hidden. Stored values are passed through
     * ValueUtils.parseFenToYuan before display.
     */
    private void updateFeeViews() {
        boolean isSetFee = !TextUtils.isEmpty(form.getAskFee()) && !TextUtils.isEmpty(form.getReAskFee());
        if (isSetFee) {
            consultFeeSetTipTV.setVisibility(View.INVISIBLE);
            consultFeeFL.setVisibility(View.VISIBLE);
            feeTV.setText("" + ValueUtils.parseFenToYuan("" + form.getAskFee()));
            refeeTV.setText("" + ValueUtils.parseFenToYuan("" + form.getReAskFee()));
        } else {
            consultFeeSetTipTV.setVisibility(View.VISIBLE);
            consultFeeFL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks fields in a fixed order and keeps only the first missing one, so the toast names a
     * single field. The fee range is checked afterwards and replaces any earlier message.
     */
    private boolean validateForm() {
        String errorMsg = null;
        if (TextUtils.isEmpty(nameET.getText())) {
            errorMsg = "请填写姓名";
        } else if (TextUtils.isEmpty(sex_TV.getText())) {
            errorMsg = "请选择性别";
        } else if (TextUtils.isEmpty(form.getHospitalId()) && TextUtils.isEmpty(form.getHospitalName())) {
            errorMsg = "请选择医院";
        } else if (TextUtils.isEmpty(form.getDepartmentId()) && TextUtils.isEmpty(form.getParentDepartmentName())) {
            errorMsg = "请选择科室";
        } else if (TextUtils.isEmpty(form.getDoctorTitleCode())) {
            errorMsg = "请选择职称";
        }
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so an unset
        // fee counts as 0 here and never fails the range check.
        int askFee = 0;
        try {
            askFee = Integer.parseInt(form.getAskFee());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int reAskFee = 0;
        try {
            reAskFee = Integer.parseInt(form.getReAskFee());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Each fee is read as a whole number and capped at 100000: "100000" passes, "100001"
        // fails.
        if (askFee > 100000 || reAskFee > 100000) {
            errorMsg = "请输入0-1000之间的数字";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            return true;
        } else {
            ToastUtils.show(this, errorMsg);
            return false;
        }
    }

    /**
     * Returns true if any user-entered field is non-empty. This decides whether leaving the screen
     * asks for confirmation or finishes directly.
     */
    private boolean hasFormChanges() {
        boolean hasChanges = !TextUtils.isEmpty(nameET.getText())
                || !TextUtils.isEmpty(sex_TV.getText())
                || !TextUtils.isEmpty(form.getHospitalId())
                || !TextUtils.isEmpty(form.getHospitalName())
                || !TextUtils.isEmpty(form.getDepartmentId())
                || !TextUtils.isEmpty(form.getParentDepartmentName())
                || !TextUtils.isEmpty(form.getDoctorTitleCode())
                || !TextUtils.isEmpty(form.getAskFee())
                || !TextUtils.isEmpty(form.getReAskFee());
        return hasChanges;
    }

    /**
     * Adds a recommended fee range to the title name with no separator. For example, code 3 with
     * name X gives X followed by 推荐诊费:10~200元. Codes 2, 3 and 4 have their own ranges, and every
     * other code gets the 5~100 default.
     */
    private String buildFeeHint(int doctorTitle, String doctorTitleName) {
        String hint = doctorTitleName;
        switch (doctorTitle) {
            case 2:
                hint += "推荐诊费:10~100元";
                break;
            case 3:
                hint += "推荐诊费:10~200元";
                break;
            case 4:
                hint += "推荐诊费:20~300元";
                break;
            default:
                hint += "推荐诊费:5~100元";
        }
        return hint;
    }

    /**
     * Maps stored sex codes to labels: "1" gives sexOptions[0], "2" gives sexOptions[1]. Any other
     * code gives null, which leaves the sex field blank.
     */
    private String sexFromCode(String code) {
        if ("1".equals(code)) {
            return sexOptions[0];
        } else if ("2".equals(code)) {
            return sexOptions[1];
        }
        return null;
    }

    /**
     * Picker callback; only the first column index matters because the picker has one column, and
     * the chosen label is written back into form as a code.
     */
    private void onSexChosen(TextView textView, int options1, int option2, int options3, View v) {
        textView.setText(sexOptions[options1]);
        updateSexCode(textView.getText());
    }

    /**
     * Same parsing as in validateForm: a missing or non-numeric fee becomes 0, which is what the
     * fee screen and the request receive.
     */
    private int getAskFeeValue() {
        int askFee = 0;
        try {
            askFee = Integer.parseInt(form.getAskFee());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return askFee;
    }

    /**
     * Copies only pairs with non-empty values, so optional fields are left out of the request
     * instead of being sent empty. Null pairs are skipped, and null arguments make it a no-op.
     */
    private void putNonEmptyPairs(List<Pair<String, String>> keyValuePairs, HashMap<String, Object> params) {
        if (keyValuePairs == null || params == null) {
            return;
        }
        for (Pair<String, String> pair : keyValuePairs) {
            if (pair == null) {
                continue;
            }
            String value = pair.second;
            if (!TextUtils.isEmpty(value)) {
                params.put(pair.first, value);
            }
        }
    }

    private int getReAskFeeValue() {
        int reAskFee = 0;
        try {
            reAskFee = Integer.parseInt(form.getReAskFee());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return reAskFee;
    }

    /**
     * Builds a comma-joined text of hospital and department names for entries that have no id.
     * Example: empty hospitalId with name A, and both department ids set, gives "A". If the
     * department ids are missing too, the result is "A,P,D". The trailing comma is removed, and
     * null is returned when nothing applies, so putNonEmptyPairs then omits the remark.
     */
    private String buildRemark() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(form.getHospitalId())) {
            sb.append(form.getHospitalName());
            sb.append(",");
        }
        if (TextUtils.isEmpty(form.getDepartmentId())
                || TextUtils.isEmpty(form.getParentDepartmentId())) {
            sb.append(form.getParentDepartmentName());
            sb.append(",");
            sb.append(form.getDepartmentName());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            return sb.toString();
        }
        return null;
    }

    /**
     * Updates the fee prompt only for a non-empty, all-digit title code; otherwise the previous
     * prompt text stays.
     */
    private void updateConsultFeeTip() {
        String code = form.getDoctorTitleCode();
        //医生职称为空，
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!ValueUtils.isDigitsOnly(code)) {
            return;
        }
        try {
            int doctorTitle = Integer.parseInt(code);
            String hint = buildFeeHint(doctorTitle, form.getDoctorTitleName());
            consultFeeSetTipTV.setText(hint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存电子资料到内存中
     */
    private void saveDoctorInfo() {
        // Flags the session's doctor info as changed before replacing it with a new DoctorInfo
        // built from the form.
        UserSession.getInstance().setDoctorInfoChanged(true);
        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.setDepartmentName(form.getDepartmentName());
        doctorInfo.setDoctorTitle(form.getDoctorTitleName());
        doctorInfo.setHospitalName(form.getHospitalName());
        doctorInfo.setRealName(form.getRealName());
        UserSession.getInstance().setDoctorInfo(doctorInfo);

        // When logged in, the account nickname is also set to the entered real name and pushed
        // through AccountService.
        if (AccountService.getInstance().isLogin()) {
            UserInfo userInfo = AccountService.getInstance().getUserInfo();
            userInfo.setNickname(doctorInfo.getRealName());
            AccountService.getInstance().updateUserInfo(userInfo);
        }

    }

    /**
     * Any non-empty label equal to sexOptions[0] becomes code "1"; every other non-empty label
     * becomes "2". An empty label clears the code. Returns early while form is still null.
     */
    private void updateSexCode(CharSequence sexLabel) {
        if (form == null) {
            return;
        }
        if (TextUtils.isEmpty(sexLabel)) {
            form.setSexCode(null);
        } else {
            //男
            form.setSexCode(sexOptions[0].contentEquals(sexLabel) ? "1" : "2");
        }
    }

    /**
     * Order fixes the code mapping: index 0 pairs with code "1" and index 1 with code "2" in
     * sexFromCode and updateSexCode.
     */
    private String[] sexOptions = new String[]{"男", "女"};

    /**
     * 选择性别
     */
    private void showSexPicker(final TextView textView) {
        // Preselects the current label in the picker, or the first option when the field is empty.
        String sex = textView.getText().toString();
        int checkedIndex = TextUtils.isEmpty(textView.getText())
                ? 0
                : Arrays.asList(sexOptions).indexOf(sex);
        OnOptionsSelectListener listener = (options1, options2, options3, v) -> onSexChosen(textView, options1, options2, options3, v);
        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, listener);
        builder.setSubmitColor(getResources().getColor(R.color.font_blue02))
                .setContentTextSize(14)
                .setTitleSize(20)
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.BLACK)
                .setTitleText(null)
                .setTitleBgColor(Color.WHITE)
                .isDialog(true);
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(Arrays.asList(sexOptions));
        pickerView.setSelectOptions(checkedIndex);
        pickerView.show();

        // Hides the soft keyboard left open from the name field so it does not cover the picker.
        AppProcessUtils.hideKeyboard(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterOuthActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onViewReady() {
        // Reuses the cached form only if it belongs to the logged-in user. Otherwise a fresh form
        // is bound to the current user and the views are left empty.
        form = SearchHistoryCache.getRegisterInfo();
        if (form == null || !TextUtils.equals(form.getUserId(), UserSession.getInstance().getUserId())) {
            form = new RegisterInfo();
            form.setUserId(UserSession.getInstance().getUserId());
            return;
        }
        // Setting nameET fires onRealNameChanged, which writes the same text back into
        // form.realName.
        nameET.setText(form.getRealName());
        sex_TV.setText(sexFromCode(form.getSexCode()));
        hospitalTV.setText(form.getHospitalName());
        departmentTV.setText(form.getDepartmentName());
        doctorTitleTV.setText(form.getDoctorTitleName());
        updateConsultFeeTip();
        updateFeeViews();
    }

    @Override
    public void initData(Bundle bundle) {
        backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        backIV.setImageResource(R.mipmap.nav_back_white);
        titleTV.setText(R.string.register_outhen);
        titleTV.setTextColor(Color.WHITE);
        tip2TV.setText(Html.fromHtml(getString(R.string.must_fill)));
        titlebarRL.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        // Limits what can be typed into the name field to what NameInputFilter accepts.
        nameET.setFilters(new InputFilter[]{new NameInputFilter()});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ASK_FEE) {
            if (intent == null) {
                return;
            }
            form.setAskFee(intent.getStringExtra("EXTRA_ASKFEE"));
            form.setReAskFee(intent.getStringExtra("EXTRA_REASKFEE"));
            //不保存
            form.autoSaveEnabled = false;
            updateFeeViews();
        } else if (requestCode == REQUEST_HOSPITAL) {
            Hospital hospital = (Hospital) intent.getSerializableExtra("extra_data");
            form.setHospital(hospital.getHospitalId(), hospital.getHospitalName());
            hospitalTV.setText(hospital.getHospitalName());
        } else if (requestCode == REQUEST_DEPARTMENT) {
            // setDepartment does not take the parent name, so it is stored separately; both names
            // may be needed by validateForm and buildRemark.
            DepartmentChildren departmentChild = (DepartmentChildren) intent.getParcelableExtra("DEPARTMENT");
            form.setDepartment(departmentChild.getId(), departmentChild.getParentId(), departmentChild.getName());
            form.setParentDepartmentName(departmentChild.getParentName());
            String name = departmentChild.getName();
            departmentTV.setText(name);
            LogUtils.d("fqLog", "departmentId:" + departmentChild.getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in place while the base class's onCreate
        // runs.
        loadingFlag = true;
        super.onCreate(savedInstanceState);
        //请求医生证书认证状态
        UserCertificationStatusUtils.refreshCertificationStatus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(ApiException e, Object bizObj, ApiEndpoint endpoint) {
        // Only the doctor-title request is handled here: its loading dialog is closed and the
        // error text is shown.
        switch (endpoint) {
            case GET_DOCTOR_TITLE_CORE:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to showDialog, so unsaved input triggers the same confirmation
        // as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnTextChanged(R.id.nameET)
    public void onRealNameChanged(CharSequence text, int start, int before, int count) {
        // Keeps form.realName in step with every edit, which validateForm, saveDoctorInfo and
        // submit depend on.
        form.setRealName(text.toString());
    }

    @Override
    public void onSuccess(Object response, Object bizObj, ApiEndpoint endpoint) {
        // Called for every endpoint before the switch, so the page loader is marked done whichever
        // request succeeded.
        progressBarView.loadSuccess();
        switch (endpoint) {
            case GET_DOCTOR_TITLE_CORE:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // The list is cached even when the user has not asked for it; the dialog opens
                // only after a tap has set doctorTitlesRequested.
                if (response instanceof List) {
                    doctorTitles = (List) response;
                    if (doctorTitlesRequested) {
                        showDoctorTitles(doctorTitles);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.sexRL)
    public void selectSex() {
        showSexPicker(sex_TV);
    }

    @OnClick(R.id.departmentRL)
    public void showDepartmentDialog() {
        AppProcessUtils.hideKeyboard(this);
        startActivityForResult(new Intent(this, ChooseDepartmentActivity.class), REQUEST_DEPARTMENT);
    }

    @OnClick(R.id.backIV)
    public void showDialog() {
        // With nothing entered the screen closes at once; otherwise a confirm dialog must be
        // accepted first.
        boolean hasFormChanges = hasFormChanges();
        if (!hasFormChanges) {
            finish();
            return;
        }
        ConfirmWithTitleDialog confirmWithTitleDialog = new ConfirmWithTitleDialog(this,
                "温馨提示",
                "内容尚未保存，确认放弃？",
                "取消",
                "确定") {
            @Override
            public void onOk(Dialog dialog) {
                // Closes the dialog before finishing the activity, so the window is not left
                // attached to a finished activity.
                dismiss();
                RegisterOuthActivity.this.finish();
            }
        };
        confirmWithTitleDialog.show();
    }

    @OnClick(R.id.doctorTitleRL)
    public void showDoctorTitle() {
        // First tap starts the fetch and shows a loading dialog; onSuccess or onError closes it,
        // and onSuccess then opens the picker.
        if (doctorTitles == null) {
            doctorTitlesRequested = true;
            ShowProgressDialog.show(activity, "加载中...", LoadingText.getEmptyString());
            DoctorApi.getDoctorTitles(this);
        } else {
            showDoctorTitles(doctorTitles);
        }
    }

    @OnClick(R.id.hospitalRL)
    public void startChooseHospital() {
        AppProcessUtils.hideKeyboard(this);
        startActivityForResult(new Intent(activity, ChooseHospitalActivity.class), REQUEST_HOSPITAL);
    }

    @OnClick(R.id.consultFeeRL)
    public void startSetAskFee() {
        boolean showSaveFirst = true;
        AppProcessUtils.hideKeyboard(this);
        // Current fees go in as whole numbers, with 0 when unset, together with the save-first
        // flag and form.autoSaveEnabled.
        ConsultingFeeActivity.start(activity, getAskFeeValue(),
                getReAskFeeValue(), showSaveFirst,
                form.autoSaveEnabled,
                RegisterOuthActivity.REQUEST_ASK_FEE);
    }

    @OnClick(R.id.submitBTN)
    public void submit() {
        if (!validateForm()) {
            return;
        }
        // The form is cached before the request data is built, so a later visit by the same user
        // restores these entries.
        SearchHistoryCache.saveRegisterInfo(form);

        HashMap<String, Object> params = new HashMap<>();
        // These keys are always put, even when the value is null; only the id and remark keys
        // below are optional.
        params.put("askFee", getAskFeeValue());
        params.put("reAskFee", getReAskFeeValue());
        params.put("realName", form.getRealName());
        params.put("title", form.getDoctorTitleCode());
        params.put("userId", form.getUserId());
        params.put("sex", form.getSexCode());

        List<Pair<String, String>> keyValuePairs = new ArrayList<>();
        keyValuePairs.add(new Pair<>("departmentId", form.getDepartmentId()));
        keyValuePairs.add(new Pair<>("hospitalId", form.getHospitalId()));
        keyValuePairs.add(new Pair<>("parentDepartmentId", form.getParentDepartmentId()));
        keyValuePairs.add(new Pair<>("remark", buildRemark()));
        putNonEmptyPairs(keyValuePairs, params);
        // Session doctor info and nickname are updated before step two opens, so they reflect the
        // submitted form.
        saveDoctorInfo();
        RegisterOuthStepTwoActivity.start(activity, params);
    }

    public void showDoctorTitles(List<DoctorTitleInfo> doctorTitles) {
        // A picked title updates the form, the label and the fee prompt, in that order, because
        // updateConsultFeeTip reads the title from the form.
        TitleDialog titleDialog = new TitleDialog(activity, doctorTitles) {
            @Override
            public void onTitleSelected(DoctorTitleInfo info) {
                form.setDoctorTitle(info.getName(), info.getCode());
                doctorTitleTV.setText(info.getName());
                updateConsultFeeTip();
            }
        };
        titleDialog.show();
        AppProcessUtils.hideKeyboard(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_outh;
    }
}
