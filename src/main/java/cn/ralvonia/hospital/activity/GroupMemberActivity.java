/*
 * Shows the members of one group in a five-column grid, where the trailing cells act as buttons
 * that open the member editor. Tapping a member opens their details. The group id comes from the
 * intent extra that start sets. onResume loads members every time through
 * GroupPatientSearchPresenter, showing the full loading state only on the first resume. The
 * presenter reports the total count through showPatientCount and the list through showPatients.
 * showPatients compares the two to decide whether the adapter shows an add button, and onDestroy
 * detaches the presenter.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.GroupPatientSearchPresenter;
import app.hospital.adapter.GroupMemberAdapter;
import app.contract.GroupPatientListContract;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements OnItemClickListener, GroupPatientListContract.PatientListView
{
    /**
     * start and initData use the literal "GROUPID" instead of this constant, so all three must
     * stay equal.
     */
    private static final String EXTRA_GROUP_ID = "GROUPID";
    @BindView(R.id.allGroupMemberRV)
    public RecyclerView      allGroupMemberRV;
    @BindView(R.id.titleTV)
    public TextView          titleTV;
    private GroupMemberAdapter adapter;
    /**
     * Null when the screen was started without a group. In that case loads skip the presenter and
     * taps on the editor cells do nothing.
     */
    private String             groupId;
    private boolean            firstResume;
    private ArrayList<String> memberIds;
    private GroupPatientSearchPresenter presenter;
    /**
     * -1 means no count has been reported yet. While it stays -1, showPatients always shows the
     * add button.
     */
    private long              totalCount = -1;

    /**
     * With no network the view shows its no-network state. With an empty group id the loading
     * state is ended with no request sent, so the grid stays empty.
     */
    private void loadMembers(boolean z)
    {
        if (NetworkUtils.isNetworkAvailable(this.activity))
        {
            if (z)
            {
                this.progressBarView.startLoading();
            }
            if (!TextUtils.isEmpty(this.groupId))
            {
                this.presenter.searchPatients(this.groupId);
                return;
            }
            this.progressBarView.loadSuccess();
            return;
        }
        this.progressBarView.noNet();
    }

    /**
     * A null group adds no extra, and the started screen then loads nothing.
     */
    public static void start(Activity activity, DoctorGroup doctorGroup)
    {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        if (doctorGroup != null)
        {
            intent.putExtra("GROUPID", doctorGroup.getId());
        }
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId()
    {
        this.loadingFlag = true;
        return R.layout.activity_group_member;
    }

    @Override
    public void hideLoading()
    {
        ShowProgressDialog.hideProgress();
    }

    @Override
    public void initData(Bundle bundle)
    {
        // Set here so that onResume can choose the full loading state only the first time.
        this.firstResume = true;
        this.presenter = new GroupPatientSearchPresenter(this);
        this.groupId = getIntent().getStringExtra("GROUPID");
        // The span count of 5 puts five cells in each row.
        this.allGroupMemberRV.setLayoutManager(new GridLayoutManager(this, 5));
        // The title shows zero until showPatients replaces it with the size of the received list.
        this.titleTV.setText("组成员（0）");
        GroupMemberAdapter groupMemberAdapter = new GroupMemberAdapter(this, new ArrayList<>());
        this.adapter = groupMemberAdapter;
        this.allGroupMemberRV.setAdapter(groupMemberAdapter);
        this.adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.presenter.detach();
    }

    /**
     * Example: with getData().size() at 5, position 4 opens the editor with false. Position 3
     * opens it with true only when the add button is shown; otherwise position 3 counts as a
     * patient.
     */
    @Override
    public void onItemClick(View view, View view2, RecyclerView.ViewHolder viewHolder, int i, Object obj)
    {
        // The trailing cells open the member editor instead of a patient
        if (i == this.adapter.getData().size() - 1)
        {
            if (!TextUtils.isEmpty(this.groupId))
            {
                PatientEditActivity.start(this, false, this.groupId);
            }
        }
        else if (i == this.adapter.getData().size() - 2 && this.adapter.isShowAddButton())
        {
            if (!TextUtils.isEmpty(this.groupId))
            {
                PatientEditActivity.start(this, true, this.groupId);
            }
        }
        else
        {
            // A null patient or an empty patient id opens nothing.
            Patient patient = (Patient) obj;
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId()))
            {
                PatientDetailWithArchivesActivity.start(this, patient.getPatientId(), patient.getHeadUrl(), patient.getPatientName());
            }
        }
    }

    /**
     * Because loading runs on every resume, changes made in screens opened from here show up when
     * the user returns, without the full loading state.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (this.firstResume)
        {
            this.firstResume = false;
            loadMembers(true);
            return;
        }
        loadMembers(false);
    }

    @Override
    public void showLoading(String str)
    {
        ShowProgressDialog.showProgress(this.activity, str, "");
    }

    /**
     * The count is only stored here. It takes effect at the next showPatients, so it has to arrive
     * before the list to affect the add button.
     */
    @Override
    public void showPatientCount(long j)
    {
        this.totalCount = j;
    }

    @Override
    public void showPatientError(String str)
    {
        this.progressBarView.loadFail();
    }

    /**
     * A null list is treated as empty. The title shows the size of the list received, not
     * totalCount.
     */
    @Override
    public void showPatients(List<Patient> list)
    {
        this.progressBarView.loadSuccess();
        if (list == null)
        {
            list = new ArrayList<>();
        }
        this.titleTV.setText("组成员（" + list.size() + "）");
        long j = this.totalCount;
        // Example: with totalCount 8, a list of 5 shows the add button and a list of 8 hides it.
        // An empty list, or a count still at -1, always shows it.
        if (j == -1 || list.size() <= 0)
        {
            this.adapter.setShowAddButton(true);
        }
        else
        {
            this.adapter.setShowAddButton(((long) list.size()) >= j ? false : true);
        }
        this.adapter.setPatients(list);
    }
}
