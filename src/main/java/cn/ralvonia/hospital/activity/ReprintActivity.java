/*
 * Collects an article link to reprint and the departments to attach, then hands both to a review
 * screen. The link is typed or pasted into the field, or taken from a prompt that appears on
 * resume whenever the clipboard holds text. Departments come from the presenter first and later
 * from SelectDepartmentEvent posts received over EventBus; both paths go through showDepartments
 * into the adapter. Request code 203 ties this screen to the review screen's result. A successful
 * submission is passed back to this screen's caller before the screen closes, and it stops further
 * paste prompts.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.SedDepListBean;
import cn.ralvonia.hospital.model.event.SelectDepartmentEvent;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ConfirmTextLeftDialog;
import cn.ralvonia.hospital.widget.PasteEditText;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.live.R;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.hospital.presenter.DepartmentPresenter;
import app.hospital.adapter.DepartmentListAdapter;
import app.contract.SubDepartmentListContract;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ReprintActivity extends BaseMVPActivity<DepartmentPresenter> implements SubDepartmentListContract.DepartmentView,
        OnItemClickListener {

  /**
   * Request code passed to the review screen; onActivityResult only acts on results that carry
   * this same value, 203.
   */
  private final int requestCode = 203;

  private boolean isPrintSucceed; // 是否已提交转载成功，成功后 onResume() 时不再弹出粘贴弹层

  /**
   * Clipboard text captured in onResume; the paste dialog's confirm action uses this snapshot
   * rather than reading the clipboard again.
   */
  private String clipboardText;

  /**
   * The single paste prompt currently shown, if any; it is dismissed before a new one is built and
   * again in onStop and onResume.
   */
  private ConfirmDialog mConfirmDialog;

  private DepartmentListAdapter mDepartmentListAdapter;

  @BindView(R.id.backRL)
  public RelativeLayout backRL;
  @BindView(R.id.nextTV)
  public TextView nextTV;
  @BindView(R.id.nextRL)
  public RelativeLayout nextRL;
  @BindView(com.ralvonia.x5.R.id.titleTV)
  public TextView titleTV;
  @BindView(cn.ralvonia.hospital.R.id.inputTitleET)
  public PasteEditText inputTitleET;
  @BindView(cn.ralvonia.hospital.R.id.departmentRV)
  public RecyclerView departmentRV;
  @BindView(cn.ralvonia.hospital.R.id.selectDepartmentTV)
  public TextView selectDepartmentTV;
  @BindView(cn.ralvonia.hospital.R.id.departmentLL)
  public LinearLayout departmentLL;
  @BindView(cn.ralvonia.hospital.R.id.clearLinkIV)
  public ImageView clearLinkIV;

  @Override
  public int getLayoutId() {
    return cn.ralvonia.hospital.R.layout.activity_reprint;
  }

  @Override
  public void initData() {
    isPrintSucceed = false;
    nextTV.setText("下一步");
    titleTV.setText("转载文章");
    // Shows the clear icon only while the field has text. After a paste through the field, once
    // the field text contains the clipboard text, the clipboard is cleared and the paste flag
    // reset, so the next onResume finds nothing to offer.
    inputTitleET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence text, int start, int befor, int count) {
        if (TextUtils.isEmpty(text)) {
          clearLinkIV.setVisibility(View.GONE);
        } else {
          clearLinkIV.setVisibility(View.VISIBLE);
          if (inputTitleET.isClickPaste() && text.toString().contains(readClipboard())){
            clearClipboard();
            inputTitleET.setClickPaste(false);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Departments scroll in one horizontal row; the adapter starts empty and is filled by
    // showDepartments.
    departmentRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    mDepartmentListAdapter = new DepartmentListAdapter(this, new ArrayList<>());
    departmentRV.setAdapter(mDepartmentListAdapter);
    // Paired with unregister in onDestroy; it lets SelectDepartmentEvent posts reach
    // onSelectDepartmentEvent.
    EventBus.getDefault().register(this);
    presenter.loadDepartments();
  }

  /**
   * A null or empty list swaps the row for the placeholder text and empties the adapter. Otherwise
   * the row is shown and its data replaced, and item clicks reopen the selection screen.
   */
  @Override
  public void showDepartments(List<SedDepListBean> departmentInfoList) {
    if (departmentInfoList != null && departmentInfoList.size() > 0) {
      departmentRV.setVisibility(View.VISIBLE);
      selectDepartmentTV.setVisibility(View.GONE);
      if (mDepartmentListAdapter == null){
        mDepartmentListAdapter = new DepartmentListAdapter(this, new ArrayList<>());
      }
      mDepartmentListAdapter.setOnItemClickListener(this);
      mDepartmentListAdapter.setData(departmentInfoList);
    } else {
      departmentRV.setVisibility(View.GONE);
      selectDepartmentTV.setVisibility(View.VISIBLE);
      if (mDepartmentListAdapter != null) {
        mDepartmentListAdapter.setData(new ArrayList<>());
      }
    }
  }

  @Override
  public void showDepartmentError(String msg) {

  }

  /**
   * 清空剪贴板
   */
  public void clearClipboard(){
    try {
      ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      ClipData cd = ClipData.newPlainText(null, null);
      cbm.setPrimaryClip(cd);
    }catch (Exception e){

    }
  }

  @Override
  public DepartmentPresenter createPresenter() {
    return new DepartmentPresenter(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The success flag comes from the review result. When it is true, the flag is passed back to
    // this screen's caller with RESULT_OK and the screen closes; onResume also stops prompting.
    if (requestCode == this.requestCode && data != null) {
      isPrintSucceed = data.getBooleanExtra("submit_reprint", false);
      if (isPrintSucceed){
        Intent intent = new Intent();
        intent.putExtra("submit_reprint", true);
        setResult(RESULT_OK, intent);
        finish();
      }
    }
  }

  @OnClick({R.id.backRL, R.id.nextRL, cn.ralvonia.hospital.R.id.departmentLL, cn.ralvonia.hospital.R.id.clearLinkIV})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.backRL:
        finish();
        break;
      case R.id.nextRL:
        // The link is trimmed first. Blank input shows a toast and goes no further; otherwise the
        // review screen starts with a copy of the shown departments and request code 203.
        String reprintLink = inputTitleET.getText().toString().trim();
        if (TextUtils.isEmpty(reprintLink)){
          ToastUtils.show(this, "请先补充文章链接");
          return;
        }
        boolean validLink = hasText(reprintLink);
        if (validLink) {
          ReprintReViewActivity.start(this, collectDepartments(), reprintLink, requestCode);
        } else {
          showInvalidLinkDialog();
        }
        break;
      case cn.ralvonia.hospital.R.id.clearLinkIV:
        inputTitleET.setText("");
        break;
      case cn.ralvonia.hospital.R.id.departmentLL:
        openDepartmentSelect();
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onItemClick(View view, View itemView, RecyclerView.ViewHolder viewHolder, int position, Object Object) {
    openDepartmentSelect();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isPrintSucceed){
      return;
    }
    clipboardText = readClipboard();
    if (hasText(clipboardText)) {
      showPasteDialog();
    } else {
      if (mConfirmDialog != null) {
        mConfirmDialog.dismiss();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mConfirmDialog != null) {
      mConfirmDialog.dismiss();
    }
  }

  private boolean hasText(String clipboardText) {
    return !TextUtils.isEmpty(clipboardText);
  }

  /**
   * Returns the text of the first primary clip item. It returns an empty string when there is no
   * clip, no item or no text, or when the service throws, because every exception is swallowed.
   */
  private String readClipboard() {
    String str = "";
    try {
      ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      ClipData clipData = mClipboardManager.getPrimaryClip();
      str = clipData.getItemAt(0).getText().toString();
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * Delivered on the main thread, so showDepartments can update the views directly; null events
   * are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelectDepartmentEvent(SelectDepartmentEvent selectedDepartmentEvent) {
    if (selectedDepartmentEvent != null) {
      showDepartments(selectedDepartmentEvent.getDepartments());
    }
  }

  /**
   * Copies the adapter's items into a new list, or returns an empty list when the adapter or its
   * data is missing or empty, so callers never get null.
   */
  private ArrayList<SedDepListBean> collectDepartments() {
    ArrayList<SedDepListBean> departments = new ArrayList<>();
    if (mDepartmentListAdapter == null || mDepartmentListAdapter.getData() == null || mDepartmentListAdapter.getData().size() <= 0) {
      return departments;
    }
    departments.addAll(mDepartmentListAdapter.getData());
    return departments;
  }

  private void openDepartmentSelect() {
    SelectDepartmentActivity.start(this, collectDepartments());
  }

  /**
   * Replaces any earlier prompt. Confirming fills the field, clears the clipboard and goes
   * straight to the review screen with the captured text.
   */
  private void showPasteDialog() {
    if (mConfirmDialog != null) {
      mConfirmDialog.dismiss();
    }
    mConfirmDialog = new ConfirmTextLeftDialog(activity, "查询到您复制了一个链接，是否粘贴？", "否",
            "是") {
      @Override
      public void onOk(Dialog dialog) {
        dialog.dismiss();
        inputTitleET.setText(clipboardText);
        clearClipboard();
        ReprintReViewActivity.start(ReprintActivity.this, collectDepartments(), clipboardText, requestCode);
      }
    };
    // Any key event dismisses the dialog; returning false leaves the event unconsumed.
    mConfirmDialog.setOnKeyListener((dialog, keyCode, event) -> {
      dialog.dismiss();
      return false;
    });
    mConfirmDialog.show();
  }

  private void showInvalidLinkDialog() {
    new SingleButtonDialog(activity, "文章链接无效，请复制真实有效的链接。", "知道了").show();
  }

  /**
   * Opens this screen for a result; on success the caller receives RESULT_OK with the
   * submit_reprint extra set to true.
   */
  public static void start(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, ReprintActivity.class), requestCode);
  }
}
