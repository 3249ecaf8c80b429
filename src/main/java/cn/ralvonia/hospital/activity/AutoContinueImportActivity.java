/*
 * Shows a paged, pull-to-refresh list of drugs that can be imported in bulk, and sends the chosen
 * drug ids to the presenter. initData wires up the views and starts the first load. The presenter
 * answers through showDrugList for a refresh, which replaces productList, and through
 * showDrugUpdate for a further page, which appends to it. Each Product in productList carries its
 * own import check, which the select-all box, row clicks and the batch button all read or change.
 * The nextTV label toggles isEditMode: in normal mode a row opens the drug detail, while in edit
 * mode a row toggles its check and only the batch import applies.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AutoContinueImportAdapter;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.view.AutoImportButton;
import cn.ralvonia.hospital.widget.AutoContinueImportWarnDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.ui.widget.AutoShadeButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.hospital.common.PrescriptionNavigator;
import app.contract.AutoDrugListContract;
import app.hospital.presenter.AutoDrugPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class AutoContinueImportActivity extends BaseMVPActivity<AutoDrugListContract.AutoDrugListPresenter> implements AutoDrugListContract.AutoDrugListView, AutoContinueImportAdapter.ItemClickListener{
    @BindView(R.id.rootLL)
    public LinearLayout rootLL;
    @BindView(R.id.yellowTipRL)
    public RelativeLayout yellowTipRL;
    @BindView(R.id.warnTipTV)
    public TextView warnTipTV;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.addOtherDrugLL)
    public LinearLayout addOtherDrugLL;
    @BindView(R.id.addOtherDrugBT)
    public AutoShadeButton addOtherDrugBT;
    @BindView(R.id.importEditRL)
    public RelativeLayout importEditRL;
    @BindView(R.id.selectAllCB)
    public CheckBox selectAllCB;
    @BindView(R.id.importEditBT)
    public AutoImportButton importEditBT;
    @BindView(R.id.emptyIV)
    public View emptyIV;
    @BindView(R.id.emptyTV)
    public TextView emptyTV;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.slideRecyclerView)
    public RecyclerView slideRecyclerView;
    /**
     * Passed to the first loadData call in initData; onResume sets it to false, so it is true only
     * until the first resume.
     */
    private boolean firstLoad = true;
    private List<Product> productList = new ArrayList<>();
    private AutoContinueImportAdapter adapter;
    /**
     * Only the nextTV click changes this flag; row clicks, the import-all button and the nextTV
     * toggle all read it.
     */
    private boolean isEditMode = false;  //true-批量导入模式，flase-常规模式

    @Override
    public int getLayoutId2() {
        return R.layout.activity_auto_continue_import;
    }

    @Override
    public void initData() {
        // A retry from the progress view shows the loading indicator again, unlike a
        // pull-to-refresh, which calls loadData(false).
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadListener() {
            @Override
            public void onRepeatLoad() {
                loadData(true);
            }
        });

        titleTV.setText("批量导入常用药品");
        nextTV.setText("");
        //黄色提醒中的组件设置
        String content = "已自动过滤互联网医院处方规范中的17种高警示药品";
        // Index 16 is the '1' of '17', so the span covers '17种高警示药品' up to the end; if content
        // changes, this index must be recounted.
        int startIndex = 16;  //字符数下标从0开始
        SpannableString spanString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                showHighRiskDrugDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(AutoContinueImportActivity.this, R.color.color_ffc45f)); //设置文字颜色
            }
        };
        // The TextView needs the LinkMovementMethod set below, or tapping the span never reaches
        // its onClick.
        spanString.setSpan(clickableSpan, startIndex, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warnTipTV.setText(spanString);
        warnTipTV.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash a tapped link would otherwise show.
        warnTipTV.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The adapter gets productList when it is built; later pages reach it through setProducts.
        adapter = new AutoContinueImportAdapter(this, productList);
        adapter.setItemClickListener(this);
        slideRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        slideRecyclerView.setAdapter(adapter);

        // Load-more starts enabled; showDrugLoading then turns it off while a request is running
        // and back on afterwards.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });
        refreshLayout.setOnLoadmoreListener(layout -> {
            onLoadMore(layout);
        });

        // Every check toggled inside a row recounts all checks instead of tracking a change, so
        // the count stays right however the checks were changed.
        adapter.setImportCheckListener(new AutoContinueImportAdapter.ImportCheckListener() {
            @Override
            public void onImportCheckChanged(boolean check, Product product) {
                /**
                 * 根据勾选的数量更改全选是否勾选，并更改按钮文字
                 */
                updateSelectionState();
            }
        });

        //全部导入按钮
        RxView.clicks(addOtherDrugBT)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onImportAllClick);

        //批量导入(X)按钮
        RxView.clicks(importEditBT)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onImportSelectedClick);

        //全选
        selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setChecked calls from updateSelectionState and showDrugList also fire this
                // listener. Testing isPressed makes those code-driven calls return here, so they
                // do not overwrite each drug's own check.
                if (!compoundButton.isPressed()) {  //判断是人为点击还是代码设置勾选
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                    return;
                }
                // A user tap applies the box to every drug. Checked enables the batch button with
                // the full count, so 8 drugs give '批量导入（8）'; unchecked disables it with a count of
                // 0.
                if (isChecked) {
                    for (Product drug : productList) {
                        drug.setImportCheck(true);
                    }
                    importEditBT.setEnabled(true);
                    importEditBT.setText("批量导入（" + productList.size() + "）");
                    adapter.notifyDataSetChanged();
                } else {
                    for (Product drug : productList) {
                        drug.setImportCheck(false);
                    }
                    importEditBT.setEnabled(false);
                    importEditBT.setText("批量导入（0）");
                    adapter.notifyDataSetChanged();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        /////////////////////状态初始化
        importEditRL.setVisibility(View.GONE);
        addOtherDrugLL.setVisibility(View.VISIBLE);
        addOtherDrugBT.setText("添加其他药品"); //没有数据时显示的文字
        //////////////////////数据加载
        loadData(firstLoad);
    }

    @Override
    public AutoDrugListContract.AutoDrugListPresenter createPresenter() {
        return new AutoDrugPresenter(this);
    }

    /**
     * 高警示药品弹框
     */
    private void showHighRiskDrugDialog() {
        // The dialog's body text comes from a string resource, and its single button only
        // dismisses it.
        AutoContinueImportWarnDialog warnDialog = new AutoContinueImportWarnDialog(AutoContinueImportActivity.this, "17种高警示药品", getString(R.string.auto_continue_import_waring_drug), "知道了") {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }
        };
        warnDialog.show();
    }

    /**
     * 首次加载，以及无网络时点页面重新加载，直接调刷新接口
     */
    private void loadData(boolean withLoading) {
        // Without a connection no request is sent and the progress view switches to its no-network
        // state.
        if (NetworkUtils.isConnected(activity)) {
            if (withLoading) {
                progressBarView.startLoading();
            }
            // Always asks for the first page; the result comes back through showDrugList.
            presenter.refreshAutoDrugs();
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * 返回选中商品的id
     */
    private String getImportIds(boolean isAll) {
        // Joins ids with commas, adding a comma only once the builder already holds an id, and
        // skips drugs whose id is empty. For example, eligible ids 'a', '', 'b' give 'a,b'. With
        // isAll false only checked drugs count; with isAll true the check is ignored. An empty
        // list, or one with no eligible id, returns an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < productList.size(); i++) {
            if (isAll) { //全部导入
                if (!TextUtils.isEmpty(productList.get(i).getId())) {
                    if (!TextUtils.isEmpty(ids.toString())) {
                        ids.append("," + productList.get(i).getId());
                    } else {
                        ids.append(productList.get(i).getId());
                    }
                }
            } else { //批量导入
                if (productList.get(i).isImportCheck()) { //先判断是否是选中状态，选中才操作
                    if (!TextUtils.isEmpty(productList.get(i).getId())) {
                        if (!TextUtils.isEmpty(ids.toString())) {
                            ids.append("," + productList.get(i).getId());
                        } else {
                            ids.append(productList.get(i).getId());
                        }
                    }
                }
            }
        }

        return ids.toString();
    }


    /**
     * 根据勾选的数量更改全选是否勾选，并更改按钮文字
     */
    private void updateSelectionState() {
        int selectNum = 0;
        for (Product drug : productList) {
            if (drug.isImportCheck()) {
                selectNum++;
            }
        }
        // Uses >=, so an empty list leaves select-all checked (0 >= 0); this setChecked is
        // code-driven, so the select-all listener ignores it.
        selectAllCB.setChecked(selectNum >= productList.size());

        importEditBT.setText("批量导入（" + selectNum + "）");
        // The batch button is enabled only while at least one drug is checked.
        if (selectNum > 0) {
            importEditBT.setEnabled(true);
        } else {
            importEditBT.setEnabled(false);
        }
    }

    private void onRefresh(RefreshLayout layout) {
        loadData(false);
    }

    private void onLoadMore(RefreshLayout layout) {
        // Asks the presenter for the next page; showDrugUpdate appends the result.
        presenter.loadAutoDrugs();
    }

    /**
     * Reached through a 200 ms throttleFirst on button clicks, so taps within 200 ms of the last
     * accepted one are dropped.
     */
    private void onImportAllClick(Void unused) {
        // Clicks that arrive while in edit mode are ignored.
        if (isEditMode) {
            return;
        }

        // The button's label decides the action. When drugs exist, showDrugList sets the label to
        // '全部导入', and then every drug is imported with an empty id string and flag '1'. With any
        // other label, such as '添加其他药品', the prescription screen is opened for a result.
        if ("全部导入".equals(addOtherDrugBT.getText().toString().trim())) {
            //全部导入
            presenter.addAutoDrug("", "1");
        } else {
            PrescriptionNavigator.openMyPrescriptionForResult(AutoContinueImportActivity.this);
        }
    }

    private void onImportSelectedClick(Void unused) {
        //批量导入
        String ids = getImportIds(false);
        // Nothing is sent when no checked drug has a non-empty id; otherwise the ids go out with
        // flag '0', unlike the '1' that import-all sends.
        if (TextUtils.isEmpty(ids)) {
            return;
        }

        presenter.addAutoDrug(ids, "0");
    }


    /**
     * @param list 展示的数据
     */
    private void updateEmptyView(List<Product> list) {
        // A null or empty list hides the tip and the list and shows the empty image and text on a
        // white background. Any items bring back the tip and the list on the grey background.
        if (list != null && list.size() > 0) {
            yellowTipRL.setVisibility(View.VISIBLE);
            slideRecyclerView.setVisibility(View.VISIBLE);
            emptyTV.setVisibility(View.GONE);
            emptyIV.setVisibility(View.GONE);
            rootLL.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5));
        } else {
            yellowTipRL.setVisibility(View.GONE);
            slideRecyclerView.setVisibility(View.GONE);
            emptyTV.setVisibility(View.VISIBLE);
            emptyIV.setVisibility(View.VISIBLE);
            rootLL.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }


    /*******************************************实现接口回调********************************************/

    @Override
    public void showDrugAdded(String msg) {
        // Only ends the refresh animation; msg is not shown.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showDrugRemoved(String msg) {
        // Only ends the load-more animation; msg is not shown.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showDrugEmpty() {
        showToast("导入成功");
        finish();
    }

    @Override
    public void showDrugLoading(boolean isLoading) {
        // While isLoading is true, pulling up cannot start another page request.
        refreshLayout.setEnableLoadmore(!isLoading);
    }

    @Override
    public void showDrugMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showDrugList(AutoDrugListModel productListModelList, boolean reachEnd) {
        // A refresh replaces the whole list, so the old items are cleared before either branch
        // runs.
        productList.clear();
        // A null model, a null list or zero items all count as empty. nextTV's label is then
        // blank, which makes nextTV clicks do nothing, and the lower button falls back to
        // '添加其他药品'.
        if (productListModelList == null
            || productListModelList.getList() == null
            || productListModelList.getList().size() <= 0) {
            nextTV.setText("");
            addOtherDrugBT.setText("添加其他药品");
            productList = new ArrayList<>();

            updateEmptyView(null);
        } else {
            productList.addAll(productListModelList.getList());
            adapter.setProducts(productList, reachEnd);

            updateEmptyView(adapter.getProducts());

            // This setChecked is code-driven, so the select-all listener returns before touching
            // any drug's check. The batch label shows the full count, so 12 items give '批量导入（12）'.
            selectAllCB.setChecked(true);
            nextTV.setText("编辑");
            addOtherDrugBT.setText("全部导入");
            importEditBT.setText("批量导入（" + productList.size() + "）");
        }

        // Both branches end the refresh header and the progress view's loading state.
        refreshLayout.finishRefresh();
        progressBarView.loadSuccess();
    }

    @Override
    public void showDrugUpdate(AutoDrugListModel productListModelList, boolean reachEnd) {
        // An empty next page appends nothing but still hands reachEnd to the adapter.
        if (productListModelList == null
            || productListModelList.getList() == null
            || productListModelList.getList().size() <= 0) {
            adapter.setProducts(productList, reachEnd);
        } else {
            productList.addAll(productListModelList.getList());
            adapter.setProducts(productList, reachEnd);
        }
        refreshLayout.finishLoadmore();
        progressBarView.loadSuccess();
    }


    /*******************************************实现接口回调********************************************/
    @Override
    public void onResume() {
        super.onResume();
        firstLoad = false;
    }

    @Override
    public void onItemClick(Product drug, int pos) {
        // Outside edit mode a row opens the drug detail; in edit mode it flips that drug's import
        // check.
        if (!isEditMode) {
            //跳转到药品详情
            DrugDetailActivity.startFromAutoItem(this, drug, 5, true);
        } else {
            // Positions at or past the end of productList are ignored.
            if (pos < productList.size()) {
                productList.get(pos).setImportCheck(!productList.get(pos).isImportCheck());
                adapter.notifyDataSetChanged(); //修改item中选中按钮状态
                updateSelectionState(); //根据勾选的数量更改全选是否勾选，并更改按钮文字
            }
        }
    }

    @OnClick({R.id.backRL, R.id.nextTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextTV:
                // An empty label, which is set while the list is empty, turns this click into a
                // no-op.
                if (TextUtils.isEmpty(nextTV.getText().toString().trim())) {
                    break;
                }
                isEditMode = !isEditMode; //true-批量导入（编辑）模式，flase-常规模式
                /////////////////////////状态变化
                if (isEditMode) { //进入批量编辑模式
                    nextTV.setText("取消");
                    importEditRL.setVisibility(View.VISIBLE);
                    addOtherDrugLL.setVisibility(View.GONE);
                    // Entering edit mode resets the batch label to the full count without changing
                    // any drug's check.
                    importEditBT.setText("批量导入（" + productList.size() + "）"); //进入编辑状态的自动全选就重置一下批量导入按钮文字
                    // Any running refresh is ended and pull-to-refresh is turned off while in edit
                    // mode, because a refresh would clear the list being selected.
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(false); //禁用下拉刷新
                } else { //退出编辑模式
                    nextTV.setText("编辑");
                    importEditRL.setVisibility(View.GONE);
                    addOtherDrugLL.setVisibility(View.VISIBLE);
                    // Leaving edit mode restores the lower button's label and the empty-or-list
                    // view from whether productList has items.
                    if (productList != null && productList.size() > 0) {
                        addOtherDrugBT.setText("全部导入");
                        updateEmptyView(adapter.getProducts());
                    } else {
                        addOtherDrugBT.setText("添加其他药品");
                        updateEmptyView(null);
                    }
                    refreshLayout.setEnableRefresh(true); //重置下拉刷新
                }
                /////////////////////////状态变化
                adapter.setSelectMode(isEditMode);
                adapter.notifyDataSetChanged();
                break;
        }

        // Every click is reported to the analytics helper, including the ignored empty-label case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
