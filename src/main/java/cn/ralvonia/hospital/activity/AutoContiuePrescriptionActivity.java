/*
 * Shows a pull-to-refresh list of automatic-continuation drugs (titled 自动续方药), with buttons to add
 * or import drugs, a long press that deletes one, and a help page. initData wires the adapter, the
 * refresh callbacks and the throttled buttons. Each onResume calls loadPrescriptions, which asks
 * the presenter through refreshAutoDrugs. The presenter answers through the view callbacks:
 * showDrugList replaces the rows, showDrugUpdate appends rows, and showDrugEmpty removes the row
 * picked in the delete dialog. The products list is shared with the adapter, and updateEmptyState
 * swaps the list for the empty-state views whenever it has no rows.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AutoContinuePrescriptionAdapter;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.ui.widget.AutoShadeButton;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.presenter.AutoContinueDrugPresenter;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.EventTracker;
import app.contract.AutoDrugSearchContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @disc：自动续方药界面
 */
public class AutoContiuePrescriptionActivity
        extends BaseMVPActivity<AutoDrugSearchContract.AutoDrugSearchPresenter>
        implements AutoDrugSearchContract.AutoDrugSearchView,
        AutoContinuePrescriptionAdapter.LongClickListener, AutoContinuePrescriptionAdapter.ClickListener {

    @BindView(R.id.titleTV)
    public TextView           titleTV;
    @BindView(R.id.nextTV)
    public TextView           nextTV;
    @BindView(R.id.addDrugBT)
    public AutoShadeButton    addDrugBT;
    @BindView(R.id.importDrugBT)
    public AutoShadeButton    importDrugBT;
    @BindView(R.id.emptyIV)
    public ImageView          emptyIV;
    @BindView(R.id.emptyTV)
    public TextView           emptyTV;
    @BindView(R.id.emptyLearnTV)
    public TextView           emptyLearnTV;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.slideRecyclerView)
    public RecyclerView       slideRecyclerView;

    /**
     * Backing list handed to the adapter in initData and again on each setProducts call;
     * showDrugList clears it and showDrugUpdate appends to it, so it holds every row received
     * since the last full reload.
     */
    private List<Product>                   products;
    private AutoContinuePrescriptionAdapter prescriptionAdapter;
    /**
     * Product confirmed in the delete dialog, kept so showDrugEmpty knows which row to remove when
     * the presenter calls back.
     */
    private Product                         mSelectProduct;

    /**
     * True until the first onResume has run; it decides whether a load shows the full-screen
     * loading overlay, so normally only the first load does.
     */
    private boolean mFirstResume = true;

    @Override
    public void initData() {
        // progressBarView is used here without a null check, so progressBarEnabled must be true
        // and the overlay must already exist when initData runs; this retry listener always shows
        // the overlay.
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadListener() {
            @Override
            public void onRepeatLoad() {
                loadPrescriptions(true);
            }
        });
        products = new ArrayList<>();
        titleTV.setText("自动续方药");
        nextTV.setText("帮助");
        prescriptionAdapter = new AutoContinuePrescriptionAdapter(this, products);
        prescriptionAdapter.setLongClickListener(this);
        prescriptionAdapter.setClickListener(this);

        slideRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        slideRecyclerView.setAdapter(prescriptionAdapter);
        // Pull-down reloads through loadPrescriptions(false), with no overlay because the refresh
        // header already shows progress; pull-up calls presenter.loadAutoDrugs.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadmoreListener(this::onLoadMoreRequested);

        // throttleFirst passes the first tap and drops any tap within the next 200 ms, so a double
        // tap opens the screen only once; delivery is moved to the main thread because the
        // handlers start activities.
        RxView.clicks(addDrugBT)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openAddDrug);
        RxView.clicks(importDrugBT)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openImport);
    }

    private void onLoadMoreRequested(RefreshLayout refreshHandler) {
        presenter.loadAutoDrugs();
    }

    private void onRefreshRequested(RefreshLayout refreshHandler) {
        loadPrescriptions(false);
    }

    /**
     * The Void parameter lets this method serve as the subscriber for RxView.clicks, which emits
     * no value.
     */
    private void openAddDrug(Void unused) {
        PrescriptionNavigator.openMyPrescriptionForResult(this);
    }

    private void openImport(Void unused) {
        Intent intent = new Intent(this, AutoContinueImportActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_auto_continue_prescription;
    }

    /**
     * nextTV (帮助) and emptyLearnTV open the same help page, while the back area closes the screen.
     */
    @OnClick({R.id.backRL, R.id.nextTV, R.id.emptyLearnTV})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextTV:
                openHelp();
                break;
            case R.id.emptyLearnTV:
                openHelp();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume passes true and shows the overlay spinner; later resumes, such as
        // returning from the add or import screens, pass false and reload behind the current list.
        loadPrescriptions(mFirstResume);
        mFirstResume = false;
    }

    @Override
    public void showDrugEmpty() {
        ShowProgressDialog.dismiss();
        ToastUtils.show(activity, "删除成功");
        prescriptionAdapter.removeProduct(mSelectProduct);
        updateEmptyState(prescriptionAdapter.getProducts());
    }

    @Override
    public void showDrugAdded(String message) {
        // Only ends the pull-down refresh animation; the message is ignored.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showDrugRemoved(String message) {
        // Only ends the pull-up load-more animation; the message is ignored.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showDrugList(AutoDrugListModel autoDrugListModel,
                             boolean isPartnerDrug) {
        // Clearing first keeps old rows from mixing with the new ones. With no rows, only the
        // empty-state views are shown and the adapter is not updated. Otherwise the rows are
        // copied in and passed to the adapter together with isPartnerDrug.
        products.clear();
        if (autoDrugListModel == null || autoDrugListModel.getList() == null ||
                autoDrugListModel.getList().size() <= 0) {
            products = new ArrayList<>();
            updateEmptyState(null);
        } else {
            products.addAll(autoDrugListModel.getList());
            prescriptionAdapter.setProducts(products, isPartnerDrug);
            updateEmptyState(prescriptionAdapter.getProducts());
        }
        refreshLayout.finishRefresh();
        progressBarView.loadSuccess();
    }

    @Override
    public void showDrugUpdate(AutoDrugListModel autoDrugListModel, boolean isPartnerDrug) {
        // A non-empty result is appended after the existing rows, so 20 rows plus a result of 10
        // gives 30. An empty or null result just sets the current rows again, and the empty state
        // is not rechecked here.
        if (autoDrugListModel == null || autoDrugListModel.getList() == null ||
                autoDrugListModel.getList().size() <= 0) {
            prescriptionAdapter.setProducts(products, isPartnerDrug);
        } else {
            products.addAll(autoDrugListModel.getList());
            prescriptionAdapter.setProducts(products, isPartnerDrug);
        }
        refreshLayout.finishLoadmore();
        progressBarView.loadSuccess();
    }

    @Override
    public void showDrugLoading(boolean isLoading) {
        // Pull-up is disabled while a load runs, so a second load-more cannot start on top of it.
        refreshLayout.setEnableLoadmore(!isLoading);
    }

    @Override
    public void onRepeatLoad() {
        // The overlay is shown only if the first resume has not happened yet; after that,
        // mFirstResume is false and the retry runs silently.
        boolean firstLoad = mFirstResume;
        loadPrescriptions(firstLoad);
    }

    @Override
    public void onItemClick(Product product) {
        EventTracker.trackEasyPassPrescriptionPage("Productclick_a", "选择列表商品");
        // The ID event is skipped for a null product, but the product is still passed on to the
        // detail screen.
        if (product != null) {
            EventTracker.trackEasyPassPrescriptionPage("productID_a", product.getId());
        }
        DrugDetailActivity.startFromAutoItem(this, product, 5,
                true);
    }

    private void loadPrescriptions(boolean showLoading) {
        // Without a network nothing is requested, and the overlay switches to its no-network
        // state.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (showLoading) {
                progressBarView.startLoading();
            }
            presenter.refreshAutoDrugs();
        } else {
            progressBarView.noNet();
        }
    }

    private void openHelp() {
        WebviewActivity.startWithWebTitle(this,
                WebviewActivity.URL_AUTO_DRUG_SETTING_HELP, "", true);
    }

    @Override
    public void onItemLongClick(Product product) {
        // Deletion needs confirmation. The product must be non-null because its code is read on
        // OK, and the dialog is dismissed before the request starts.
        new ConfirmDialog(this, "确定删除该药品吗？") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                // Stored before the request so the later callback can find the row.
                mSelectProduct = product;
                deleteProductByCode(product.getProductCode());
            }
        }.show();
    }

    @Override
    public void showSearchHint(String message) {
        // Dismisses the progress dialog from deleteProductByCode, if one is open, and shows the
        // presenter's message as a toast.
        ShowProgressDialog.dismiss();
        ToastUtils.show(activity, message);
    }

    @Override
    public AutoDrugSearchContract.AutoDrugSearchPresenter createPresenter() {
        return new AutoContinueDrugPresenter(this);
    }

    private void deleteProductByCode(String productCode) {
        // Shows a blocking progress dialog, then hands the code to presenter.searchAutoDrug;
        // showDrugEmpty and showSearchHint are the callbacks here that close the dialog.
        ShowProgressDialog.show(this, "正在删除续方药", "");
        presenter.searchAutoDrug(productCode);
    }

    private void updateEmptyState(List<Product> products) {
        // Null and empty lists both count as empty, which is why showDrugList's empty branch can
        // pass null.
        if (products != null && products.size() > 0) {
            slideRecyclerView.setVisibility(View.VISIBLE);
            emptyLearnTV.setVisibility(View.GONE);
            emptyTV.setVisibility(View.GONE);
            emptyIV.setVisibility(View.GONE);
        } else {
            slideRecyclerView.setVisibility(View.GONE);
            emptyLearnTV.setVisibility(View.VISIBLE);
            emptyTV.setVisibility(View.VISIBLE);
            emptyIV.setVisibility(View.VISIBLE);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AutoContiuePrescriptionActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // whereas an Activity context opens the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
