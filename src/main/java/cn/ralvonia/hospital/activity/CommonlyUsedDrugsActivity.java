/*
 * Shows the doctor's commonly used drugs in a RecyclerView, grouped under letter keys, with a
 * SliderView letter index that scrolls the list to the chosen letter. The JUMP_TYPE extra sets the
 * title, whether the search row shows, which empty-state tip appears and how often the list
 * reloads on resume. The list comes from DoctorApi with this activity as the RequestListener, and
 * onSuccess and onError switch on the ApiEndpoint to refresh the adapter, slider and empty state.
 * Deleting runs from a long click to a confirmation dialog, then pendingDeleteProduct, the removal
 * request and the local removal on success; pendingAddProduct does the same job for template adds.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.CommonlyUsedDrugsAdapter;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import cn.ralvonia.hospital.view.SliderView;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.ProductStockContract;
import app.contract.SoldOutDialogHelper;
import app.hospital.common.AddProductCallback;
import app.hospital.common.PriceFormat;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ResponseHandler;
import app.hospital.presenter.StockQueryPresenter;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * 医生常用药
 */
public class CommonlyUsedDrugsActivity extends BaseActivity
        implements RequestListener,
        CommonlyUsedDrugsAdapter.ProductActionListener,
        CommonlyUsedDrugsAdapter.ProductLongClickListener,
        CommonlyUsedDrugsAdapter.LettersCallback,
        CommonlyUsedDrugsAdapter.AddClickListener,
        ProgressBarView.RepeatLoadListener, ProductStockContract.ProductView {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.searchDragLL)
    public View searchDragLL;
    @BindView(R.id.emptyIV)
    public View emptyIV;
    @BindView(R.id.emptyTV)
    public TextView emptyTV;
    @BindView(R.id.sliderView)
    public SliderView sliderView;
    @BindView(R.id.dragsRV)
    public RecyclerView dragsRV;
    @BindView(R.id.addRecRL)
    public View addRecRL;
    @BindView(R.id.numTV)
    public TextView numTV;
    // screen mode from the JUMP_TYPE extra (0, 1, 2 or 5)
    private int jumpType;
    /**
     * Drugs passed in through DRUG_LISTS_EXTRA; they are given to the adapter once in initData and
     * not refreshed afterwards.
     */
    private List<Drug> drugList;
    public static final String DRUG_LISTS_EXTRA = "drugLists";
    /**
     * Passed on unchanged to the add-to-template screen and to the search screen.
     */
    private String templateId;
    private CommonlyUsedDrugsAdapter adapter;
    private StockQueryPresenter presenter;
    private static final int REQUEST_CODE_ADD_DRUG = 100;
    /**
     * Set only by a successful TEMPLATE_ADDDRUG_PRESCRIPTION response; onBackPressed then returns
     * RESULT_OK with the launching intent.
     */
    private boolean hasAddedDrug;
    private final static int REQUEST_CODE_DRUG_CART = 110;
    /**
     * Stored before the removal request goes out, so that the DRUGREMOVE_PRESCRIPTION success
     * branch knows which row to take out of the adapter.
     */
    private Product pendingDeleteProduct;
    public static final int REQUEST_CODE_DRUG_ADD_RESULT = 120;
    /**
     * Letter-keyed groups from the list response; being a TreeMap, its keys stay in sorted order.
     */
    private TreeMap<String, List<Product>> groupedDrugs;
    private ConfirmDialog deleteConfirmDialog;

    /**
     * Makes only the first onResume show the full loading view; later resumes reload without it.
     */
    private boolean isFirstResume = true;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_commonly_used_drugs;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new StockQueryPresenter(this);
        progressBarView.setRepeatLoadDataListener(this);


        // Defaults to mode 1 when the extra is missing.
        jumpType = getIntent().getIntExtra("JUMP_TYPE", 1);
        templateId = getIntent().getStringExtra("templateId");
        drugList = (List<Drug>) getIntent().getSerializableExtra(DRUG_LISTS_EXTRA);
        // Modes 0 and 2 get the selection title and modes 1 and 5 the plain title; mode 2 also
        // hides the search row. Any other value keeps the title from the layout.
        if (2 == jumpType) {
            titleTV.setText("选择常用药");
            searchDragLL.setVisibility(View.GONE);
        } else if (jumpType == 0) {
            titleTV.setText("选择常用药");
        } else if (1 == jumpType) {
            titleTV.setText("常用药");
        } else if (5 == jumpType) {
            titleTV.setText("常用药");
        }


        // groupedDrugs is still null at this point; the real groups reach the adapter through
        // updateProducts in onSuccess.
        adapter = new CommonlyUsedDrugsAdapter(activity, jumpType, groupedDrugs);
        adapter.setDrugs(drugList);
        adapter.setProductActionListener(this);
        adapter.setLongClickListener(this);
        adapter.setLettersCallback(this);
        adapter.setAddClickListener(this);
        dragsRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        dragsRV.setAdapter(adapter);
        sliderView.setOnItemClickListener(new SliderView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                // The adapter maps the tapped letter to the position of its first row, and the
                // list scrolls there.
                int position = adapter.getLetterPosition(letter);
                dragsRV.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * A positive count shows "(n)" and the bar, so 3 gives "(3)". Zero or a negative count hides
     * the bar. The value comes from itemCountListener.
     */
    private void setDrugCountText(int drugCount) {
        if (drugCount > 0) {
            String newText = "(" + drugCount + ")";
            numTV.setText(newText);
            addRecRL.setVisibility(View.VISIBLE);
        } else {
            addRecRL.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog shown here is closed by the DRUGREMOVE_PRESCRIPTION branch of onSuccess
     * or onError.
     */
    private void deleteDrug(String productCode) {
        ShowProgressDialog.showLoading(activity, "正在删除常用药", "");
        DoctorApi.removeDrugFromPrescription(
                session.getUserId(), productCode, this);
    }

    /**
     * With no network it shows the no-network state and sends no request. showBasePreload only
     * controls the loading animation, and the response arrives in the DRUGLIST_PRESCRIPTION
     * branches.
     */
    private void loadDrugList(boolean showBasePreload) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (showBasePreload) {
                progressBarView.startLoading();
            }
            DoctorApi.getDrugList(session.getUserId(), this);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void onAddToCart(View v, Product drug) {
        ShowProgressDialog.showLoadingDialog(this, null, null,
                false, false);
        // The presenter was built with this activity as its ProductView, so showProduct and
        // showSoldOutDialog are where its outcomes come back.
        presenter.buyProduct(activity, drug);
    }

    @Override
    public void onAddToPrescription(View v, Product drug) {
        // Kept so that the TEMPLATE_ADDDRUG_PRESCRIPTION success can mark this product as added in
        // the adapter.
        pendingAddProduct = drug;
        // Its RESULT_OK comes back under REQUEST_CODE_ADD_DRUG, and onActivityResult then closes
        // this screen.
        AddPrescriptionTemplateDrugCartActivity.startWithProductDosage(this, REQUEST_CODE_ADD_DRUG,
                drug, templateId);
    }

    /**
     * A non-empty list shows the rows and hides both empty views, with the search row hidden again
     * in mode 2 to match initData. A null or empty list shows the empty image and a tip chosen by
     * whether the mode is 0, and leaves the search row as it was.
     */
    private void updateEmptyState(List<Product> drugList) {
        if (drugList != null && drugList.size() > 0) {
            searchDragLL.setVisibility(2 == jumpType ? View.GONE : View.VISIBLE);
            dragsRV.setVisibility(View.VISIBLE);
            emptyTV.setVisibility(View.GONE);
            emptyIV.setVisibility(View.GONE);
        } else {
            dragsRV.setVisibility(View.GONE);
            emptyTV.setVisibility(View.VISIBLE);
            if (jumpType == 0) {
                emptyTV.setText(R.string.commonly_used_empty_im_tip);
            } else {
                emptyTV.setText(R.string.commonly_used_empty_tip);
            }
            emptyIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the slider when the adapter reports no letters, so an empty list shows no index.
     */
    private void updateSliderTags() {
        String[] letters = adapter.getLetterArray();
        if (letters != null && letters.length > 0) {
            sliderView.setDataChanged(letters);
            sliderView.setVisibility(View.VISIBLE);
        } else {
            sliderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatLoad() {
        loadDrugList(true);
    }

    @Override
    public void showProduct(Product product) {
        DrugCartActivity.startCart(activity, product);
    }

    /**
     * The product is only captured by the dialog; it becomes pendingDeleteProduct and gets deleted
     * only when OK is pressed.
     */
    @Override
    public void onProductLongClick(final Product product) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定删除该药品吗？") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                pendingDeleteProduct = product;
                deleteDrug(product.getProductCode());
            }
        };
        confirmDialog.show();
    }

    @Override
    public void onLettersChanged(List<String> letters) {
        updateSliderTags();
    }

    @Override
    public void onAddClick(View v, Product productBtn) {
        // The add goes ahead only if the prescribe-permission check passes; AddProductCallback
        // gets the adapter so it can update the row.
        if (PriceFormat.checkPrescribePermission(activity, productBtn, false)) {
            new AddProductCallback(activity, adapter, productBtn).submitAddProduct(productBtn.getProductCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_DRUG) {
            finish();
        } else if (requestCode == REQUEST_CODE_DRUG_ADD_RESULT) {
            if (adapter == null || data == null) {
                return;
            }

            // A missing position defaults to -1. With -1, or with both flags false, there is
            // nothing to update. For example, position 4 with isAdd true and auto false marks item
            // 4 as added and rebinds only that row.
            int position = data.getIntExtra("extra_position", -1);
            boolean isAdd = data.getBooleanExtra("extra_isadd", false);
            boolean isAddToAuto = data.getBooleanExtra("extra_isadd_auto", false);
            if (position == -1 || (!isAdd && !isAddToAuto)) {
                return;
            }

            if (isAdd) {
                adapter.getProductList().get(position).setAdd(true);
            }
            if (isAddToAuto) {
                adapter.getProductList().get(position).setAddToAuto(true);
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onBackPressed() {
        // The launching intent is returned as the result so the caller learns a drug was added to
        // the template.
        if (hasAddedDrug) {
            setResult(RESULT_OK, getIntent());
        }
        super.onBackPressed();
    }

    @OnClick({R.id.searchDragLL, R.id.addRecRL, R.id.backRL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchDragLL:
                PrescriptionNavigator.openSearch(this, jumpType, templateId);
                break;
            case R.id.addRecRL:
                PrescriptionSendActivity.start(activity);
                break;
            case R.id.backRL:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onError(ApiException e, Object tag, ApiEndpoint init) {
        // Only three endpoints are handled and the rest are ignored. A list failure shows the
        // retry state, whose listener calls onRepeatLoad.
        switch (init) {
            case DRUGLIST_PRESCRIPTION:
                progressBarView.loadFail();
                break;
            case DRUGREMOVE_PRESCRIPTION:
                ShowProgressDialog.dismissLoading();
                ToastUtils.show(activity, e.getMessage());
                break;
            case TEMPLATE_ADDDRUG_PRESCRIPTION:
                ShowProgressDialog.dismissLoading();
                ToastUtils.show(activity, e.getMessage());
                break;
        }
    }

    @Override
    public void onResume() {
        // Mode 5 loads only on the first resume. Every other mode reloads on each resume, for
        // example after returning from search or the cart. In mode 1 a second resume calls
        // loadDrugList(false), which refreshes the list without the loading view.
        if (5 == jumpType) {
            if (isFirstResume) {
                loadDrugList(isFirstResume);
            }
        } else {
            loadDrugList(isFirstResume);
        }
        // Mode 0 also asks for a count, which comes back through itemCountListener into
        // setDrugCountText.
        if (jumpType == 0) {
            itemCountListener.requestAndHandle(activity, session.getToken(),
                    session.getUserId());
        }
        super.onResume();
        // Cleared only after the loads above have read it, so the first resume still counts as
        // first.
        isFirstResume = false;
    }

    @Override
    public void onSuccess(Object data, Object tag, ApiEndpoint init) {
        switch (init) {
            case DRUGLIST_PRESCRIPTION:
                progressBarView.loadSuccess();

                // A null payload or one that is not a TreeMap is shown as an empty list.
                if (data != null && data instanceof TreeMap) {
                    groupedDrugs = (TreeMap<String, List<Product>>) data;
                    adapter.updateProducts(groupedDrugs);
                    updateSliderTags();
                    updateEmptyState(adapter.getProductList());
                } else {
                    updateEmptyState(null);
                }
                break;
            case DRUGREMOVE_PRESCRIPTION:
                ShowProgressDialog.dismissLoading();
                ToastUtils.show(activity, "删除成功");
                // Removes locally instead of reloading, then rebuilds the letters and empty state
                // from the shortened list.
                adapter.removeProduct(pendingDeleteProduct);
                updateSliderTags();
                updateEmptyState(adapter.getProductList());
                break;
            case TEMPLATE_ADDDRUG_PRESCRIPTION:
                hasAddedDrug = true;
                adapter.markAdded(pendingAddProduct);
                ShowProgressDialog.dismissLoading();
                ToastUtils.show(activity, "添加成功");
                break;
        }
    }

    private Product pendingAddProduct;
    /**
     * Receives the item count asked for in onResume when the mode is 0 and passes it to the bottom
     * bar.
     */
    private ResponseHandler itemCountListener = new ResponseHandler() {
        @Override
        public void onResult(int num) {
            setDrugCountText(num);
        }
    };

    @Override
    public void showSoldOutDialog(Context context) {
        SoldOutDialogHelper.showSoldOutDialog(this, context);
    }
}
