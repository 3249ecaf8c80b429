/*
 * Shows the patient details of one inquiry passed in the start intent, and lists related
 * outpatient records that a presenter loads. start packs an InquiryDetail into the intent.
 * initData reads it back, fills the name, sex, age and condition texts, and sets up an empty list.
 * It then asks MedicalHistoryPresenter for records by the inquiry's medical history codes; the
 * presenter answers through showOutPatientDetail, which fills the adapter. Tapping a row opens
 * OutPatientDetailActivity, and the archive entry opens PatientArchiveActivity.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.OutPatientAdapter;
import cn.ralvonia.hospital.model.InquiryDetail;
import cn.ralvonia.hospital.model.OutPatientDetail;

import app.hospital.presenter.MedicalHistoryPresenter;
import app.contract.OutPatientContract;

import app.core.common.util.DensityUtils;

import java.util.ArrayList;

public class InquiryDetailActivity extends BaseMVPActivity<OutPatientContract.OutPatientPresenter>
        implements OutPatientContract.OutPatientView, OutPatientAdapter.OnDetailClickListener
{
    /**
     * Intent key shared by start and initData; the value must be a Serializable InquiryDetail or
     * the cast in initData fails.
     */
    public static final String EXTRA_INQUIRY_DETAIL = "extra_inquiry_detail";

    /**
     * Created empty in initPreviousHisList; showOutPatientDetail later replaces its data.
     */
    private OutPatientAdapter adapter;

    /**
     * Read once in initData; fillBasicInfo, handleBack and the presenter call use it without a
     * null check.
     */
    private InquiryDetail inquiryDetail;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.contentFL)
    public FrameLayout contentFL;

    @BindView(R.id.blueBackgroundV)
    public View blueBackgroundV;

    @BindView(R.id.maskV)
    public View maskV;

    @BindView(R.id.shadowV)
    public View shadowV;

    @BindView(R.id.nameTV)
    public TextView nameTV;

    @BindView(R.id.sexTV)
    public TextView sexTV;

    @BindView(R.id.ageTV)
    public TextView ageTV;

    @BindView(R.id.conditionDesTV)
    public TextView conditionDesTV;

    @BindView(R.id.previousHisRV)
    public RecyclerView previousHisRV;

    @Override
    public OutPatientContract.OutPatientPresenter createPresenter() {
        return new MedicalHistoryPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_inquiry_detail;
    }

    @Override
    public void initData() {
        inquiryDetail = (InquiryDetail) getIntent().getSerializableExtra(EXTRA_INQUIRY_DETAIL);

        fillBasicInfo();
        initPreviousHisList();

        // Runs after initPreviousHisList, so the adapter already exists when the presenter calls
        // showOutPatientDetail.
        presenter.loadOutPatientDetails(inquiryDetail.getMedicalHistoryCodes());
    }

    private void initPreviousHisList() {
        previousHisRV.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling and focus are turned off so the enclosing scroll container handles
        // scrolling instead of the list.
        previousHisRV.setNestedScrollingEnabled(false);
        previousHisRV.setFocusable(false);

        adapter = new OutPatientAdapter(this, new ArrayList<>(), this);
        previousHisRV.setAdapter(adapter);
    }

    private void fillBasicInfo() {
        // Posting defers the sizing until contentFL has been laid out; called directly, getHeight
        // would still be 0.
        contentFL.post(() -> adjustLayoutHeights());

        titleTV.setText("问诊详情");
        nameTV.setText(inquiryDetail.getName());
        // Only the codes "1" and "2" set a text; TextUtils.equals tolerates null, so any other
        // value, null included, leaves sexTV as the layout set it.
        if (TextUtils.equals("1", inquiryDetail.getSex())) {
            sexTV.setText("男");
        }
        else if (TextUtils.equals("2", inquiryDetail.getSex())) {
            sexTV.setText("女");
        }
        ageTV.setText(inquiryDetail.getAge());
        conditionDesTV.setText(inquiryDetail.getConditionDes());
    }

    /**
     * 调整布局高度占比
     */
    private void adjustLayoutHeights() {
        int contentFLHeight = contentFL.getHeight();

        RelativeLayout.LayoutParams blueBackgroundVParams = (RelativeLayout.LayoutParams) blueBackgroundV.getLayoutParams();
        // The blue and mask heights split contentFL in a 91:37 ratio that adds up to the whole
        // height. For example, a height of 1280 px gives 910 px and 370 px; integer division
        // truncates any remainder.
        blueBackgroundVParams.height = contentFLHeight * 91 / 128;
        blueBackgroundV.setLayoutParams(blueBackgroundVParams);

        RelativeLayout.LayoutParams maskVParams = (RelativeLayout.LayoutParams) maskV.getLayoutParams();
        maskVParams.height = contentFLHeight * 37 / 128;
        maskV.setLayoutParams(maskVParams);

        RelativeLayout.LayoutParams shadowVParams = (RelativeLayout.LayoutParams) shadowV.getLayoutParams();
        // The shadow is the mask height plus 10 dp converted to pixels, so it reaches 10 dp beyond
        // the mask.
        shadowVParams.height = maskVParams.height + DensityUtils.dp2px(this, 10.0F);
        shadowV.setLayoutParams(shadowVParams);
    }

    /**
     * Both ids route to this one method, and the switch picks the action by the tapped view's id.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, R.id.patientArchiveLL})
    public void handleBack(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.patientArchiveLL:
                // Opens the archive with the patient and archive ids carried by the inquiry from
                // the intent.
                PatientArchiveActivity.start(activity, inquiryDetail.getPatientId(), inquiryDetail.getArchiveId());
                break;
        }
    }

    public static void start(Activity activity, InquiryDetail inquiryDetail) {
        Intent intent = new Intent(activity, InquiryDetailActivity.class);
        intent.putExtra(EXTRA_INQUIRY_DETAIL, inquiryDetail);
        activity.startActivity(intent);
    }

    @Override
    public void showOutPatientEmpty() {
        //Do nothing
    }

    @Override
    public void showOutPatientDetail(OutPatientDetail detail) {
        // Replaces the whole list with the records the presenter returned.
        adapter.setData(detail.getList());
    }

    @Override
    public void onDetailClick(OutPatientDetail.ListBean bean) {
        OutPatientDetailActivity.start(this, bean);
    }
}
