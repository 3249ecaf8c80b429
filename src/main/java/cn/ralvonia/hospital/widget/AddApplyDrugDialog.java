/*
 * Shows a paged, pull-to-refresh list of drugs inside a dialog and hands add and close taps to a
 * subclass. Refresh and load-more gestures both go through requestData, which checks the network
 * and asks the prescription API for page pageIndex of pageSize items. A successful reply flows
 * through updateList into onDataLoaded, which stops the spinners, clears the list on page 1,
 * appends the new items to the same list the adapter holds, advances pageIndex and decides whether
 * more pages can load. A global layout listener caps the list's height once it holds more than
 * five items.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.Product;

import com.ralvonia.live.R;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.clinic.request.api.ApiFactory;
import app.hospital.adapter.AddDrugAdapter;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

public abstract class AddApplyDrugDialog extends BaseDialog {
    @BindView(cn.ralvonia.hospital.R.id.drugListRV)
    public RecyclerView drugListRV;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * The constructor's list is kept by reference and given to the adapter, so a refresh clears
     * and refills that same list object.
     */
    private List<Product> products;

    /**
     * pageIndex is the next page to request; it starts at 2, so the first load-more asks for page
     * 2 while the constructor's items stay on screen, and a refresh resets it to 1. pageSize is
     * both the request size and the full-page threshold.
     */
    private int pageIndex = 2, pageSize = 50;

    private AddDrugAdapter adapter;

    public AddApplyDrugDialog(@NonNull Context context, List<Product> list) {
        super(context);
        this.products = list;
    }

    private void requestData(boolean show) {
        // Without a network no request is sent, but the refresh and load-more spinners are still
        // stopped so the layout does not stay busy.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            finishRefreshing();
            return;
        }

        if (show) {
            ShowProgressDialog.showProgress(context, "加载中...", "");
        }

        requestDrugList();
    }

    private void requestDrugList() {
        ApiFactory
                .getPrescriptionApi()
                .getAutoDrugPageList(pageSize, pageIndex)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<AutoDrugListModel>() {
                    @Override
                    public void onSuccess(AutoDrugListModel o) {
                        if (o != null) {
                            updateList(AddApplyDrugDialog.this, o.getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishRefreshing();
                    }
                });
    }

    @OnClick({cn.ralvonia.hospital.R.id.addTV, cn.ralvonia.hospital.R.id.applyHelpTV, cn.ralvonia.hospital.R.id.closeIV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Close dismisses before calling onCloseClick; the add tap leaves the dialog open and
        // passes it to onAddClick, so the subclass decides when to dismiss.
        if (id == cn.ralvonia.hospital.R.id.closeIV) {
            dismiss();
            onCloseClick();
        } else if (cn.ralvonia.hospital.R.id.applyHelpTV == id) {
            openHelpPage();
        } else if (cn.ralvonia.hospital.R.id.addTV == id) {
            onAddClick(this);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openHelpPage() {
        WebviewActivity.startWithWebTitle(context, WebviewActivity.URL_AUTO_DRUG_SETTING_HELP, "", true);
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        requestData(false);
    }

    private void onLoadMore(RefreshLayout layout) {
        requestData(false);
    }

    // Limits the list to five visible rows once it holds more
    private void adjustListHeight() {
        if (products.size() > 5) {
            try {
                int childH = drugListRV.getChildAt(0).getHeight();
                ViewGroup.LayoutParams lp = drugListRV.getLayoutParams();
                // Example: with a first row 120 px high and 30 dp equal to 90 px on a 3x screen,
                // the height becomes 120 * 5 + 90 = 690 px.
                lp.height = childH * 5 + DensityUtils.dip2px(context, 30.0F);
                drugListRV.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishRefreshing() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    public static void updateList(AddApplyDrugDialog dialog,
                                  List<Product> products) {
        dialog.onDataLoaded(products);
    }

    private void onDataLoaded(List<Product> products) {
        finishRefreshing();
        if (pageIndex == 1) {
            // On page 1 the old items are dropped and the adapter is updated at once, so an empty
            // first page still shows an empty list.
            this.products.clear();
            adapter.setData(this.products);
        }

        if (products != null) {
            // Apart from the page 1 clear above, an empty page neither updates the adapter nor
            // advances pageIndex.
            if (products.size() > 0) {
                this.products.addAll(products);
                adapter.setData(this.products);
                pageIndex++;
            }

            // A full page of 50 keeps load-more enabled; a shorter page such as 20 items marks the
            // end, as does an empty one.
            if (products.size() >= pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRefreshLayout();

        drugListRV.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AddDrugAdapter(context, products);
        drugListRV.setAdapter(adapter);

        addLayoutListener();
    }

    private void addLayoutListener() {
        drugListRV.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustListHeight);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_add_apply_drug;
    }

    public abstract void onAddClick(Dialog dialog);

    public abstract void onCloseClick();
}
