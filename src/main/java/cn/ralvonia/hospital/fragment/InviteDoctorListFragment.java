/*
 * Lists doctor-invitation records, either in self mode (TYPE_SELF) or for another user
 * (TYPE_OTHER) whose name comes from the arguments, with title, empty text and divider changed to
 * match. readArguments fills userId, userName and viewType, then initViews wires the list and the
 * refresh layout and asks the presenter for the first batch. Results come back through
 * showInviteRecords, showEmptyView and onDataLoaded. Pull-to-refresh and the retry button pass
 * false as the load-more flag, while load-more passes true. Taps on eligible records and the back
 * button are handed to the host, and only an InviteDoctorListActivity host acts on them.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.InviteDoctorListActivity;
import cn.ralvonia.hospital.model.InviteDoctorRecordBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.contract.InviteDoctorContract;
import app.fragment.BasePresenterFragment;
import app.hospital.adapter.InviteDoctorRecordAdapter;
import app.hospital.presenter.PagedListPresenter;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class InviteDoctorListFragment extends BasePresenterFragment<InviteDoctorContract.Presenter> implements InviteDoctorContract.View {
    public static final String  ARG_VIEW_TYPE      = "viewType";
    public static final String  ARG_USER_ID        = "userId";
    public static final String  ARG_USER_NAME      = "userName";
    public static final int     TYPE_SELF          = 1;
    public static final int     TYPE_OTHER         = 2;
    @BindView(R.id.recycler)
    public RecyclerView         recycler;
    /**
     * View ids come from three different R classes; the binding must use the same ones for each
     * field.
     */
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout   refreshLayout;
    @BindView(R.id.emptyLL)
    public LinearLayout         emptyLL;
    @BindView(R.id.emptyTv)
    public TextView             emptyTv;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView             titleTV;
    private InviteDoctorRecordAdapter adapter;
    // 查询的用户ID
    private String                    userId;
    /**
     * Name shown in the title and empty text in other mode; empty when there are no arguments.
     */
    private String                    userName;
    private int                       requestType; // 1自查 2他查
    private int                       viewType = TYPE_SELF; // 1自查 2他查

    private void setupRefresh() {
        // Load-more stays off until the presenter enables it through showEmptyView.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(this::loadMore);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    /**
     * true asks the presenter for the next batch; refresh and reloadData pass false to start over.
     */
    private void loadMore(RefreshLayout refreshHandler) {
        presenter.loadInviteRecords(userId, requestType, true);
    }

    private void onRefreshRequested(RefreshLayout refreshHandler) {
        presenter.loadInviteRecords(userId, requestType, false);
    }

    private void reloadData() {
        presenter.loadInviteRecords(userId, requestType, false);
    }

    /**
     * Used by the adapter subclass in initViews to hand a record's user id and name to the host.
     */
    public static void forwardInvite(InviteDoctorListFragment fragment, String patientId, String patientName) {
        fragment.invokeActivityInvite(patientId, patientName);
    }

    public static InviteDoctorListFragment newInstance(int viewType, String userId, String userName) {
        InviteDoctorListFragment fragment = new InviteDoctorListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_VIEW_TYPE, viewType);
        bundle.putString(ARG_USER_ID, userId);
        bundle.putString(ARG_USER_NAME, userName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void finishRefreshing() {
        // refreshLayout is null once the binding is cleared, so nothing is finished then.
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    }

    private void invokeActivityInvite(String patientId, String patientName) {
        // Only an InviteDoctorListActivity host opens the detail page; any other host ignores the
        // tap.
        if (activity != null && activity instanceof InviteDoctorListActivity) {
            ((InviteDoctorListActivity) activity).showDetailFragment(patientId, patientName);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_doctor_list;
    }

    @Override
    public void showInviteRecords(boolean isLoadMore, List<InviteDoctorRecordBean> beans) {
        // First batch: an empty list hides the list and shows the empty block, otherwise rows
        // replace the adapter's data. Load-more: an empty list only shows a toast, otherwise rows
        // are appended.
        if (!isLoadMore) {
            if (beans.isEmpty()) {
                emptyLL.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                adapter.setData(beans);
                emptyLL.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (beans.isEmpty()) {
                ToastUtils.show(activity, "没有更多数据");
            } else {
                adapter.addData(beans);
            }
        }
        // Runs on every branch, the empty ones included.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView(boolean isEmpty) {
        refreshLayout.setEnableLoadmore(isEmpty);
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void onDataLoaded() {
        // After the base handling, both refresh animations stop and the progress view shows its
        // loaded state.
        super.onDataLoaded();
        finishRefreshing();
        progressBar.loadSuccess();
    }

    @Override
    public void readArguments() {
        super.readArguments();
        // Without arguments: no user id, an empty name and self mode.
        userId = getArguments() == null ? null : getArguments().getString(ARG_USER_ID);
        userName = getArguments() == null ? "" : getArguments().getString(ARG_USER_NAME);
        viewType = getArguments() == null ? TYPE_SELF : getArguments().getInt(ARG_VIEW_TYPE);
        // Any view type other than TYPE_SELF is requested as TYPE_OTHER: 1 gives 1, while 2 or 5
        // give 2.
        requestType = viewType == TYPE_SELF ? TYPE_SELF : TYPE_OTHER;
    }

    @Override
    public void initViews() {
        // In other mode the user's name fills the %s in the title and empty text.
        titleTV.setText(viewType == TYPE_SELF ? "邀请医生记录" : String.format("%s邀请记录", userName));
        emptyTv.setText(viewType == TYPE_SELF ? getString(R.string.invite_doctor_tip) : String.format("%s还没邀请医生", userName));
        setupRefresh();
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // Self mode leaves 10dp between items and other mode 1dp, both in font_gray3.
        HospitalItemDecoration decoration = new HospitalItemDecoration(activity, RecyclerView.VERTICAL,
                DensityUtils.dip2px(activity, viewType == TYPE_SELF ? 10 : 1),
                ContextCompat.getColor(activity, R.color.font_gray3));
        recycler.addItemDecoration(decoration);
        adapter = new InviteDoctorRecordAdapter(activity, R.layout.item_invite_doctor_list, new ArrayList<>(), viewType) {
            @Override
            public void onInviteClick(InviteDoctorRecordBean bean) {
                // Only records with user status 3 are forwarded; null records and other statuses
                // do nothing.
                if (bean != null && bean.getUserStatus() == 3) {
                    forwardInvite(InviteDoctorListFragment.this, bean.getUserId(), bean.getUserName());
                }
            }
        };
        recycler.setAdapter(adapter);
        // Retry from the progress view reloads from the start, like pull-to-refresh.
        progressBar.setRepeatLoadDataListener(this::reloadData);
        progressBar.startLoading();
        presenter.loadInviteRecords(userId, requestType, false);
    }

    @Override
    public InviteDoctorContract.Presenter createPresenter() {
        return new PagedListPresenter(this);
    }

    @Override
    public void onInviteResult(boolean isSuccess, String message) {
        ToastUtils.show(activity, message);
        // After every invite result, success or not, the message is toasted and the progress view
        // shows its empty state.
        progressBar.loadEmpty();
    }

    @OnClick(R.id.invateDoctorBT)
    public void invateDoctor() {
        if (activity != null) {
            // The invite button only finishes the host activity.
            activity.finish();
        }
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void onBackClicked() {
        // Back is handed to the host's own back() only when the host is an
        // InviteDoctorListActivity.
        if (activity != null && activity instanceof InviteDoctorListActivity) {
            ((InviteDoctorListActivity) activity).back();
        }
    }
}
