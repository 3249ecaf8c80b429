/*
 * Edits the electronic medical record for one consultation, identified by the ask id in the
 * launching intent, and submits it through the presenter. On start it either restores a draft
 * saved as JSON in CacheStore under the user id plus ask id, or asks the presenter to load the
 * record; the load result arrives in showRecords or showError. The record lives in
 * medicalRecordsInfo. Every change rebuilds a nine-row list from fieldTitles and fieldContents,
 * and tapping a row opens a separate editor whose result comes back through onActivityResult. That
 * result is written into the record and into the draft cache. Sending checks the form, copies
 * doctor details from UserSession and, on success, deletes the draft.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;
import cn.ralvonia.hospital.model.MedicalRecordsPartialInfo;

import com.google.gson.Gson;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.core.account.entity.Sex;

import app.shared.base.util.ActivityStack;
import app.core.common.util.AppProcessUtils;
import app.core.common.util.CacheStore;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.presenter.ElectronicMedicalHandler;
import app.hospital.common.EmojiInputFilter;
import app.hospital.common.EventTracker;
import app.hospital.adapter.MedicalRecordsInfoAdapter;
import app.contract.ElectronicMedicalContract;

import app.hospital.common.AgeFormatter;
import lib.shared.widget.picker.age.AgePickerBuilder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddMedicalRecordsActivity extends BaseMVPActivity<ElectronicMedicalContract.ElectronicMedicalPresenter>
        implements ElectronicMedicalContract.ElectronicMedicalView, OnItemClickListener {

    /**
     * Intent extra key that start writes and readIntentExtras reads.
     */
    private static final String EXTRA_ASK_ID = "extraAskId";

    /**
     * Request codes let onActivityResult tell which editor returned: REQUEST_CONTENT covers rows 0
     * to 5, and each of the other codes covers one row.
     */
    private static final int REQUEST_CONTENT = 100;
    private static final int REQUEST_INSPECTION = 200;
    private static final int REQUEST_TREATMENT = 300;
    private static final int REQUEST_DIAGNOSIS = 400;

    /**
     * CacheStore name for unsent drafts, one JSON entry per user id concatenated with ask id.
     */
    private final String cacheName = "electronicMedical";
    private CacheStore cache;

    @BindView(R.id.patientNameET)
    public EditText patientNameET;
    @BindView(R.id.patientAgeTV)
    public TextView patientAgeTV;
    @BindView(R.id.patientSexTV)
    public TextView patientSexTV;
    @BindView(R.id.medicalRecordsInfoRV)
    public RecyclerView medicalRecordsInfoRV;
    @BindView(R.id.sendTV)
    public TextView sendTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    private MedicalRecordsInfoAdapter adapter;

    /**
     * Set from the intent in initData; used as the cache key suffix, stamped onto the loaded
     * record and passed to the editors.
     */
    private String askId = "";

    /**
     * The chosen sex is kept apart from medicalRecordsInfo: showRecord reads it from the record,
     * the picker changes it, and it is copied into the request only at send time.
     */
    private Sex sex;

    /**
     * Row titles in display order. A title's index is the row position used by updateRecordField,
     * fillContents and onItemClick, so reordering this array changes all three.
     */
    private String[] fieldTitles = new String[]{"主诉", "现病史", "既往史", "月经史",
            "婚育史", "家族史", "检查指标", "诊断", "治疗处理意见"};
    /**
     * Display text per row, refreshed by fillContents on every list rebuild; rows 0 to 5 hand it
     * to the text editor as the current content.
     */
    private String[] fieldContents = new String[9];
    /**
     * The record being edited; it is null until showRecords or a cached draft sets it.
     */
    private MedicalRecordsInfo medicalRecordsInfo;

    /**
     * Without a connection this shows the no-network state and sends no request. forceLoad only
     * decides whether the loading indicator appears; the answer comes back through showRecords or
     * showError.
     */
    private void loadRecords(boolean forceLoad) {
        if (!NetworkUtils.isConnected(activity)) {
            progressBarView.noNet();
            return;
        }
        if (forceLoad) {
            progressBarView.startLoading();
        }

        presenter.loadRecord(askId);
    }

    private void readIntentExtras() {
        askId = getIntent().getStringExtra(EXTRA_ASK_ID);
    }


    // 体温：36°C，心率：72次/分，收缩压：95mmhg，舒张压：76mmhg，其他检查：无，输入内容时补充输入“，”

    private String buildVitalSigns(MedicalRecordsInfo info) {
        // Joins the non-empty vital signs into one line, each as label, value and unit followed by
        // a full-width comma; the auxiliary check is not included. With only temperature 36 and
        // heart rate 72 set, the builder holds 体温：36℃，心率：72次/分， at this point.
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(info.getTemperature())) {
            builder
                    .append("体温：")
                    .append(info.getTemperature())
                    .append("℃，");
        }
        if (!TextUtils.isEmpty(info.getHeartRate())) {
            builder.append("心率：")
                    .append(info.getHeartRate())
                    .append("次/分，");
        }
        if (!TextUtils.isEmpty(info.getHighPressure())) {
            builder.append("收缩压：")
                    .append(info.getHighPressure())
                    .append("mmhg，");
        }
        if (!TextUtils.isEmpty(info.getLowPressure())) {
            builder.append("舒张压：")
                    .append(info.getLowPressure())
                    .append("mmhg，");
        }
        if (!TextUtils.isEmpty(info.getOtherCheck())) {
            builder.append("其他检查：")
                    .append(info.getOtherCheck())
                    .append("，");
        }
        String contents = builder.toString();
        // The early return avoids substring(0, -1) when nothing was appended. Otherwise the single
        // trailing comma is dropped, giving 体温：36℃，心率：72次/分 in the example above.
        if (TextUtils.isEmpty(contents)) {
            return "";
        }

        return contents.substring(0, contents.length() - 1);
    }

    /**
     * Applies the row editor's text to the record field for that position. Only positions 0 to 5
     * are handled; any other value, such as the -1 default when the result has no position, leaves
     * the record unchanged, but the list is still rebuilt.
     */
    private void updateRecordField(int position, String content) {
        switch (position) {
            case 0:
                medicalRecordsInfo.setChiefComplaint(content);
                break;
            case 1:
                medicalRecordsInfo.setIllnessHistory(content);
                break;
            case 2:
                medicalRecordsInfo.setPreviousHistory(content);
                break;
            case 3:
                medicalRecordsInfo.setMenstruationHistory(content);
                break;
            case 4:
                medicalRecordsInfo.setMarriageHistory(content);
                break;
            case 5:
                medicalRecordsInfo.setFamilyDisHis(content);
                break;

        }
        List<MedicalRecordsPartialInfo> partialInfoList = buildPartialInfos(medicalRecordsInfo);
        adapter.setData(partialInfoList);
    }

    /**
     * Copies record fields into fieldContents by row index; row 6 is the joined vital-signs line
     * rather than a single field.
     */
    private void fillContents(MedicalRecordsInfo info) {
        fieldContents[0] = info.getChiefComplaint();
        fieldContents[1] = info.getIllnessHistory();
        fieldContents[2] = info.getPreviousHistory();
        fieldContents[3] = info.getMenstruationHistory();
        fieldContents[4] = info.getMarriageHistory();
        fieldContents[5] = info.getFamilyDisHis();
        fieldContents[6] = buildVitalSigns(info);
        fieldContents[7] = info.getDiagnosis();
        fieldContents[8] = info.getTreatmentOptions();
    }

    /**
     * Calls fillContents first so that fieldContents matches what the list shows, which
     * onItemClick depends on. Only the rows titled 主诉 and 诊断 (positions 0 and 7) are marked
     * required, the same two fields the send button checks.
     */
    private List<MedicalRecordsPartialInfo> buildPartialInfos(MedicalRecordsInfo info) {
        fillContents(info);

        List<MedicalRecordsPartialInfo> list = new ArrayList<>();
        for (int i = 0; i < fieldTitles.length; i++) {
            MedicalRecordsPartialInfo partialInfo = new MedicalRecordsPartialInfo();
            partialInfo.setName(fieldTitles[i]);
            partialInfo.setContent(fieldContents[i]);
            if (TextUtils.equals(fieldTitles[i], "主诉") || TextUtils.equals(fieldTitles[i], "诊断")) {
                partialInfo.setRequired(true);
            } else {
                partialInfo.setRequired(false);
            }
            list.add(partialInfo);
        }

        return list;
    }

    @Override
    public void initData() {
        titleTV.setText("电子病历");
        patientNameET.setFilters(new InputFilter[]{new EmojiInputFilter()});

        // Must run before the cache lookup below, which keys on askId.
        readIntentExtras();

        // Retrying from the error state reloads with the loading indicator shown.
        progressBarView.setRepeatLoadDataListener(() -> reloadRecords());
        adapter = new MedicalRecordsInfoAdapter(this, new ArrayList<>());
        medicalRecordsInfoRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        medicalRecordsInfoRV.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        cache = new CacheStore(this, cacheName);
        String cacheData = cache.getString(UserSession.getInstance().getUserId() + askId, "");

        // A saved draft takes priority over the server: if one exists, it is shown directly and no
        // request is made.
        if (TextUtils.isEmpty(cacheData)) {
            loadRecords(true);
        } else {
            medicalRecordsInfo = new Gson().fromJson(cacheData, MedicalRecordsInfo.class);
            showRecord();
        }

    }

    private void reloadRecords() {
        loadRecords(true);
    }

    @OnClick({R.id.sendTV, R.id.backRL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.sendTV:
                EventTracker.track("send_a", "发送");

                // The checks run in order and stop at the first failure with a toast; no request
                // is sent until all of them pass.
                if (TextUtils.isEmpty(patientNameET.getText().toString())) {
                    ToastUtils.show(this, "姓名不能为空");
                    break;
                }

                // The sex and age views hold text formatted from a string resource, so they are
                // checked by length; text shorter than four characters counts as not chosen.
                if (patientSexTV.getText().toString().length() < 4) {
                    ToastUtils.show(this, "性别不能为空");
                    break;
                }
                if (patientAgeTV.getText().toString().length() < 4) {
                    ToastUtils.show(this, "年龄不能为空");
                    break;
                }
                if (TextUtils.isEmpty(medicalRecordsInfo.getChiefComplaint())) {
                    ToastUtils.show(this, "请填写主诉");
                    break;
                }

                if (TextUtils.isEmpty(medicalRecordsInfo.getDiagnosis())) {
                    ToastUtils.show(this, "请填写诊断");
                    break;
                }
                // Doctor details come from the signed-in user; the id is parsed to an int only
                // when it is present.
                String doctorId = UserSession.getInstance().getUserInfo().getUserId();
                if (UserSession.getInstance().getUserInfo().getUserId() != null) {
                    medicalRecordsInfo.setDoctorId(Integer.parseInt(doctorId));
                }
                medicalRecordsInfo.setDoctorName(UserSession.getInstance().getUserInfo().getRealName());
                medicalRecordsInfo.setDoctorHospitalName(UserSession.getInstance().getUserInfo().getHospitalName());
                medicalRecordsInfo.setDepartmentName(UserSession.getInstance().getUserInfo().getDepartmentName());
                // Serialising the record and parsing the JSON into CreateElectronicMedical copies
                // every field whose JSON name the two classes share; request-only values are then
                // set on the copy.
                Gson gson = new Gson();
                String medicalRecordsInfoJson = gson.toJson(medicalRecordsInfo);
                CreateElectronicMedical electronicMedical = gson.fromJson(medicalRecordsInfoJson.toString(), CreateElectronicMedical.class);
                electronicMedical.setAskId(askId);
                electronicMedical.setName(patientNameET.getText().toString());
                // Sex is overwritten only when one was read from the record or picked here;
                // otherwise the copy keeps what the JSON carried.
                if (sex != null) {
                    electronicMedical.setSex(String.valueOf(sex.getBjSex()));
                }
                presenter.createRecord(electronicMedical);
                break;
        }
    }

    /**
     * Opens the screen for one consultation; readIntentExtras reads the ask id back.
     */
    public static void start(Activity activity, String askId) {
        Intent intent = new Intent(activity, AddMedicalRecordsActivity.class);
        intent.putExtra(EXTRA_ASK_ID, askId);
        activity.startActivity(intent);
    }


    @Override
    public void showEmptyRecords() {

    }

    /**
     * Stores the sent record in UserSession and closes this screen along with any instance tracked
     * by ActivityStack. It then deletes the draft so that a later visit loads from the server.
     */
    @Override
    public void onSubmitSuccess() {
        UserSession.getInstance().saveMedicalRecords(medicalRecordsInfo);
        finish();
        ActivityStack.getInstance().finishActivity(AddMedicalRecordsActivity.class);
        cache.remove(UserSession.getInstance().getUserId() + askId);
    }


    @Override
    public void onItemClick(View stickyView, View itemView, RecyclerView.ViewHolder itemHolder, int position, Object itemData) {
        // Row positions match fieldTitles. Rows 0 to 5 share the text editor, which returns the
        // position in its result; rows 6 to 8 each open their own editor with the record's current
        // values.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                EditMedicalRecordsActivity.startForResult(this,
                        fieldTitles[position],
                        fieldContents[position],
                        position,
                        askId,
                        REQUEST_CONTENT);
                break;
            case 6:
                // The six values go in the same order that onActivityResult reads back from the
                // inspection array.
                InspectionIndicatorActivity.start(this,
                        new String[]{medicalRecordsInfo.getTemperature(),
                                medicalRecordsInfo.getHeartRate(),
                                medicalRecordsInfo.getHighPressure(),
                                medicalRecordsInfo.getLowPressure(),
                                medicalRecordsInfo.getOtherCheck(),
                                medicalRecordsInfo.getAuxiliaryCheck()},
                        askId,
                        REQUEST_INSPECTION);
                break;
            case 7:
                MedicalRecordDiagnosisActivity.launchForDiagnosis(this, REQUEST_DIAGNOSIS, medicalRecordsInfo.getDiagnosis());
                break;
            case 8:
                TreatmentOpinionActivity.startForResult(this,
                        medicalRecordsInfo.getTreatmentOptions(), askId, medicalRecordsInfo.getPrescriptionCode(), REQUEST_TREATMENT);
                break;
        }
    }

    @Override
    public ElectronicMedicalContract.ElectronicMedicalPresenter createPresenter() {
        return new ElectronicMedicalHandler(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_add_medical_records;
    }

    @Override
    public void showRecords(MedicalRecordsInfo info) {
        progressBarView.loadSuccess();
        // A null record is replaced with an empty one so the form can still be filled; in both
        // cases the ask id is stamped onto it.
        if (info == null) {
            medicalRecordsInfo = new MedicalRecordsInfo();
            medicalRecordsInfo.setAskId(askId);
        } else {
            medicalRecordsInfo = info;
            info.setAskId(askId);
        }
        showRecord();
    }


    @Override
    public void showError(Throwable e) {
        // Only a ResponseException with status code 20416 is handled as data, and it is shown as
        // an empty record. Every other error, including one with no status, shows the load-failure
        // state, from which the retry listener reloads.
        if (e instanceof ResponseException) {
            ResponseException responseException = (ResponseException) e;
            if (responseException.getStatus() != null) {
                if (responseException.getStatus().getCode() == 20416) {
                    showRecords(new MedicalRecordsInfo());
                } else {
                    progressBarView.loadFail();
                }
            } else {
                progressBarView.loadFail();
            }
        } else {
            progressBarView.loadFail();
        }
    }

    /**
     * 展示病历
     */
    private void showRecord() {

        // Fills the header fields and the list from medicalRecordsInfo, which must already be set.
        patientNameET.setText(medicalRecordsInfo.getName());


        // The stored sex is a numeric string mapped through Sex.setBjValue. An empty value means
        // none chosen, and the label is formatted with an empty string.
        sex = TextUtils.isEmpty(medicalRecordsInfo.getSex())
                ? null
                : Sex.setBjValue(Integer.parseInt(medicalRecordsInfo.getSex()));
        patientSexTV.setText(Html.fromHtml(String.format(getResources()
                        .getString(R.string.prescription_send_patient_sex),
                sex == null ? "" : sex.getStringValue())));


        patientAgeTV.setText(Html.fromHtml(String.format(getResources()
                        .getString(R.string.prescription_send_patient_age),
                !TextUtils.isEmpty(medicalRecordsInfo.getAgeView()) ? medicalRecordsInfo.getAgeView() : "")));

        adapter.setData(buildPartialInfos(medicalRecordsInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing and skips the cache write below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONTENT:
                // The text editor returns its row position together with the content; the position
                // is -1 if absent.
                int position = data.getIntExtra("position", -1);
                String content = data.getStringExtra("content");
                updateRecordField(position, content);
                break;
            case REQUEST_TREATMENT:
                String treatment = data.getStringExtra("treatment");
                String resultPrescriptionCode = data.getStringExtra("resultPrescriptionCode");
                ArrayList<String> prescriptionInfoList = data.getStringArrayListExtra("prescriptionInfo");
                medicalRecordsInfo.setTreatmentOptions(treatment);
                medicalRecordsInfo.setPrescriptionCode(resultPrescriptionCode);
                medicalRecordsInfo.setPrescriptionInfoList(prescriptionInfoList);
                adapter.setData(buildPartialInfos(medicalRecordsInfo));
                break;
            case REQUEST_DIAGNOSIS:
                String diagnosis = data.getStringExtra("DIAGNOSIS_LIST");
                medicalRecordsInfo.setDiagnosis(diagnosis);
                adapter.setData(buildPartialInfos(medicalRecordsInfo));
                break;
            case REQUEST_INSPECTION:
                // The indexes follow the order sent in onItemClick case 6: temperature, heart
                // rate, high pressure, low pressure, other check, auxiliary check.
                String[] inspection = data.getStringArrayExtra("inspection");
                medicalRecordsInfo.setTemperature(inspection[0]);
                medicalRecordsInfo.setHeartRate(inspection[1]);
                medicalRecordsInfo.setHighPressure(inspection[2]);
                medicalRecordsInfo.setLowPressure(inspection[3]);
                medicalRecordsInfo.setOtherCheck(inspection[4]);
                medicalRecordsInfo.setAuxiliaryCheck(inspection[5]);
                adapter.setData(buildPartialInfos(medicalRecordsInfo));
                break;

        }

        // After any accepted result, the whole record is saved as the draft under user id plus ask
        // id. Only medicalRecordsInfo is cached; the chosen sex field and the typed name are not
        // part of it.
        cache.putString(UserSession.getInstance().getUserId() + askId,
                new Gson().toJson(medicalRecordsInfo));
    }


    /**
     * 选择年龄
     */
    @OnClick(R.id.patientAgeTV)
    public void showAge() {
        int[] result = new int[3];
        // Splits the stored age text into three ints for the picker. onAgeSelected formats the
        // picked values back with AgeFormatter.formatAge.
        AgeFormatter.parseAge(medicalRecordsInfo.getAgeView(), result);
        // The picker opens at the parsed values and reports the choice to onAgeSelected.
        com.bigkoo.pickerview.view.BasePickerView agePickerView = new AgePickerBuilder(this, result[0], result[1], result[2],
                this::onAgeSelected)
                .setDividerColor(getResources().getColor(R.color.color_999999))
                .setCyclic(true)
                .setSubmitColor(getResources().getColor(R.color.button_enable))
                .setGravity(17)
                .build();
        // The keyboard is hidden first so it does not cover the picker.
        AppProcessUtils.hideSoftInput(this);
        agePickerView.show();
    }

    private void onAgeSelected(int year, int month, int day, View view) {
        // Storing the formatted age in the record includes it in the next draft save and in the
        // submitted JSON.
        String age = AgeFormatter.formatAge(year, month, day);
        medicalRecordsInfo.setAgeView(age);
        patientAgeTV.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.prescription_send_patient_age), age)));
    }

    /**
     * 选择性别
     */
    @OnClick(R.id.patientSexTV)
    public void showSexPicker() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerViewBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
                (int options1, int options2, int options3, View v) -> onSexSelected(options1, options2, options3, v));
        pickerViewBuilder.setSubmitColor(getResources().getColor(R.color.font_blue02))
                .setContentTextSize(14)
                .setTitleSize(20)
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.BLACK)
                .setTitleText(null)
                .setTitleBgColor(Color.WHITE)
                .isDialog(true);


        com.bigkoo.pickerview.view.OptionsPickerView pickerView = pickerViewBuilder.build();
        // Picker indexes 0 and 1 correspond to Sex values 1 and 2; here one is subtracted for the
        // initial selection, and onSexSelected adds one back.
        List<String> options1Items = Arrays.asList(new String[]{"男", "女"});
        pickerView.setPicker(options1Items);

        // With no sex chosen yet, the picker starts on the first option.
        if (sex == null) {
            pickerView.setSelectOptions(0);
        } else {
            pickerView.setSelectOptions(sex.getBjSex() - 1);
        }

        AppProcessUtils.hideSoftInput(this);
        pickerView.show();
    }

    private void onSexSelected(int index1, int index2, int index3, View v) {
        // Only the first column is used; for index 1, the Sex value is 2.
        sex = Sex.setBjValue(index1 + 1);
        patientSexTV.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.prescription_send_patient_sex), sex.getStringValue())));
    }
}
