/*
 * Lets a doctor switch a medical aid service on or off, shows the aid history list, and opens a
 * chat with a patient chosen from that list. The incoming intent supplies the switch's starting
 * state and the consulting text for a tip popup. mAidHistoryLoader does the requests and reports
 * back through the AidHistoryView callbacks. A failed toggle is rolled back. Leaving the screen by
 * back or the back button returns the switch state as a "1"/"0" result extra.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.adapter.AidHistoryAdapter;
import app.contract.AidHistoryContract;
import app.hospital.presenter.AidHistoryLoader;

import java.util.ArrayList;
import java.util.List;

public class MedicalAidActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, AidHistoryContract.AidHistoryView {
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.flRoot)
    public FrameLayout mFlRoot;
    @BindView(R.id.llHistoryEmpty)
    public LinearLayout mLlHistoryEmpty;
    @BindView(R.id.view)
    public View mView;
    @BindView(R.id.myRecyclerView)
    public RecyclerView mRecyclerview;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.cb_aid_service)
    public CheckBox mCbAidService;
    @BindView(R.id.ivTip)
    public ImageView ivTip;
    @BindView(R.id.tv_aid_service)
    public TextView mTvAidService;
    private PopupWindow popupWindow;
    /**
     * Mirrors the checkbox; it is what back() reports to the caller and what onToggleFailed uses
     * to roll back.
     */
    private boolean isSupportXj;
    private AidHistoryAdapter mHistoryAdapter;
    private AidHistoryLoader mAidHistoryLoader;

    /**
     * Both values are read from the intent in initData and may become null there if the extra is
     * absent.
     */
    private String isOpen = "";
    private String consulting = "";


    /**
     * Only sets the result; callers must still finish, which is why onClick and onBackPressed both
     * call it first.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isSupportXj", isSupportXj ? "1" : "0");
        setResult(RESULT_OK, intent);
    }
    @Override
    public int getLayoutResId() {
        // Sets the inherited loadingFlag as a side effect each time the layout id is requested.
        loadingFlag = true;
        return R.layout.activity_medical_aid;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isOpen = getIntent().getStringExtra("isOpen");
        consulting = getIntent().getStringExtra("consulting");
        // Only the exact string "0" starts unchecked; a missing extra (null) or any other value
        // starts checked. setChecked here does not trigger a request, because onCheckedChanged
        // ignores changes not made by a press.
        if (TextUtils.equals("0", isOpen)) {
            mCbAidService.setChecked(false);
            isSupportXj = false;
        } else {
            mCbAidService.setChecked(true);
            isSupportXj = true;
        }

        mAidHistoryLoader = new AidHistoryLoader(this);
        progressBarView.setRepeatLoadDataListener(this::reloadHistory);
        titleTV.setText("医疗援疆，爱满中华");
        // Picking a history row asks the loader for that patient's latest interrogation; the row
        // itself is passed as well, since openDoctorChat reads the patient name and id from an
        // AidHistory.
        mHistoryAdapter = new AidHistoryAdapter(this, new ArrayList<>()) {
            @Override
            public void onAidSelected(AidHistory aidHistory) {
                mAidHistoryLoader.loadInterrogation(MedicalAidActivity.this.appContext.getUserId(),
                        aidHistory.getPatientId(), aidHistory);
            }
        };
        mCbAidService.setOnCheckedChangeListener(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mHistoryAdapter);

        loadHistory(true);
    }


    /**
     * With no network only the no-network state is shown; otherwise the optional full-screen
     * loader starts and the loader is asked to begin.
     */
    private void loadHistory(boolean showLoading) {
        if (!NetworkUtils.isConnected(activity)) {
            progressBarView.noNet();
            return;
        }
        if (showLoading) {
            progressBarView.startLoading();
        }
        mAidHistoryLoader.registerCallback();
    }

    private void reloadHistory() {
        loadHistory(true);
    }

    private void hideMask() {
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * A second tap on the tip icon while the popup is open does nothing. If consulting is null,
     * String.format writes "null" into the text.
     */
    private void showTipPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = View.inflate(this, R.layout.pop_medical_aid, null);
        TextView tvConsult = contentView.findViewById(R.id.tvServiceCloseTip);
        TextView tvGotIt = contentView.findViewById(R.id.tv_got_it);
        tvConsult.setText(String.format(getResources().getString(R.string.pop_medical_aid_bottom), consulting));
        tvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(mFlRoot, Gravity.CENTER, 0, 0);
        // mView acts as a dimming mask: shown with the popup and hidden again by the dismiss
        // listener, however the popup is closed.
        mView.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(this::hideMask);
    }

    @Override
    public void onDestroy() {
        // The loader is released before the base teardown runs.
        mAidHistoryLoader.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.nextRL, R.id.ivTip})
    public void onClick(View view) {
        // nextRL is bound to this handler but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                back();
                finish();
                break;
            case R.id.ivTip:
                showTipPopup();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed() is true only for a user tap, so the programmatic setChecked calls in
        // initData and onToggleFailed do not send a request. Checked sends 1 and unchecked sends
        // 0.
        if (buttonView.isPressed()) {
            isSupportXj = isChecked;
            if (isChecked) {
                mAidHistoryLoader.loadAidHistory(1);
            } else {
                mAidHistoryLoader.loadAidHistory(0);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        ShowProgressDialog.showProgress(activity, msg, "");
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismissProgress();
    }

    /**
     * Null or empty data hides the list and shows the empty layout, but leaves the adapter's old
     * rows in place.
     */
    @Override
    public void showHistory(List<AidHistory> aidHistoryList) {
        progressBarView.loadSuccess();
        if (aidHistoryList != null && aidHistoryList.size() != 0) {
            mLlHistoryEmpty.setVisibility(View.INVISIBLE);
            mRecyclerview.setVisibility(View.VISIBLE);
            mHistoryAdapter.setData(aidHistoryList);
        } else {
            mLlHistoryEmpty.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTipShown(String msg) {
    }

    @Override
    public void onTipHidden() {
    }

    @Override
    public void showError(String msg) {
        progressBarView.loadFail(msg);
    }

    @Override
    public void openDoctorChat(JKIMLatestInterrogation interrogation, AidHistory aidHistory) {
        DoctorChatActivity.startMessageActivity(this, interrogation,
                aidHistory.getPatientName(), "", aidHistory.getPatientId());
    }

    @Override
    public void onToggleFailed(String errorMsg) {
        ToastUtils.show(this, errorMsg);
        mCbAidService.setChecked(!isSupportXj);
        isSupportXj = !isSupportXj;
    }
}
