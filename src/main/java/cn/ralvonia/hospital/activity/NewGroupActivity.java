/*
 * Composes a mass message to patients: text, recipients, and at most one kind of annex, either a
 * teaching-material article or up to nine pictures. initViews reads the intent extras and the
 * picture cache directory that initData later relies on. initData then fills the form from a
 * sending history if one was passed, or else from a draft kept in a CacheStore. Recipients arrive
 * through an EventBus patientGroupingEvent, and sending goes to the presenter only after the
 * certification check and the daily-count check. The presenter reports back through the
 * SendingView callbacks, and the exit dialogs decide whether the draft is saved or cleared.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PickImageAdapter;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;
import cn.ralvonia.hospital.model.event.SendPatientInfoEvent;
import cn.ralvonia.hospital.model.event.patientGroupingEvent;
import cn.ralvonia.hospital.utils.UserCertificationStatusUtils;
import cn.ralvonia.hospital.view.GridViewInScrollView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.imshell.net.entity.JKIMArticle;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.CacheStore;
import app.core.common.util.PermissionUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.PatientGroupNameAdapter;
import app.contract.SendingContract;
import app.hospital.presenter.MessageSendPresenter;
import app.hospital.common.DateUtils;
import app.hospital.common.EventTracker;

import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGroupActivity extends BaseMVPActivity<SendingContract.SendingPresenter> implements SendingContract.SendingView, TextWatcher, CompoundButton.OnCheckedChangeListener, PickImageAdapter.OnImageListChangedListener {
    public final static String EXTRA_IS_FROM_SEND = "extra_is_from_send";//是否是从群发消息进来
    public final static String EXTRA_SEND_HISTORY = "extra_send_history";//群发历史
    /**
     * Daily limit, compared with sendCount as set by showSendingMessage; at 10 or more, the send
     * button gets the disabled background and a tap only shows a toast.
     */
    public static final int MAX_SEND_COUNT = 10;
    /**
     * The two checkbox view ids also serve as the values of checkedAnnexId, and 0 means no annex
     * is selected.
     */
    public final static int TEACH_MATERIAL_CB_ID = R.id.chooseTeachMaterialCB;
    public final static int PICTURE_CB_ID = R.id.choosePictureCB;
    /**
     * Passed both to the image picker and to PickImageAdapter as the selection cap.
     */
    public final static int MAX_PICTURE_COUNT = 9;
    public final static int REQUEST_PICK_IMAGE = 100;//选择图片
    public final static int REQUEST_PREVIEW_IMAGE = 106;//预览图片后返回数据
    public final static String EDIT_CACHE_SP_NAME = "SP_EDIT_CACHE";//缓存输入文本的文件（sp）键值
    public final static String CACHE_KEY_MSG = "SP_MSG";//缓存消息文本的键值
    public final static String CACHE_KEY_ARTICLE = "SP_ARTICLE";//缓存文章内容的键值
    public final static String CACHE_KEY_PICTURE = "SP_PICTURE";//缓存图片的键值
    /**
     * Set in initViews and ending with "/", so the startsWith test in saveDraft only matches files
     * inside this directory.
     */
    public static String PICTURE_CACHE_DIR;//存储图片的目录
    /**
     * A result for this request is ignored in onActivityResult; the chosen recipients arrive
     * through onPatientGroupingEvent instead.
     */
    public final static int REQUEST_SELECT_PATIENT = 101;
    private final static int REQUEST_MASS_HISTORY = 102;//群发历史
    private final static int REQUEST_TEACH_MATERIAL = 104;//选择教材

    /**
     * Carries the id of a sending record that onActivityResult passes to presenter.deleteSending.
     */
    public final static String EXTRA_SENDING_HISTORY_INFO = "sending_history_info";//群发历史的extra
    public final static String EXTRA_RECIPIENT_LIST = "extra_recipient_list";

    @BindView(R.id.msgContentET)
    public EditText msgContentET;
    @BindView(R.id.recipientLL)
    public LinearLayout recipientLL;
    @BindView(R.id.recipientNameRV)
    public RecyclerView recipientNameRV;
    @BindView(R.id.pictureAddIV)
    public ImageView pictureAddIV;
    @BindView(R.id.pictureGV)
    public GridViewInScrollView pictureGV;
    @BindView(R.id.countTV)
    public TextView countTV;
    @BindView(R.id.senMsgTV)
    public TextView senMsgTV;
    @BindView(R.id.choosePictureLL)
    public LinearLayout choosePictureLL;
    @BindView(R.id.chooseTeachMaterialLL)
    public LinearLayout chooseTeachMaterialLL;
    @BindView(R.id.articleTitleTV)
    public TextView articleTitleTV;
    @BindView(R.id.articleIconIV)
    public ImageView articleIconIV;
    @BindView(R.id.chooseTeachMaterialCB)
    public CheckBox chooseTeachMaterialCB;
    @BindView(R.id.choosePictureCB)
    public CheckBox choosePictureCB;
    @BindView(R.id.chooseAnnexLL)
    public LinearLayout chooseAnnexLL;
    @BindView(R.id.chooseAnnexLine)
    public View chooseAnnexLine;
    @BindView(R.id.titleTV)
    public TextView mTitleTV;
    @BindView(R.id.arrowRightIV)
    public ImageView arrowRightIV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.rootView)
    public View rootView;
    @BindView(R.id.view)
    public View mView;
    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.sendTimeTV)
    public TextView sendTimeTV;

    /**
     * Taken from the intent; when non-null it fills the form in place of the cached draft.
     */
    private SendingHistory sendingHistory;
    private boolean isFromSend; //是否从发送入口进入，此时不缓存编辑内容
    private JKIMArticle article; //发送的文章
    /**
     * Filled by updateRecipients or set from a history's patient list; the send click requires it
     * to be non-empty even when isAllPatients is true.
     */
    private List<SendPatientInfo> selectedPatients;//选择的患者信息
    private boolean isAllPatients = false;//是否是全部患者
    private List<PatientGrouping> patientGroupings;//患者分组信息
    /**
     * Never reset to false once set, so every later onStop with recipients posts them.
     */
    private boolean patientsChanged = false;//打开选择患者页时是否已有收件人
    /**
     * Holds TEACH_MATERIAL_CB_ID, PICTURE_CB_ID or 0.
     */
    private int checkedAnnexId = 0; //选中的附件类型
    /**
     * Stays null until setupPictureGrid first runs, which is why most uses check for null.
     */
    private PickImageAdapter pictureAdapter;
    private int sendCount;//今日已发送几次
    private PatientGroupNameAdapter recipientAdapter;
    /**
     * Kept in a field so the popup's two button handlers can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Turns a single tap on the horizontal name list into a click on recipientLL, so the list
     * opens the patient selector just as the row does.
     */
    private GestureDetector gestureDetector;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_new_group;
    }

    @Override
    public void initViews() {
        // Must run before initData, because restoreDraft and resolveCachedPath read this
        // directory.
        PICTURE_CACHE_DIR = getExternalCacheDir().getAbsolutePath() + "/cache/newgroup/pic/";
        isFromSend = getIntent().getBooleanExtra(EXTRA_IS_FROM_SEND, false);
        // The same "EXTRA_ARTICLE" key is written by launchWithArticle and read from the
        // teaching-material result.
        article = (JKIMArticle) getIntent().getSerializableExtra("EXTRA_ARTICLE");
        sendingHistory = (SendingHistory) getIntent().getSerializableExtra(EXTRA_SEND_HISTORY);
    }

    @Override
    public void initData() {
        mTitleTV.setText("新建群发");
        articleTitleTV.setText(Html.fromHtml(getString(R.string.choose_teach_material)));
        msgContentET.addTextChangedListener(this);

        // Runs before the draft is restored: it decides whether the checkbox listeners are
        // attached, and in send mode it prefills the article text.
        applyMode();//配置界面
        sendTimeTV.setText(DateUtils.today());

        recipientNameRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recipientAdapter = new PatientGroupNameAdapter(this, new ArrayList<>());
        recipientNameRV.setAdapter(recipientAdapter);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                recipientLL.performClick();
                return true;
            }
        });
        // Returns the detector's answer, so only a completed single tap is consumed and turned
        // into the row click.
        recipientNameRV.setOnTouchListener((view, motionEvent) -> onRecipientTouch(view, motionEvent));

        // A passed history takes priority; the cached draft is then left untouched rather than
        // loaded.
        if (sendingHistory != null) {
            showSendingHistory(sendingHistory);
        } else {
            restoreDraft();
        }

        // Registered last and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void onCancelCertifyClick(View v) {
        popupWindow.dismiss();
    }

    private void onGoCertifyClick(View v) {
        popupWindow.dismiss();
        // Closes the certification popup first, then opens the registration screen.
        RegisterOuthActivity.start(this);
    }

    /**
     * Hides the dim mask that checkSendPermission shows behind the popup.
     */
    private void hideMask() {
        mView.setVisibility(View.INVISIBLE);
    }

    private boolean onRecipientTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Used after the audit-alert dialog: it drops the cache and the whole form, just as a
     * successful send does, and then opens the history list.
     */
    private void resetAndOpenHistory() {
        clearDraftCache();
        clearForm();
        resetAnnexSection();
        MassHistoryActivity.startForResult(this, REQUEST_MASS_HISTORY);
    }

    //刷新附件
    private void refreshAnnexView() {
        // Reacts to the value toggleAnnex just set. Choosing teaching material drops the pictures,
        // and choosing pictures drops the article, so only one kind of annex stays. 0 resets the
        // whole annex section.
        switch (checkedAnnexId) {
            case TEACH_MATERIAL_CB_ID: {
                clearPictures();
                chooseTeachMaterialLL.setVisibility(View.VISIBLE);
                choosePictureLL.setVisibility(View.GONE);
                choosePictureCB.setChecked(false);
                chooseAnnexLine.setVisibility(View.VISIBLE);
                break;
            }
            case PICTURE_CB_ID: {
                clearArticle();
                chooseTeachMaterialLL.setVisibility(View.GONE);
                choosePictureLL.setVisibility(View.VISIBLE);
                chooseTeachMaterialCB.setChecked(false);
                chooseAnnexLine.setVisibility(View.VISIBLE);
                // Creates the picture adapter on first use, so later code that reads
                // pictureAdapter finds it.
                setupPictureGrid(null);
                break;
            }
            default: {
                resetAnnexSection();
                break;
            }
        }
    }

    private void saveDraft() {
        if (isFromSend) return; //从群发消息进入此页面时，不缓存
        // Clearing first drops keys for parts that are now empty, so a restore never brings back
        // removed text, an article or pictures. It also removes cached pictures that are no longer
        // in the draft before the current images are handed to uploadAttachments, not after.
        clearDraftCache(pictureAdapter != null ? pictureAdapter.getImages() : null);
        // Each key is written only when its part is non-empty, so a restore brings back just what
        // was there.
        CacheStore cache = new CacheStore(getApplicationContext(), EDIT_CACHE_SP_NAME);
        String msgContent = this.msgContentET.getText().toString().trim();
        if (!TextUtils.isEmpty(msgContent)) {
            cache.putString(CACHE_KEY_MSG, msgContent);
        }
        if (article != null) {
            cache.putString(CACHE_KEY_ARTICLE, JSON.toJSONString(article));
        }
        List<String> images = null;
        if (pictureAdapter != null) {
            images = pictureAdapter.getImages();
        }
        if (images != null && images.size() > 0) {
            File file = new File(PICTURE_CACHE_DIR);
            // This is the directory resolveCachedPath searches by file name when the draft is
            // restored. Pictures already in it are kept above and not copied onto themselves.
            List<String> copies = new ArrayList<>();
            for (String image : images) {
                if (!image.startsWith(PICTURE_CACHE_DIR)) copies.add(image);
            }
            presenter.uploadAttachments(file, copies);
            // Stored in ArrayList.toString form, for example "[/a/1.jpg, /b/2.jpg]"; restoreDraft
            // strips the brackets and splits on commas.
            cache.putString(CACHE_KEY_PICTURE, images.toString());
        }
    }

    /**
     * An empty or null list removes the picture template text only if the field holds exactly that
     * text, and shows the add button. A non-empty list puts the template into an empty field and
     * loads the grid, which relies on setupPictureGrid having created pictureAdapter.
     */
    private void showPictures(ArrayList<String> images) {
        if (images == null || images.size() == 0) {
            if (getString(R.string.group_send_pic_msg).equals(this.msgContentET.getText().toString())) {
                this.msgContentET.setText("");
                this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
            }
            pictureAddIV.setVisibility(View.VISIBLE);
            pictureGV.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(this.msgContentET.getText().toString())) {
                this.msgContentET.setText(R.string.group_send_pic_msg);
                this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
            }
            pictureAddIV.setVisibility(View.GONE);
            pictureGV.setVisibility(View.VISIBLE);
            pictureAdapter.setImages(images);
        }
    }

    //携带群发历史跳转至该页面
    public static void launchWithHistory(Context context, SendingHistory history) {
        // Starts in normal mode, so drafts are cached and the history fills the form in initData.
        Intent intent = new Intent(context, NewGroupActivity.class);
        intent.putExtra(EXTRA_SEND_HISTORY, history);
        context.startActivity(intent);
    }

    //携带文章跳转至该页面
    public static void launchWithArticle(Context context, JKIMArticle article, boolean isFromSend) {
        Intent intent = new Intent(context, NewGroupActivity.class);
        intent.putExtra("EXTRA_ARTICLE", article);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IS_FROM_SEND, isFromSend);
        context.startActivity(intent);
    }

    //将患者分组信息转为收件人集合
    private void updateRecipients(List<PatientGrouping> patientGroupings) {
        // Null or empty input returns early, so the previous recipients and display stay as they
        // were.
        if (patientGroupings == null || patientGroupings.size() == 0) return;

        // Walks every grouping and skips the empty ones. A patient is added once, by id, and only
        // if checked, and the note is used over the name when present. For example, groupings A
        // with p1 and p2 and B with p2 and p3, all checked, give p1, p2, p3. isAll stays true only
        // if every non-empty grouping reports isAll.
        if (selectedPatients == null) {
            selectedPatients = new ArrayList<>();
        }
        selectedPatients.clear();

        List<String> ids = new ArrayList<>();
        boolean isAll = true;
        for (PatientGrouping grouping : patientGroupings) {
            List<GroupPatientInfo> patients = grouping.getPatientGroupRelVoList();
            if (patients == null || patients.size() == 0) continue;
            if (!grouping.isAll()) {
                isAll = false;
            }
            for (GroupPatientInfo patient : patients) {
                if (!ids.contains(patient.getPatientId()) && patient.isChecked()) {
                    ids.add(patient.getPatientId());
                    String patientName = TextUtils.isEmpty(patient.getPatientNote()) ? patient.getPatientName() : patient.getPatientNote();
                    selectedPatients.add(new SendPatientInfo(patient.getPatientId(), patientName, patient.getPatientNameFirst()));
                }
            }
        }
        if (selectedPatients != null && selectedPatients.size() > 1) {
            Collections.sort(selectedPatients, new Comparator<SendPatientInfo>() {
                @Override
                public int compare(SendPatientInfo s1, SendPatientInfo s2) {
                    // Patients with empty names sort first; the rest use String.compareTo, which
                    // orders by character code and ignores locale.
                    if (TextUtils.isEmpty(s1.getPatientName()) && TextUtils.isEmpty(s2.getPatientName())) return 0;
                    if (TextUtils.isEmpty(s1.getPatientName())) return -1;
                    if (TextUtils.isEmpty(s2.getPatientName())) return 1;
                    return s1.getPatientName().compareTo(s2.getPatientName());
                }
            });
        }
        // In the all case the adapter shows one placeholder entry, while selectedPatients still
        // holds the real patients that the send click checks.
        if (isAll) {
            List<SendPatientInfo> allPatients = new ArrayList<>();
            allPatients.add(new SendPatientInfo("id", "所有患者"));
            isAllPatients = true;
            recipientAdapter.setData(allPatients);
        } else {
            isAllPatients = false;
            recipientAdapter.setData(selectedPatients);
        }
    }

    //填充已发送的数据(来自群发历史详情)
    private void fillFromHistory(SendingHistory history) {
        if (history != null) {
            // Resets first, so nothing from an earlier annex remains. If a history has both an
            // article and pictures, the picture branch runs last and checkedAnnexId ends as
            // PICTURE_CB_ID.
            resetAnnexSection();
            if (!TextUtils.isEmpty(history.getEducationDataName())) {
                articleTitleTV.setText(history.getEducationDataName());
                articleIconIV.setImageResource(R.mipmap.icon_article);
                article = new JKIMArticle(history.getEducationDataId(), history.getEducationDataName(), history.getEducationDataLink(), history.getEducationDataCode());
                chooseAnnexLine.setVisibility(View.VISIBLE);
                chooseTeachMaterialLL.setVisibility(View.VISIBLE);
                checkedAnnexId = TEACH_MATERIAL_CB_ID;
                chooseTeachMaterialCB.setChecked(true);
            }
            if (history.getPictureUrls().size() > 0) {
                chooseAnnexLine.setVisibility(View.VISIBLE);
                choosePictureLL.setVisibility(View.VISIBLE);
                pictureAddIV.setVisibility(View.GONE);
                pictureGV.setVisibility(View.VISIBLE);
                setupPictureGrid(history.getPictureUrls());
                checkedAnnexId = PICTURE_CB_ID;
                choosePictureCB.setChecked(true);
            }
            msgContentET.setText(history.getContent());

            String isAllValue = history.getIsAll();
            // A null flag counts as 0, and only "1" selects all patients; a non-numeric string
            // makes Integer.valueOf throw NumberFormatException.
            int allPatientsFlag = isAllValue != null ? Integer.valueOf(isAllValue) : 0;
            List<SendPatientInfo> patients = history.getPatientList();
            // Sorted in place with the same rule as in updateRecipients, so names show empty
            // first, then by character code.
            if (patients != null && patients.size() > 1) {
                Collections.sort(patients,
                        new Comparator<SendPatientInfo>() {
                            @Override
                            public int compare(SendPatientInfo s1, SendPatientInfo s2) {
                                if (TextUtils.isEmpty(s1.getPatientName()) && TextUtils.isEmpty(s2.getPatientName())) return 0;
                                if (TextUtils.isEmpty(s1.getPatientName())) return -1;
                                if (TextUtils.isEmpty(s2.getPatientName())) return 1;
                                return s1.getPatientName().compareTo(s2.getPatientName());
                            }
                        });
            }
            if (allPatientsFlag == 1) {
                isAllPatients = true;
                List<SendPatientInfo> remainPatients = new ArrayList<>();
                remainPatients.add(new SendPatientInfo("id", "所有患者"));
                recipientAdapter.setData(remainPatients);
            } else {
                isAllPatients = false;
                recipientAdapter.setData(patients);
            }
        }
    }

    /**
     * These static helpers let the anonymous ConfirmDialog subclasses call the activity's private
     * methods.
     */
    private static void saveDraftOf(NewGroupActivity activity) {
        activity.saveDraft();
    }

    private static void clearDraftOf(NewGroupActivity activity) {
        activity.clearDraftCache();
    }

    private static void selectAnnexOf(NewGroupActivity activity, int id) {
        activity.toggleAnnex(id);
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
    }

    @OnClick({R.id.backRL, R.id.recipientLL, R.id.pictureAddIV, R.id.senMsgTV, R.id.chooseTeachMaterialLL, R.id.nextRL})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.backRL: {
                onExitRequested();
                break;
            }
            case R.id.chooseTeachMaterialLL: {
                TeachingMaterialsActivity.startForChoose(this, article, true, REQUEST_TEACH_MATERIAL);
                break;
            }
            case R.id.nextRL: { //群发历史页面
                EventTracker.trackSendMessage("Sendhistory_a", "群发历史");
                MassHistoryActivity.startForResult(this, REQUEST_MASS_HISTORY);
                break;
            }
            case R.id.pictureAddIV: {
                AppProcessUtils.hideSoftInput(this, msgContentET);
                // Passes the current selection so the picker starts from it; the result returns
                // under REQUEST_PICK_IMAGE.
                ARouter.getInstance()
                        .build("/ImagePicker/Picker")
                        .withParcelable("IMAGE_PICKER_INFO",
                                new ImagePickerInfo(MAX_PICTURE_COUNT, pictureAdapter.getImages(), ImagePickerInfo.Mode.SHOW_WINDOW)
                        )
                        .navigation(this, NewGroupActivity.REQUEST_PICK_IMAGE);
                break;
            }
            case R.id.recipientLL: {
                // Marks that recipients already existed, so onStop posts them once this screen is
                // covered by the selector.
                if (selectedPatients != null && selectedPatients.size() != 0) {
                    patientsChanged = true;
                }
                startActivityForResult(new Intent(this, SelectPatientActivity.class), REQUEST_SELECT_PATIENT);
                break;
            }
            case R.id.senMsgTV: {
                // Certification is checked before the daily limit; a false result has already
                // shown the popup or the notice screen.
                if (!checkSendPermission("发送")) return;
                if (sendCount >= MAX_SEND_COUNT) {
                    ToastUtils.show(this, "为防止打扰患者，今天不能再群发消息");
                } else {
                    EventTracker.trackSendMessage("Sendmessage_a", "发送消息");
                    EventTracker.trackSendMessage("doctorid_a", UserSession.getInstance().getDoctorId());

                    if (article != null) {
                        EventTracker.trackSendMessage("articleid", article.getId());
                    }
                    String msgContent = this.msgContentET.getText().toString().trim();
                    // The checks run in order: a combined message when both are missing, then
                    // recipients alone, then text. An article or pictures alone do not count as
                    // content.
                    if ((selectedPatients == null || selectedPatients.size() == 0) && msgContent.length() == 0) {
                        ToastUtils.show(this, "请编辑内容，选择收件人再发送");
                        return;
                    }
                    if (selectedPatients == null || selectedPatients.size() == 0) {
                        ToastUtils.show(this, "您还没有选择收件人");
                        return;
                    }
                    if (msgContent.length() == 0) {
                        ToastUtils.show(this, "您还没填写内容");
                    } else {
                        // Pictures may be passed as null when no picture adapter was ever created.
                        presenter.sendToPatients(
                                msgContent,
                                UserSession.getInstance().getAccountId(),
                                isAllPatients,
                                selectedPatients,
                                article,
                                pictureAdapter == null ? null : pictureAdapter.getImages());
                    }
                }
                break;
            }
        }
    }

    /**
     * In send mode only a plain exit confirm is shown and the cache is not touched. Otherwise,
     * when any text, an article or a picture exists, "keep" saves the draft and "don't keep"
     * clears it. With nothing entered, confirming still clears the cache. Note that the text check
     * here uses the untrimmed length.
     */
    private void onExitRequested() {
        if (isFromSend) {
            new ConfirmDialog(this, "确定退出编辑吗？", "取消", "确定") {
                @Override
                public void onOk(Dialog dialog) {
                    finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                }
            }.show();
        } else {
            if (msgContentET.getText().toString().length() != 0 || article != null || (pictureAdapter != null && pictureAdapter.getImages() != null && pictureAdapter.getImages().size() > 0)) {
                new ConfirmDialog(this, "保留此次编辑？", "不保留", "保留") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dismiss();
                        saveDraftOf(NewGroupActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        super.onCancel(dialog);
                        clearDraftOf(NewGroupActivity.this);
                        finish();
                    }
                }.show();
            } else {
                new ConfirmDialog(this, "您正在编辑群发消息，确定要退出编辑吗？", "取消", "确定") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dismiss();
                        clearDraftOf(NewGroupActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        super.onCancel(dialog);
                    }
                }.show();
            }
        }
    }

    //清除输入缓存
    private void clearDraftCache() {
        // Passing null deletes every cached picture file.
        clearDraftCache(null);
    }

    /**
     * Sets all three keys to null, then deletes each file in the picture directory whose absolute
     * path is not in keep. For example, keep [".../pic/1.jpg"] keeps 1.jpg and deletes 2.jpg. The
     * match holds because PICTURE_CACHE_DIR is itself built from an absolute path.
     */
    private void clearDraftCache(List<String> keep) {
        CacheStore cache = new CacheStore(getApplicationContext(), EDIT_CACHE_SP_NAME);
        cache.putString(CACHE_KEY_MSG, null);
        cache.putString(CACHE_KEY_ARTICLE, null);
        cache.putString(CACHE_KEY_PICTURE, null);
        File cacheFile = new File(PICTURE_CACHE_DIR);
        if (cacheFile.exists()) {
            File[] files = cacheFile.listFiles();
            for (File file : files) {
                if (keep == null || !keep.contains(file.getAbsolutePath())) file.delete();
            }
        }
    }

    /**
     * 校验用户认证状态
     */
    private boolean checkSendPermission(String operate) {
        // Returns true only when the user is certified and the certification is not under review.
        // The mask shown under the popup is hidden again by the dismiss listener.
        if (appContext.isNotCertified()) {
            // The operation word, such as "发送", is placed into the share_option format string for
            // the popup title.
            popupWindow = UserCertificationStatusUtils.createPerfectInfoPopup(NewGroupActivity.this, String.format(getString(R.string.share_option), operate)
                    , R.string.pop_not_certified, R.string.pop_goto_certification,
                    this::onCancelCertifyClick, this::onGoCertifyClick);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            mView.setVisibility(View.VISIBLE);
            popupWindow.setOnDismissListener(this::hideMask);
            return false;
        } else if (appContext.isCertificationPending()) {
            CertifiedStatusNoticeActivity.startNotice(this, ArticleDetailWithoutWebViewActivity.class.getName());
            return false;
        } else {
            return true;
        }
    }

    //取得本地地址（按文件名去图片缓存目录中查找）
    private String resolveCachedPath(String str) {
        // Returns "" for an empty string or one without "/". A string containing "http" anywhere
        // is returned as is, and so is the path of an existing file. If the directory exists but
        // no file name matches, null is returned; restoreDraft treats null and "" alike and drops
        // the entry.
        if (TextUtils.isEmpty(str) || !str.contains("/")) {
            return "";
        }
        //如果是http，则为远程连接不需要处理
        if (str.contains("http")) {
            return str;
        }
        //如果文件存在直接返回
        if (new File(str).exists()) {
            return str;
        }
        //否则按文件名在图片缓存目录中查找对应的文件
        File cacheFile = new File(PICTURE_CACHE_DIR);
        if (!cacheFile.exists()) {
            return "";
        }

        // Only the part after the last "/" is matched, by equality with the cached file name. For
        // example "/sd/x/1.jpg" matches "/cache/newgroup/pic/1.jpg".
        String fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
        String res = null;
        File[] files = cacheFile.listFiles();
        for (File file : files) {
            String cachePath = file.getAbsolutePath();
            if (file.getName().equals(fileName)) {
                res = cachePath;
                break;
            }
        }
        return res;
    }


    private void toggleAnnex(int id) {
        // Choosing the type that is already selected clears it: with PICTURE_CB_ID selected,
        // toggleAnnex(PICTURE_CB_ID) gives 0 and toggleAnnex(TEACH_MATERIAL_CB_ID) gives the
        // teaching id.
        checkedAnnexId = checkedAnnexId == id ? 0 : id;
        String content = this.msgContentET.getText().toString().trim();
        // The text field is emptied only when its trimmed text equals one of the two template
        // texts, so text the user typed stays.
        if (getString(R.string.group_send_pic_msg).equals(content) || getString(R.string.group_send_article_msg).equals(content)) {
            this.msgContentET.setText("");
            this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
        }
        refreshAnnexView();
    }

    /**
     * Besides dropping the article, it restores the "choose material" title and the empty icon.
     */
    private void clearArticle() {
        article = null;
        articleTitleTV.setText(Html.fromHtml(getString(R.string.choose_teach_material)));
        articleIconIV.setImageResource(R.mipmap.icon_no_article);
    }

    /**
     * Empties the list that getImages returns in place, then notifies the grid; a null list is
     * left alone.
     */
    private void clearPictures() {
        if (pictureAdapter == null) return;
        if (pictureAdapter.getImages() != null) {
            pictureAdapter.getImages().clear();
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除输入的文字、附件及收件人
     */
    private void clearForm() {
        msgContentET.setText("");
        if (article != null) {
            clearArticle();
        }
        if (pictureAdapter != null) {
            clearPictures();
        }
        if (selectedPatients != null) {
            selectedPatients.clear();
        }
        // Passes the now-empty list, or null if no recipients were ever set.
        recipientAdapter.setData(selectedPatients);
    }

    private void resetAnnexSection() {
        clearArticle();
        clearPictures();
        chooseTeachMaterialLL.setVisibility(View.GONE);
        choosePictureLL.setVisibility(View.GONE);
        // These programmatic setChecked calls do not pass the isPressed check in onCheckedChanged,
        // so they cause no dialog or toggle.
        choosePictureCB.setChecked(false);
        chooseTeachMaterialCB.setChecked(false);
        chooseAnnexLine.setVisibility(View.GONE);
        checkedAnnexId = 0;
    }

    /**
     * On the first call it builds the adapter, binds it to the grid as both adapter and item-click
     * handler, and registers this activity for image changes. Later calls only replace the images.
     */
    private void setupPictureGrid(ArrayList<String> urls) {
        if (pictureAdapter == null) {
            if (urls != null) {
                pictureAdapter = new PickImageAdapter(this, MAX_PICTURE_COUNT, urls);
            } else {
                pictureAdapter = new PickImageAdapter(this, MAX_PICTURE_COUNT);
            }
            pictureAdapter.setOnImageListChangedListener(this);
            pictureGV.setAdapter(pictureAdapter);
            pictureGV.setOnItemClickListener(pictureAdapter);
        } else {
            pictureAdapter.setImages(urls);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE: {
                    ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
                    ArrayList<String> result = info.getSelectedPaths();
                    showPictures(result);
                    break;
                }
                case REQUEST_PREVIEW_IMAGE: {
                    ImagePreviewInfo info = data.getParcelableExtra("IMAGE_PREVIEW_INFO");
                    ArrayList<String> images = info.getImagePaths();
                    // The preview result sets the list and then passes it to showPictures, which
                    // also updates the template text.
                    pictureAdapter.setImages(images);
                    showPictures(images);
                    break;
                }
                case REQUEST_SELECT_PATIENT: {
                    break;
                }
                // When a history result carries a non-empty id, the record is deleted and the
                // switch ends. Otherwise control falls into the teaching-material case. There,
                // data with no "EXTRA_ARTICLE" extra sets article to null and resets the title.
                case REQUEST_MASS_HISTORY: {
                    //群发历史 已删除
                    if (data != null) {
                        String sendId = data.getStringExtra(EXTRA_SENDING_HISTORY_INFO);
                        if (!TextUtils.isEmpty(sendId)) {
                            presenter.deleteSending(sendId);
                            break;
                        }
                    }
                    //没有删除记录时继续执行教材分支
                }
                case REQUEST_TEACH_MATERIAL: {
                    //教材列表
                    if (data != null) {
                        JKIMArticle article1 = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
                        if (article1 != null) {
                            articleTitleTV.setText(article1.getTitle());
                            articleIconIV.setImageResource(R.mipmap.icon_article);
                            if (TextUtils.isEmpty(msgContentET.getText().toString())) {
                                this.msgContentET.setText(R.string.group_send_article_msg);
                                this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
                            }
                        } else {
                            articleTitleTV.setText(Html.fromHtml(getString(R.string.choose_teach_material)));
                            articleIconIV.setImageResource(R.mipmap.icon_no_article);
                        }
                        article = article1;
                        if (article1 != null) {
                            //文章类型不是3时清空URL
                            if (!TextUtils.equals("3", article.getArticleType())) {
                                article.setUrl("");
                            }
                        }
                    }
                    break;
                }
                default: {
                    // Any other request code that returns OK resets the picture display through
                    // the empty-list path.
                    showPictures(null);
                    break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so updateRecipients can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientGroupingEvent(patientGroupingEvent event) {
        if (event != null && event.getPatientGroupings() != null) {
            this.patientGroupings = event.getPatientGroupings();
            updateRecipients(patientGroupings);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;
        // The toast fires only when the length is exactly 200; this method updates the counter but
        // does not cut the text.
        if (s.length() == 200) ToastUtils.show(this, "已达输入上限（200字）！");
        this.countTV.setTextColor(getResources().getColor(s.length() == 0 ? R.color.color_cc : R.color.color_99));
        this.countTV.setText(String.valueOf(s.length()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates user taps from setChecked calls made in code, such as those in
        // resetAnnexSection, refreshAnnexView and restoreDraft.
        if (buttonView.isPressed()) {
            //1.如果没有选择附件或附件内容为空，则直接切换
            //2.已有附件内容时，弹出清空提示
            boolean isShowClearDialog = false;
            // The dialog appears only when an annex is selected and it holds an article or at
            // least one picture. For example, with pictures selected but none chosen, the type
            // switches at once.
            if (checkedAnnexId == 0) {
                isShowClearDialog = false;
            } else {
                if (article == null && pictureAdapter == null) {
                    isShowClearDialog = false;
                } else if (article == null && (pictureAdapter.getImages() == null || pictureAdapter.getImages().size() <= 0)) {
                    isShowClearDialog = false;
                } else {
                    isShowClearDialog = true;
                }
            }
            if (isShowClearDialog) {
                new ConfirmDialog(this, "附件内容将被清空，是否确认操作？", "取消", "确认") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dismiss();
                        selectAnnexOf(NewGroupActivity.this, buttonView.getId());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        super.onCancel(dialog);
                        // Cancelling reverts the box; the tap has ended by then, so this
                        // setChecked does not come back through the isPressed branch.
                        buttonView.setChecked(!isChecked);
                    }
                }.show();
            } else {
                toggleAnnex(buttonView.getId());
            }
        }
    }

    @Override
    public void showSendingEmpty() {
        SingleButtonDialog dialog = new SingleButtonDialog(this, getString(R.string.group_send_audit_alert), "我知道了");
        // After the user acknowledges the audit alert, the form is reset and the history screen
        // opens.
        dialog.setOnButtonClickListener(() -> resetAndOpenHistory());
        dialog.show();
    }

    @Override
    public void showSendingLoading() {

    }

    @Override
    public void hideSendingLoading() {
        if (!isFromSend) {
            clearDraftCache();
            ToastUtils.show(this, "发送成功，群发历史正在同步中");
            clearForm();
            resetAnnexSection();
            MassHistoryActivity.startForResult(this, REQUEST_MASS_HISTORY);
        } else {
            ToastUtils.show(this, "发送成功");
            finish();
        }
    }

    @Override
    public void showSendError(String text) {
        ToastUtils.show(this, TextUtils.isEmpty(text) ? "发送失败，请尝试重新发送" : text);
    }

    @Override
    public void showSendingMessage(String text) {
        // Expects today's send count as a decimal string, with empty meaning "0". For example,
        // "10" gives sendCount 10, so the button gets the disabled background. A non-numeric
        // string makes Integer.valueOf throw.
        if (TextUtils.isEmpty(text)) text = "0";
        sendCount = Integer.valueOf(text);
        if (sendCount >= MAX_SEND_COUNT) {
            senMsgTV.setBackgroundResource(R.drawable.shape_disable_blue_5dp);
        } else {
            senMsgTV.setBackgroundResource(R.drawable.bg_invite_authing);
        }
        senMsgTV.setText(String.format(getResources().getString(R.string.sending_count), text));
    }

    @Override
    public void showSendingHistory(SendingHistory history) {
        if (history != null) {
            // Recipients are taken from the history so a repeated send passes the non-empty check.
            selectedPatients = history.getPatientList();
            fillFromHistory(history);
        }
    }

    @Override
    public void showSendSuccess() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the picker, selector or history
        // screens.
        presenter.refreshSending();
    }

    @Override
    public void onImagesChanged(ArrayList<String> images) {
        // Called by the adapter when its list changes; removing the last picture clears the
        // picture template text.
        if (images == null || images.size() == 0) {
            if (getString(R.string.group_send_pic_msg).equals(this.msgContentET.getText().toString())) {
                this.msgContentET.setText("");
                this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
            }
        }
    }

    @Override
    public SendingContract.SendingPresenter createPresenter() {
        return new MessageSendPresenter(this, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts the current recipients only when they are non-empty and patientsChanged was set.
        if (selectedPatients == null || selectedPatients.size() == 0) {
            return;
        }
        if (patientsChanged) {
            SendPatientInfoEvent event = new SendPatientInfoEvent();
            event.setSendPatientInfos(selectedPatients);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void applyMode() {
        // Send mode hides the annex choice, shows the article row without letting it be tapped,
        // disables the history link and leaves the checkbox listeners unattached. Normal mode
        // attaches the listeners and enables the history link.
        if (isFromSend) {
            chooseAnnexLL.setVisibility(View.GONE);
            chooseAnnexLine.setVisibility(View.GONE);
            chooseTeachMaterialLL.setVisibility(View.VISIBLE);
            nextRL.setEnabled(false);
            arrowRightIV.setVisibility(View.INVISIBLE);
            chooseTeachMaterialLL.setEnabled(false);
            if (article != null) {
                articleTitleTV.setText(article.getTitle());
                articleIconIV.setImageResource(R.mipmap.icon_article);
                this.msgContentET.setText(R.string.group_send_article_msg);
                this.msgContentET.setSelection(this.msgContentET.getText().toString().length());
            }
        } else {
            choosePictureCB.setOnCheckedChangeListener(this);
            chooseTeachMaterialCB.setOnCheckedChangeListener(this);
            nextRL.setEnabled(true);
            nextTV.setText("群发历史");
            arrowRightIV.setVisibility(View.VISIBLE);
            chooseTeachMaterialLL.setEnabled(true);
        }
    }

    // 恢复缓存
    private void restoreDraft() {
        // Reads the same three keys that saveDraft writes. If both an article and pictures were
        // cached, the picture branch runs last and checkedAnnexId ends as PICTURE_CB_ID.
        if (isFromSend) return; //从群发消息进入此页面时，不处理
        CacheStore cache = new CacheStore(getApplicationContext(), EDIT_CACHE_SP_NAME);
        String msgContent = cache.getString(CACHE_KEY_MSG, null);
        if (!TextUtils.isEmpty(msgContent)) {
            this.msgContentET.setText(msgContent);
            this.msgContentET.setSelection(msgContent.length());
        }
        String articleStr = cache.getString(CACHE_KEY_ARTICLE, null);
        if (!TextUtils.isEmpty(articleStr)) {
            article = JSON.parseObject(articleStr, JKIMArticle.class);
            chooseAnnexLine.setVisibility(View.VISIBLE);
            chooseTeachMaterialLL.setVisibility(View.VISIBLE);
            articleTitleTV.setText(article.getTitle());
            articleIconIV.setImageResource(R.mipmap.icon_article);
            checkedAnnexId = TEACH_MATERIAL_CB_ID;
            chooseTeachMaterialCB.setChecked(true);
        }
        String picturesStr = cache.getString(CACHE_KEY_PICTURE, null);
        if (!TextUtils.isEmpty(picturesStr)) {
            chooseAnnexLine.setVisibility(View.VISIBLE);
            choosePictureLL.setVisibility(View.VISIBLE);
            pictureAddIV.setVisibility(View.GONE);
            pictureGV.setVisibility(View.VISIBLE);
            ArrayList<String> urls = new ArrayList<>();
            // saveDraft stores pictures only when the list is non-empty, so the string has both
            // brackets. For example, "[/a/1.jpg, /b/2.jpg]" splits into "/a/1.jpg" and "
            // /b/2.jpg", and each part is trimmed before resolveCachedPath.
            String[] array = picturesStr.substring(1, picturesStr.length() - 1).split(",");
            for (String br : array) {
                String url = resolveCachedPath(br.trim());
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
            setupPictureGrid(urls);
            checkedAnnexId = PICTURE_CB_ID;
            choosePictureCB.setChecked(true);
        }
    }
}
