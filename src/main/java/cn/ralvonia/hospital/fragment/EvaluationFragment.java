/*
 * Shows a paged list of patient evaluations for the current doctor, filtered by a type string
 * passed in through the arguments. initView reads the type, wires the adapter and pull-to-refresh,
 * and makes the first request. Refresh, a visibility change and a call to reload restart from page
 * 1, load-more moves page forward before asking, and the retry button asks for the current page
 * again. Each request goes through DoctorApi with this fragment as listener, so onSuccess and
 * onError share the page counter with the callers: page 1 replaces the adapter's rows, later pages
 * append, and a failed later page rolls the counter back.
 */
package cn.ralvonia.hospital.fragment;

import app.clinic.UserSession;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.hospital.adapter.EvaluationAdapter;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import androidx.annotation.Nullable;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.fragment.BaseFragment;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.List;

public class EvaluationFragment extends BaseFragment implements RequestListener, ProgressBarView.RepeatLoadListener
{
    @BindView(R.id.recyclerView)
    public RecyclerView         recyclerView;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout   refreshLayout;

    /**
     * Evaluation type read from the arguments in initView and sent unchanged with every request.
     */
    private String              type;
    private EvaluationAdapter   adapter;
    /**
     * Bundle key shared by newInstance and initView; both must use it for the type to arrive.
     */
    private static final String KEY_TYPE = "aaiseType";
    /**
     * Page number starting at 1 and sent as a string; reload sets it back to 1, loadMore raises it
     * and onError lowers it.
     */
    private int                 page     = 1;
    /**
     * Rows asked for per request; a reply shorter than this marks the list as finished.
     */
    private int                 pageSize = 20;

    /**
     * isLoad chooses whether the progress view shows its loading state; refresh and load-more pass
     * false. Without a connection no request is made and the no-network state is shown instead.
     */
    private void loadData(boolean isLoad)
    {
        // Returns early when the fragment has no activity, since the network check below takes it
        // as context.
        if (activity == null)
        {
            return;
        }
        if (NetworkUtils.isNetworkConnected(activity))
        {
            if (isLoad)
            {
                progressBar.startLoading();
            }
            // onSuccess only acts on replies whose endpoint is GET_APPRAISES_INFO_ASK.
            DoctorApi.getAppraisesInfo(UserSession.getInstance().getDoctorId(), type, page + "", pageSize + "", this);
        }
        else
        {
            progressBar.noNet();
        }
    }

    private void setupRefresh()
    {
        // Load-more starts enabled; onSuccess then marks it finished or open again after each
        // page.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnLoadmoreListener(this::loadMore);
    }

    private void refreshData(RefreshLayout refreshHandler)
    {
        reload(false);
    }

    private void loadMore(RefreshLayout refreshHandler)
    {
        // Raised before the request so loadData sends the next page; onError lowers it again if
        // that page fails.
        page++;
        loadData(false);
    }

    /**
     * Stores the type in the fragment's arguments, where initView reads it back.
     */
    public static EvaluationFragment newInstance(String aaiseType)
    {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, aaiseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onError(ApiException error, Object obj, ApiEndpoint apiEndpoint)
    {
        progressBar.loadFail(error.getMessage());
        finishRefreshing();
        // Only a later page rolls back: if page 3 fails, page returns to 2 and the next load-more
        // asks for 3 again; page 1 stays 1.
        if (page > 1)
        {
            page--;
        }
    }

    private void finishRefreshing()
    {
        // Both are ended because the same callbacks serve pull-to-refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSuccess(Object result, Object resultArg, ApiEndpoint apiEndpoint)
    {
        switch (apiEndpoint)
        {
            case GET_APPRAISES_INFO_ASK:
                progressBar.loadSuccess();
                finishRefreshing();
                // Anything that is not a List, null included, goes to the empty state and hides
                // the refresh layout.
                List evaluationList = result instanceof List ? (List) result : null;
                if (null == evaluationList)
                {
                    progressBar.loadEmptyWithoutRepeatBT("暂无患者评价", cn.ralvonia.hospital.R.mipmap.img_defult_no_evaluation);
                    refreshLayout.setVisibility(View.GONE);
                    return;
                }
                int size = evaluationList.size();
                // Page 1 replaces the adapter contents and chooses between the empty and loaded
                // states; later pages only append.
                if (page == 1)
                {
                    adapter.setEvaluations(evaluationList);
                    if (evaluationList.isEmpty())
                    {
                        progressBar.loadEmptyWithoutRepeatBT("暂无患者评价", cn.ralvonia.hospital.R.mipmap.img_defult_no_evaluation);
                    }
                    else
                    {
                        progressBar.loadSuccess();
                    }
                }
                else
                {
                    adapter.appendEvaluations(evaluationList);
                }
                // A full page means more may follow: with pageSize 20, a reply of 20 rows keeps
                // load-more open, while 7 rows mark it finished.
                if (size >= pageSize)
                {
                    refreshLayout.setEnableLoadmore(true);
                    refreshLayout.setLoadmoreFinished(false);
                }
                else
                {
                    refreshLayout.setLoadmoreFinished(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it restarts from page 1 without the full-screen
        // loading state.
        if (isVisibleToUser)
        {
            reload(false);
        }
    }

    private void reload(boolean isLoad)
    {
        // Resetting page before loading makes the reply replace the list rather than append to it.
        page = 1;
        loadData(isLoad);
        // refreshLayout is only set once the views are bound, so unlike the other methods this one
        // checks it.
        if (null != refreshLayout)
        {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void onRepeatLoad()
    {
        // Retry from the progress view asks for the current page again, with the loading state
        // shown.
        loadData(true);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState)
    {
        // getArguments must hold the bundle from newInstance; without it this line throws.
        type = getArguments().getString(KEY_TYPE);
        adapter = new EvaluationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Draws a 1dp divider in the divider colour between rows.
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dip2px(activity,1), ContextCompat.getColor(activity,cn.ralvonia.hospital.R.color.divider)));
        recyclerView.setAdapter(adapter);
        progressBar.setRepeatLoadDataListener(this);
        setupRefresh();
        // The first load shows the full loading state.
        loadData(true);
    }

    @Override
    public int getLayoutId()
    {
        progressMarginTop = 0;
        return cn.ralvonia.hospital.R.layout.fragment_evaluation;
    }
}
