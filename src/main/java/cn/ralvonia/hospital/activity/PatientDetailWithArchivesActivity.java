/*
 * Shows a doctor's view of one patient: the avatar and names, the doctor–patient relation (remark
 * name, groups, add button), a horizontal strip of the patient's archives, and three tab fragments
 * stacked in contentFL. The start helpers put extras on the Intent, and initData reads them and
 * wires the adapters and presenters. Each onResume then calls loadData, which asks the presenters
 * for the archive list, an optional record detail and the visit status. The presenter callbacks
 * (showRecords, showRecordDetail, showRelation and others) pick an archive and set
 * currentRecordId, then re-show the tab named by tabIndex. Those two fields are the shared state
 * that the show* methods and refreshCurrentFragment read. Deleting a patient goes from the popup
 * menu through a confirm dialog to DoctorApi, with this activity as the RequestListener, and a
 * success clears the caches and finishes the screen.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.ElectronicMedicalRecordFragment;
import cn.ralvonia.hospital.fragment.HealthInfoFragment;
import cn.ralvonia.hospital.fragment.MedicalReportFragment;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.RecordDetails;
import cn.ralvonia.hospital.presenter.VisitPresenter;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.ArchiveAdapter;
import app.hospital.adapter.DoctorPatientGroupAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.web.jsbridge.BridgeComponentImpl;
import app.hospital.common.ConversationCache;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;
import app.hospital.common.NoticeManager;
import app.hospital.common.PatientInfoCache;
import app.hospital.common.PatientRepository;
import app.hospital.common.PrescriptionNavigator;
import app.contract.AskSaveContract;
import app.contract.PatientDetailContract;
import app.hospital.presenter.PatientPresenter;

import com.zyyoona7.popup.EasyPopup;
import common.network.core.api.ServerConfig;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for both PatientPresenter and VisitPresenter, and as the RequestListener for
 * the direct DoctorApi delete call.
 */
public class PatientDetailWithArchivesActivity extends BaseActivity implements PatientDetailContract.View, AskSaveContract.AskSaveView, RequestListener {
    /**
     * These Intent extra keys are written by the start helpers and read back in initData;
     * EXTRA_PATIENT_ID is also reused as the key when launching RemarksActivity.
     */
    public static final String EXTRA_PATIENT_ID = "patientId";
    public static final String EXTRA_HEAD_URL = "headUrl";
    public static final String EXTRA_PATIENT_NAME = "patientName";
    public static final String EXTRA_ARCHIVE_ID = "archiveId";
    public static final String EXTRA_NEED_SHOW_CURRENT = "needShowCurrent";
    public static final String EXTRA_IS_HEALTH_INFO = "isHealthInfo";
    public static final String EXTRA_ASK_ID = "askId";
    /**
     * Request code passed to startActivityForResult when RemarksActivity is opened from the
     * remarks label.
     */
    public static final int REQUEST_REMARKS = 100;

    @BindView(R.id.headerUrlIV)
    public ImageView headerUrlIV;
    @BindView(R.id.addPatientTV)
    public View addPatientTV;
    @BindView(R.id.userNameTV)
    public TextView userNameTV;
    @BindView(R.id.remarkNameTV)
    public TextView remarkNameTV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    /**
     * This id and nextTV come from the com.ralvonia.live resource class rather than this module's
     * R, and onClick matches nextRL and backRL through that same class.
     */
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.archivesLL)
    public View archivesLL;
    @BindView(R.id.groupingLL)
    public LinearLayout groupingLL;
    @BindView(R.id.groupNameRV)
    public RecyclerView groupNameRV;
    @BindView(R.id.archivesRV)
    public RecyclerView archivesRV;
    @BindView(R.id.remarksTV)
    public TextView remarksTV;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.healthInforTV)
    public TextView healthInforTV;
    @BindView(R.id.electronicMedicalRecordTV)
    public TextView electronicMedicalRecordTV;
    @BindView(R.id.medicalReportTV)
    public TextView medicalReportTV;
    @BindView(R.id.nameTV)
    public TextView nameTV;
    @BindView(R.id.sexTV)
    public TextView sexTV;
    @BindView(R.id.ageTV)
    public TextView ageTV;
    @BindView(R.id.visitTV)
    public TextView visitTV;
    @BindView(R.id.contentRL)
    public LinearLayout contentRL;
    @BindView(R.id.tabLL)
    public LinearLayout tabLL;
    @BindView(R.id.contentFL)
    public FrameLayout contentFL;
    @BindView(R.id.emptyLL)
    public LinearLayout emptyLL;
    @BindView(R.id.currentVisitorLL)
    public LinearLayout currentVisitorLL;
    /**
     * Its text is built by setupInviteTip as a partly clickable span; setInviteTipVisible(false)
     * in showMedicalReport is the only place here that hides it.
     */
    @BindView(R.id.inviteUpdateInfoTV)
    public TextView inviteUpdateInfoTV;

    /**
     * Read from the Intent only when needShowCurrent is true, and then handed to loadRecordDetail
     * in loadData.
     */
    private String askId = "";
    /**
     * Switches initData between the current-visitor panel and the archive strip, switches loadData
     * between loadRecordDetail and removeRecord, and makes showRecords prefer the id of the loaded
     * record detail.
     */
    private boolean needShowCurrent = false;
    /**
     * Set inside the layout listener of adjustAppBarOffset so that later record-detail callbacks
     * do not register the listener again.
     */
    private boolean currentVisitorScrolled = false;
    /**
     * Chooses the tab that showRecordDetail opens (true gives health info, false gives the
     * electronic record); it defaults to true when the extra is missing.
     */
    private boolean isHealthInfo = true;
    private String patientId;                               // 患者ID
    private String headUrl;                                 // 患者头像地址
    private String patientName;                             // 患者姓名
    /**
     * Consumed once by showRecords and then set to null, so later reloads keep whatever archive
     * the user picked instead of jumping back.
     */
    private String intentArchiveId;                         // 通过 Intent 传来的 archiveId
    /**
     * Kept as an empty string rather than null after showRelation, so refreshRemarkName and the
     * TextUtils.equals comparison treat "no remark" the same way.
     */
    private String remarkName;                              // 患者备注名
    private PatientPresenter patientPresenter;
    private VisitPresenter visitPresenter;
    private HealthInfoFragment healthInfoFragment;          // 健康信息页面
    private MedicalReportFragment medicalReportFragment;   // 档案报到页面
    private ElectronicMedicalRecordFragment electronicMedicalRecordFragment;  // 电子病历
    private FragmentManager fragmentManager;                // Fragment管理器
    private ArchiveAdapter archivesAdapter;
    private DoctorPatientGroupAdapter groupAdapter;
    /**
     * Stored by showRecordDetail; when needShowCurrent is set, showRecords matches its id against
     * the list to choose which archive chip to highlight.
     */
    private RecordDetails recordDetails;                    // 患者信息
    /**
     * Each show* method sets it; setupInviteTip only renders it when it is longer than five
     * characters, so the report tab's empty string leaves the label untouched.
     */
    private String inviteTip;                               // 邀请提示
    /**
     * Mirrors the last value applied by setAppBarLocked, so that repeated calls with the same
     * value return early instead of installing another drag callback.
     */
    private boolean appBarLocked = false;                   // 是否禁止滑动
    /**
     * Starts as the same list object given to ArchiveAdapter and is replaced by each non-empty
     * result in showRecords.
     */
    private List<PatientRecord> archiveList;
    /**
     * Decides whether setupChatOptions offers the delete and chat-settings entries; showRelation
     * and the record callbacks keep it in step with the visible add/remarks buttons.
     */
    private boolean relationBuilt = false;                  // 是否建立关系
    /**
     * 档案类型 0健康信息 1电子病历 2档案报到
     */
    private int tabIndex = 0;
    /**
     * Converts a single tap on the group chip list into a click on groupingLL, so tapping any
     * group opens the grouping screen.
     */
    private GestureDetector gestureDetector;

    private boolean archiveSelected;

    //当前患者记录 Id
    private String currentRecordId = "";

    /**
     * 启动当前界面
     *
     * @param activity    Activity
     * @param patientId   患者ID
     * @param headUrl     患者头像地址
     * @param patientName 患者姓名
     */
    public static void start(Activity activity, String patientId, String headUrl,
                             String patientName) {
        // Opens the screen with no preselected archive, so the first non-empty showRecords selects
        // the first archive.
        Intent intent = new Intent(activity, PatientDetailWithArchivesActivity.class);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        intent.putExtra(EXTRA_PATIENT_NAME, patientName);
        activity.startActivity(intent);
    }

    /**
     * Same as start, plus an archive id that showRecords highlights and loads on the first list
     * that arrives.
     */
    public static void startWithArchive(Activity activity, String patientId, String headUrl,
                                        String patientName, String archiveId) {
        Intent intent = new Intent(activity, PatientDetailWithArchivesActivity.class);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        intent.putExtra(EXTRA_PATIENT_NAME, patientName);
        intent.putExtra(EXTRA_ARCHIVE_ID, archiveId);
        activity.startActivity(intent);
    }

    /**
     * With needShowCurrent true, loadData fetches the detail of askId and the current-visitor
     * panel is shown first; isHealthInfo picks the tab opened for that detail.
     */
    public static void startWithOptions(Activity activity, String patientId, String headUrl,
                                        String patientName, String askId,
                                        boolean needShowCurrent, boolean isHealthInfo) {
        Intent intent = new Intent(activity, PatientDetailWithArchivesActivity.class);
        intent.putExtra(EXTRA_NEED_SHOW_CURRENT, needShowCurrent);
        intent.putExtra(EXTRA_IS_HEALTH_INFO, isHealthInfo);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        intent.putExtra(EXTRA_PATIENT_NAME, patientName);
        intent.putExtra(EXTRA_ASK_ID, askId);
        activity.startActivity(intent);
    }

    /**
     * Runs before the first onResume, so the presenters and adapters it creates are ready when
     * loadData and the presenter callbacks use them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The retry action of the progress view reloads through loadData(true), the same path that
        // onResume uses.
        progressBarView.setRepeatLoadDataListener(this::reloadData);

        //init prensener
        patientPresenter = new PatientPresenter(this);
        visitPresenter = new VisitPresenter(this, VisitPresenter.VisitSource.PATIENT_DETAILS);
        //init view
        titleTV.setText("详细资料");
        nextIV.setImageResource(R.mipmap.im_icon_more);
        nextIV.setVisibility(View.VISIBLE);

        //get Intent Data
        patientId = getIntent().getStringExtra(EXTRA_PATIENT_ID);
        headUrl = getIntent().getStringExtra(EXTRA_HEAD_URL);
        patientName = getIntent().getStringExtra(EXTRA_PATIENT_NAME);
        // Both flags fall back to the defaults of their fields when the extras are absent, as with
        // plain start and startWithArchive.
        needShowCurrent = getIntent().getBooleanExtra(EXTRA_NEED_SHOW_CURRENT, false);
        isHealthInfo = getIntent().getBooleanExtra(EXTRA_IS_HEALTH_INFO, true);
        intentArchiveId = getIntent().getStringExtra(EXTRA_ARCHIVE_ID);
        // The avatar is cropped to a circle; the default head image is shown while it loads and if
        // loading fails.
        ImageLoader.with(activity)
            .load(headUrl)
            .options(new ImageOptions.ImageOptionsBuilder()
                       .circle(true)
                       .build())
            .placeholder(R.mipmap.im_default_patient_head)
            .error(R.mipmap.im_default_patient_head)
            .into(headerUrlIV);
        // When no name is passed, the label keeps its layout text until refreshRemarkName runs.
        if (!TextUtils.isEmpty(patientName)) {
            userNameTV.setText("昵称：" + patientName);
        }
        //-------患者关系数据------
        patientPresenter.loadRelations(patientId);

        //-------档案列表数据------
        archiveList = new ArrayList<>();
        // The adapter shares this list instance only until showRecords hands it a new list through
        // setData.
        archivesAdapter = new ArchiveAdapter(activity, archiveList);
        // A tap selects the chip, sets currentRecordId from the tapped PatientRecord, and only
        // then refreshes the visible tab, which reads that id.
        archivesAdapter.setOnItemClickListener((view, childView, holder, position, item) -> onArchiveItemClick(view, childView, holder, position, item));
        archivesRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        archivesRV.setAdapter(archivesAdapter);

        // Starts empty and is filled or cleared by showRelation.
        groupAdapter = new DoctorPatientGroupAdapter(this, new ArrayList<>());
        groupNameRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        groupNameRV.setAdapter(groupAdapter);
        // Only the single-tap-up gesture is handled, and it simulates a click on the grouping row.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                groupingLL.performClick();
                return true;
            }
        });
        // Returns the detector's result, so only events it reports as handled are consumed and the
        // others still reach the RecyclerView.
        groupNameRV.setOnTouchListener((v, e) -> onGroupTouch(v, e));
        // Item clicks are forwarded the same way, so a tap on a group chip always leads to the
        // grouping screen and not to anything per group.
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, View childView, RecyclerView.ViewHolder holder, int position, Object data) {
                groupingLL.performClick();
            }
        });
        //------Fragment初始化------
        fragmentManager = getSupportFragmentManager();

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
        });

        // The current-visitor panel replaces the archive strip until it is tapped; askId is read
        // only in this branch, so it stays "" otherwise.
        if (needShowCurrent) {
           askId = getIntent().getStringExtra(EXTRA_ASK_ID);
            currentVisitorLL.setVisibility(View.VISIBLE);
            archivesLL.setVisibility(View.GONE);
        } else {
            currentVisitorLL.setVisibility(View.GONE);
            archivesLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands every touch on the group list to the gesture detector and returns whether the detector
     * consumed it.
     */
    private boolean onGroupTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The item is cast to PatientRecord, so the adapter must supply PatientRecord data; the order
     * matters because refreshCurrentFragment reads currentRecordId.
     */
    private void onArchiveItemClick(View view, View childView, RecyclerView.ViewHolder holder, int pos, Object data) {
        selectArchive(pos);
        currentRecordId = ((PatientRecord)data).getId();
        refreshCurrentFragment();
    }

    /**
     * 按当前选中的档案刷新当前页面
     */
    private void refreshCurrentFragment() {
        // An existing fragment for the active tab is reloaded in place with currentRecordId; if
        // none exists yet, the matching show* method creates and adds it.
        if (tabIndex == 0) {
            if (healthInfoFragment != null) {
                healthInfoFragment.loadPatientRecord(currentRecordId);
            } else {
                showHealthInfo(null);
            }
        } else if (tabIndex == 1) {
            if (electronicMedicalRecordFragment != null) {
                // Paging is reset to page 1 before the reload, so a list from the previous archive
                // is not continued at a later page.
                electronicMedicalRecordFragment.setPageIndex(1);
                electronicMedicalRecordFragment.loadData(currentRecordId, true);
            } else {
                showElectronicMedicalRecord();
            }
        } else if (tabIndex == 2) {
            if (medicalReportFragment != null) {
                // The report fragment only receives the new archive id here; how it reacts is up
                // to the fragment.
                medicalReportFragment.setArchiveId(currentRecordId);
            } else {
                showMedicalReport();
            }
        }
    }

    /**
     * Handles every bound clickable view; the auto-track call at the end runs once per click,
     * except for the branch that returns early.
     */
    @OnClick({R.id.addPatientTV, com.ralvonia.live.R.id.backRL, R.id.groupingLL,
              R.id.visitTV, R.id.healthInforTV,
              R.id.electronicMedicalRecordTV, R.id.medicalReportTV,
              R.id.remarksTV, com.ralvonia.live.R.id.nextRL, R.id.inviteTV, R.id.headerUrlIV,
              R.id.currentVisitorLL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addPatientTV:
                EventTracker.trackPatientDetailPage("Addtomypatient_a", "添加到我的患者");
                // Asks the presenter to add this patient to the doctor's list, using the Intent's
                // name and avatar.
                patientPresenter.saveRecord(appContext.getUserId(), patientId, patientName, headUrl);
                break;
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.headerUrlIV:                                      // 患者头像
                // With no avatar URL there is nothing to preview, so the click is tracked here
                // because the return skips the tracking call at the end.
                if (TextUtils.isEmpty(headUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BridgeComponentImpl.showPreviewPopup(this, headerUrlIV, headUrl);
                break;
            case R.id.visitTV:                                          // 回访 或 发消息
                // The tracking event is chosen from the label that setVisitText wrote, so it
                // depends on the last visit-status check.
                if (TextUtils.equals(visitTV.getText().toString(), "回访")) {
                    EventTracker.trackPatientDetailPage("Callback_a", "回访");
                    EventTracker.trackMyPatients("Newpatient_a", "回访按钮");
                } else if (TextUtils.equals(visitTV.getText().toString(), "发消息")) {
                    EventTracker.trackPatientDetailPage("Sendmessage_a", "发消息");
                }

                // This local shadows the field: it starts as the Intent name and is replaced by
                // the selected archive's name, while the field itself is still passed as
                // this.patientName.
                String patientName = this.patientName;
                String patientSex = "";
                String patientAge = "";
                // The bounds check keeps get() from failing when the list is empty; for example,
                // with size 0 and selected position 0, sex and age stay "" and the Intent name is
                // used.
                if (archivesAdapter.getData() != null && archivesAdapter.getSelectedPosition() < archivesAdapter.getData().size()) {
                    PatientRecord record = archivesAdapter.getData().get(archivesAdapter.getSelectedPosition());
                    patientName = record.getName();
                    patientAge = record.getAgeView();
                    patientSex = record.getSex();
                }
                visitPresenter.checkPatientMerge(appContext.getUserId(), patientId, this.patientName, headUrl, currentRecordId, patientName, patientAge, patientSex, null);
                break;
            case R.id.electronicMedicalRecordTV:                        // 电子病历按钮
                showElectronicMedicalRecord();
                break;
            case R.id.healthInforTV:                                    // 健康信息按钮
                showHealthInfo(null);
                break;
            case R.id.medicalReportTV:                                  // 档案报到按钮
                showMedicalReport();
                break;
            case com.ralvonia.live.R.id.nextRL:                           // 更多(菜单选项)按钮
                showChatOptionPopup();
                break;
            // Collects the ids of the groups currently shown as chips and passes them to
            // SetGroupActivity; the list is empty when the patient has no groups.
            case R.id.groupingLL:                                       // 分组
                EventTracker.trackPatientDetailPage("Group_a", "分组");
                ArrayList<String> mGroupIdList = new ArrayList<>();
                if (groupAdapter != null && groupAdapter.getData().size() > 0) {
                    List<PatientRelation.DoctorPatientGroupBean> patientGroupList = groupAdapter.getData();
                    for (PatientRelation.DoctorPatientGroupBean group : patientGroupList) {
                        mGroupIdList.add(group.getId());
                    }
                }
                SetGroupActivity.start(this, patientId, mGroupIdList);
                break;
            case R.id.remarksTV:                                        // 备注名
                EventTracker.trackPatientDetailPage("Notename_a", "设置备注名");
                // The current remark name is passed under "extra_remarks" so the editor can start
                // from it.
                Intent intent = new Intent(activity, RemarksActivity.class);
                intent.putExtra(EXTRA_PATIENT_ID, patientId);
                intent.putExtra("extra_remarks", remarkName);
                startActivityForResult(intent, REQUEST_REMARKS);
                break;
            case R.id.inviteTV:                                         // 邀请患者报到
                EventTracker.trackPatientDetailPage("Replenishpetientreportmessage_a", "点击邀请患者完成报道");
                // Sends the invitation for the patient to report through the presenter, using the
                // user id from UserSession.
                patientPresenter.filterRecords(UserSession.getInstance().getUserId(), patientId);
                break;

            // Tapping the panel returns to the archive strip for the rest of this screen's life
            // and makes the same removeRecord call that loadData makes when needShowCurrent is
            // false.
            case R.id.currentVisitorLL:
                currentVisitorLL.setVisibility(View.GONE);
                archivesLL.setVisibility(View.VISIBLE);
                patientPresenter.removeRecord(patientId);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置患者关系
     *
     * @param patientRelation 患者关系
     */
    @Override
    public void showRelation(PatientRelation patientRelation) {
        // A null relation hides all three relation controls; a built relation shows the remarks
        // and grouping rows; an unbuilt one shows only the add button.
        if (patientRelation != null) {
            relationBuilt = patientRelation.isRelationBuild();
            if (patientRelation.isRelationBuild()) {
                remarksTV.setVisibility(View.VISIBLE);
                addPatientTV.setVisibility(View.GONE);
                //备注名变化时更新
                if (!TextUtils.equals(remarkName, patientRelation.getPatientNote())) {
                       patientPresenter.updateRecord(patientId, patientRelation.getPatientNote());
                }
                // An empty server note does not clear a remarkName that is already known; a null
                // value is then normalised to "" before the labels are refreshed.
                if (!TextUtils.isEmpty(patientRelation.getPatientNote())) {
                    remarkName = patientRelation.getPatientNote();
                }
                if (TextUtils.isEmpty(remarkName)) remarkName = "";
                refreshRemarkName();

                //处理分组相关(分组按钮、分组信息)
                if (patientRelation.getDoctorPatientGroup() != null && patientRelation.getDoctorPatientGroup().size() > 0) {
                    groupingLL.setVisibility(View.VISIBLE);
                    groupAdapter.replaceData(patientRelation.getDoctorPatientGroup());
                } else {
                    groupingLL.setVisibility(View.VISIBLE);
                    groupAdapter.replaceData(new ArrayList<>());
                }

            } else {
                refreshRemarkName();
                groupingLL.setVisibility(View.GONE);
                remarksTV.setVisibility(View.GONE);
                addPatientTV.setVisibility(View.VISIBLE);

            }
        } else {
            groupingLL.setVisibility(View.GONE);
            remarksTV.setVisibility(View.GONE);
            addPatientTV.setVisibility(View.GONE);
            relationBuilt = false;
        }
    }

    /**
     * With a remark, the remark is the main name and the nickname line shows "昵称：" plus the name;
     * without one, the name becomes the main label and the nickname line is hidden. For example,
     * remark "A" and name "B" give main "A" and nickname line "昵称：B".
     */
    private void refreshRemarkName() {
        if (TextUtils.isEmpty(remarkName)) {
            if (!TextUtils.isEmpty(patientName)) {
                remarkNameTV.setText(patientName);
            }
            userNameTV.setText("");
            userNameTV.setVisibility(View.GONE);
        } else {
            remarkNameTV.setText(remarkName);
            if (!TextUtils.isEmpty(patientName)) {
                userNameTV.setVisibility(View.VISIBLE);
                userNameTV.setText("昵称：" + patientName);
            }
        }
    }

    public void onFlagChanged(Boolean flag) {

    }

    /**
     * 显示档案报到
     */
    private void showMedicalReport() {
        // The report tab has no invite text and hides the tip label, which the other two tabs
        // never set visible again here.
        tabIndex = 2;
        inviteTip = "";
        setInviteTipVisible(false);
        // Each show* method styles exactly one tab with its "press" drawable and white text, and
        // the other two with "normal" drawables and the blue colour.
        healthInforTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_left_normal);
        electronicMedicalRecordTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_middle_normal);
        medicalReportTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_right_press);
        healthInforTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        electronicMedicalRecordTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        medicalReportTV.setTextColor(getResources().getColor(R.color.white));

        // All existing fragments are hidden in the same transaction before the chosen one is added
        // or shown, so only one is visible in contentFL at a time.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);

        // On first creation the archive id goes in through the arguments; later visits pass it
        // with setArchiveId before the fragment is shown.
        if (medicalReportFragment == null) {
            medicalReportFragment = new MedicalReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("archiveId", currentRecordId);
            medicalReportFragment.setArguments(bundle);
            ft.add(R.id.contentFL, medicalReportFragment);
        } else {
            medicalReportFragment.setArchiveId(currentRecordId);
            ft.show(medicalReportFragment);
        }
        // commit() is asynchronous, so the add or show takes effect on a later pass of the main
        // thread and not immediately.
        ft.commit();
    }


    /**
     * 显示电子病历
     */
    private void showElectronicMedicalRecord() {
        // Updates tabIndex first, so refreshCurrentFragment and the next showRecords return to
        // this tab.
        tabIndex = 1;
        inviteTip = "信息不全，点击邀请患者继续完善相关信息";
        healthInforTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_left_normal);
        electronicMedicalRecordTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_middle_press);
        medicalReportTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_right_normal);
        healthInforTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        electronicMedicalRecordTV.setTextColor(getResources().getColor(R.color.white));
        medicalReportTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));

        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);

        // A newly created fragment is only added here, while a reused one has its view reset and
        // reloads page 1 of currentRecordId before it is shown.
        if (electronicMedicalRecordFragment == null) {
            //初始化
            electronicMedicalRecordFragment = new ElectronicMedicalRecordFragment();
            ft.add(R.id.contentFL, electronicMedicalRecordFragment);
        } else {
            //显示已经初始化的
            electronicMedicalRecordFragment.resetView();
            electronicMedicalRecordFragment.setPageIndex(1);
            electronicMedicalRecordFragment.loadData(currentRecordId, true);
            ft.show(electronicMedicalRecordFragment);
        }
        ft.commit();
        // Rebuilds the clickable tip text for this tab after the transaction has been queued.
        setupInviteTip();
    }

    /**
     * 显示健康信息
     *
     * @param recordData 患者档案信息，可为空
     */
    private void showHealthInfo(@Nullable RecordDetails recordData) {
        // recordData is applied only when the fragment is created for the first time while
        // needShowCurrent is set; a reused fragment ignores it and reloads by currentRecordId.
        tabIndex = 0;
        inviteTip = "信息不全，点击邀请患者完善健康信息";
        healthInforTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_left_press);
        electronicMedicalRecordTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_middle_normal);
        medicalReportTV.setBackgroundResource(R.drawable.shape_rect_patient_detail_tab_right_normal);
        healthInforTV.setTextColor(getResources().getColor(R.color.white));
        electronicMedicalRecordTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        medicalReportTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));

        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);

        if (healthInfoFragment == null) {
            healthInfoFragment = new HealthInfoFragment();
            if (needShowCurrent && recordData != null) {
                healthInfoFragment.setRecordDetails(recordData);
            }
            ft.add(R.id.contentFL, healthInfoFragment);
        } else {
            healthInfoFragment.resetView();
            healthInfoFragment.loadPatientRecord(currentRecordId);
            ft.show(healthInfoFragment);
        }
        ft.commit();
        setupInviteTip();
    }

    /**
     * Requires the app bar's CoordinatorLayout behavior to be an AppBarLayout.Behavior, because
     * the cast throws otherwise; a null callback restores the default drag handling.
     */
    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior())
                .setDragCallback(callback);
    }

    /**
     * A true argument installs a drag callback that always refuses, so the user cannot drag the
     * app bar; false removes it. Before the bar is laid out, the change is deferred to the next
     * global layout pass.
     */
    private void setAppBarLocked(boolean expand) {
        if (expand == this.appBarLocked) return;

        if (expand) {
            this.appBarLocked = true;
            // 禁止拖动 AppBarLayout
            if (ViewCompat.isLaidOut(this.appBarLayout)) {
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                appBarLayout.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // removeOnGlobalLayoutListener exists from API 16
                                    // (JELLY_BEAN); older devices need the deprecated
                                    // removeGlobalOnLayoutListener, and either way the listener
                                    // runs only once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                                        @Override
                                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                            return false;
                                        }
                                    });
                                }
                            });
            }
        } else {
            this.appBarLocked = false;
            // 恢复滑动
            if (ViewCompat.isLaidOut(this.appBarLayout)) {
                setAppBarDragCallback(null);
            } else {
                appBarLayout.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    setAppBarDragCallback(null);
                                }
                            });
            }
        }
    }

    /**
     * 显示邀请完善信息提示
     */
    private void setupInviteTip() {
        // The span starts at index 5, so the text must be longer than five characters; the first
        // five stay plain and the rest becomes a link. A null or empty tip leaves the previous
        // text in place.
        if (inviteTip != null && inviteTip.length() > 5) {
            // A transparent highlight stops a tap on the link from painting a coloured selection
            // background.
            inviteUpdateInfoTV.setHighlightColor(getResources().getColor(android.R.color.transparent));
            SpannableString ss = new SpannableString(inviteTip);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    EventTracker.trackPatientDetailPage("Replenishpetientmessage_a", "点击邀请患者完善健康信息");
                    // The link click sends the current record id and the patient id to the
                    // presenter's deleteRecord.
                    patientPresenter.deleteRecord(currentRecordId, patientId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_5aa5ff));
                    ds.setUnderlineText(true);
                }
            };
            ss.setSpan(clickableSpan, 5, inviteTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteUpdateInfoTV.setText(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            inviteUpdateInfoTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 隐藏所有的页面
     *
     * @param ft Fragment事务
     */
    private void hideFragments(FragmentTransaction ft) {
        // Fragments not created yet are null and skipped; each created one is hidden in the
        // caller's transaction.
        if (healthInfoFragment != null) ft.hide(healthInfoFragment);
        if (electronicMedicalRecordFragment != null) ft.hide(electronicMedicalRecordFragment);
        if (medicalReportFragment != null) ft.hide(medicalReportFragment);
    }

    /**
     * 显示更多菜单弹窗
     */
    private void showChatOptionPopup() {
        // The popup is anchored to nextTV and offset by 10dp and 5dp, converted to pixels for the
        // current screen density.
        EasyPopup.create()
            .setContentView(R.layout.im_pop_chat_option)
            .setContext(this)
            .setAnimationStyle(R.style.TopPopAnim)
            .setOnViewListener((view, window) -> setupChatOptions(view, window))
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(false)
            .apply()
            .showAtAnchorView(nextTV, 2, 4, DensityUtils.dp2px(this, 10.0F), DensityUtils.dp2px(this, 5.0F));
    }

    /**
     * 配置患者详细信息菜单选项
     *
     * @param view   弹窗内容视图
     * @param window 菜单弹窗
     */
    private void setupChatOptions(View view, EasyPopup window) {
        // Each menu handler performs its action, dismisses the popup and then tracks the click.
        view.findViewById(R.id.tvChatRecord).setOnClickListener(v -> onChatRecordClick(window, v));
        view.findViewById(R.id.tvPrescriptionRecord).setOnClickListener(v -> onPrescriptionRecordClick(window, v));
        view.findViewById(R.id.complaintTV).setOnClickListener(v -> onComplaintClick(window, v));
        view.findViewById(R.id.scaleRecordTV).setOnClickListener(v -> onScaleRecordClick(window, v));
        TextView removeRecordTV = view.findViewById(R.id.tvDeleteConversation);
        removeRecordTV.setText("删除患者");
        view.findViewById(R.id.scaleRecordTV).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lineScaleRecord).setVisibility(View.VISIBLE);
        // Deleting the patient and chat settings are offered only when a doctor–patient relation
        // exists, as recorded in relationBuilt.
        if (relationBuilt) {
            removeRecordTV.setVisibility(View.VISIBLE);
            removeRecordTV.setOnClickListener(v -> onDeleteClick(window, v));
            view.findViewById(R.id.chatSettings).setVisibility(View.VISIBLE);
            view.findViewById(R.id.chatSettings).setOnClickListener(v -> onChatSettingsClick(window, v));
            view.findViewById(R.id.lineThreeView).setVisibility(View.VISIBLE);
        } else {
            removeRecordTV.setVisibility(View.GONE);
            view.findViewById(R.id.chatSettings).setVisibility(View.GONE);
            view.findViewById(R.id.lineTwoView).setVisibility(View.GONE);
            view.findViewById(R.id.lineThreeView).setVisibility(View.GONE);
        }
    }

    /**
     * 查看患者聊天记录
     *
     * @param window 菜单弹窗
     */
    @SensorsDataInstrumented
    private void onChatRecordClick(EasyPopup window, View v) {
        // Opens the chat history for this patient id.
        ChatRecordActivity.start(this, patientId);
        window.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查看处方记录
     *
     * @param window 菜单弹窗
     */
    @SensorsDataInstrumented
    private void onPrescriptionRecordClick(EasyPopup window, View v) {
        // Opens the prescription history for this patient id.
        PrescriptionRecordActivity.launch(this, patientId);
        window.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 投诉患者
     *
     * @param window 菜单弹窗
     */
    @SensorsDataInstrumented
    private void onComplaintClick(EasyPopup window, View v) {
        // The complaint page URL is the H5 base path plus "complaintList", with the patient id
        // appended as the customerId query parameter.
        String complaintUrl = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + "complaintList?customerId=" + patientId;
        WebviewActivity.start(this, complaintUrl, "投诉");
        window.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onScaleRecordClick(EasyPopup window, View v) {
        // Unlike the complaint page, the customer id goes in a parameter map handed to
        // NoticeManager rather than into the URL string.
        EventTracker.trackAskDoctor("Toprightbutton_a", "量表记录");
        Map<String, String> param = new HashMap<>();
        param.put("customerId", patientId);
        NoticeManager.getInstance()
                     .openWebOrNotice(this,
                                      ServerConfig.get(3).h5Url + "scaleBlankNew?type=2",
                                      param,
                                      getString(R.string.page_title_scale_record));
        window.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 显示删除患者
     *
     * @param window 菜单弹窗
     */
    @SensorsDataInstrumented
    private void onDeleteClick(EasyPopup window, View v) {
        // The popup closes right away, but the deletion itself only happens if the dialog's OK
        // button is pressed.
        confirmDeletePatient();
        window.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 聊天设置
     *
     * @param window 菜单弹窗
     */
    @SensorsDataInstrumented
    private void onChatSettingsClick(EasyPopup window, View v) {
        // Opens the fee settings for this patient through PrescriptionNavigator, passing the
        // Intent name.
        PrescriptionNavigator.fetchAndOpenFeeSetting(this, patientId, patientName);
        window.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * 加载失败
     */
    @Override
    public void stopRefresh() {
        // Puts the progress view into its failed state, whose retry calls reloadData.
        progressBarView.loadFail();
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress(String msg) {
        // The message is used as the dialog title, with an empty second text.
        ShowProgressDialog.show(activity, msg, "");
    }

    @Override
    public void hideLoading() {
        // Shows the "invitation sent" toast that tells the doctor the visitor's details appear
        // once the patient has reported.
        ToastUtils.show(this, "邀请成功，患者报到后即可显示就诊人信息");
    }

    @Override
    public void startRefresh() {
        // Shows a short "invitation succeeded" toast.
        ToastUtils.show(this, "邀请成功");
    }

    /**
     * 更新备注名
     */
    @Override
    public void showDeleteResult(String note) {
        // Only stores the note; the labels change the next time refreshRemarkName runs, for
        // example from showRelation.
        remarkName = note;
    }

    /**
     * 显示结果提示
     *
     * @param result 提示内容
     */
    @Override
    public void showSaveResult(String result) {
        ToastUtils.show(this, result);
    }

    /**
     * 关闭进度条
     */
    @Override
    public void dismissProgress() {
        ShowProgressDialog.dismiss();
    }

    /**
     * 显示Toast
     *
     * @param msg Toast内容
     */
    @Override
    public void showNotice(String msg) {
        ToastUtils.show(activity, msg);
    }

    /**
     * An empty or null list shows the empty layout, hides the tabs and content, and locks the app
     * bar. A non-empty list picks an archive and then re-shows the active tab.
     */
    @Override
    public void showRecords(List<PatientRecord> patientRecords) {
            progressBarView.loadSuccess();

        if (patientRecords == null || patientRecords.isEmpty()) {
            archivesLL.setVisibility(View.VISIBLE);
            archivesRV.setVisibility(View.GONE);
            emptyLL.setVisibility(View.VISIBLE);
            tabLL.setVisibility(View.GONE);
            contentRL.setVisibility(View.GONE);
            setAppBarLocked(true);
        } else {
            archivesLL.setVisibility(View.VISIBLE);
            archivesRV.setVisibility(View.VISIBLE);
            emptyLL.setVisibility(View.GONE);
            tabLL.setVisibility(View.VISIBLE);
            contentRL.setVisibility(View.VISIBLE);
            setAppBarLocked(false);
            // The adapter and the field both take the new list, so later position lookups in
            // onClick read these records.
            archivesAdapter.setData(patientRecords);
            this.archiveList = patientRecords;
            if (needShowCurrent && recordDetails != null) {
                // When no record matches, index stays 0, so the first chip is highlighted while
                // currentRecordId still becomes the detail's id.
                int index = 0;
                for (int i = 0; i < patientRecords.size(); i++) {
                    if (TextUtils.equals(patientRecords.get(i).getId(), recordDetails.getId())) {
                        index = i;
                        break;
                    }
                }
                selectArchive(index);
                currentRecordId = recordDetails.getId();
            } else {
                // For example, with ids [a, b, c] and intentArchiveId "b", chip 1 is selected,
                // currentRecordId becomes "b", and the extra is cleared so the next onResume keeps
                // the user's choice.
                if (!TextUtils.isEmpty(intentArchiveId)) {
                    int index = 0;
                    for (int i = 0; i < patientRecords.size(); i++) {
                        if (TextUtils.equals(patientRecords.get(i).getId(), intentArchiveId)) {
                            index = i;
                            break;
                        }
                    }
                    selectArchive(index);
                    currentRecordId = intentArchiveId;
                    intentArchiveId = null;
                } else {
                    // An id that is already set, such as one from an earlier chip tap, survives
                    // reloads; only a first load falls back to archive 0.
                    if (TextUtils.isEmpty(currentRecordId)) {
                        selectArchive(0);
                        currentRecordId = patientRecords.get(0).getId();
                    }
                }
            }
            // Re-showing the active tab makes its fragment reload with the currentRecordId chosen
            // above.
            if (tabIndex == 0) {
                showHealthInfo(null);
            } else if (tabIndex == 1) {
                showElectronicMedicalRecord();
            } else if (tabIndex == 2) {
                showMedicalReport();
            }
        }
    }

    /**
     * Positions outside 0 to getItemCount() - 1 are ignored, which includes every position when getItemCount() is 0.
     */
    private void selectArchive(int pos) {
        if (this.archivesAdapter != null && archivesRV != null) {
            if (pos < 0 || pos > this.archivesAdapter.getItemCount() - 1) return;
            // The selection is set before scrolling so that the highlighted chip is the one
            // brought into view.
            this.archivesAdapter.setSelectedPosition(pos);
            this.archivesRV.scrollToPosition(pos);
        }
    }

    private void adjustAppBarOffset() {
        // Runs at most once per screen. It waits for a layout pass so that
        // currentVisitorLL.getTop() is measured. With a top of 240 px, setTopAndBottomOffset receives -240.
        if (needShowCurrent && !currentVisitorScrolled) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The instanceof check skips the offset when the app bar has some
                            // other behavior, but the flag is still set and the listener still
                            // removed.
                            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                            CoordinatorLayout.Behavior behavior = lp.getBehavior();
                            if (behavior instanceof AppBarLayout.Behavior) {
                                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                                appBarLayoutBehavior.setTopAndBottomOffset(-currentVisitorLL.getTop());
                            }
                            // Setting the flag and removing the listener inside the callback keeps
                            // later layout passes from pulling the app bar up again.
                            currentVisitorScrolled = true;
                            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Marks the load as failed and hides the archive strip, tabs and content, so only the progress
     * view's failure state remains visible.
     */
    @Override
    public void showToast(String msg) {
        progressBarView.loadFail();
        archivesLL.setVisibility(View.GONE);
        tabLL.setVisibility(View.GONE);
        contentRL.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_patient_detail_with_archives;
    }

    @Override
    public void showLoading() {
    }

    /**
     * 加载数据
     *
     * @param isShowLoading 是否显示加载中
     */
    private void loadData(boolean isShowLoading) {
        // Without a network connection, nothing is requested and the progress view switches to its
        // no-network state.
        if (NetworkUtils.isConnected(activity)) {
            if (isShowLoading) {
                progressBarView.startLoading();
            }
            // needShowCurrent chooses between loadRecordDetail for askId and removeRecord for the
            // patient; the archive query and the visit-status check run in both cases.
            if(!needShowCurrent){
                patientPresenter.removeRecord(patientId);
            }else {
                patientPresenter.loadRecordDetail(askId);
            }
            patientPresenter.queryRecords(appContext.getUserId(), patientId);

            // The visit-status result only changes the label text through setVisitText.
            visitPresenter.checkActiveStatus(appContext.getUserId(), patientId, active -> setVisitText(active));
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * 根据状态显示 发消息 或 回访
     */
    private void setVisitText(boolean active) {
        // onClick compares against these exact strings to choose its tracking event, so a change
        // here must also be made there.
        visitTV.setText(active ? "发消息" : "回访");
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        loadData(true);
    }

    /**
     * 显示Record数据
     *
     * @param recordData 患者档案信息
     */
    @Override
    public void showRecordDetail(RecordDetails recordData) {
        // Sex code "1" shows 男, "2" shows 女, and any other value or null shows an empty label. For
        // example, "2" gives 女.
        progressBarView.loadSuccess();
        adjustAppBarOffset();
        nameTV.setText(recordData.getName());
        if (TextUtils.equals(recordData.getSex(), "1")) {
            sexTV.setText("男");
        } else if (TextUtils.equals(recordData.getSex(), "2")) {
            sexTV.setText("女");
        } else {
            sexTV.setText("");
        }
        ageTV.setText(recordData.getAgeView());
        // recordDetails and currentRecordId are set before the tab is shown, because
        // showHealthInfo, showRecords and the fragments read them.
        this.recordDetails = recordData;
        currentRecordId = this.recordDetails.getId();
        if (isHealthInfo) {
            showHealthInfo(recordDetails);
        } else {
            showElectronicMedicalRecord();
        }
    }

    @Override
    public void showRecordError(String msg) {
        // A failed record request is treated as "not added yet": the add button is shown, the
        // relation controls are hidden, and the error message appears as a toast.
        relationBuilt = false;
        addPatientTV.setVisibility(View.VISIBLE);
        remarksTV.setVisibility(View.GONE);
        groupingLL.setVisibility(View.GONE);
        ToastUtils.show(activity, msg);
    }

    @Override
    public void showRecordItem(ApiException e) {
        groupingLL.setVisibility(View.GONE);
        remarksTV.setVisibility(View.GONE);
        addPatientTV.setVisibility(View.GONE);
        relationBuilt = false;
    }

    @Override
    public void showNoRecords() {
        // Switches the header to the "added" state, with remarks and grouping visible, and
        // confirms with a toast.
        relationBuilt = true;
        addPatientTV.setVisibility(View.GONE);
        remarksTV.setVisibility(View.VISIBLE);
        groupingLL.setVisibility(View.VISIBLE);
        ToastUtils.show(activity, "添加患者成功");
    }

    /**
     * 设置是否显示邀请提示
     *
     * @param visible 是否显示
     */
    public void setInviteTipVisible(boolean visible) {
        // Shows or hides the invite tip label without changing its text.
        inviteUpdateInfoTV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDestroy() {
        // Each presenter is released, if it was created, before the base class tears the activity
        // down.
        if (patientPresenter != null) {
            patientPresenter.onDestroy();
        }
        if (visitPresenter != null) {
            visitPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display and each return from screens such
        // as RemarksActivity or SetGroupActivity.
        loadData(true);
    }

    private void confirmDeletePatient(){
        // The dialog closes itself before the delete starts, so the progress dialog is not stacked
        // on top of it.
        new ConfirmDialog(this,"真的要删除患者吗？"){
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                removePatient();
            }
        }.show();
    }


    private void removePatient(){
        // The progress dialog is shown first and is dismissed in onSuccess or onError when the
        // request result arrives.
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        if(!TextUtils.isEmpty(patientId)){
            DoctorApi.removePatient(appContext.getUserId(),patientId,PatientDetailWithArchivesActivity.this);
        }
    }

    @Override
    public void onSuccess(Object requestData, Object responseData, ApiEndpoint apiEndpoint) {
        // Only the patient-removal endpoint is handled; it drops the patient from the info cache,
        // the repository and the conversation map, then closes the screen.
        switch (apiEndpoint) {
            case REMOVE_PATIENT_PRESCRIPTION_ASK:
                PatientInfoCache.getInstance().remove(patientId);
                PatientRepository.deletePatientById(patientId);
                ConversationCache.conversations.remove(patientId);
                ShowProgressDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException apiException, Object requestData,
                        ApiEndpoint apiEndpoint) {
        // A failed removal keeps the screen open, dismisses the progress dialog and shows "删除失败".
        switch (apiEndpoint) {
            case REMOVE_PATIENT_PRESCRIPTION_ASK:
                ShowProgressDialog.dismiss();
                ToastUtils.show(PatientDetailWithArchivesActivity.this, "删除失败");
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the archive id that the tabs currently load, as last set by the selection logic
     * above.
     */
    public String getCurrentRecordId() {
        return currentRecordId;
    }

    public Boolean getArchiveSelected() {
        return archiveSelected;
    }

    public void setArchiveSelected(boolean archiveSelected) {
        this.archiveSelected = archiveSelected;
    }

    /**
     * Returns the patient id read from the Intent in initData.
     */
    public String getPatientId() {
        return patientId;
    }
}
