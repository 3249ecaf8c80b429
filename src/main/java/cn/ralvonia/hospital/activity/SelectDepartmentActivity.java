/*
 * Lets the user pick sub-departments and sends the picks out as a SelectDepartmentEvent. Earlier
 * picks arrive through start as a parcelable list and seed a map keyed by clsId.
 * getSubDepartmentMap hands out that live map, so changes made through it are what the done button
 * later sends. The presenter loads first-level departments and answers through
 * showFirstDepartments. showEmpty only recolours the done label by whether the map has any entry.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.SedDepListBean;
import cn.ralvonia.hospital.model.event.SelectDepartmentEvent;

import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.FirstDepartmentPresenter;
import app.hospital.adapter.DepartmentAdapter;
import app.contract.DepartmentSelectionContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择科室
 */
public class SelectDepartmentActivity extends BaseMVPActivity<FirstDepartmentPresenter> implements DepartmentSelectionContract.FirstDepartmentView, DepartmentSelectionContract.View {

    /**
     * Extra key shared by start and initData.
     */
    private static final String KEY_SELECT_DEPARTMENTS = "select_departments";

    @BindView(R.id.backRL)
    public RelativeLayout backRL;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(cn.ralvonia.hospital.R.id.totalDepartmentRV)
    public RecyclerView totalDepartmentRV;

    private DepartmentAdapter adapter;
    /**
     * Keyed by clsId; a LinkedHashMap keeps picks in insertion order, which is the order later
     * posted, and a repeated clsId replaces the earlier bean.
     */
    private Map<String, SedDepListBean> selectedDepartments;

    /**
     * Starts without a result; the selection comes back only through the EventBus event.
     */
    public static void start(Activity activity, ArrayList<SedDepListBean> list) {
        Intent i = new Intent(activity, SelectDepartmentActivity.class);
        i.putParcelableArrayListExtra(KEY_SELECT_DEPARTMENTS, list);
        activity.startActivity(i);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_select_department;
    }

    @Override
    public void initData() {
        nextTV.setText("完成");
        titleTV.setText("选择科室");
        selectedDepartments = new LinkedHashMap<>();
        ArrayList<SedDepListBean> selectedDepartmentList = getIntent().getParcelableArrayListExtra(KEY_SELECT_DEPARTMENTS);
        // A missing or empty extra leaves the map empty.
        if (selectedDepartmentList != null && selectedDepartmentList.size() > 0) {
            for (SedDepListBean bean : selectedDepartmentList) {
                selectedDepartments.put(bean.getClsId(), bean);
            }
        }
        // Called before the list loads, to colour the done label from the seeded picks.
        showEmpty();
        totalDepartmentRV.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; rows appear once showFirstDepartments supplies them.
        adapter = new DepartmentAdapter(this, new ArrayList<FirstDepModel>());
        totalDepartmentRV.setAdapter(adapter);
        presenter.loadDepartments();
    }

    @Override
    public void onRepeatLoad() {
        presenter.loadDepartments();
    }

    @Override
    public FirstDepartmentPresenter createPresenter() {
        return new FirstDepartmentPresenter(this);
    }

    @Override
    public void showEmpty() {
        // One colour is used when at least one department is picked and the other when none is.
        if (selectedDepartments != null && selectedDepartments.size() > 0) {
            nextTV.setTextColor(ContextCompat.getColor(this, cn.ralvonia.hospital.R.color.color_ffffffff));
        } else {
            nextTV.setTextColor(ContextCompat.getColor(this, cn.ralvonia.hospital.R.color.color_66ffffff));
        }
    }

    @Override
    public void showFirstDepartments(List<FirstDepModel> list) {
        nextTV.setText("完成");
        hideLoading();
        // Covers a reply that arrives before initData has created the adapter.
        if (adapter == null)
            adapter = new DepartmentAdapter(this, new ArrayList<>());
        adapter.setDatas(list);
    }

    @Override
    public void showSelectedDepartment(String str) {
        nextTV.setText("");
        showError("");
    }

    @Override
    public Map<String, SedDepListBean> getSubDepartmentMap() {
        // Created on demand so callers never get null; the same instance comes back on every call.
        if (selectedDepartments == null) {
            selectedDepartments = new LinkedHashMap<>();
        }
        return selectedDepartments;
    }

    @OnClick({R.id.backRL, R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextRL:
                // With nothing picked, the tap does nothing except the tracking call below.
                if (selectedDepartments == null || selectedDepartments.size() <= 0) {
                    break;
                }
                // Values are copied in the map's insertion order.
                ArrayList<SedDepListBean> list = new ArrayList<>();
                for (Map.Entry<String, SedDepListBean> entry : selectedDepartments.entrySet()) {
                    list.add(entry.getValue());
                }
                // The list travels only in this event; the screen closes without setting a result.
                EventBus.getDefault().post(new SelectDepartmentEvent(list));
                finish();
                break;
        }
        // Reached for every click, since break only leaves the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
