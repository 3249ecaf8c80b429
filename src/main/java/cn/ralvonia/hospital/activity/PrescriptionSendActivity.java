/*
 * Shows one prescription and lets the doctor edit and send it, or view it read-only in preview
 * mode. onCreate starts the load through sendPrescriptionOrder, and the presenter's result reaches
 * onPrescriptionLoaded. That method stores the prescription and the diagnosis list, then calls
 * refreshViews, which rebuilds the status views, price, editability and patient info from them.
 * User actions call DoctorApi, which reports back to onSuccess or onError, keyed by ApiEndpoint.
 * Sending runs submitPrescription, then an interrogation lookup, then sendPrescription. The
 * prescription, diagnoses, isPreview, agreeApplying and submitted fields are shared by all of
 * these steps. Subclasses change the load, the warm prompt, the send endpoint and diagnosis
 * editing by overriding the public hooks.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PrescriptionSendAdapter;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.DrugErrorLabel;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionId;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.model.PrescriptionSendLimitError;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;
import cn.ralvonia.hospital.model.event.PrescriptionExamineEvent;
import cn.ralvonia.hospital.presenter.VisitPresenter;
import cn.ralvonia.hospital.utils.CertificationingUtils;
import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ObservableScrollView;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.Nullable;

import app.shared.base.util.ActivityStack;
import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.DiagnosisTagAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.AskSaveContract;
import app.hospital.common.AgeFormatter;
import app.hospital.common.EmojiInputFilter;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionMapper;
import app.hospital.common.PrescriptionPresenter;
import app.hospital.common.PriceFormat;
import app.hospital.common.ValueUtils;
import app.main.hospital.function.DeleteMenuPopup;

import lib.base.core.context.AppContextHolder;
import sdk.shared.imshell.api.AskApiFactory;
import lib.common.image.ImageLoader;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.shared.widget.picker.age.AgePickerBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own callback for DoctorApi requests, presenter results, adapter row actions
 * and the ask-save view. Most results therefore come back into this class's onSuccess, onError and
 * the listener methods.
 */
public class PrescriptionSendActivity extends BaseActivity implements RequestListener,
        PrescriptionSendAdapter.DrugActionListener, PrescriptionPresenter.PrescriptionListener,
        PrescriptionSendAdapter.DrugItemListener, AskSaveContract.AskSaveView,
        PrescriptionSendAdapter.ErrorLabelListener {
    // extra keys
    public static final String EXTRA_PRESCRIPTION_ID = "EXTRA_PRESCRIPTION_ID";
    /**
     * Read in onViewReady; when true the screen opens read-only, and the send button becomes an
     * edit button that asks the server for a new editable copy.
     */
    public static final String EXTRA_IS_PREVIEW = "isPreview";
    /**
     * Read in onViewReady; the value "push" sets fromPush, and SOURCE_APPLY_LIST keeps
     * closeDoctorChat from closing the chat screen.
     */
    public static final String EXTRA_SOURCE = "source";

    public static final String SOURCE_APPLY_LIST = "extra_source_apply_list";

    // request codes
    public static final int REQUEST_ADD_DRUG = 120;
    /**
     * REQUEST_DIAGNOSIS results replace the diagnosis list in onActivityResult, while
     * REQUEST_ADD_DRUG and REQUEST_MY_PRESCRIPTION returns trigger a fresh load whatever the
     * result code.
     */
    public static final int REQUEST_DIAGNOSIS = 130;
    public static final int REQUEST_MY_PRESCRIPTION = 140;

    // jump types
    private static final int JUMP_TYPE_DEFAULT = 0;
    private static final int JUMP_TYPE_ONE = 1;

    @BindView(R.id.prescriptionRV)
    public RecyclerView prescriptionRV;
    @BindView(R.id.totalPriceTV)
    public TextView totalPriceTV;
    @BindView(R.id.totalPriceLL)
    public LinearLayout totalPriceLL;
    @BindView(R.id.diagnosisTFL)
    public TagFlowLayout diagnosisTFL;
    @BindView(R.id.doctorNamePrescriptionTV)
    public TextView doctorNamePrescriptionTV;
    @BindView(R.id.patientNameET)
    public EditText patientNameET;
    @BindView(R.id.patientSexTV)
    public TextView patientSexTV;
    @BindView(R.id.patientAgeTV)
    public TextView patientAgeTV;
    @BindView(R.id.addDrugsTV)
    public TextView addDrugsTV;
    @BindView(R.id.diagnosisTV)
    public View diagnosisTV;
    @BindView(R.id.maskV)
    public View maskV;
    @BindView(R.id.viewOriginPrescription)
    public TextView viewOriginPrescription;
    @BindView(R.id.tipIV)
    public ImageView tipIV;
    @BindView(R.id.sealIV)
    public ImageView sealIV;
    @BindView(R.id.prescriptionContainer)
    public View prescriptionContainer;
    @BindView(R.id.prescriptionTopRL)
    public RelativeLayout prescriptionTopRL;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.contactBTN)
    public Button contactBTN;
    @BindView(R.id.cancelPrescriptionBT)
    public Button cancelPrescriptionBT;
    @BindView(R.id.sendPrescriptionBT)
    public Button sendPrescriptionBT;
    @BindView(R.id.buyAgainButtonContainer)
    public View buyAgainButtonContainer;
    @BindView(R.id.warmPromptLL)
    public LinearLayout warmPromptLL;
    @BindView(R.id.doctorAdviceET)
    public EditText doctorAdviceET;
    @BindView(R.id.applyDesTV)
    public ExpandableTextView applyDesTV;
    @BindView(R.id.ll_yellow_tips)
    public LinearLayout llYellowTips;
    @BindView(R.id.tv_yellow_tips)
    public TextView tvYellowTips;
    @BindView(R.id.iv_close_yellow_tips)
    public ImageView tipsCloseIV;
    @BindView(R.id.drugInfoNSV)
    public ObservableScrollView drugInfoNSV;
    @BindView(R.id.clinicalDiagnosisTV)
    public View clinicalDiagnosisTV;
    @BindView(R.id.doctorAdviceContainer)
    public View doctorAdviceContainer;
    @BindView(R.id.addDrugContainerSeparate)
    public View addDrugContainerSeparate;
    @BindView(R.id.patientInfoCardRL)
    public View patientInfoCardRL;
    @BindView(R.id.addDrugsSeparateTV)
    public TextView addDrugsSeparateTV;
    @BindView(R.id.operationLL)
    public View operationLL;
    @BindView(R.id.applyInfoLL)
    public LinearLayout applyInfoLL;
    @BindView(R.id.tipsRL)
    public RelativeLayout tipsRL;
    @BindView(R.id.refuseContentTV)
    public TextView refuseContentTV;
    @BindView(R.id.refuseBTN)
    public View refuseBTN;
    @BindView(R.id.doctorNameContainer)
    public View doctorNameContainer;
    @BindView(R.id.doctorNameTV)
    public TextView doctorNameTV;
    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.titleTV)
    public TextView titleTV;

    /**
     * Loads prescriptions and auto-drug data; its load results arrive in onPrescriptionLoaded.
     */
    public PrescriptionPresenter presenter;
    private PrescriptionSendAdapter adapter;
    private DiagnosisTagAdapter diagnosisAdapter;

    /**
     * Raw source extra; compared against SOURCE_APPLY_LIST when closing the chat screen.
     */
    public String source;
    /**
     * Id for loading by id; starts as the intent extra and is replaced by the new copy's id after
     * EDIT_PRESCRIPTION succeeds.
     */
    private String prescriptionId;
    /**
     * Sex chosen in the picker or parsed from the prescription; sent as its numeric code, or null
     * when unset.
     */
    private Sex sex;

    /**
     * Holds the interrogation and stock requests so onDestroy can drop them.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public VisitPresenter visitPresenter;

    /**
     * Backing list for diagnosisAdapter, which keeps this same instance, so the list is changed in
     * place with clear/addAll rather than reassigned.
     */
    public ArrayList<CommonDiagnosis> diagnoses = new ArrayList<>();
    /**
     * Read-only mode flag; EDIT_PRESCRIPTION success turns it off so the same screen becomes
     * editable.
     */
    public boolean isPreview;

    /**
     * Currently shown prescription; null until the first load returns, and most view updates read
     * from it.
     */
    public Prescription prescription;

    // prescription arrives via push
    public boolean fromPush = false;
    /**
     * Drug confirmed for deletion, kept so the REMOVE_FROM_PRESCRIPTION success handler knows
     * which row to drop.
     */
    private Drug selectedDrug;
    /**
     * Set once a send succeeds so onPause and addDrug stop saving a draft; reset on send errors.
     */
    private boolean submitted = false;
    /**
     * Remembers whether the current send is an agreement to an application, because the async
     * success and error handlers branch on it.
     */
    private boolean agreeApplying = false;

    /**
     * Opens an editable screen with no id, so the load goes by doctor. NEW_TASK lets callers start
     * it from a non-activity context.
     */
    public static void start(Context context) {
        UserSession.getInstance().setEditingPrescriptionId(null);
        Intent intent = new Intent(context, PrescriptionSendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen read-only for the given id; the session editing id is cleared first, as it
     * is in each starter.
     */
    public static void startPreview(Context context, String prescriptionId) {
        UserSession.getInstance().setEditingPrescriptionId(null);
        Intent intent = new Intent(context, PrescriptionSendActivity.class);
        intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId);
        intent.putExtra(EXTRA_IS_PREVIEW, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startPreview, plus a source extra that onViewReady turns into fromPush or that
     * closeDoctorChat checks.
     */
    public static void startPreviewWithSource(Context context, String prescriptionId, String source) {
        UserSession.getInstance().setEditingPrescriptionId(null);
        Intent intent = new Intent(context, PrescriptionSendActivity.class);
        intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId);
        intent.putExtra(EXTRA_IS_PREVIEW, true);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Broadcasts the outcome of a send on the default EventBus: type 2 after a successful send,
     * and type 3 on the agree-applying error path.
     */
    public void postExamineEvent(int type, String customerId, String archiveId) {
        PrescriptionExamineEvent event = new PrescriptionExamineEvent();
        event.setType(type);
        event.setCustomerId(customerId);
        event.setArchiveId(archiveId);
        EventBus.getDefault().post(event);
    }

    @Override
    public int getLayoutResId() {
        progressBarEnabled = true;
        return R.layout.activity_prescription;
    }

    @Override
    public void onViewReady() {
        Intent intent = getIntent();
        // Missing extras give a non-preview screen with null id and source, which makes
        // sendPrescriptionOrder load by doctor.
        isPreview = intent.getBooleanExtra(EXTRA_IS_PREVIEW, false);
        prescriptionId = intent.getStringExtra(EXTRA_PRESCRIPTION_ID);
        source = intent.getStringExtra(EXTRA_SOURCE);
        // Only the exact string "push" counts, and it restricts the bottom bar to the contact
        // button in updateOperationButtons.
        fromPush = "push".equals(intent.getStringExtra(EXTRA_SOURCE));
    }

    @Override
    public void initData(Bundle bundle) {
        // A retry from the progress view repeats the same load that onCreate starts.
        progressBarView.setRepeatLoadDataListener(this::sendPrescriptionOrder);

        visitPresenter = new VisitPresenter(this, VisitPresenter.VisitSource.PRESCRIPTION_SEND);

        titleTV.setText("处方详情");
        adapter = new PrescriptionSendAdapter(this, this, this);
        prescriptionRV.setAdapter(adapter);
        prescriptionRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        prescriptionRV.setHasFixedSize(true);
        // The list sits inside drugInfoNSV, so its own nested scrolling is off and the outer
        // scroll view moves it.
        prescriptionRV.setNestedScrollingEnabled(false);

        presenter = new PrescriptionPresenter(activity, this);

        // Keeps emoji out of the advice text that is sent and compared for draft saving.
        doctorAdviceET.setFilters(new InputFilter[]{new EmojiInputFilter()});

        drugInfoNSV.setOnScrollListener(new ObservableScrollView.ScrollListener() {

            @Override
            public void onScrollStop(ObservableScrollView observableScrollView, int y) {
                // A null tag means the bar has not been moved yet, which counts as shown.
                boolean goBackShowed = operationLL.getTag() == null ||
                        (Boolean) operationLL.getTag();
                // If the bar is hidden when scrolling stops at the very top, slide it back in.
                if (!goBackShowed && y == 0) {
                    operationLL.setTag(true);
                    operationLL.animate().translationY(0);
                }
            }

            @Override
            public void onScroll(ObservableScrollView observableScrollView, boolean dragging, int x, int y,
                                 int oldx, int oldy) {
                Log.d("test", "oldscroll:" + oldy + ",     scrollY:" + y);
                // floatingY is the height of the sections above the drug list plus 70dp. For
                // example, 40 + 120 + 50 + 0 (apply info gone) + 210 (70dp at density 3) = 420px,
                // so scrolling to y ≥ 420 shows the floating add-drug bar and mask.
                int clinicalDiagnosisHeight = clinicalDiagnosisTV.getMeasuredHeight();
                int diagnosisHeight = diagnosisTFL.getMeasuredHeight();
                int diagnosisTVHeight = diagnosisTV.getMeasuredHeight();
                int applyInfoHeight = applyInfoLL.getVisibility() == View.GONE ? 0 :
                        applyInfoLL.getMeasuredHeight();
                int spaceHeight = DensityUtils.dp2px(AppContextHolder.getContext(), 70f);
                int floatingY = clinicalDiagnosisHeight + diagnosisHeight + diagnosisTVHeight +
                        applyInfoHeight + spaceHeight;
                if (isEditable() && y >= floatingY) {
                    addDrugContainerSeparate.setVisibility(View.VISIBLE);
                    maskV.setVisibility(View.VISIBLE);
                } else {
                    addDrugContainerSeparate.setVisibility(View.GONE);
                    maskV.setVisibility(View.GONE);
                }

                boolean goBackShowed = operationLL.getTag() == null ||
                        (Boolean) operationLL.getTag();
                // Scrolling down past the top slides the bar out by its own height, and any upward
                // scroll brings it back. The tag records the state so the animation is not
                // restarted on every scroll event.
                if (goBackShowed && y > oldy && y > 0) {
                    operationLL.setTag(false);
                    operationLL.animate().translationY(operationLL.getHeight());
                } else if (!goBackShowed && y < oldy) {
                    operationLL.setTag(true);
                    operationLL.animate().translationY(0);
                }
            }
        });

        // Long-press or click on a tag reaches showDeleteMenu with its position.
        diagnosisAdapter = new DiagnosisTagAdapter(diagnoses, this::showDeleteMenu);
        diagnosisTFL.setAdapter(diagnosisAdapter);

        // Before the first load the prescription is null, so this call returns at once.
        refreshViews();
    }

    private void showDeleteMenu(int position, View view) {
        // Read-only screens and subclasses that turn editing off ignore the request.
        if (!isDiagnosisEditable()) {
            return;
        }

        new DeleteMenuPopup(this) {
            @Override
            public void onDelete(PopupWindow popupWindow) {
                // Only the local list changes; the server sees the new diagnoses on the next draft
                // save or send.
                diagnoses.remove(position);
                diagnosisAdapter.notifyDataChanged();
                popupWindow.dismiss();
            }
        }.show(view);
    }

    private void showProgress(boolean show) {
        ShowProgressDialog.show(activity, "", "");
    }

    /**
     * Loads the prescription this screen shows. The application screens override it to load their
     * application instead.
     */
    public void sendPrescriptionOrder() {
        // Preview screens and edited copies load by id; everything else loads the doctor's current
        // prescription. Both paths answer through onPrescriptionLoaded.
        if (isEditingExisting()) {
            presenter.loadPrescriptionById(progressBarView, prescriptionId, Boolean.TRUE);
        } else {
            presenter.loadPrescriptionByDoctor(progressBarView, Boolean.TRUE);
        }
    }

    @Override
    public void onPrescriptionLoaded(Prescription prescription) {
        // A null result keeps whatever prescription and diagnoses are already shown.
        if (prescription != null) {
            diagnoses.clear();
            diagnoses.addAll(prescription.getDiasList());

            // A reload returns a fresh object without the local edit flag. The flag is carried
            // over because isEditingExisting depends on it, and losing it would make
            // sendPrescriptionOrder switch back to loading by doctor instead of by id.
            if (this.prescription != null) {
                prescription.setEditPrescription(this.prescription.isEditPrescription());
            }
            this.prescription = prescription;

            // Views are rebuilt first so subclasses can lay their warm prompt over a fully updated
            // screen.
            refreshViews();
            updateWarmPrompt();
        }
    }

    /** Called once a prescription has loaded; apply screens show their warm prompt here. */
    public void updateWarmPrompt() {
    }

    /**
     * Rebuilds every prescription-dependent view in a fixed order. Later steps can overwrite
     * earlier ones, for example updatePatientInfo replacing the tip text set by updateYellowTips.
     * It returns early while nothing is loaded.
     */
    public void refreshViews() {
        if (prescription == null) {
            return;
        }

        ArrayList<Drug> drugs = prescription.getDrugList();
        diagnosisAdapter.notifyDataChanged();

        adapter.setItems(drugs);

        // The server advice is filled in only while the field is empty, so reloads after adding
        // drugs keep what the doctor typed.
        if (TextUtils.isEmpty(doctorAdviceET.getText())) {
            doctorAdviceET.setText(prescription.getDoctorAdvice());
        }

        // The doctorB name takes precedence over the doctor name when it is non-empty.
        String doctorBName = prescription.getDoctorBName();
        if (TextUtils.isEmpty(doctorBName)) {
            doctorNamePrescriptionTV.setText(prescription.getDoctorName());
        } else {
            doctorNamePrescriptionTV.setText(doctorBName);
        }

        // Hidden here; the scroll threshold then counts this section as zero height.
        applyInfoLL.setVisibility(View.GONE);
        updateStatusViews();
        updateTotalPrice();
        setPatientInfoEnabled(isNoArchive());
        // Editability follows preview mode, while patient fields follow whether an archive exists,
        // so the two can differ.
        setEditable(isEditable());
        updatePatientInfo();
    }

    @Override
    public void showNotice(String msg) {
        ToastUtils.show(this, msg);
    }

    public void closeDoctorChat() {
        // Apply-list entries came without the chat screen, so only other sources close it after a
        // send.
        if (!TextUtils.equals(source, SOURCE_APPLY_LIST)) {
            ActivityStack.getInstance().finishActivity(DoctorChatActivity.class);
        }
    }

    public void updateTotalPrice() {
        adapter.setShowPrice(isEditable());
        // Only the exact string "0" hides the total; read-only screens hide it too, and the
        // adapter hides per-row prices the same way.
        totalPriceLL.setVisibility(!isEditable() || TextUtils.equals("0", prescription.getPrice()) ?
                View.GONE : View.VISIBLE);
        totalPriceTV.setText(PriceFormat.formatYuan(prescription.getPrice()));
        updateYellowTips();

        updateOperationButtons();
    }

    /**
     * Returns whether the audit-failure banner is shown; when it is, the audit notes follow a
     * label if present, otherwise the reason line is hidden.
     */
    public boolean updateYellowTips() {
        if ("2".equals(prescription.getRxStatus())) {  // 处方审核不通过
            llYellowTips.setVisibility(View.VISIBLE);
            tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fffcefef));
            tipIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_msg_red));
            tvYellowTips.setText(getString(R.string.tips_audit_not_passed));
            if (!TextUtils.isEmpty(prescription.getAuditedNotes())) {
                refuseContentTV.setVisibility(View.VISIBLE);
                refuseContentTV.setText("原因：" + prescription.getAuditedNotes());
            } else {
                refuseContentTV.setVisibility(View.GONE);
            }
            return true;
        } else {
            llYellowTips.setVisibility(View.GONE);
        }
        return false;
    }

    private void updateOperationButtons() {
        // Push-opened screens replace send and cancel with the contact button, whatever
        // updateStatusViews decided before.
        if (fromPush) {
            operationLL.setVisibility(View.VISIBLE);
            sendPrescriptionBT.setVisibility(View.GONE);
            cancelPrescriptionBT.setVisibility(View.GONE);
            contactBTN.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In preview the send button is relabeled to edit and the doctor block is shown. The operation
     * bar stays only for type-1 prescriptions that are not status "6". Type-1 previews opened
     * without a chat screen in the stack lose the edit button. The cancel button appears only when
     * the prescription reports cancelable.
     */
    public void updateStatusViews() {
        if (isPreview) {
            sendPrescriptionBT.setText(R.string.edit);
            doctorAdviceET.setHint(null);
            doctorNameTV.setVisibility(View.VISIBLE);
            String doctorBName = prescription.getDoctorBName();
            if (TextUtils.isEmpty(doctorBName)) {
                doctorNameTV.setText(prescription.getDoctorName());
            } else {
                doctorNameTV.setText(doctorBName);
            }
            doctorNameContainer.setVisibility(View.VISIBLE);
            diagnosisTV.setVisibility(View.GONE);
            if (TextUtils.isEmpty(prescription.getDoctorAdvice())) {
                doctorAdviceContainer.setVisibility(View.GONE);
                doctorAdviceET.setEnabled(false);
            }

            // Status "6" is also what CANCEL_PRESCRIPTION success sets locally, so after a cancel
            // the refresh hides this bar.
            if (prescription.getPrescriptionType() != 1 || TextUtils.equals(prescription.getPrescriptionStatus(),
                    "6")) {
                operationLL.setVisibility(View.GONE);
            }

            if (prescription.getPrescriptionType() == 1
                    && !ActivityStack.getInstance().containsActivity(DoctorChatActivity.class)) {
                sendPrescriptionBT.setVisibility(View.GONE);
                // With the edit button gone, the cancel button's margins are cleared so it takes
                // the row alone.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelPrescriptionBT.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            }

            if (prescription.getPrescriptionType() == 1 && prescription.cancelable()) {
                cancelPrescriptionBT.setVisibility(View.VISIBLE);
            }
        } else {
            // Editable mode resets everything the preview branch may have hidden or disabled.
            sendPrescriptionBT.setText(R.string.send_prescription);
            cancelPrescriptionBT.setVisibility(View.GONE);
            doctorNameTV.setVisibility(View.GONE);
            doctorAdviceET.setHint(R.string.please_advice_for_patient);
            doctorNameContainer.setVisibility(View.GONE);
            diagnosisTV.setVisibility(View.VISIBLE);
            doctorAdviceContainer.setVisibility(View.VISIBLE);
            doctorAdviceET.setEnabled(true);
        }

        // Each listed status code picks a seal image, and any other code leaves the seal hidden.
        // For example, "31" shares the image of "3".
        Integer drawableRes = null;
        switch (prescription.getPrescriptionStatus()) {
            case "1":
            case "11":
                drawableRes = R.mipmap.img_rx_state_not_pay;
                break;
            case "2":
                drawableRes = R.mipmap.img_rx_state_pay;
                break;
            case "3":
            case "31":
                drawableRes = R.mipmap.img_rx_state_sign;
                break;
            case "4":
            case "41":
                drawableRes = R.mipmap.img_state_refund;
                break;
            case "5":
                drawableRes = R.mipmap.img_state_expired;
                break;
            case "6":
                drawableRes = R.mipmap.img_rxstate_cancel;
                break;
        }
        if (drawableRes == null) {
            sealIV.setVisibility(View.GONE);
        } else {
            sealIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(drawableRes).into(sealIV);
        }
    }

    @Override
    public void onError(ApiException exception, Object tag, ApiEndpoint apiEndpoint) {
        // Endpoints not listed here, such as SNAPSHOT_AGREE_PRESCRIPTION, get no error handling in
        // this method.
        switch (apiEndpoint) {
            case REMOVE_FROM_PRESCRIPTION:
            case EDIT_PRESCRIPTION:
            case CANCEL_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.showText(activity, exception.getMessage());
                break;

            case SEND_PRESCRIPTION:
            case MEDICAL_INSURANCE_SEND_PRESCRIPTION:
                // Cleared so a failed send leaves draft saving active again.
                submitted = false;
                ShowProgressDialog.dismiss();
                // With agreeApplying and this code, the screen reports event type 3 and shows the
                // auto-agree dialog, whose OK closes the screen.
                if (agreeApplying && exception.getCode() == 20430002) {
                    postExamineEvent(3, prescription.getCustomerId(), prescription.getArchiveId());
                    showAutoAgreeTips();
                } else if (exception.getCode() == 20470002) {
                    SingleButtonDialog dialog = new SingleButtonDialog(this, exception.getMessage(), "知道了");
                    dialog.show();
                } else if (exception.getCode() == 2043007) {
                    // Marks the drugs over their limit in the list, then asks whether to go back
                    // and edit or go on. OK resends with type 1 and the same agreeApplying value.
                    showLimitErrors(exception.getData());
                    String message, button2;
                    if (agreeApplying) {
                        message = "处方中部分药品已超限购量，是否返回修改药品数量或同意续方申请？";
                        button2 = "同意";
                    } else {
                        message = "处方中部分药品已超限购量，是否返回修改药品数量或继续发送处方？";
                        button2 = "继续发送";
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, message, "返回修改", button2, false) {
                        @Override
                        public void onOk(Dialog dialog) {
                            dialog.dismiss();
                            sendPrescription(agreeApplying, 1);
                        }
                    };
                    confirmDialog.show();
                } else {
                    ToastUtils.showText(activity, exception.getMessage());
                }

                break;
        }
    }

    private void showLimitErrors(Object data) {
        // Error data of any other type, or an empty limit list, leaves the rows unchanged.
        if (!(data instanceof PrescriptionRxStatus)) {
            return;
        }
        final PrescriptionRxStatus rxStatus = (PrescriptionRxStatus) data;
        List<PrescriptionSendLimitError> errorList = rxStatus.getProductLimitInfos();
        if (errorList != null && errorList.size() > 0) {
            adapter.updateLimitMessages(errorList);
        }
    }

    @Override
    public void onSuccess(Object data, Object tag, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            //删除处方药品成功回调
            case REMOVE_FROM_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                //每次删除都重新计算总金额返回
                ToastUtils.show(activity, "删除成功");
                // The server returns the new total as a string, which is shown and stored before a
                // full reload refreshes the rest.
                adapter.removeDrug(selectedDrug);
                String price = (String) data;
                totalPriceLL.setVisibility(!isEditable() || TextUtils.equals("0", price) ? View.GONE : View.VISIBLE);
                totalPriceTV.setText(PriceFormat.formatYuan(price));
                prescription.setPrice(price);
                prescriptionContainer.setBackgroundColor(0x00FFFFFF);
                sendPrescriptionOrder();
                break;

            case EDIT_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                // The server returns a new editable copy. Flagging it and storing its id in the
                // session keeps isEditingExisting true once preview is off, so later reloads go by
                // this id.
                prescription = (Prescription) data;
                diagnoses.clear();
                diagnoses.addAll(prescription.getDiasList());
                prescription.setEditPrescription(true);
                prescriptionId = prescription.getId();
                UserSession.getInstance().setEditingPrescriptionId(prescriptionId);
                isPreview = false;
                refreshViews();

                break;
            case CANCEL_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                // Set locally rather than reloaded. Because cancel is only reachable in preview,
                // the refresh then hides the operation bar and shows the status-"6" seal.
                prescription.setPrescriptionStatus("6");
                refreshViews();
                break;

            case SNAPSHOT_AGREE_PRESCRIPTION:
                // No break: after adopting the returned id, this case runs the normal send-success
                // steps below.
                if (data instanceof PrescriptionId) {
                    prescription.setId(((PrescriptionId) data).getPrescriptionId());
                }
            case SEND_PRESCRIPTION:
            case MEDICAL_INSURANCE_SEND_PRESCRIPTION:
                // Set before finishing so the onPause draft save is skipped for a prescription
                // already sent.
                submitted = true;
                PrescriptionPresenter.saveCommonDiagnoses(diagnoses);

                ToastUtils.show(activity, "发送成功");
                // The local copy takes the name and diagnoses as sent before it is handed to the
                // session as pending.
                prescription.setCustomerName(patientNameET.getText().toString());
                prescription.setDiagnosis(MedicalRecordDiagnosisActivity.joinDiagnosisNames(diagnoses));
                if (data != null && data instanceof PrescriptionRxStatus) {
                    PrescriptionRxStatus rxStatus = (PrescriptionRxStatus) data;
                    prescription.setRxStatus(rxStatus.getRxStatus());
                }
                UserSession.getInstance().setPendingPrescription(prescription);
                postExamineEvent(2, prescription.getCustomerId(), prescription.getArchiveId());
                if (agreeApplying) {
                    // The agree count is incremented on every agreed send. The new count picks the
                    // follow-up: 1 loads auto drugs for this prescription, 3 or 10 loads the first
                    // 50 of the auto-drug list, and any other count closes at once. For example, a
                    // stored 2 becomes 3 and loads the list. The two loading branches leave the
                    // progress dialog up and the screen open.
                    int originCount = appContext.getAgreeCount();
                    appContext.setAgreeCount(originCount + 1);
                    LogUtils.v("同意次数", originCount + 1);
                    if (originCount + 1 == 1) {
                        presenter.loadAutoDrugs(prescription.getId());
                    } else if (originCount + 1 == 3 || originCount + 1 == 10) {
                        presenter.loadAutoDrugList(1, 50);
                    } else {
                        ShowProgressDialog.dismiss();
                        finish();
                        closeDoctorChat();
                    }
                } else {
                    ShowProgressDialog.dismiss();
                    finish();
                    closeDoctorChat();
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(Drug drug) {
        // The drug is remembered only after confirmation, so a cancelled dialog leaves
        // selectedDrug unchanged.
        new ConfirmDialog(activity, "确认删除药品吗?") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                selectedDrug = drug;
                deletePrescriptionDrug(drug.getAmount(), drug.getOurPrice(),
                        drug.getPrescriptionId(), drug.getProductId(), prescription.getPrice());
            }
        }.show();
    }

    @Override
    public void onItemClick(Drug drug) {
    }

    /**
     * Passes the current total so the server can answer with the reduced total shown on success.
     */
    private void deletePrescriptionDrug(String amount, String ourPrice, String prescriptionId,
                                        String productId, String totalShowPrice) {
        ShowProgressDialog.show(activity, "正在删除", "");
        DoctorApi.removeFromPrescription(amount, ourPrice, prescriptionId, productId, totalShowPrice, this);
    }

    @Override
    public void showLoading(String msg) {
        ShowProgressDialog.show(activity, msg, "");
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismiss();
    }

    /**
     * Enabled only for prescriptions without an archive, where the doctor types the patient
     * details; hints appear only while editable.
     */
    public void setPatientInfoEnabled(boolean enabled) {
        patientNameET.setEnabled(enabled);
        patientAgeTV.setEnabled(enabled);
        patientSexTV.setEnabled(enabled);

        if (enabled) {
            patientNameET.setHint(R.string.please_input);
            patientAgeTV.setHint(R.string.please_select);
            patientSexTV.setHint(R.string.please_select);
        } else {
            patientNameET.setHint(null);
            patientAgeTV.setHint(null);
            patientSexTV.setHint(null);
        }
    }

    public void setEditable(boolean isEditable) {
        diagnosisTV.setEnabled(isEditable);
        // INVISIBLE keeps the inline button's space in the layout, while the floating copy is
        // removed entirely.
        addDrugsTV.setVisibility(isEditable ? View.VISIBLE : View.INVISIBLE);
        addDrugsSeparateTV.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        adapter.setShowErrorLabels(isEditable);
        doctorAdviceET.setEnabled(isEditable);
        // Scrolls back to the top so the floating bar and bottom bar start from the y = 0 state.
        drugInfoNSV.scrollTo(0, 0);
    }

    public void openDrugCart(Product product) {
        // The cart returns with REQUEST_ADD_DRUG, and onActivityResult then reloads the
        // prescription.
        PrescriptionDrugCartActivity.startWithStandardDosage(this,
                REQUEST_ADD_DRUG, product, prescription.getId());
    }

    public void updatePatientInfo() {
        // With an archive, the patient fields show the prescription's name, sex code and age.
        // Without one, the header is hidden and the no-archive tip takes over the banner,
        // overriding any audit text set earlier in refreshViews.
        if (prescription == null || prescription.isHasArchiveId()) {
            prescriptionTopRL.setVisibility(View.VISIBLE);
            patientNameET.setText(prescription.getCustomerName());
            Sex customerSex = TextUtils.isEmpty(prescription.getSex()) ? null :
                    Sex.setBjValue(Integer.parseInt(prescription.getSex()));
            sex = customerSex;
            patientSexTV.setText(customerSex == null ? "" : customerSex.getStringValue());
            patientAgeTV.setText(TextUtils.isEmpty(prescription.getAgeStr()) ? "" : prescription.getAgeStr());
        } else {
            prescriptionTopRL.setVisibility(View.GONE);
            llYellowTips.setVisibility(View.VISIBLE);
            refuseContentTV.setVisibility(View.GONE);
            tvYellowTips.setText(getString(R.string.tips_no_archives));
        }
    }

    @OnClick({R.id.addDrugsTV, R.id.addDrugsSeparateTV})
    public void addDrug() {
        // A full list stops here before any draft is saved or screen opened.
        if (isDrugCountOverLimit()) {
            return;
        }

        saveDraftIfChanged();
        goToMyPrescription();
    }

    private void saveDraftIfChanged() {
        // No draft is saved before a load, for preview or edited copies, or after a successful
        // send.
        if (prescription == null || isEditingExisting() || submitted) {
            return;
        }

        // Equality depends on CommonDiagnosis equals and on order. Advice is compared trimmed,
        // with null treated as "", so a null stored advice and an empty field count as unchanged.
        boolean diagnosesModified = !diagnoses.equals(prescription.getDiasList());
        boolean adviceModified = !TextUtils.equals(emptyIfNull(doctorAdviceET.getText().toString().trim()),
                emptyIfNull(prescription.getDoctorAdvice()));
        if (diagnosesModified || adviceModified) {
            saveDiagnoses();
        }
    }

    private String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public void goToMyPrescription() {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra("extra_type", "type_prescription");
        // Edited copies pass jump type 3, everything else the default 0.
        intent.putExtra("JUMP_TYPE",
                (prescription != null && prescription.isEditPrescription()) ? 3 : JUMP_TYPE_DEFAULT);
        // Only edited copies are started for a result, so only they reload by id when that screen
        // returns.
        if (isEditingExisting()) {
            startActivityForResult(intent, REQUEST_MY_PRESCRIPTION);
        } else {
            startActivity(intent);
        }
    }

    public boolean isDrugCountOverLimit() {
        // The cap is five drugs: with five rows already listed, the toast shows and adding stops.
        if (adapter.getItems() != null && adapter.getItems().size() >= 5) {
            ToastUtils.showRes(AppContextHolder.getContext(), R.string.prescription_drug_count_limit);
            return true;
        }
        return false;
    }

    @OnClick(R.id.cancelPrescriptionBT)
    public void cancelPrescription() {
        // After confirmation the cancel request reports to onSuccess or onError under
        // CANCEL_PRESCRIPTION.
        ConfirmDialog dialog = new ConfirmDialog(this, "作废处方后，患者无法购买处方，确认作废吗?") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ShowProgressDialog.show(PrescriptionSendActivity.this, null, null);
                DoctorApi.cancelPrescription(prescription.getId(), PrescriptionSendActivity.this);
            }
        };
        dialog.show();
    }

    public boolean isNoArchive() {
        // Needs a loaded prescription; it is only called from refreshViews after the null check.
        return !prescription.isHasArchiveId();
    }

    @OnClick(R.id.contactBTN)
    public void contactPatient() {
        // Opens a consultation with the prescription's customer through the visit presenter.
        visitPresenter.saveAsk(UserSession.getInstance().getDoctorId(), prescription.getCustomerId(), null, null, null);
    }

    @OnClick(R.id.sendPrescriptionBT)
    public void onSendClick() {
        // A true result means the certification state was handled elsewhere, and nothing is sent.
        boolean isCertification = CertificationingUtils.handleCertificationStatus(activity, appContext,
                PrescriptionSendActivity.class.getName());
        if (isCertification) {
            return;
        }
        EventTracker.track("发送处方");

        // In preview the button reads edit and requests a new editable copy instead of sending.
        if (isPreview) {
            ShowProgressDialog.show(activity, "正在生成新处方", "");
            DoctorApi.editPrescription(prescriptionId, this);
        } else {
            submitPrescription(false);
        }
    }

    /**
     * Stores the agree flag for the async handlers, requires at least one diagnosis, then looks up
     * the latest interrogation for the customer. Only success of that lookup matters; its content
     * is not read. Failure dismisses the progress dialog and nothing is sent.
     */
    public final void submitPrescription(final boolean isAgreeApplying) {
        agreeApplying = isAgreeApplying;
        if (diagnoses.isEmpty()) {
            ToastUtils.showText(activity, "临床诊断不能为空");
            return;
        }

        ShowProgressDialog.show(activity, "正在发送处方", "");
        Subscription disposable = AskApiFactory.getAskApi()
                .getLatestInterrogation(appContext.getDoctorId(), "0", prescription.getCustomerId(), "1")
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<JKIMLatestInterrogation>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        ShowProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(JKIMLatestInterrogation interrogation) {
                        sendPrescription(isAgreeApplying, 0);
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Type is 0 on the first attempt and 1 when the doctor confirms past a purchase-limit error.
     * Name, advice and age are read from the views at this moment. The result returns under the
     * endpoint chosen by getSendEndpoint.
     */
    public void sendPrescription(boolean isAgreeApplying, int type) {
        String patientName = patientNameET.getText().toString().trim();
        String doctorAdvice = doctorAdviceET.getText().toString().trim();
        ShowProgressDialog.show(activity, "正在发送处方", "");
        ApiEndpoint endpoint;
        endpoint = getSendEndpoint();

        DoctorApi.submitPrescription(endpoint,
                prescription.getId(),
                prescription.getPrescriptionCode(),
                sex == null ? null : String.valueOf(sex.getBjSex()),
                patientAgeTV.getText().toString().trim(),
                isAgreeApplying,
                diagnoses,
                doctorAdvice,
                patientName,
                type,
                this
        );
    }

    /**
     * Subclasses may return MEDICAL_INSURANCE_SEND_PRESCRIPTION, which onSuccess and onError treat
     * like a normal send.
     */
    public ApiEndpoint getSendEndpoint() {
        return ApiEndpoint.SEND_PRESCRIPTION;
    }

    /**
     * True in preview, or when the loaded prescription carries the edit flag. For example, a fresh
     * editable screen before any load returns false and loads by doctor.
     */
    public boolean isEditingExisting() {
        if (!isPreview) {
            if (prescription == null || !prescription.isEditPrescription()) {
                return false;
            }
        }
        return true;
    }

    public boolean isEditable() {
        return !isPreview;
    }

    /** Whether diagnosis tags can be deleted here; subclasses may turn it off. */
    public boolean isDiagnosisEditable() {
        return isEditable();
    }

    @OnClick(R.id.patientInfoBTN)
    public void showAge() {
        int[] ages = new int[3];
        AgeFormatter.parseAge(patientAgeTV.getText().toString(), ages);
        AgePickerBuilder pickerBuilder = new AgePickerBuilder(this,
                ages[0], ages[1], ages[2],
                (year, month, date, v) -> updateAge(year, month, date, v));
        com.bigkoo.pickerview.view.BasePickerView pickerView = pickerBuilder.setDividerColor(getResources().getColor(R.color.color_999999))
                .setCyclic(true)
                .setSubmitColor(getResources().getColor(R.color.button_enable))
                .setGravity(Gravity.CENTER)
                .build();
        AppProcessUtils.hideSoftInput(PrescriptionSendActivity.this);
        pickerView.show();
    }


    @OnClick(R.id.patientSexTV)
    public void showOptionsPicker() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerViewBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
                (option1, option2, option3, v) -> onSexPicked(option1, option2, option3, v));

        pickerViewBuilder.setSubmitColor(getResources().getColor(R.color.font_blue02))
                .setContentTextSize(14)
                .setTitleSize(20)
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.BLACK)
                .setTitleText(null)
                .setTitleBgColor(Color.WHITE)
                .isDialog(true);

        com.bigkoo.pickerview.view.OptionsPickerView dialog = pickerViewBuilder.build();
        dialog.setPicker(Arrays.asList("男", "女"));

        // Picker index 0 and 1 correspond to sex codes 1 and 2, so the code minus one preselects
        // the entry, and index 0 is used when unset.
        if (sex == null) {
            dialog.setSelectOptions(0);
        } else {
            dialog.setSelectOptions(sex.getBjSex() - 1);
        }
        AppProcessUtils.hideSoftInput(PrescriptionSendActivity.this);
        dialog.show();
    }

    private void onSexPicked(int option1, int option2, int option3, View v) {
        // The reverse of the preselection: option index plus one gives the sex code.
        sex = Sex.setBjValue(option1 + 1);
        patientSexTV.setText(sex.getStringValue());
    }

    private void updateAge(int year, int month, int day, View v) {
        patientAgeTV.setText(AgeFormatter.formatAge(year, month, day));
    }

    @OnClick(R.id.diagnosisBTN)
    public void startDiagnosisActivity() {
        DiagnosisActivity.start(this, REQUEST_DIAGNOSIS, diagnoses);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DIAGNOSIS && resultCode == RESULT_OK && data != null) {
            diagnoses.clear();
            // A diagnosis result replaces the list in place so the tag adapter sees the change.
            diagnoses.addAll(data.getParcelableArrayListExtra("DIAGNOSIS_LIST"));
            diagnosisAdapter.notifyDataChanged();
        }
        // These returns reload regardless of resultCode, so a cancelled cart still refreshes the
        // prescription.
        if (requestCode == REQUEST_ADD_DRUG || requestCode == REQUEST_MY_PRESCRIPTION) {
            sendPrescriptionOrder();
        }
    }

    @Override
    @OnClick(R.id.backRL)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The load reads prescriptionId and isPreview, which onViewReady fills from the intent.
        sendPrescriptionOrder();
    }

    @Override
    public void onDestroy() {
        // Drops pending interrogation and stock requests so their callbacks do not touch a
        // destroyed screen.
        subscriptions.clear();

        // Clears the editing id that EDIT_PRESCRIPTION success stored, so the next screen starts
        // from no edited copy.
        UserSession.getInstance().setEditingPrescriptionId(null);

        if (visitPresenter != null) {
            visitPresenter.release();
        }
        super.onDestroy();
    }

    public void showAutoAgreeTips() {
        // Single-button notice with the left label empty; OK closes the screen.
        ConfirmDialog dialog = new ConfirmDialog(activity,
                getResources().getString(R.string.auto_agree_apply_tips), "",
                getResources().getString(R.string.known), false) {
            @Override
            public void onOk(Dialog dialog) {
                PrescriptionSendActivity.this.finish();
            }
        };
        dialog.show();

        dialog.setSingleButton(true);
    }

    @Override
    public void onPause() {
        // Leaving the screen saves changed diagnoses or advice as a draft, subject to the checks
        // in saveDraftIfChanged.
        saveDraftIfChanged();
        super.onPause();
    }

    public void saveDiagnoses() {
        // Customer name, sex and age come from the loaded prescription, not the edit fields, while
        // advice comes from the field. A null age becomes an empty string, and both result
        // callbacks are empty.
        String customerSex = prescription.getSex();
        String customerName = prescription.getCustomerName();
        String customerAge = ValueUtils.nullToEmpty(prescription.getAgeStr());
        String sexId = TextUtils.isEmpty(customerSex) ? "" : customerSex;
        String doctorAdvice = doctorAdviceET.getText().toString().trim();
        DoctorApi.savePrescription(customerAge, UserSession.getInstance().getAccountId(), customerName,
                doctorAdvice, sexId, diagnoses, new RequestListener() {
                    @Override
                    public void onSuccess(Object data, Object tag, ApiEndpoint apiEndpoint) {
                    }

                    @Override
                    public void onError(ApiException ex, Object tag, ApiEndpoint apiEndpoint) {
                    }
                });
    }

    @Override
    public void onAdjustClick(Drug drug) {
        // Reads current stock for the drug before opening the cart. On failure the cart still
        // opens from the drug alone, without stock. onFinish dismisses the dialog in either case.
        ShowProgressDialog.showWithFlags(this, "", "", false, false);
        Subscription disposable = ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(drug.getProductId()))
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<HashMap<String, Integer>>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        openDrugCart(PrescriptionMapper.toProduct(drug));
                    }

                    @Override
                    public void onFinish() {
                        ShowProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Integer> stockMap) {
                        Product adjustProduct = PrescriptionMapper.toProduct(drug);
                        adjustProduct.setStock(stockMap.get(drug.getProductId()));
                        openDrugCart(adjustProduct);
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void onErrorLabelClick(List<DrugErrorLabel> errorLabels) {
        // Builds one message from the labels: types 1 and 2 set a sex prefix, and type 3 builds
        // the age text. When several labels share a kind, the last one wins.
        if (errorLabels == null || errorLabels.size() <= 0) {
            return;
        }
        String ageMessage = "", sexMessage = "";
        for (DrugErrorLabel label : errorLabels) {
            switch (label.getType()) {
                case 1:
                    sexMessage = "该药品为男性用药，且";
                    break;
                case 2:
                    sexMessage = "该药品为女性用药，且";
                    break;
                case 3:
                    int ageLeft = label.getAgeLess(),
                            ageRight = label.getAgeGreater();
                    StringBuilder stringBuilder = new StringBuilder("就诊人年龄命中药品禁用年龄，建议替换成其他药品。");
                    // A zero bound is treated as absent. For example, ageLess 6 and ageGreater 0
                    // add only the under-6 clause, and two zero bounds leave just the advice
                    // sentence.
                    if (ageLeft > 0 && ageRight > 0) {
                        stringBuilder.append(String.format("药品禁用年龄：%d岁以下或%d岁以上", ageLeft, ageRight));
                    } else if (ageLeft > 0) {
                        stringBuilder.append(String.format("药品禁用年龄：%d岁以下", ageLeft));
                    } else if (ageRight > 0) {
                        stringBuilder.append(String.format("药品禁用年龄：%d岁以上", ageRight));
                    }
                    ageMessage = stringBuilder.toString();
                    break;
            }
        }

        // The dialog needs an age label; labels of sex type alone show nothing.
        if (!TextUtils.isEmpty(ageMessage)) {
            SingleButtonDialog dialog = new SingleButtonDialog(this, sexMessage + ageMessage, "知道了");
            dialog.show();
        }
    }
}
