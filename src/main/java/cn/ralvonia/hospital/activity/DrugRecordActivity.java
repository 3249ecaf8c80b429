/*
 * Shows prescription history in two tabs, western at index 0 and Chinese at index 1, each backed
 * by its own PrescriptionHistoryFragment. onViewReady creates both fragments but adds only the
 * first one, tagged with its tabKeys entry. switchTab hides the current fragment and then either
 * adds or shows the other one, so currentTab, fragments and tabKeys must stay index-aligned. The
 * header's right button switches its label between Edit and Cancel, and toggleNextState treats
 * that label as the edit-mode state. Leaving the screen checks the visible fragment for a pending
 * action and asks for confirmation first.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.PrescriptionHistoryFragment;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;

/**
 * 开药记录
 */
public class DrugRecordActivity extends BaseActivity {
    /**
     * Its text, Edit or Cancel, is the only record of edit mode; toggleNextState compares it
     * against the exact literal.
     */
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    /**
     * The clickable area behind nextTV; updateNextButton hides it when its first argument is
     * false.
     */
    @BindView(com.ralvonia.live.R.id.nextRL)
    public View nextRL;
    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(R.id.tabTitleLL)
    public LinearLayout tabTitleLL;
    @BindView(R.id.leftTabTV)
    public TextView westernDrugTV;
    @BindView(R.id.rightTabTV)
    public TextView chineseDrugTV;
    @BindView(R.id.containerFL)
    public View containerFL;

    //标签页
    private String[] tabKeys = new String[]{"western", "chinese"};
    /**
     * Index into fragments and tabKeys of the tab on screen; 0 is western, 1 is Chinese.
     */
    private int currentTab = 0;
    /**
     * Created once in onViewReady; index 1 stays unattached until the first switch to it.
     */
    private PrescriptionHistoryFragment[] fragments;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drug_record;
    }

    @Override
    public void onViewReady() {
        // Both fragments are built up front so switchTab can hand either one to a transaction;
        // each newInstance argument equals its tab index.
        fragments = new PrescriptionHistoryFragment[2];
        fragments[0] = PrescriptionHistoryFragment.newInstance(0);
        fragments[1] = PrescriptionHistoryFragment.newInstance(1);
        currentTab = 0;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is how switchTab later uses findFragmentByTag to tell whether this fragment was
        // already added.
        transaction.add(R.id.containerFL, fragments[currentTab], tabKeys[currentTab]);
        transaction.commit();
        // Records an analytics event for the initial western tab, matching currentTab 0.
        EventTracker.trackPersonaCenterClick("MedicationAdministrationRecord_a", "西药处方");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Hides the plain title bar in favour of the two-tab header and marks the western tab
        // selected to match currentTab 0.
        titleRL.setVisibility(View.GONE);
        tabTitleLL.setVisibility(View.VISIBLE);
        westernDrugTV.setText("西药处方");
        chineseDrugTV.setText("中药处方");
        westernDrugTV.setSelected(true);
        chineseDrugTV.setSelected(false);
        // Starts outside edit mode; toggleNextState depends on this exact text.
        nextTV.setText("编辑");
        nextTV.setVisibility(View.VISIBLE);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.ralvonia.live.R.id.backRL) {//返回
            finish();
        } else if (viewId == com.ralvonia.live.R.id.nextRL) {//编辑/取消
            toggleNextState();
        }
        // Reports the click to the analytics SDK after handling it, paired with the
        // SensorsDataInstrumented annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets only the label to Edit and leaves the visibility of nextRL as it is.
     */
    public void showEditButton() {
        nextTV.setText("编辑");
    }

    /**
     * For example, (true, false) shows the button labelled Edit, and (false, true) hides it while
     * labelling it Cancel. switchTab passes false for enableCancel, so a re-shown tab always comes
     * back labelled Edit.
     */
    public void updateNextButton(boolean isAllSelected, boolean enableCancel) {
        nextRL.setVisibility(isAllSelected ? View.VISIBLE : View.GONE);
        nextTV.setText(enableCancel ? "取消" : "编辑");
    }

    /**
     * From Edit the label moves to Cancel only if the current fragment's hasMoreData is true. From
     * Cancel it returns to Edit only if isChildSelected is true. In every other case the click
     * leaves the label unchanged.
     */
    private void toggleNextState() {
        if (TextUtils.equals("编辑", nextTV.getText().toString())) {
            if (fragments[currentTab].hasMoreData()) {
                nextTV.setText("取消");
            }
        } else {
            if (fragments[currentTab].isChildSelected()) {
                nextTV.setText("编辑");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a pending action on the visible tab, exit waits for confirmation, and choosing the
        // first button keeps the activity open.
        if (fragments[currentTab].hasPendingAction()) {
            new ConfirmDialog(this, "您正在编辑处方，确定要退出吗？退出后将不会保存您的操作", "不退出", "确定退出") {
                @Override
                public void onOk(Dialog dialog) {
                    // The dialog is the anonymous subclass itself, so dismiss() closes it. The
                    // activity is then closed through the static finishActivity helper.
                    dismiss();
                    DrugRecordActivity.finishActivity(DrugRecordActivity.this);
                }
            }.show();
        } else {
            exitActivity();
        }
    }

    private void exitActivity() {
        finish();
    }

    @OnClick({R.id.leftTabTV, R.id.rightTabTV})
    public void onTabClick(View view) {
        int viewId = view.getId();
        // Selection of both labels is updated before switchTab, including when the tapped tab is
        // already current and switchTab returns early.
        if (viewId == R.id.leftTabTV) {
            westernDrugTV.setSelected(true);
            chineseDrugTV.setSelected(false);
            switchTab(0);
        } else if (viewId == R.id.rightTabTV) {
            westernDrugTV.setSelected(false);
            chineseDrugTV.setSelected(true);
            switchTab(1);
        }
    }

    private void switchTab(int index) {
        // Tapping the active tab does nothing: no transaction, no button update and no analytics
        // event.
        if (currentTab == index) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //将当前的界面隐藏起来
        transaction.hide(fragments[currentTab]);
        // The index has to change after hide, which still refers to the old fragment, and before
        // the lookup by tag.
        currentTab = index;
        //查看新的界面是否已添加过
        Fragment f = getSupportFragmentManager().findFragmentByTag(tabKeys[currentTab]);
        // On the first visit to a tab its fragment is added and the header button is left
        // untouched. On later visits the existing fragment is shown and the button is refreshed
        // from its isAllSelected.
        if (f == null) { //界面未曾添加过,将新的界面添加进来
            transaction.add(R.id.containerFL, fragments[currentTab], tabKeys[currentTab]);
        } else { //直接显示界面
            transaction.show(f);
            fragments[currentTab].isChildSelected();
            boolean allSelected = fragments[currentTab].isAllSelected();
            updateNextButton(allSelected, false);
        }
        // One commit applies the hide together with the add or show.
        transaction.commit();
        EventTracker.trackPersonaCenterClick("MedicationAdministrationRecord_a", currentTab == 0 ? "西药处方" : "中药处方");
    }

    /**
     * Static route to exitActivity, used from the confirm dialog's anonymous class.
     */
    public static void finishActivity(DrugRecordActivity drugRecordActivity) {
        drugRecordActivity.exitActivity();
    }
}
