/*
 * Shows one outpatient medical record that is passed in through the launching Intent. start puts
 * the record into the Intent; initData reads it back, fills the header text views and builds a
 * fixed list of labelled sections. Those sections go to a RecyclerView that does not scroll by
 * itself. Diagnosis and treatment fields are merged so that a section never shows a prefix for a
 * missing half. No presenter is used, because createPresenter returns null.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.OutPatientContent;
import cn.ralvonia.hospital.model.OutPatientDetail;

import app.hospital.adapter.ElectronicRecordDetailAdapter;

import cn.ralvonia.api.utils.DateUtils;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class OutPatientDetailActivity extends BaseMVPActivity {
    public static final String EXTRA_DETAIL = "extra_out_patient_detail";

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.outPatientTitleTV)
    public TextView outPatientTitleTV;
    @BindView(R.id.hospitalNameTitleTV)
    public TextView hospitalNameTitleTV;
    @BindView(R.id.outPatientIdTV)
    public TextView outPatientIdTV;
    @BindView(R.id.timeTV)
    public TextView timeTV;
    @BindView(R.id.nameTV)
    public TextView nameTV;
    @BindView(R.id.ageTV)
    public TextView ageTV;
    @BindView(R.id.sexTV)
    public TextView sexTV;
    @BindView(R.id.departmentTV)
    public TextView departmentTV;
    @BindView(R.id.outPatientDetailRV)
    public RecyclerView outPatientDetailRV;
    @BindView(R.id.doctorNameTV)
    public TextView doctorNameTV;

    private ElectronicRecordDetailAdapter adapter;

    private OutPatientDetail.ListBean listBean;

    public static void start(Activity activity, OutPatientDetail.ListBean outPatientDetail){
        Intent intent = new Intent(activity, OutPatientDetailActivity.class);
        // Stored as a Serializable extra and read back with getSerializableExtra, so the record
        // must travel as a Serializable.
        intent.putExtra(EXTRA_DETAIL, outPatientDetail);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_outpatient_detail;
    }

    @Override
    public void initData() {
        // listBean is null when the activity is started without this extra, and fillViews would
        // then fail on its first getter. start is the launch path that sets the extra.
        listBean = (OutPatientDetail.ListBean) getIntent().getSerializableExtra(EXTRA_DETAIL);
        // fillViews and setupRecyclerView both depend on listBean, so it is read first.
        fillViews();
        setupRecyclerView();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: the screen only displays the data handed to it and makes no requests.
        return null;
    }

    @OnClick({R.id.backRL})
    public void handleClick() {
        finish();
    }

    private void setupRecyclerView() {
        // Vertical and nested scrolling are both switched off, so this list moves with the rest of
        // the page instead of scrolling by itself.
        outPatientDetailRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        outPatientDetailRV.setNestedScrollingEnabled(false);

        outPatientDetailRV.setHasFixedSize(true);
        outPatientDetailRV.setFocusable(false);
        adapter = new ElectronicRecordDetailAdapter(this, buildContents(listBean));
        outPatientDetailRV.setAdapter(adapter);
    }

    private String truncateName(String name) {
        // Names longer than six characters keep their first six plus an ellipsis, so "ABCDEFGH"
        // becomes "ABCDEF...". A null or empty name is returned unchanged.
        return TextUtils.isEmpty(name) || name.length() <= 6 ? name : name.substring(0, 6) + "...";
    }

    private List<OutPatientContent> buildContents(OutPatientDetail.ListBean detail) {
        // Nine sections in a fixed display order. The diagnosis and treatment sections each
        // combine two fields.
        List<OutPatientContent> contents = new ArrayList<>();
        contents.add(buildContent("主诉", detail.getChiefComplaint()));
        contents.add(buildContent("过敏史", detail.getAllergiesHistory()));
        contents.add(buildContent("现病史", detail.getIllnessHistory()));
        contents.add(buildContent("既往史", detail.getPreviousHistory()));
        contents.add(buildContent("体格检查", detail.getPhysicalExamination()));
        contents.add(buildContent("实验室检查", detail.getAssistantExam()));
        contents.add(buildContent("诊断记录", joinTcmAndWestern(detail.getTcmDiagnosis(), detail.getDiagnosis())));
        contents.add(buildContent("治疗计划", joinLines(detail.getTreatmentBasis(), detail.getTreatmentPlan())));
        contents.add(buildContent("医嘱", detail.getDoctorOrders()));
        return contents;
    }

    private OutPatientContent buildContent(String name, String content) {
        OutPatientContent c = new OutPatientContent();
        c.setName(name);
        c.setContent(content);
        return c;
    }

    /**
     * When only one diagnosis is present it is shown alone, with no label. When both are present
     * each gets its own line and prefix: tcm "A" and western "B" give "中医：A\n西医：B". Both empty
     * give "", never null.
     */
    private String joinTcmAndWestern(String tcmDiagnosis, String westernDiagnosis) {
        if (TextUtils.isEmpty(tcmDiagnosis)) {
            return TextUtils.isEmpty(westernDiagnosis) ? "" : westernDiagnosis;
        } else if (TextUtils.isEmpty(westernDiagnosis)) {
            return tcmDiagnosis;
        } else {
            return "中医：" + tcmDiagnosis + "\n西医：" + westernDiagnosis;
        }
    }

    /**
     * Merges like joinTcmAndWestern but without labels. Basis "A" and plan "B" give "A\nB", one
     * empty side yields the other alone, and both empty give "".
     */
    private String joinLines(String treatmentBasis, String treatmentPlan) {
        if (TextUtils.isEmpty(treatmentBasis)) {
            return TextUtils.isEmpty(treatmentPlan) ? "" : treatmentPlan;
        } else if (TextUtils.isEmpty(treatmentPlan)) {
            return treatmentBasis;
        } else {
            return treatmentBasis + "\n" + treatmentPlan;
        }
    }

    private void fillViews() {
        titleTV.setText("病历详情");
        outPatientTitleTV.setText(listBean.getTitle());
        hospitalNameTitleTV.setText(listBean.getTitlePrefix());
        outPatientIdTV.setText(listBean.getId());
        timeTV.setText(DateUtils.format(listBean.getMedicalTime(), DateUtils.DATE_PATTERN));
        nameTV.setText(truncateName(listBean.getName()));
        ageTV.setText(listBean.getAgeView());

        // Codes other than 1 and 2 leave sexTV with whatever text the layout gave it.
        if(listBean.getSex()==1){
            sexTV.setText("男");
        }else if(listBean.getSex()==2){
            sexTV.setText("女");
        }

        departmentTV.setText(listBean.getDeptName());
        // An empty or missing doctor name still shows the label alone, which avoids the text
        // "医生：null".
        if (TextUtils.isEmpty(listBean.getDoctorName())) {
            doctorNameTV.setText("医生：");
        } else {
            doctorNameTV.setText("医生：" + listBean.getDoctorName());
        }
    }
}
