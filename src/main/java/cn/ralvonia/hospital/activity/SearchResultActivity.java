/*
 * Shows a paged, sortable list of products matching a keyword received through the launching
 * Intent, and lets the user act on each row. initData builds the adapter over the shared products
 * list and fires the first search. Every search goes through requestData to
 * DoctorApi.searchProducts, with results arriving in onSuccess or onError. Sort tabs,
 * pull-to-refresh and load-more all change sortType and pageNo before calling requestData again.
 * Row callbacks hand off to other activities or to the stock presenter, whose answers come back
 * through showProduct and showSoldOutDialog.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.SearchResult;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.base.util.ActivityStack;
import app.core.common.util.NetworkUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.presenter.StockQueryPresenter;
import app.hospital.common.AddProductCallback;
import app.hospital.common.CommonDrugAdder;
import app.hospital.common.EventTracker;
import app.hospital.common.PriceFormat;
import app.hospital.common.ResponseHandler;
import app.contract.ProductStockContract;
import app.contract.SoldOutDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements RequestListener, DrugListAdapter.OnAddClickListener,
                                                                  DrugListAdapter.OnPrescriptionClickListener,
                                                                  ProgressBarView.RepeatLoadListener,
                                                                  DrugListAdapter.OnItemClickListener,
                                                                  DrugListAdapter.OnAutoAddClickListener,
                                                                  ProductStockContract.ProductView {
    /**
     * Intent extra key that initData reads the search keyword from; callers put the keyword under
     * this key.
     */
    public static final String KEYWORD_EXTRA = "keyword";
    /**
     * Request codes passed to started activities so onActivityResult can tell which screen
     * returned.
     */
    private static final int REQUEST_DRUG_DETAIL = 120;
    private static final int REQUEST_ADD_PRESCRIPTION_DRUG = 100;

    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;
    @BindView(R.id.titleSearchDeleteIV)
    public ImageView titleSearchDeleteIV;
    @BindView(R.id.titleSearchLL)
    public LinearLayout titleSearchLL;
    @BindView(R.id.searchTV)
    public TextView searchTV;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.addRecRL)
    public View addRecRL;
    @BindView(R.id.numTV)
    public TextView numTV;
    @BindView(R.id.recommendDrugTipsLL)
    public LinearLayout recommendDrugTipsLL;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.compositeTV)
    public TextView compositeTV;
    @BindView(R.id.nameTV)
    public TextView nameTV;
    @BindView(R.id.priceLL)
    public LinearLayout priceLL;
    @BindView(R.id.priceTV)
    public TextView priceTV;
    @BindView(R.id.priceIV)
    public ImageView priceIV;

    /**
     * Kept in a field so the adder created by the latest onAddClick outlives that call.
     */
    private CommonDrugAdder commonDrugHelper;

    /**
     * Read from the "JUMP_TYPE" extra with -1 as default, passed to the adapter and the detail
     * screen; onResume fetches the cart count only when it is 0.
     */
    private int jumpType;
    private LinearLayoutManager layoutManager;
    /**
     * Paired with the non-price branch of toggleSort: resetSort puts both back to their start
     * state, so the next price tap after a tab change always starts ascending.
     */
    private boolean isPriceSortUp = true;// 是否是从低到高
    private boolean isSortUp = false;// 是否是正序
    /**
     * Sent unchanged as the sort argument of every search; the empty string is the default
     * composite order.
     */
    private String sortType = "";   //排序
    private final String generalSortAsc = "generalA";// 综合排序
    private final String saleSortDesc = "saleD";// 销量降序
    private final String hotSortAsc = "hotA";// 人气升序
    private final String hotSortDesc = "hotD";// 人气降序
    private final String priceSortAsc = "priceA";// 价格升序
    private final String priceSortDesc = "priceD";// 价格降序
    /**
     * pageNo holds the next page to request, not the page on screen. A first search asks for page
     * 1, and onSuccess then clears the list and moves pageNo to 2, so load-more asks for page 2
     * and appends.
     */
    private final int firstPage = 1;
    private int pageNo = 1;
    private int pageSize = 20;

    private ConfirmDialog confirmDialog;
    private StockQueryPresenter presenter;
    private DrugListAdapter adapter;
    private String keyword;
    private ArrayList<Product> products;
    /**
     * Receives the cart count requested in onResume and routes it to showCount, which shows or
     * hides the cart entry.
     */
    private ResponseHandler countListener = new ResponseHandler() {
        @Override
        public void onResult(final int count) {
            SearchResultActivity.notifyCount(SearchResultActivity.this, count);
        }
    };

    private String templateId;

    /**
     * Static bridge from the anonymous count handler to the private showCount of the given
     * activity.
     */
    public static void notifyCount(SearchResultActivity activity, int count) {
        activity.showCount(count);
    }

    /**
     * 重试
     */
    @Override
    public void onRepeatLoad() {
        // Retry from the progress view's repeat button restarts at the first page and shows the
        // loading animation again.
        reload(true);
    }

    @Override
    public void showProduct(Product product) {
        // Called by the presenter after buyProduct succeeds, and opens the cart screen with that
        // product.
        DrugCartActivity.startCart(this, product);
    }

    @Override
    public void onItemClick(View view, Product product, int position) {
        EventTracker.trackSearchResultClick("选择搜索列表商品", null, null, product.getProductCode(),
                product.getProductName(), EventTracker.shelfStateText(product.getProductStatusType()));
        // The position is sent along so that onActivityResult can update this same row when the
        // detail screen returns RESULT_OK.
        DrugDetailActivity.start(activity, product, jumpType, position, REQUEST_DRUG_DETAIL);
    }

    @Override
    public void onAutoAddClick(View v, Product product) {
        // Nothing is added when the prescribe permission check fails.
        if (PriceFormat.checkPrescribePermission(activity, product, false)) {
            AddProductCallback addProductCallback = new AddProductCallback(activity, adapter, product);
            addProductCallback.addProduct();
        }
    }

    @Override
    public void onSecondaryClick(View view, Product product) {
        AddPrescriptionTemplateDrugCartActivity.startWithProductDosage(this, REQUEST_ADD_PRESCRIPTION_DRUG, product, templateId);
    }

    /**
     * Adds the product to the common-drug list once the permission check passes, and records the
     * tap with the keyword and product id for analytics.
     */
    @Override
    public void onAddClick(View view, Product product) {
        if (!PriceFormat.checkPrescribePermission(activity, product, false)) {
            return;
        }
        EventTracker.trackSearchResultClick("加入常用药", keyword, null, product.getId(), product.getProductName(),
                product.getProductStatusType());
        commonDrugHelper = new CommonDrugAdder(activity, adapter, product);
        commonDrugHelper.addCurrentProduct();
    }

    @Override
    public void onPrescriptionClick(View view, Product product) {
        EventTracker.trackSearchResultClick("蓝色按钮", keyword, null, product.getId(), product.getProductName(),
                product.getProductStatusType());
        // The progress dialog is shown before the presenter call; the outcome arrives later
        // through showProduct or showSoldOutDialog.
        ShowProgressDialog.show(this, null, null, false, false);
        presenter.buyProduct(activity, product);
    }

    @Override
    public int getLayoutResId() {
        // Assigned as a side effect of this call, before the layout id is returned.
        this.progressBarTopMargin = 90.0f;
        return R.layout.activity_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created first because row callbacks and onDestroy both use it.
        presenter = new StockQueryPresenter(this);

        Intent intent = getIntent();
        templateId = intent.getStringExtra("templateId");
        jumpType = intent.getIntExtra("JUMP_TYPE", -1);
        keyword = intent.getStringExtra(KEYWORD_EXTRA);

        // Swaps the plain title bar for a search bar that only displays the keyword.
        titleRL.setVisibility(View.GONE);
        nextRL.setVisibility(View.INVISIBLE);
        titleSearchLL.setVisibility(View.VISIBLE);
        searchTV.setVisibility(View.VISIBLE);
        // 禁止输入
        titleSearchET.setFocusable(false);
        // The field cannot be edited here; tapping searchTV closes the screen instead.
        titleSearchET.setEnabled(false);
        progressBarView.setRepeatLoadDataListener(this);
        titleSearchET.setText(keyword);
        products = new ArrayList<>();
        // The adapter is given the same list instance that onSuccess and onActivityResult later
        // change, so those changes show up once it is notified.
        adapter = new DrugListAdapter(this, products, jumpType);
        adapter.setAddListener(this);
        adapter.setPrescriptionListener(this);
        adapter.setItemClickListener(this);
        adapter.setAutoAddListener(this);
        initRefresh();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 默认综合排序 所以传空字符串
        sortType = "";
        // The first load shows the full loading animation; later sort, refresh and load-more
        // requests do not.
        requestData(true);
    }

    /**
     * 关闭时不使用切换动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 根据选择tab重置排序状态
     *
     * @param sortType 排序方式
     */
    private void resetSort(String sortType) {
        // Restores the price arrow to neutral and both direction flags to their start values, then
        // reloads page 1 in the chosen order.
        priceIV.setImageResource(R.mipmap.search_triangle_default);
        isPriceSortUp = true;
        isSortUp = false;
        this.sortType = sortType;
        pageNo = firstPage;
        requestData(false);
    }

    /**
     * Flips the direction of one sort tab on each tap and reloads page 1. Called from the price
     * tab with isPrice false, so the isSortUp branch runs: after a reset isSortUp is false, the
     * first tap sets "priceA" with an up arrow, the second "priceD" with a down arrow, and a third
     * goes back to "priceA". With a null unableIV no other arrow is reset.
     */
    private void toggleSort(ImageView currentIV, ImageView unableIV, boolean isPrice, String sortAscending, String sortDescending) {
        if (isPrice) {
            isSortUp = false;
            if (!isPriceSortUp) {
                isPriceSortUp = true;
                currentIV.setImageResource(R.mipmap.search_triangle_on_up);
                sortType = sortAscending;
            } else {
                isPriceSortUp = false;
                currentIV.setImageResource(R.mipmap.search_triangle_under_down);
                sortType = sortDescending;
            }
        } else {
            isPriceSortUp = true;
            if (!isSortUp) {
                isSortUp = true;
                currentIV.setImageResource(R.mipmap.search_triangle_on_up);
                sortType = sortAscending;
            } else {
                isSortUp = false;
                currentIV.setImageResource(R.mipmap.search_triangle_under_down);
                sortType = sortDescending;
            }
        }
        if (unableIV != null) {
            unableIV.setImageResource(R.mipmap.search_triangle_default);
        }
        pageNo = firstPage;
        requestData(false);
    }

    /***
     * @param chosedTV    选中的
     * @param unableTVArr 未选中的
     */
    private void selectTab(TextView chosedTV, TextView[] unableTVArr) {
        // Highlights the chosen tab and greys the others. Any running refresh or load-more is
        // ended, and the list scrolls to the top before the new order loads.
        chosedTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        for (TextView tv : unableTVArr) {
            tv.setTextColor(getResources().getColor(R.color.color_lalala));
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 显示购物车数量
     *
     * @param cartCount
     */
    private void showCount(final int cartCount) {
        // A count of 3 shows "(3)" and makes the cart entry visible; 0 or less hides the entry.
        if (cartCount > 0) {
            String text = "(" + cartCount + ")";
            numTV.setText(text);
            addRecRL.setVisibility(View.VISIBLE);
        } else {
            addRecRL.setVisibility(View.GONE);
        }
    }

    /**
     * 查询商品
     *
     * @param isShowProgressBar 是否显示加载动画
     */
    private void requestData(boolean isShowProgressBar) {
        // With no connection the progress view shows its no-network state and no request is sent.
        if (!NetworkUtils.isConnected(activity)) {
            //网络连接错误
            progressBarView.noNet();
            return;
        }
        if (isShowProgressBar) {
            progressBarView.startLoading();
        }
        // The response comes back through onSuccess or onError of this activity under the
        // SEARCH_ENDWITH_BJ endpoint.
        DoctorApi.searchProducts(sortType, keyword, pageNo, pageSize, this);
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinners, whichever one is active.
     */
    private void stopRefreshAndLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    private void initRefresh() {
        // The footer shows "没有更多药品" once loading is disabled after a short page.
        JkFooter footer = new JkFooter(this).setSpinnerStyle(SpinnerStyle.Translate);
        footer.setTextAllLoad("没有更多药品");
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadmore(true);
        // Pull-down restarts from page 1; pull-up requests the current pageNo, which onSuccess has
        // already moved on to the next page.
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnLoadmoreListener(this::loadMoreData);
    }

    private void refreshData(RefreshLayout refreshlayout) {
        //刷新数据
        reload(false);
    }

    private void loadMoreData(RefreshLayout handler) {
        //加载更多
        requestData(false);
    }

    private void reload(boolean showProgressBar) {
        // Going back to page 1 makes onSuccess clear the old rows. Load-more is turned on again
        // because a short last page may have turned it off.
        pageNo = 1;
        requestData(showProgressBar);
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    @OnClick({R.id.backRL, R.id.addRecRL, R.id.compositeTV, R.id.searchTV, R.id.nameTV, R.id.priceLL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Sort tabs set the tab colours before changing the sort. "Composite" sends an empty sort,
        // the name tab sends generalSortAsc, and the price tab toggles between priceA and priceD.
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.addRecRL:
                PrescriptionSendActivity.start(activity);
                break;
            case R.id.compositeTV:
                selectTab(compositeTV, new TextView[]{nameTV, priceTV});
                resetSort("");
                break;
            case R.id.nameTV:
                selectTab(nameTV, new TextView[]{compositeTV, priceTV});
                resetSort(generalSortAsc);
                break;
            case R.id.priceLL:
                selectTab(priceTV, new TextView[]{nameTV, compositeTV});
                toggleSort(priceIV, null, false, priceSortAsc, priceSortDesc);
                break;
            case R.id.searchTV:
                finish();
                break;
            default:
                break;
        }
        // Every click is passed to the analytics helper after the switch, whatever the view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * http请求失败
     *
     * @param e              异常对象
     * @param apiEndpoint    ApiEndpoint: 请求接口
     * @param bundle         提交的参数
     */
    @Override
    public void onError(ApiException e, Object bundle, ApiEndpoint apiEndpoint) {
        // Only search failures are handled: spinners stop and the progress view shows the error
        // message. Errors from any other endpoint are ignored.
        switch (apiEndpoint) {
            case SEARCH_ENDWITH_BJ:
                stopRefreshAndLoad();
                progressBarView.loadFail(e.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * 处理成功的请求
     *
     * @param data        返回结果
     * @param bundle      提交的参数
     * @param apiEndpoint ApiEndpoint: 请求接口
     */
    @Override
    public void onSuccess(Object data, Object bundle, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case SEARCH_ENDWITH_BJ:
                progressBarView.loadSuccess();
                stopRefreshAndLoad();
                // A first-page response replaces the list; any later page is appended.
                if (pageNo == firstPage) {
                    products.clear();
                }
                if (data instanceof SearchResult) {
                    SearchResult searchResult = (SearchResult) data;
                    EventTracker.trackSearch(keyword, String.valueOf(searchResult.getTotal()), null, null,
                            String.valueOf(pageNo));
                    EventTracker.trackSearchResultClick(null, keyword, String.valueOf(searchResult.getTotal()), null, null,
                            null);
                    if (searchResult.isHasRecToken()) {
                        recommendDrugTipsLL.setVisibility(View.VISIBLE);
                    } else {
                        recommendDrugTipsLL.setVisibility(View.GONE);
                    }
                    // pageNo moves on only when the payload is a SearchResult, so it always names
                    // the next page to fetch.
                    pageNo++;
                    int currentPageProductCount = 0;
                    List<Product> list = searchResult.getList();
                    if (list != null) {
                        currentPageProductCount = list.size();
                        products.addAll(list);
                    }
                    // A page shorter than pageSize is read as the last one. With pageSize 20, a
                    // page of 20 keeps load-more on, while a page of 7 (or a null list, counted as
                    // 0) turns it off and tells the adapter the end is reached.
                    adapter.setProducts(products, currentPageProductCount < pageSize);
                    if (currentPageProductCount >= pageSize) {
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                    // An empty total list after the merge shows the empty-result view without a
                    // retry button.
                    if (products.isEmpty()) {
                        progressBarView.loadEmptyWithoutRepeatBT("没有搜索结果", R.mipmap.search_result_empty);
                    } else {
                        progressBarView.loadSuccess();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The cart count is fetched on every resume, so it also picks up changes made on screens
        // opened from here.
        if (jumpType == 0) {
            countListener.requestAndHandle(activity, appContext.getUserId(), appContext.getToken());
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_PRESCRIPTION_DRUG:// 跳转处方单
                // After a prescription drug is added, the app returns to the prescription screen
                // further down the activity stack.
                ActivityStack.getInstance().returnTo(MyPrescriptionActivity.class);
                break;
            case REQUEST_DRUG_DETAIL:
                if (adapter != null && data != null) {
                    // The detail screen reports the row position and whether the product was added
                    // to the common list or to auto-add; -1 means no position.
                    int position = data.getIntExtra("extra_position", -1);
                    boolean isAdd = data.getBooleanExtra("extra_isadd", false);
                    boolean isAutoAdd = data.getBooleanExtra("extra_isadd_auto", false);
                    if (position != -1 && (isAdd || isAutoAdd)) {
                        // Guards against a list that changed size while the detail screen was
                        // open: position 5 against 3 products changes nothing.
                        if (products != null && products.size() > position) {
                            if (isAdd) {
                                products.get(position)
                                        .setAdd(true);
                            }
                            if (isAutoAdd) {
                                products.get(position)
                                        .setAddToAuto(true);
                            }
                            // Redraws only the row whose flags changed.
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showSoldOutDialog(Context context) {
        SoldOutDialogHelper.showSoldOutDialog(this, context);
    }
}
