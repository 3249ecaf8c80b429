/*
 * Shows a paged drug list for one category, or a single unpaged recommended list, and sends each
 * row action to event tracking, a permission check and a follow-up screen. initData reads the
 * intent extras, points the adapter's four click listeners at this activity and starts the first
 * load. loadData picks the endpoint from isRecommend, and onSuccess appends each result to
 * drugList, which the adapter shares. pageIndex only advances after a non-empty page, so resetting
 * it to firstPage makes the next result replace the list instead of extending it. The cart badge
 * is refreshed in onResume only when jumpType is 0, and results from the detail screen update
 * single rows in place.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ProductList;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.core.common.util.NetworkUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.presenter.StockQueryPresenter;
import app.hospital.common.AddProductCallback;
import app.hospital.common.CommonDrugAdder;
import app.hospital.common.PriceFormat;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ResponseHandler;
import app.contract.ProductStockContract;
import app.contract.SoldOutDialogHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

// 功能：药品列表
public class DrugClassificationActivity extends BaseActivity
        implements RequestListener,
        DrugListAdapter.OnAddClickListener, DrugListAdapter.OnPrescriptionClickListener,
        DrugListAdapter.OnItemClickListener, DrugListAdapter.OnAutoAddClickListener,
        ProductStockContract.ProductView {
    /**
     * Intent extra keys read in initData. CATEGORY_ID, CATEGORY_NAME and HAS_NODE are only read
     * when EXTRA_RALVONIA_RECOMMEND is false.
     */
    public static final String CATEGORY_ID = "categoryid";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String HAS_NODE = "hasNode";
    public static final String EXTRA_RALVONIA_RECOMMEND_KEY = "EXTRA_RALVONIA_RECOMMEND";
    public static final String TEMPLATE_ID = "templateId";
    /**
     * onActivityResult matches REQUEST_PRESCRIPTION_DRUG, which closes this screen, and
     * REQUEST_DRUG_DETAIL, which updates one row.
     */
    private static final int REQUEST_PRESCRIPTION_DRUG = 100;
    private static final int REQUEST_CODE_ALT = 110;
    private static final int REQUEST_DRUG_DETAIL = 120;

    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.addRecRL)
    public View addRecRL;
    @BindView(R.id.numTV)
    public TextView numTV;
    @BindView(R.id.emptyIV)
    public ImageView emptyIV;
    @BindView(R.id.emptyTV)
    public TextView emptyTV;
    private StockQueryPresenter presenter;
    private ConfirmDialog confirmDialog;

    private boolean isRecommend;
    private String templateId;
    private String categoryId;
    private String categoryName;
    private boolean hasNode;
    /**
     * Read in onViewReady with a default of -1 and passed to the adapter, the detail screen and
     * search; the adapter gets whatever value this holds when initData runs.
     */
    private int jumpType;
    private DrugListAdapter adapter;
    /**
     * The same list object is handed to the adapter at construction and again through setProducts,
     * and onActivityResult indexes it by adapter position, so rows and list entries must stay
     * aligned.
     */
    private ArrayList<Product> drugList;
    private final int firstPage = 1;
    /**
     * Page to request next; with pageSize 20, a full page of 20 moves it from 1 to 2 and keeps
     * load-more on, while a later page of 7 moves it to 3 and turns load-more off.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Receives the cart count fetched in onResume and shows it through updateCartCount.
     */
    private ResponseHandler cartCountListener = new ResponseHandler() {
        @Override
        public void onResult(int cartCount) {
            updateCartCount(cartCount);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drug_classification;
    }

    private void updateCartCount(int cartCount) {
        // A count of 3 shows "(3)" and the cart entry; zero or a negative count hides the entry.
        if (cartCount > 0) {
            String valueText = "(" + cartCount + ")";
            numTV.setText(valueText);
            addRecRL.setVisibility(View.VISIBLE);
            return;
        }
        addRecRL.setVisibility(View.GONE);
    }

    @Override
    public void onViewReady() {
        // Yields -1 when the extra is absent, which never matches the 0 that onResume checks.
        jumpType = getIntent().getIntExtra("JUMP_TYPE", -1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new StockQueryPresenter(this);
        drugList = new ArrayList<>();

        isRecommend = getIntent().getBooleanExtra(EXTRA_RALVONIA_RECOMMEND_KEY, false);
        templateId = getIntent().getStringExtra(TEMPLATE_ID);
        if (isRecommend) {
            titleTV.setText("名医推荐");
            // The recommend request carries no page arguments, so there is never a second page to
            // load.
            refreshLayout.setEnableLoadmore(false);
        } else {
            categoryId = getIntent().getStringExtra(CATEGORY_ID);
            categoryName = getIntent().getStringExtra(CATEGORY_NAME);
            hasNode = getIntent().getBooleanExtra(HAS_NODE, false);
            titleTV.setText(categoryName);
        }

        adapter = new DrugListAdapter(this, drugList, jumpType);
        adapter.setAddListener(this);
        adapter.setPrescriptionListener(this);
        adapter.setItemClickListener(this);
        adapter.setAutoAddListener(this);
        initRefreshLayout();
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // The first load shows the full-screen loading state; refresh and load-more pass false
        // instead.
        loadData(true);
    }

    @Override
    public void onRepeatLoad() {
        loadData(true);
    }

    @Override
    public void showProduct(Product product) {
        DrugCartActivity.startCart(this, product);
    }

    /**
     * Results come back asynchronously through onSuccess or onError, with this activity as the
     * listener. Without a network it shows the no-network state and stops any pull indicator so
     * the gesture does not stay spinning.
     */
    private void loadData(boolean isShowLoading) {
        if (!NetworkUtils.isConnected(activity)) {
            progressBarView.noNet();
            finishRefreshing();
            return;
        }
        if (isShowLoading) {
            progressBarView.startLoading();
        }
        if (isRecommend) {
            DoctorApi.getRecommendMedicines(this);
        } else {
            // The page number and size are sent as strings; pageIndex is the page being requested
            // and is only incremented once a non-empty result arrives.
            DoctorApi.listByCategory(categoryId, "" + pageIndex, hasNode, "" + pageSize, this);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadmoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * Pull-to-refresh restarts at the first page without the full-screen loading state.
     */
    private void onRefresh(RefreshLayout refreshHandler) {
        refreshFromStart(false);
    }

    private void onLoadMore(RefreshLayout refreshHandler) {
        // The recommended list is fetched in one request, so load-more does nothing in that mode.
        if (isRecommend) {
            return;
        }
        loadData(false);
    }

    /**
     * Both indicators are stopped because a response cannot tell whether a refresh or a load-more
     * started it.
     */
    private void finishRefreshing() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    /**
     * Resetting pageIndex makes the next success clear drugList first; load-more is re-enabled
     * because a short last page may have turned it off.
     */
    private void refreshFromStart(boolean isShowLoading) {
        pageIndex = firstPage;
        refreshLayout.setEnableLoadmore(true);
        loadData(isShowLoading);
    }

    @Override
    public void onItemClick(View view, Product model, int position) {
        if (isRecommend) {
            EventTracker.trackDrugCommend("productID_a", model.getId());
        } else {
            EventTracker.trackClassification("Itemtype_a", "选择分类列表商品");
        }
        EventTracker.trackSearchResultClick("选择搜索列表商品", null, null, model.getProductCode(),
                model.getProductName(), EventTracker.getStatusName(model.getProductStatusType()));
        DrugDetailActivity.start(activity, model, jumpType, position, REQUEST_DRUG_DETAIL);
    }

    // 点击加入常用药按钮
    @Override
    public void onAddClick(View view, Product model) {
        if (isRecommend) {
            EventTracker.trackDrugCommend("AddCommonlyUsedDrugs_a", "加入常用药");
        } else {
            EventTracker.trackClassification("Itemtype_a", "加入常用药");
        }
        // The common-drug request is only sent when checkPrescribePermission returns true for this
        // product.
        if (PriceFormat.checkPrescribePermission(activity, model, false)) {
            new CommonDrugAdder(activity, adapter, model).addCommonDrug(model.getProductCode());
        }
    }

    // 点击蓝色按钮
    @Override
    public void onPrescriptionClick(View view, Product model) {
        if (isRecommend) {
            EventTracker.trackDrugCommend("Bluebotton_a", "蓝色按钮（药品列表添加到处方笺）");
        } else {
            EventTracker.trackClassification("Itemtype_a", "蓝色按钮（药品列表添加到处方笺）");
        }
        // The progress dialog shown here is dismissed in onError if the purchase request fails.
        ShowProgressDialog.show(this, null, null, false, false);
        presenter.buyProduct(activity, model);
    }

    @Override
    public void showSoldOutDialog(Context context) {
        SoldOutDialogHelper.showSoldOutDialog(this, context);
    }

    @Override
    public void onSecondaryClick(View view, Product model) {
        AddPrescriptionTemplateDrugCartActivity.startWithProductDosage(
                this, REQUEST_PRESCRIPTION_DRUG, model, templateId);
    }

    @Override
    public void onAutoAddClick(View view, Product model) {
        if (isRecommend) {
            EventTracker.trackDrugCommend("easypassprductid_a", "加入续方药");
        } else {
            EventTracker.trackClassification("Itemtype_a", "加入续方药");
        }
        if (PriceFormat.checkPrescribePermission(activity, model, false)) {
            new AddProductCallback(activity, adapter, model).submitAddProduct(model.getProductCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PRESCRIPTION_DRUG:
                finish();
                break;

            case REQUEST_DRUG_DETAIL:
                if (adapter == null || data == null) {
                    return;
                }
                // A position of -1 means the extra was missing. For example, position 3 with
                // extra_isadd true marks drugList[3] as added and redraws only row 3.
                int position = data.getIntExtra("extra_position", -1);
                boolean isAdd = data.getBooleanExtra("extra_isadd", false);
                boolean isAutoAdd =
                        data.getBooleanExtra("extra_isadd_auto", false);
                if (position == -1 || (!isAdd && !isAutoAdd)) {
                    return;
                }
                if (isAdd) {
                    drugList.get(position).setAdd(true);
                }
                if (isAutoAdd) {
                    drugList.get(position).setAddToAuto(true);
                }
                adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Each click comes through the view binding, which routes the three ids below to this method.
     */
    @OnClick({R.id.addRecRL, com.ralvonia.live.R.id.backRL, R.id.searchDragLL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addRecRL:
                PrescriptionSendActivity.start(activity);
                break;

            case com.ralvonia.live.R.id.backRL:
                finish();
                break;

            case R.id.searchDragLL:
                PrescriptionNavigator.openSearch(activity, jumpType, templateId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onError(ApiException e, Object result, ApiEndpoint apiEndpoint) {
        // Stops the pull indicators, removes the progress dialog that onPrescriptionClick may have
        // shown and shows the error message in the progress view.
        finishRefreshing();
        ShowProgressDialog.dismiss();
        progressBarView.loadFail(e.getMessage());
    }

    @Override
    public void onResume() {
        // Requested on every resume when jumpType is 0, so the badge reflects cart changes made on
        // other screens.
        if (jumpType == 0) {
            cartCountListener.requestAndHandle(
                    activity, appContext.getUserId(), appContext.getUserToken());
        }
        super.onResume();
    }

    @Override
    public void onSuccess(Object result, Object requestCode, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case LIST_BY_CATEGORY_ENDWITH_BJ:
                ProductList productList = null;
                progressBarView.loadSuccess();
                finishRefreshing();
                // Clearing only for the first page lets a refresh replace the list while later
                // pages append to it.
                if (pageIndex == firstPage) {
                    drugList.clear();
                }
                showEmptyView(true);
                if (result instanceof ProductList) {
                    productList = (ProductList) result;
                    List<Product> filteredList = productList.getPageResult();
                    // An empty or missing page turns load-more off and leaves pageIndex unchanged.
                    if (filteredList == null || filteredList.size() <= 0) {
                        if (pageIndex == firstPage) {
                            showEmptyView(true);
                        }
                        refreshLayout.setEnableLoadmore(false);
                        break;
                    }
                    drugList.addAll(filteredList);
                    // True for a short, therefore last, page: 7 items against a pageSize of 20
                    // gives true.
                    boolean isShowPriceLast = filteredList.size() < pageSize;
                    adapter.setProducts(drugList, isShowPriceLast);
                    showEmptyView(false);
                    pageIndex++;
                    if (filteredList.size() >= pageSize) {
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
                break;

            // The recommended list is always treated as complete: the adapter gets true and
            // load-more is turned off after the result.
            case RECOMMEND_MEDICINE_LIST_ENDWITH_BJ:
                progressBarView.loadSuccess();
                finishRefreshing();
                showEmptyView(true);
                if (pageIndex == firstPage) {
                    drugList.clear();
                }
                if (result instanceof ProductList) {
                    ProductList productList1 = (ProductList) result;
                    List<Product> filteredList = productList1.getPageResult();
                    if (filteredList == null || filteredList.size() <= 0) {
                        if (pageIndex == firstPage) {
                            showEmptyView(true);
                        }
                        refreshLayout.setEnableLoadmore(false);
                        break;
                    }
                    drugList.addAll(filteredList);
                    adapter.setProducts(drugList, true);
                    showEmptyView(false);
                    pageIndex++;
                    refreshLayout.setEnableLoadmore(false);
                }
                break;
        }
    }

    /**
     * Shows either the empty image and text or the list, never both; the text depends on recommend
     * mode.
     */
    private void showEmptyView(boolean visible) {
        String emptyDesc = isRecommend ? "暂无推荐药品" : "当前分类没有药品";
        emptyTV.setText(emptyDesc);
        emptyTV.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyIV.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
