/*
 * Shows the doctor's certification status. initData sets up the picture-item list and asks the
 * presenter to load the status for the session's doctor id. The presenter answers through
 * loadDoctorStatusSuccess or loadDoctorStatusFail, and the success path fills the adapter and
 * picks the VIP level images. handleAuditStatus turns an audit status into one of three actions:
 * opening a screen for a result, showing a tip popup, or opening the rejection screen. While a tip
 * popup is shown the window is dimmed, and it is restored when the popup closes.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PictureItemAdapter;
import cn.ralvonia.hospital.model.AuditPageData;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.VipLevelAnnotationDialog;

import app.clinic.UserSession;
import app.contract.DoctorStatusContract;
import app.hospital.common.ConfigHelper;
import app.hospital.presenter.DoctorStatusPresenter;

import app.core.common.util.NetworkUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;

public class DoctorCertificationActivity extends BaseActivity implements
    DoctorStatusContract.View {

  @BindView(com.ralvonia.live.R.id.backRL)
  public RelativeLayout mBackRl;
  @BindView(com.ralvonia.x5.R.id.titleTV)
  public TextView mTitleTV;
  @BindView(R.id.vipLevelBgIV)
  public ImageView vipLevelBgIV;
  @BindView(R.id.vipLevelAnnotationIV)
  public ImageView vipLevelAnnotationIV;
  @BindView(R.id.pictureItemRV)
  public RecyclerView pictureItemRV;
  @BindView(R.id.tvTips)
  public TextView tvTips;
  @BindView(R.id.personTipsLL)
  public LinearLayout personTipsLL;
  @BindView(R.id.ivDelete)
  public ImageView ivDelete;
  @BindView(R.id.flRoot)
  public FrameLayout mFlRoot;
  public static final int REQUEST_CODE_1100 = 1100;
  public static final int REQUEST_CODE_1000 = 1000;
  public final static int REQUEST_CODE_500 = 500;
  public final static int REQUEST_CODE_400 = 400;
  public final static int REQUEST_CODE_300 = 300;
  public static final int REQUEST_CODE_1300 = 1300;

  private PopupWindow cancelPopup, tipPopup;
  private PictureItemAdapter pictureAdapter = new PictureItemAdapter(this);
  private final int initialCode = 100;


  private DoctorStatusContract.Presenter presenter;

  private DoctorStatus doctorStatus;
  private boolean authorized = false; //实名认证是否通过

  @Override
  public int getLayoutResId() {
    loadingFlag = true;
    return R.layout.activity_doctor_certification;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    mTitleTV.setText("医师认证");
    tvTips.setText(getString(R.string.person_tips));
    ivDelete.setVisibility(View.VISIBLE);
    // The presenter must exist before loadDoctorStatus runs at the end of this method, because
    // that call goes straight to it.
    presenter = new DoctorStatusPresenter(this);
    // Registers this activity for the progress view's retry action, which arrives in onRepeatLoad
    // below.
    progressBarView.setRepeatLoadDataListener(this);
    //RecyclerView显示
    pictureItemRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    // The decoration draws the line drawable between rows with a zero offset argument.
    HospitalItemDecoration hospitalItemDecoration = new HospitalItemDecoration(this, 0, R.drawable.layer_list_line_left_15dp);
    pictureItemRV.addItemDecoration(hospitalItemDecoration);
    pictureItemRV.setAdapter(pictureAdapter);
    pictureItemRV.setHasFixedSize(true);
    // With nested scrolling off, the list does not join its parent's scroll gestures.
    pictureItemRV.setNestedScrollingEnabled(false);
    loadDoctorStatus(true);
  }

  /**
   * When offline, the no-network state is shown and no request is sent. With showLoadingDialog
   * false, the refresh runs without switching the progress view to its loading state.
   */
  private void loadDoctorStatus(boolean showLoadingDialog) {
    if (NetworkUtils.isConnected(activity)) {
      if (showLoadingDialog) {
        progressBarView.startLoading();
      }
      presenter.loadDoctorStatus(appContext.getDoctorId());
    } else {
      progressBarView.noNet();
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Reloads quietly on coming back to this screen, for example from a screen opened by
    // handleAuditStatus, so the shown status is current.
    loadDoctorStatus(false);
  }

  @Override
  public void onRepeatLoad() {
    loadDoctorStatus(true);
  }

  @Override
  public void loadDoctorStatusSuccess(DoctorStatus doctorStatus) {
    progressBarView.loadSuccess();
    this.doctorStatus = doctorStatus;
    // The verification flag is handed to the adapter before the items, so the new rows are bound
    // with the current flag.
    authorized = doctorStatus.isAuth();
    pictureAdapter.setRealNameVerified(authorized);
    pictureAdapter.setItems(doctorStatus.getList());
    // The VIP level comes from the user session, not from the loaded status.
    setVipLevelImages(UserSession.getInstance().getVipLevel());
  }

  @Override
  public void loadDoctorStatusFail(String msg) {
    progressBarView.loadFail(msg);
  }

  @OnClick({com.ralvonia.live.R.id.backRL, R.id.vipLevelAnnotationIV, R.id.ivDelete})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case com.ralvonia.live.R.id.backRL:
        finish();
        break;
      case R.id.ivDelete:
        personTipsLL.setVisibility(View.GONE);
        break;
      case R.id.vipLevelAnnotationIV:
        new VipLevelAnnotationDialog(this, ConfigHelper.getUserStatusMsgs()).show();
        break;
    }
  }


  /**
   * 设置vip等级图片
   */
  private void setVipLevelImages(int vipLevel) {
    int vipLevelBgResId, vipLevelAnnotationResId;
    // Only levels 4, 5 and 6 get their own images. For example, 5 selects the v2 pair, while 0, 3
    // or 7 all fall to the v0 pair.
    switch (vipLevel) {
      case 4: //V1用户
        vipLevelBgResId = R.mipmap.icon_vip_img_bg_v1;
        vipLevelAnnotationResId = R.mipmap.icon_vip_annotations_v1;
        break;
      case 5: //V2用户
        vipLevelBgResId = R.mipmap.icon_vip_img_bg_v2;
        vipLevelAnnotationResId = R.mipmap.icon_vip_annotations_v2;
        break;
      case 6: //V3用户
        vipLevelBgResId = R.mipmap.icon_vip_img_bg_v3;
        vipLevelAnnotationResId = R.mipmap.icon_vip_annotations_v3;
        break;
      default://普通用户 或 V0用户
        vipLevelBgResId = R.mipmap.icon_vip_img_bg_v0;
        vipLevelAnnotationResId = R.mipmap.icon_vip_annotations_v0;
        break;
    }
    vipLevelBgIV.setImageResource(vipLevelBgResId);
    vipLevelAnnotationIV.setImageResource(vipLevelAnnotationResId);
  }

  /**
   * Status 1 opens cls for a result under requestCode. Status 2 shows the under-review popup and 4
   * shows the passed popup. Status 3 opens the rejection screen. Any other value does nothing.
   * title, content, rejectReason and auditType are used only for status 3.
   */
  public void handleAuditStatus(int auditShowStatus, Class cls, String
      title, String content, int requestCode, String rejectReason, int auditType) {
    switch (auditShowStatus) {
      case 1:
        startActivityForResult(new Intent(DoctorCertificationActivity.this, cls), requestCode);
        break;
      case 2:
        showTipPopup(R.string.pop_certification_under_review);
        break;
      case 3:
        // The class name of cls travels in the page data, so the rejection screen receives the
        // name of the screen to open next.
        CertificationRejectedActivity.startWithData(DoctorCertificationActivity.this,
            AuditPageData.builder().jumpNextClassName(cls.getName())
                .auditShowStatus(auditShowStatus).title(title)
                .content(content).rejectReason(rejectReason).auditType(auditType).build());
        break;
      case 4:
        showTipPopup(R.string.pop_certification_passed);
        break;
    }
  }

  /**
   * 设置Window的透明度
   */
  private void setWindowAlpha(float alpha) {
    // The alpha applies to the whole window, which is how the area behind the tip popup gets
    // dimmed.
    if (activity == null) return;
    if (activity instanceof Activity) {
      Activity mActivity = activity;
      Window window = mActivity.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.alpha = alpha;
      window.setAttributes(lp);
    }
  }

  /**
   * 恢复不透明
   */
  private void resetWindowAlpha() {
    setWindowAlpha(1f);
  }


  /**
   * A null context is ignored.
   */
  public static void start(Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, DoctorCertificationActivity.class);
    // A context that is not an Activity has no task of its own, so Android requires
    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 弹窗
   */
  public void showTipPopup(@StringRes int msg) {
    // Only one tip popup is shown at a time. A second call while one is open is dropped, and the
    // first message stays.
    if (tipPopup != null && tipPopup.isShowing()) {
      return;
    }
    View view = View.inflate(this, R.layout.pop_personalinfo_doctor, null);
    TextView tvContent = view.findViewById(R.id.tv_content);
    TextView tvPopCancel = view.findViewById(R.id.tv_iknow);
    TextView tvQuick = view.findViewById(R.id.contactTV);
    TextView btnInfo = view.findViewById(R.id.contactTimeTV);
    TextView btnContactService = view.findViewById(R.id.tv_phone);
    btnContactService.setText(ConfigHelper.getCustomerService());
    btnInfo.setText(ConfigHelper.getBracketedRemark());
    tvContent.setText(msg);
    btnContactService.setOnClickListener(this::onPopViewClicked);
    tvPopCancel.setOnClickListener(this::onPopViewClicked);
    tvQuick.setOnClickListener(this::onPopViewClicked);
    // Being focusable, touchable outside and having a background drawable lets an outside touch or
    // the back key close the popup, and closing it fires the dismiss listener.
    tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tipPopup.setFocusable(true);
    tipPopup.setOutsideTouchable(true);
    tipPopup.setBackgroundDrawable(new BitmapDrawable());
    tipPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    // The window is dimmed to 0.4 here and set back to 1 by the dismiss listener, so every way the
    // popup closes restores full opacity.
    setWindowAlpha(0.4f);
    tipPopup.setOnDismissListener(() -> resetWindowAlpha());
  }

  /**
   * contactTV closes the tip popup and then starts the service call. tv_phone starts the call and
   * leaves the popup open. tv_iknow only closes the popup.
   */
  public void onPopViewClicked(View v) {
    switch (v.getId()) {
      case R.id.contactTV:
        if (tipPopup != null) {
          tipPopup.dismiss();
        }
        //联系电话
        ContractServiceDialogUtils.callServicePhone(this);
        break;
      case R.id.tv_phone:
        //联系电话
        ContractServiceDialogUtils.callServicePhone(this);
        break;
      case R.id.tv_iknow:
        if (tipPopup != null) {
          tipPopup.dismiss();
        }
        break;
      case R.id.tv_pop_cancel:
        if (cancelPopup != null) {
          cancelPopup.dismiss();
        }
        break;
    }
  }
}
