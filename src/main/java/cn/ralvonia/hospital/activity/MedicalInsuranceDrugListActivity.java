/*
 * Shows the list of drugs that can be bought under one medical insurance type, read from the
 * launching intent. createPresenter looks up the insurance settings and builds the search
 * presenter. initData then fills the title and top tip, wires the adapter and paging, and starts
 * the first load. Results come back through onSearchResult, onLoadMoreResult and onLoadFail, which
 * append to one list shared with the adapter. A second stock presenter handles add-to-cart, and
 * this activity serves as its view.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.MedicalInsurance;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.widget.ProgressBarView;
import cn.ralvonia.hospital.widget.SingleButtonWithImageDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.ToastUtils;
import app.hospital.common.InsuranceLookup;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.UrlJumper;
import app.contract.ProductContract;
import app.contract.ProductStockContract;
import app.contract.SoldOutDialogHelper;
import app.hospital.presenter.SearchPresenter;
import app.hospital.presenter.StockQueryPresenter;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 医保购药列表
 */
public class MedicalInsuranceDrugListActivity extends BaseMVPActivity<ProductContract.Presenter> implements
        ProductContract.View, ProductStockContract.ProductView {
    /**
     * Intent extra key for the insurance code; createPresenter and the edit cart activity read the
     * same literal string.
     */
    public static final String KEY_MEDICAL_INSURANCE_CODE = "MEDICAL_INSURANCE_CODE";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.topTipsCL)
    public View topTipsCL;
    @BindView(R.id.topTipsContentTV)
    public TextView topTipsContentTV;
    @BindView(R.id.topTipsLinkTV)
    public TextView topTipsLinkTV;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recipeBgTV)
    public TextView recipeBgTV;
    @BindView(R.id.numTV)
    public TextView numTV;
    @BindView(R.id.customPBV)
    public ProgressBarView customPBV;
    /**
     * Backing list that the adapter also receives, so each page of results is appended here and
     * handed back to the adapter.
     */
    private ArrayList<Product> productList;
    private DrugListAdapter drugListAdapter;
    /**
     * Passed to presenter.search on every reload.
     */
    public String prescriptionId;

    /**
     * Defaults to -1 when the intent has no JUMP_TYPE. It is passed on to the adapter, the detail
     * and search screens, and checked in onResume.
     */
    private int jumpType;
    private String medicalInsuranceCode;
    private int bizType;
    /**
     * Null when the code has no matching configuration; initData and onTopTipsLinkClick check for
     * this before using it.
     */
    private MedicalInsurance insurance;

    /**
     * Separate from the main presenter and used only for add-to-cart; it is built at field
     * initialisation with this activity as its view.
     */
    private StockQueryPresenter presenter3 = new StockQueryPresenter(this);

    /**
     * Colours the text from the start of highlight up to the start of suffix. For example, with a
     * 7-character prefix and a 4-character highlight, characters 7 to 10 are coloured. Both
     * positions come from indexOf, so each one is the first match in the joined text.
     */
    private SpannableString buildHighlightedText(String prefix, String highlight, String suffix) {
        String fullContent = prefix + highlight + suffix;
        int colorText = getResources().getColor(R.color.color_5aa5ff);
        SpannableString textSpan = new SpannableString(fullContent);
        // 设置高亮文字的颜色
        textSpan.setSpan(new ForegroundColorSpan(colorText), fullContent.indexOf(highlight), fullContent.indexOf(suffix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    @Override
    public ProductContract.Presenter createPresenter() {
        // Runs before initViews and initData, so insurance and bizType are set by the time the
        // views are filled.
        medicalInsuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
        insurance = InsuranceLookup.findInsurance(medicalInsuranceCode);
        // When the lookup fails, the screen shows a toast and finishes. A presenter is still
        // returned because the method must return one, with bizType left at its default.
        if (insurance == null) {//没能找到对应的医保类型配置
            ToastUtils.show(AppContextHolder.get(), R.string.medical_insurnce_type_error);
            finish();
        } else {
            bizType = insurance.getDrugListBizType();
        }
        return new SearchPresenter(this, bizType);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_medical_insurance_drug_list;
    }

    @Override
    public void initViews() {
        // Read here and not in the field initialiser, because the intent is only available once
        // the activity exists.
        jumpType = getIntent().getIntExtra("JUMP_TYPE", -1);
    }

    private void initTitle() {
        // Only called from initData after the null check, so insurance is non-null here.
        titleTV.setText(insurance.getDrugListTitle());
        titleTV.setTextSize(18);
        // Only these two codes get the guide icon. alertTips picks a dialog by comparing against
        // the same two codes.
        if (TextUtils.equals(medicalInsuranceCode, "tumushukeSMI")//土木舒克线上线下问号重要提示东西
                || TextUtils.equals(medicalInsuranceCode, "tumushukeSMIOnline")) {
            nextIV.setVisibility(View.VISIBLE);
            nextIV.setImageResource(R.mipmap.mi_icon_guide);
        }
    }

    @Override
    public void initData() {
        //最顶部的特殊提示区域
        if (insurance != null) {
            initTitle();
            // The tip area is shown only when content text exists. The link is hidden when its
            // name is empty, even if a target is set.
            if (!TextUtils.isEmpty(insurance.getDrugListTopTipContent())) {
                topTipsCL.setVisibility(View.VISIBLE);
                topTipsContentTV.setText(insurance.getDrugListTopTipContent());
                topTipsLinkTV.setText(insurance.getDrugListTopTipLinkName());
                topTipsLinkTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                topTipsLinkTV.setVisibility(TextUtils.isEmpty(insurance.getDrugListTopTipLinkName()) ? View.GONE : View.VISIBLE);
            } else {
                topTipsCL.setVisibility(View.GONE);
            }
        }
        //上拉加载更多
        smartRefreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is off and only paging upward is enabled. onSearchResult and
        // onLoadMoreResult later switch load-more on or off depending on the page size.
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnLoadmoreListener(this::loadMore);
        //列表控件
        productList = new ArrayList<>();
        drugListAdapter = new DrugListAdapter(MedicalInsuranceDrugListActivity.this, productList, jumpType);
        drugListAdapter.setShowOutOfStock(true);
        // Adding to cart opens a progress dialog first. The stock presenter then reports back
        // through this activity as its view.
        drugListAdapter.setPrescriptionListener(new DrugListAdapter.OnPrescriptionClickListener() {
            @Override
            public void onPrescriptionClick(View view, Product product) {
                ShowProgressDialog.showProgress(MedicalInsuranceDrugListActivity.this, null, null);
                presenter3.addToCart(MedicalInsuranceDrugListActivity.this, product, medicalInsuranceCode);
            }

            @Override
            public void onSecondaryClick(View view, Product product) {

            }
        });
        drugListAdapter.setItemClickListener((view, product, position) -> openDrugDetail(view, product, position));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drugListAdapter);

        //错误，重加载
        customPBV.setRepeatLoadDataListener(() -> reloadList());

        // The first load. Later reloads come only from the retry listener on the error view.
        reloadList();
    }

    @OnClick(R.id.topTipsLinkTV)
    public void onTopTipsLinkClick() {
        // Does nothing if insurance failed to load or the link target is empty. A null fallback is
        // passed to UrlJumper.
        if (insurance != null && !TextUtils.isEmpty(insurance.getDrugListTopTipLinkTarget())) {
            UrlJumper.openUrlOrFallback(this, insurance.getDrugListTopTipLinkTarget(), null);
        }
    }

    @OnClick(R.id.nextIV)
    public void alertTips() {//土木舒克线下线上，问号弹出提示
        // The offline variant adds the hospital address under the text. The online variant shows
        // only the highlighted text and its image.
        if (TextUtils.equals(medicalInsuranceCode, "tumushukeSMI")) {
            int imageDrawableId = R.drawable.img_tumu_smi_offline;
            String hospitalAddress = InsuranceLookup.getHospitalAddress(medicalInsuranceCode);
            InsuranceLookup.getDiagnosisInsuranceType(medicalInsuranceCode);
            new SingleButtonWithImageDialog(this, "好的")
                    .setContentSpan(buildHighlightedText("本窗口处方仅可", "线下取药", "，需现场提供电子医保凭证或医保实体卡后支付。"))
                    .setContentSub(hospitalAddress)
                    .setImageRes(imageDrawableId)
                    .show();
        } else if (TextUtils.equals(medicalInsuranceCode, "tumushukeSMIOnline")) {
            int imageDrawableId = R.drawable.img_tumu_smi_online;
            new SingleButtonWithImageDialog(this, "好的")
                    .setContentSpan(buildHighlightedText("本窗口处方需", "线上支付", "，支持药品快递送到家。"))
                    .setImageRes(imageDrawableId)
                    .show();
        }
    }

    /**
     * 加载更多
     */
    private void loadMore(RefreshLayout refreshlayout) {
        // Triggered by the load-more gesture. The answer arrives in onLoadMoreResult, which ends
        // the footer animation.
        presenter.loadMoreSearch(null);
    }

    /**
     * 重新加载列表控件
     */
    private void reloadList() {
        // Puts the progress view into loading state. It stays there until onSearchResult or
        // onLoadFail.
        customPBV.startLoading();
        presenter.search(prescriptionId);
    }

    @Override
    public void onSearchResult(List<Product> searchProducts) {
        // A full page is 20 items, and load-more stays enabled only after a full page. A page of
        // 20 enables it, while 13 items disables it and passes true to the adapter as the last
        // page.
        smartRefreshLayout.setEnableLoadmore(searchProducts != null && searchProducts.size() == 20);
        if (searchProducts == null || searchProducts.isEmpty()) {
            // Null and empty results both show the empty state, which has no retry button.
            customPBV.loadEmptyWithoutRepeatBT("没有搜索结果", R.mipmap.search_result_empty);
        } else {
            customPBV.loadSuccess();
            productList.addAll(searchProducts);
            drugListAdapter.setProducts(productList, searchProducts.size() < 20);
        }
    }

    @Override
    public void onLoadFail() {
        customPBV.loadFail();
    }

    @Override
    public void onLoadMoreResult(List<Product> searchProducts) {
        // Called first so the footer stops even when the result is null and the method returns
        // early.
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.setEnableLoadmore(searchProducts != null && searchProducts.size() == 20);
        if (searchProducts == null) {
            return;
        }
        // Appends to the shared list. For example, 20 then 7 items leave 27 entries and turn
        // load-more off.
        productList.addAll(searchProducts);
        drugListAdapter.setProducts(productList, searchProducts.size() < 20);

    }

    private void openDrugDetail(View view, Product product, int pos) {
        MedicalInsuranceDrugDetailActivity.launch(this, product, jumpType, pos, medicalInsuranceCode, -1);
    }

    @OnClick(R.id.recipeBgTV)
    public void startPrescription() {
        MedicalInsurancePrescriptionSendActivity.launchWithCode(this, medicalInsuranceCode);
    }

    @OnClick(R.id.searchDragLL)
    @Optional
    public void startMedicalInsuranceSearch() {
        PrescriptionNavigator.openMedicalInsuranceSearch(this, jumpType, medicalInsuranceCode);
    }

    @Override
    public void setRecipeCount(int count) {
        // Both views are made visible first. The count then decides the badge. With 0 the badge is
        // hidden and the button stays visible but disabled. With 3 the badge shows "3" and the
        // button is enabled.
        numTV.setVisibility(View.VISIBLE);
        recipeBgTV.setVisibility(View.VISIBLE);
        numTV.setText(String.valueOf(count));
        numTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            recipeBgTV.setEnabled(true);
        } else {
            recipeBgTV.setEnabled(false);
        }
    }

    @Override
    public void showSoldOutDialog(Context context) {
        SoldOutDialogHelper.showSoldOutDialog(this, context);
    }

    @Override
    public void showProduct(Product product) {
        MedicalInsuranceDrugCartActivity.startMedicalInsuranceCart(this, product, medicalInsuranceCode);
    }

    @OnClick(R.id.backRL)
    @Override
    public void onBackPressed() {
        // Also bound to the backRL click, so the on-screen back button and the system back key
        // take the same path.
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // The user info load is skipped only when jumpType is 3. With the default of -1 it always
        // runs.
        if (jumpType != 3) {
            presenter.loadUserInfo();
        }
        super.onResume();
    }
}
