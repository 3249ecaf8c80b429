/*
 * Lets the user pick a hospital from a paged server search, filtered by keyword and city, and
 * returns the choice to the caller as the activity result. Setup in initData sets a default city,
 * builds the list, asks for location permission, and then either asks the server for a city or
 * starts the first search. Every search goes through searchHospitals, with the shared fields
 * cityCode, parentCityCode and pageIndex deciding what is requested. Responses come back through
 * onSuccess and onError, keyed by endpoint, and fill or extend the adapter. Tapping a row either
 * returns a hospital or opens a contact dialog or an add-hospital flow that first checks the name
 * on the server.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.City;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.Hospital;
import cn.ralvonia.hospital.model.QueryHospital;
import cn.ralvonia.hospital.model.SearchHospitalResult;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.CitiesDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.EditDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.core.common.util.LocationManager;
import app.core.common.util.PermissionUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.ChooseHospitalAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the RequestListener for both the hospital search and the location endpoints, and as
 * the list's item click listener.
 */
public class ChooseHospitalActivity extends BaseActivity implements RequestListener, OnItemClickListener
{
    /**
     * Boolean intent extra, read in onViewReady with a default of false. When true, the row branch
     * that would open the add-hospital dialog shows the contact-service dialog instead.
     */
    public static final String UNABLE_ADD_HOSPITAL_EXTRA = "IS_UNABLE_ADD_HOSPITAL";

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;

    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;

    @BindView(R.id.titleSearchLL)
    public LinearLayout titleSearchLL;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.titleSearchDeleteIV)
    public ImageView titleSearchDeleteIV;

    @BindView(R.id.emptyView)
    public TextView emptyView;

    /**
     * Starts as the same ArrayList handed to the adapter, then is replaced by each non-empty
     * result page. It is what onItemClick checks before handling a tap.
     */
    private List<Hospital> hospitalList;
    private ChooseHospitalAdapter hospitalAdapter;
    private String cityCode;//搜索城市
    private String parentCityCode;
    private boolean unableAddHospital;//是否不能添加医院
    /**
     * The 1-based page to request next. searchFromFirstPage resets it to 1, and it is incremented
     * only after a non-empty page arrives, so a failed or empty load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page. A page shorter than this marks the end of the results.
     */
    private int pageSize = 20;
    /**
     * Set once any LOCATION_CORE response, success or error, has been handled.
     * checkLocationPermission asks the server for a location only while it is false.
     */
    private boolean locationFailed = false;//是否已处理过服务端定位结果
    /**
     * Number of characters the last edit replaced, recorded in beforeTextChanged so that
     * onTextChanged can tell the edit removed text.
     */
    private int lastInputLength = 0;//键盘输入
    private boolean hasPendingSearch = false;

    /**
     * Restarts paging at page 1 and turns load-more back on before searching. The flag is passed
     * to searchHospitals, where it decides whether the progress dialog is shown.
     */
    private void searchFromFirstPage(boolean useCache)
    {
        pageIndex = 1;
        refreshLayout.setEnableLoadmore(true);//打开加载更多
        searchHospitals(useCache);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_choose_hospital;
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        unableAddHospital = getIntent().getBooleanExtra(UNABLE_ADD_HOSPITAL_EXTRA, false);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Replaces the normal title with the search box in the same title area.
        titleRL.setVisibility(View.GONE);
        titleSearchLL.setVisibility(View.VISIBLE);
        titleSearchET.setHint("请输入医院名称");

        // Must run before checkLocationPermission, which may search straight away using cityCode
        // and parentCityCode.
        setDefaultCity();

        nextTV.setCompoundDrawablePadding(DensityUtils.dp2px(activity, 5.0F));
        nextTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_white, 0);

        initRefreshListeners();

        hospitalList = new ArrayList<>();
        // The cast holds because hospitalList was just created as an ArrayList.
        hospitalAdapter = new ChooseHospitalAdapter(activity, (ArrayList<Hospital>) hospitalList);
        hospitalAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(HospitalItemDecoration.create(activity));
        recyclerView.setAdapter(hospitalAdapter);

        // Runs after the adapter is attached because it can start the first search, whose response
        // fills the adapter.
        checkLocationPermission();

        /*键盘搜索*/
        titleSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action runs a query. Typing alone does not, except
                // when the box is emptied.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    searchFromFirstPage(true);
                    return true;
                }
                return false;
            }
        });
        titleSearchET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // count is the length of text about to be replaced. Deleting a last remaining "a"
                // records 1; setText("") on "abc" records 3.
                lastInputLength = count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //为空和上次不为空
                if (TextUtils.isEmpty(s) && lastInputLength > 0)
                {
                    // When an edit leaves the box empty after removing at least one character, the
                    // unfiltered list is reloaded from page 1. This covers both backspacing and
                    // the delete icon.
                    searchFromFirstPage(true);
                }

                // The delete icon is shown only while there is text to clear.
                titleSearchDeleteIV.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The ids come from two R classes; the binding class wires these same three ids to this
     * method.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.titleSearchDeleteIV})
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int viewId = v.getId();
        /*返回*/
        if (viewId == com.ralvonia.live.R.id.backRL)
        {
            finish();
            /*搜索行政区*/
        } else if (viewId == com.ralvonia.live.R.id.nextRL)
        {
            //切换区域的时候应该自动去重新获取数据
            new CitiesDialog(activity)
            {
                @Override
                public void onCityChosen(Dialog dialog, CityInfo cityInfo)
                {
                    String city = cityInfo.getName();
                    // The chosen city's code pair replaces the current one before the first-page
                    // search, so the new list uses it immediately.
                    cityCode = cityInfo.getCode();
                    parentCityCode = cityInfo.getParentCode();
                    nextTV.setText(city);
                    //点击配置之后马上网络请求列表刷新界面
                    searchFromFirstPage(true);
                    dialog.dismiss();
                }
            }.show();
            /*点击清空关键字*/
        } else if (viewId == R.id.titleSearchDeleteIV)
        {
            // Clearing the text fires the TextWatcher, which reloads page 1; no search is started
            // here directly.
            titleSearchET.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSuccess(Object dataObj, Object bindData, ApiEndpoint endpoint)
    {
        switch (endpoint)
        {
            case SEARCH_HOSPITAL_LIST_ENDWITH_BJ:
                // Ends whichever refresh or load-more indicator started this request.
                finishRefreshing();
                if (ShowProgressDialog.isShowing())
                {
                    ShowProgressDialog.dismissDialog();
                }
                // A null body leaves the list and pageIndex unchanged.
                if (dataObj == null)
                {
                    return;
                }
                SearchHospitalResult hospitalResult = (SearchHospitalResult) dataObj;
                // Page 1 replaces the list, so the old rows are cleared before new ones are set.
                if (pageIndex == 1)
                {
                    hospitalAdapter.getData().clear();
                }

                if (hospitalResult.getList() != null && !hospitalResult.getList().isEmpty())
                {
                    hospitalList = hospitalResult.getList();
                    //请求结果不到20条，则刷新尾部加载完成
                    if (hospitalList.size() < pageSize)
                    {
                        // Example: 13 rows with pageSize 20 means there is no further page, so
                        // load-more is marked finished. Exactly 20 rows leaves it open, and the
                        // next request may return empty.
                        refreshLayout.setLoadmoreFinished(true);
                    }
                    if (pageIndex == 1)
                    {
                        // The list is non-empty in this branch, so this always hides the empty
                        // view.
                        emptyView.setVisibility(hospitalList.isEmpty() ? View.VISIBLE : View.GONE);
                        hospitalAdapter.setData(hospitalList);
                    } else
                    {
                        hospitalAdapter.addData(hospitalList);
                    }
                    // Advanced only here, after rows were received, so the next load-more asks for
                    // the following page.
                    pageIndex++;
                } else
                {
                    if (pageIndex == 1)
                    {
                        // An empty or missing list on page 1 shows the empty view and clears the
                        // adapter. On a later page it only ends load-more.
                        emptyView.setVisibility(View.VISIBLE);
                        hospitalAdapter.setData(new ArrayList<Hospital>());
                    }
                    refreshLayout.setLoadmoreFinished(true);
                }
                break;
            /*后台返回的定位*/
            case LOCATION_CORE:
                // Marks the location step as handled so that checkLocationPermission will not ask
                // the server again.
                locationFailed = true;
                finishRefreshing();
                // A response that is not a City keeps the current codes; the first-page search
                // runs either way.
                if (dataObj instanceof City)
                {
                    City city = (City) dataObj;
                    if (city != null)
                    {
                        cityCode = city.getCode();
                        parentCityCode = city.getParentCode();
                        nextTV.setText(city.getName());
                    }
                }
                searchFromFirstPage(true);
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object bindData, ApiEndpoint endpoint)
    {
        switch (endpoint)
        {
            case SEARCH_HOSPITAL_LIST_ENDWITH_BJ:
                // pageIndex is unchanged, so pulling to load more repeats the same page.
                finishRefreshing();
                ShowProgressDialog.dismissDialog();
                ToastUtils.showToast(activity, e.getMessage());
                break;
            case LOCATION_CORE:
                // A failed location lookup still starts the first search, using whatever city
                // codes are current.
                locationFailed = true;
                finishRefreshing();
                ShowProgressDialog.dismissDialog();
                searchFromFirstPage(true);
                break;
        }
    }

    private void initRefreshListeners()
    {
        // Load-more runs only when the user pulls at the bottom. Both gestures route into
        // searchHospitals without the progress dialog.
        refreshLayout.setEnableAutoLoadmore(false);
        //加载更多监听事件
        refreshLayout.setOnLoadmoreListener(handler -> loadMore(handler));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(handler -> refreshList(handler));
    }

    /*尾部加载更多*/
    private void loadMore(RefreshLayout handler)
    {
        // Continues at the current pageIndex. The layout's footer indicator is ended by
        // finishRefreshing when the response arrives.
        searchHospitals(false);
    }

    /*顶部刷新监听事件*/
    private void refreshList(RefreshLayout handler)
    {
        // Pull-to-refresh restarts at page 1, keeping the current keyword and city.
        searchFromFirstPage(false);
    }

    private void finishRefreshing()
    {
        // Both indicators are ended because a response does not say which gesture triggered it.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    private void searchHospitals(boolean isLoading)
    {
        // The keyword is trimmed, so a box holding only spaces searches with an empty keyword.
        String keyStr = titleSearchET.getText().toString().trim();
        // Shows the dialog at most once; it is dismissed in onSuccess and onError.
        if (!ShowProgressDialog.isShowing() && isLoading)
        {
            ShowProgressDialog.showDialog(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        }
        // The response comes back through this activity's onSuccess or onError under the search
        // endpoint.
        DoctorApi.searchHospitals(keyStr, cityCode, parentCityCode, pageIndex, pageSize, this);
    }

    @Override
    public void onItemClick(View itemView, View childView, RecyclerView.ViewHolder viewHolder, int position, Object data)
    {
        if (hospitalList == null)
        {
            return;
        }
        // When the adapter reports isAddItemAt for this position, data is cast to a Hospital and
        // returned. Otherwise the contact or add-hospital flow opens.
        if (hospitalAdapter.isAddItemAt(position))
        {
            Hospital hospital = (Hospital) data;
            finishWithHospital(hospital);
        } else
        {
            if (unableAddHospital)
            {
                showContractService();
            } else
            {
                //添加医院
                showAddHospitalDialog();
            }
        }

    }

    private void finishWithHospital(Hospital hospital)
    {
        // -1 is Activity.RESULT_OK. The hospital is returned in the launch intent under the key
        // extra_data.
        setResult(-1, getIntent().putExtra("extra_data", hospital));
        finish();
    }

    /*请求定位权限（动态也需要权限）*/
    private void checkLocationPermission()
    {
        // 权限列表
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // The request is asynchronous, so the check below runs right away whatever the user
        // answers. A grant only triggers requestLocation; a denial does nothing.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onSuccess()
            {
                requestLocation();
            }

            @Override
            public void onDenied(boolean alwaysDenied)
            {
            }
        }, permissions);

        // Asks the server for a city only when both cached codes are present and no location
        // response has been handled yet; the LOCATION_CORE response then starts the search.
        // Otherwise the first search starts here with the current city.
        if (!TextUtils.isEmpty(appContext.getCachedCityCode()) &&
                !TextUtils.isEmpty(appContext.getCachedParentCode()) &&
                !locationFailed)
        {
            ShowProgressDialog.showDialog(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
            DoctorApi.getLocation(this);
        } else
        {
            searchFromFirstPage(true);
        }
    }

    private void requestLocation()
    {
        LogUtils.d("获取定位");
        // The device fix is only stored in UserSession; it does not change cityCode or start a
        // search.
        LocationManager.getInstance(getApplicationContext()).requestLocation(aMapLocation ->
        {
            LogUtils.d(aMapLocation.toStr());
            double longitude = aMapLocation.getLongitude();
            double latitude = aMapLocation.getLatitude();
            // A fix with either coordinate equal to zero is ignored.
            if (longitude != 0 && latitude != 0)
            {
                UserSession.getInstance().setAddress(aMapLocation.getAddress());
                UserSession.getInstance().setLongitude(longitude + "");
                UserSession.getInstance().setLatitude(latitude + "");
            }
        });
    }

    private void setDefaultCity()
    {
        // Default code pair and label, used until the city dialog or the server location replaces
        // them.
        cityCode = "110100";
        parentCityCode = "110000";
        nextTV.setText("北京");
    }

    /*申请权限后的回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that PermissionUtils can deliver the callback registered in
        // checkLocationPermission.
        PermissionUtils.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void showContractService()
    {
        ContractServiceDialogUtils.showContactCustomDialog(this, getString(R.string.modify_hospital_contact));
    }

    /*自己添加医院*/
    private void showAddHospitalDialog()
    {
        new EditDialog(activity, "添加医院", "为更快审核，请输入医院官方全称", "医院名称")
        {
            @Override
            public void onSubmit(EditDialog dialog, String content)
            {
                // Stays up until the existence check answers; both outcomes dismiss it.
                ShowProgressDialog.showDialog(ChooseHospitalActivity.this.activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
                //判断是否添加
                DoctorApi.checkHospitalExists(content, new RequestListener()
                {
                    @Override
                    public void onSuccess(Object dataObj, Object bindData, ApiEndpoint endpoint)
                    {
                        ShowProgressDialog.dismissDialog();
                        Hospital hospital = new Hospital();
                        // If the server returns a QueryHospital, its name and id are offered in a
                        // confirm dialog. Any other result returns a new Hospital holding only the
                        // entered name and no id.
                        if (dataObj instanceof QueryHospital)
                        {
                            QueryHospital queryHospital = (QueryHospital) dataObj;
                            hospital.setHospitalName(queryHospital.getNameCn());
                            hospital.setHospitalId(queryHospital.getId());
                            showAlreadyAddedDialog(hospital);
                        } else
                        {
                            hospital.setHospitalName(content);
                            finishWithHospital(hospital);
                        }
                        // The edit dialog closes on either success path but stays open after an
                        // error so the name can be retried.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(ApiException e, Object bindData, ApiEndpoint endpoint)
                    {
                        ShowProgressDialog.dismissDialog();
                        ToastUtils.showToast(ChooseHospitalActivity.this.activity, e.getMessage());
                    }
                });
            }
        }.show();
    }

    /*提交已添加医院*/
    private void showAlreadyAddedDialog(Hospital hospital)
    {
        // Only onOk returns the hospital; by then the edit dialog has already been dismissed.
        new ConfirmDialog(this, "已经添加过该医院", "返回修改", "确认选择")
        {
            @Override
            public void onOk(Dialog dialog)
            {
                finishWithHospital(hospital);
            }
        }.show();
    }

}
