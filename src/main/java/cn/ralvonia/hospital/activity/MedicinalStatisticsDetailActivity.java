/*
 * Shows one drug's image, name, packing, introduction and suggested price for the product code
 * passed through start. initViews reads the code and calls onReload, which asks
 * DrugPricePresenterImpl for the detail or reports a load failure when the code is empty. The
 * presenter reports back through showDrugDetail, showPriceSuggest and onPriceError; price problems
 * only hide the price line and never affect the rest of the screen. Tapping the tip row opens the
 * prescription list, with a flag chosen from the current user type.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.PriceSuggest;

import app.core.common.util.DensityUtils;
import cn.ralvonia.hospital.utils.StringUtils;
import app.hospital.presenter.DrugPricePresenterImpl;
import app.hospital.common.HttpTestClient;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.PriceFormat;
import app.clinic.UserSession;
import app.contract.PriceSuggestContract;

import lib.common.image.ImageLoader;

public class MedicinalStatisticsDetailActivity extends BaseMVPActivity<DrugPricePresenterImpl> implements PriceSuggestContract.DrugPriceView {

    /**
     * Intent key that carries the product code from start into initViews.
     */
    private static final String EXTRA_PRODUCT_CODE = "extra_product_code";
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.drugIV)
    public ImageView drugIV;
    @BindView(R.id.detailsLabelIV)
    public ImageView detailsLabelIV;
    @BindView(R.id.drugNameTV)
    public TextView drugNameTV;
    @BindView(R.id.drugSpecificationTV)
    public TextView drugSpecificationTV;
    @BindView(R.id.drugPriceTV)
    public TextView drugPriceTV;
    @BindView(R.id.drugRangeTV)
    public TextView drugRangeTV;
    @BindView(R.id.tipLL)
    public LinearLayout tipLL;
    @BindView(R.id.spaceLineView)
    public View spaceLineView;

    /**
     * Read once in initViews; empty or missing makes onReload report a load failure instead of
     * querying.
     */
    private String mProductCode;

    /**
     * Accepts any string, null included; validation happens later in onReload.
     */
    public static void start(Activity activity, String productCode) {
        Intent intent = new Intent(activity, MedicinalStatisticsDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_CODE, productCode);
        activity.startActivity(intent);
    }

    /**
     * Hides the price line rather than leaving earlier text; used for no suggestion, an empty sale
     * price and price errors.
     */
    private void clearPrice() {
        drugPriceTV.setText("");
        drugPriceTV.setVisibility(View.GONE);
    }

    @Override
    public void showPriceSuggest(PriceSuggest result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getPriceSale())) {
                showPrice(result.getPriceCommission(), result.getPriceSale());
            } else {
                clearPrice();
            }
        } else {
            clearPrice();
        }
    }

    @Override
    public void onPriceError() {
        clearPrice();
    }

    @Override
    public void onReload() {
        if (TextUtils.isEmpty(mProductCode)) {
            onLoadError();
            return;
        }
        presenter.loadMedicinalDetail(mProductCode);

    }

    @Override
    public void showDrugDetail(DrugDetail drugDetail) {
        // Loading is hidden before the null check, so a null detail still ends loading but leaves
        // the screen empty. The tip row and separator appear only once a detail arrives.
        hideLoading();
        if (drugDetail == null) {
            return;
        }
        tipLL.setVisibility(View.VISIBLE);
        spaceLineView.setVisibility(View.VISIBLE);
        ImageLoader
                .with(this)
                .load(HttpTestClient.buildApiUrl(drugDetail.getProduct().getProductImageUrl()))
                .dontAnimate()
                .placeholder(R.mipmap.default_medicine)
                .error(R.mipmap.default_medicine)
                .dontAnimate().into(drugIV);
        // setCompoundDrawables draws with the drawable's bounds as given, so the bounds are set to
        // its minimum size first; without them the icon would have zero size.
        if (drugDetail.getProduct().isIsRX()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drugNameTV.setCompoundDrawables(drawable,
                    null,
                    null,
                    null);
            drugNameTV.setCompoundDrawablePadding(DensityUtils.dp2px(this, 10));
        }
        drugNameTV.setText(drugDetail.getProduct().getProductName());
        // With no packing text, the specification view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(drugDetail.getProduct().getPacking())) {
            drugSpecificationTV.setText(String.format(getString(R.string.drag_package_st),
                    drugDetail.getProduct().getPacking()));
        }

        String introduction = drugDetail.getProduct().getIntroduction();
        drugRangeTV.setText(introduction);
    }

    @OnClick({R.id.backRL, R.id.drugPriceTV, R.id.tipLL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.tipLL:
                // The flag passed to the prescription screen is true only when the user type
                // equals 1.
                if (UserSession.getInstance().getUserType() == 1) {
                    PrescriptionNavigator.openMyPrescriptionNewTask(this, true);
                } else {
                    PrescriptionNavigator.openMyPrescriptionNewTask(this, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prefixes the sale price with a yuan sign; rate tags are drawn on detailsLabelIV only when a
     * commission is also present.
     */
    private void showPrice(String commission, String price) {
        if (!TextUtils.isEmpty(price)) {
            drugPriceTV.setVisibility(View.VISIBLE);
            drugPriceTV.setText(StringUtils.concat("¥", price));
            if (!TextUtils.isEmpty(commission)) {
                PriceFormat.showRateTags(null,
                        null, detailsLabelIV, commission, price, true);
            }
        }
    }

    @Override
    public void onLoadError() {
        // progressBarView is inherited and may be null, so the failure state is shown only when it
        // exists.
        if (progressBarView != null) {
            progressBarView.loadFail();
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_medicinal_statistics_detail;
    }

    @Override
    public void initViews() {
        titleTV.setText("药品详情");
        // The code must be read before onReload, which checks it.
        mProductCode = getIntent().getStringExtra(EXTRA_PRODUCT_CODE);
        onReload();
    }

    @Override
    public DrugPricePresenterImpl createPresenter() {
        return new DrugPricePresenterImpl(this);
    }
}
