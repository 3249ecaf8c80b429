/*
 * Shows one drug's detail screen and lets the doctor act on it according to an integer jump type
 * passed in the launch intent. onViewReady reads the product, jump type and source flags from the
 * intent, and onCreate then calls loadDetail when the network is up. loadDetail starts several
 * independent requests: instruction PDF link, stock, main product data and the instruction HTML
 * page. Their callbacks go through static forwarders back into private methods that fill the
 * views. The jump type decides which bottom button shows and what a tap on it sends: a
 * stock-checked buy through the presenter, an add to the auto-refill list, or an add to common
 * drugs. On back, the activity returns the list position and whether the button ended up disabled.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.DrugDetailDeliver;
import cn.ralvonia.hospital.model.PriceSuggest;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.widget.banner.AdsLooper;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.x5.DocReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import cn.ralvonia.hospital.utils.StringUtils;
import app.core.common.util.ToastUtils;

import app.clinic.UserSession;
import app.hospital.adapter.DrugDetailImageAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.UrlConfig;
import app.contract.ProductStockContract;
import app.contract.SoldOutDialogHelper;
import app.hospital.presenter.StockQueryPresenter;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;
import app.hospital.common.PriceFormat;
import app.hospital.common.ResponseHandler;

import lib.base.core.context.AppContextHolder;
import app.common.x5.DocReaderOptions;
import app.common.x5.DocReaderParams;
import lib.common.image.ImageLoader;
import lib.base.network.api.ImageUrlBuilder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * Implements the stock contract's product view, so the presenter created in onViewReady reports
 * back through showProduct and showSoldOutDialog.
 */
public class DrugDetailActivity
        extends BaseActivity
        implements ProductStockContract.ProductView {

    /**
     * Intent keys shared with callers. Product, jump type and position come in; position, is-add
     * and is-add-auto go back in the result intent built by finishWithResult.
     */
    public static final String EXTRA_PRODUCT = "extra_product";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_IS_ADD = "extra_isadd";
    public static final String EXTRA_IS_ADD_AUTO = "extra_isadd_auto";
    public static final String EXTRA_JUMP_TYPE = "extra_jump_type";
    public static final int REQUEST_CODE = 110;
    /**
     * Private keys, written only by this class's own start helpers and read once in onViewReady.
     */
    private static final String EXTRA_FROM_COMMON_USED = "extra_from_common_used";
    private static final String EXTRA_DRUG_DETAIL_DELIVER = "DRUG_DETAIL_DELIVER";
    private static final String EXTRA_FROM_AUTO_ITEM_CLICK = "extra_from_auto_item_click";
    private static final String EXTRA_IS_FROM_PUSH = "extra_is_from_push";

    @BindView(com.ralvonia.x5.R.id.titleTV) public TextView titleTV;
    @BindView(R.id.webView) public WebView webView;
    @BindView(R.id.tv_drug_name) public TextView tvDrugName;
    @BindView(R.id.tv_drug_specification) public TextView tvDrugSpecification;
    @BindView(R.id.tv_drug_range) public TextView tvDrugRange;
    @BindView(R.id.tv_drug_stock) public TextView stockTv;
    @BindView(R.id.tv_drug_price) public TextView tvDrugPrice;
    @BindView(R.id.ll_root) public LinearLayout llRoot;
    @BindView(R.id.addPrescriptionBT) public Button addPrescriptionBT;
    @BindView(R.id.arrivalNoticeLL) public View arrivalNoticeLL;
    @BindView(R.id.addRecipeRL) public View addRecipeRL;
    @BindView(R.id.numTV) public TextView numTV;
    @BindView(R.id.instructionLL) public View instructionLL;
    @BindView(R.id.iv_drug) public ImageView drugIV;
    @BindView(R.id.adsBanner) public AdsLooper adsBanner;
    @BindView(R.id.drugDetailRC) public RecyclerView drugDetailRC;
    @BindView(R.id.stockPriceContainerFL) public View stockPriceContainerFL;
    /**
     * Set from the intent in onViewReady, or built from a deliver object holding only a product
     * code; every request and view update below reads it.
     */
    public Product product;

    /**
     * Stays -1 when the intent carries no jump type; -1 matches none of the explicit branches in
     * loadDetail or onAddPrescriptionClick, so it takes the common-drug path.
     */
    private int jumpType = -1;
    @BindView(R.id.detailsLabelIV) public ImageView detailsLabelIV;
    @BindView(R.id.certificatedLL) public View certificatedLL;
    @BindView(R.id.uncertificateLL) public View uncertificateLL;
    @BindView(R.id.uncertificateStockTV) public TextView uncertificateStockTV;
    @BindView(R.id.uncertificatePriceTV) public TextView uncertificatePriceTV;
    @BindView(R.id.recipeBgTV) public TextView recipeBgTV;
    public StockQueryPresenter presenter;

    /**
     * Holds the Rx requests started by loadDetail and loadStock; cleared in onDestroy so their
     * callbacks stop once the screen is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created on the first bindDetail and reused after that, so a reload replaces items instead of
     * attaching a new adapter.
     */
    private DrugDetailImageAdapter imageAdapter;
    /**
     * Built in onViewReady from the product code; used both to fetch the instruction page and as
     * the WebView base URL.
     */
    private String detailUrl;
    private boolean fromCommonUsed = false;
    private boolean fromAutoItemClick = false;
    private boolean fromPush = false;
    /**
     * Its onResult receives a prescription count and forwards it to showRecipeCount; requested in
     * loadDetail and again in onResume, both only for jump type 0.
     */
    private ResponseHandler stockHandler = new ResponseHandler() {
        @Override public void onResult(int stock) {
            onRecipeCount(DrugDetailActivity.this, stock);
        }
    };

    /**
     * Image loader handed to the banner in bindDetail. The same default medicine picture serves as
     * placeholder and error image, and caching is turned off for these loads.
     */
    private void loadImage(Object entry, CircularImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(this)
                .load(entry)
                .placeholder(R.mipmap.default_medicine_big)
                .error(R.mipmap.default_medicine_big)
                .noCache()
                .into(imageView);
    }

    /**
     * des:加载药品详情数据
     */
    private void loadDetail() {
        // The progress view leaves its loading state only from the main-data callback below; the
        // PDF, stock and HTML requests report on their own views.
        progressBarView.startLoading();
        loadInstructionPdf();
        // Uncertificated users get static stock and price text and no stock request. Everyone else
        // sees the live stock block.
        if (session.isUncertificated()) {
            uncertificateLL.setVisibility(View.VISIBLE);
            certificatedLL.setVisibility(View.GONE);
            uncertificateStockTV.setText(Html.fromHtml(getResources().getString(R.string.uncertificate_stock)));
            uncertificatePriceTV.setText(Html.fromHtml(getString(R.string.uncertificate_price)));
        } else {
            uncertificateLL.setVisibility(View.GONE);
            certificatedLL.setVisibility(View.VISIBLE);
            loadStock();
        }
        subscriptions.add(ApiFactory.getDrugDetailApi()
                .getMainData(product.getProductCode(), true)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<DrugDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // Error routing: a ResponseException with status 400 shows a maintenance
                        // empty view with no retry button. Any other status toasts its info text
                        // when there is one, then shows the failed state. A missing status, or any
                        // other throwable, also ends in the failed state.
                        if (e instanceof ResponseException) {
                            ResponseException exception = (ResponseException) e;
                            if (exception.getStatus() != null) {
                                if (exception.getStatus().getCode() == 400) {
                                    progressBarView.loadEmptyWithoutRepeatBT("药品信息维护中，药品可正常操作", R.mipmap.im_defult_maintenance);

                                } else {
                                    if (!TextUtils.isEmpty(exception.getStatus().getInfo())) {
                                        ToastUtils.show(AppContextHolder.get(), exception.getStatus().getInfo());
                                    }
                                    progressBarView.loadFail();
                                }
                            } else {
                                progressBarView.loadFail();
                            }
                        } else {
                            super.onError(e);
                            progressBarView.loadFail();
                        }

                    }

                    @Override
                    public void onSuccess(DrugDetail data) {
                        progressBarView.loadSuccess();
                        if (data != null) {
                            // Data arrives as null on success when the server sends no body; the
                            // loading view is still cleared but nothing is bound.
                            DrugDetailActivity.onDetailLoaded(DrugDetailActivity.this, data);
                        }
                    }
                })
        );

        // observeOn(io) comes before the fetch, so the network read in fetchDetailHtml runs off
        // the main thread. The second observeOn brings the result back to the main thread for the
        // WebView. Any exception along the chain ends in onDetailError and not in the success
        // handler.
        subscriptions.add(Observable.just(detailUrl)
                .observeOn(Schedulers.io())
                .map(this::fetchDetailHtml)
                .map(this::replaceEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDetailHtml, this::onDetailError)
        );

        // Bottom bar per jump type. Types 0 and 3 show the add-to-prescription button, or the
        // arrival notice when out of stock. Type 2 hides the button and shows the notice only when
        // out of stock. Type 4 hides the button. Type 5 and the default branch offer add to
        // auto-refill or add to common drugs, unless opened from that list. Branches that can show
        // the button add 80dp bottom padding to the root.
        if (jumpType == 0) {
            llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop(), llRoot.getPaddingRight(), DensityUtils.dpToPx(activity, 80.0F));
            if (product.isOos()) {
                arrivalNoticeLL.setVisibility(View.VISIBLE);
                addPrescriptionBT.setVisibility(View.GONE);
            } else {
                addPrescriptionBT.setVisibility(View.VISIBLE);
                addPrescriptionBT.setEnabled(true);
                addPrescriptionBT.setText("加入处方笺");
            }

            // Only type 0 asks for the current prescription count here; onResume repeats this so
            // the badge is refreshed on return.
            stockHandler.requestAndHandle(activity,
                    session.getUserId(),
                    session.getDoctorId());

        } else if (3 == jumpType) {
            addPrescriptionBT.setVisibility(View.VISIBLE);
            llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop(), llRoot.getPaddingRight(), DensityUtils.dpToPx(activity, 80.0F));

            if (product.isOos()) {
                arrivalNoticeLL.setVisibility(View.VISIBLE);
                addPrescriptionBT.setVisibility(View.GONE);
            } else {
                addPrescriptionBT.setVisibility(View.VISIBLE);
                addPrescriptionBT.setEnabled(true);
                addPrescriptionBT.setText("加入处方笺");
            }
        } else if (2 == jumpType) {
            addPrescriptionBT.setVisibility(View.GONE);
            arrivalNoticeLL.setVisibility(product.isOos() ? View.VISIBLE : View.GONE);
        } else if (4 == jumpType) {
            addPrescriptionBT.setVisibility(View.GONE);
        } else if (5 == jumpType) {
            arrivalNoticeLL.setVisibility(View.GONE);
            if (fromAutoItemClick) {
                addPrescriptionBT.setVisibility(View.GONE);
            } else {
                addPrescriptionBT.setVisibility(View.VISIBLE);
                llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop(), llRoot.getPaddingRight(), DensityUtils.dpToPx(activity, 80.0F));
                // Already added means the button stays visible but disabled with the added label.
                // finishWithResult later reports that disabled state back to the caller.
                addPrescriptionBT.setEnabled(!product.isAddToAuto());
                addPrescriptionBT.setText(product.isAddToAuto() ? "已加入续方药" : "加入续方药");
            }
        } else {
            arrivalNoticeLL.setVisibility(View.GONE);
            if (fromCommonUsed) {
                addPrescriptionBT.setVisibility(View.GONE);
            } else {
                addPrescriptionBT.setVisibility(View.VISIBLE);
                llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop(), llRoot.getPaddingRight(), DensityUtils.dpToPx(activity, 80.0F));
                addPrescriptionBT.setEnabled(!product.isAdd());
                addPrescriptionBT.setText(product.isAdd() ? "已加入常用药" : "加入常用药");
            }
        }
    }

    /**
     * Runs on the io scheduler. The checked IOException is wrapped in an unchecked one so it can
     * leave the Rx map function. An empty document is turned into an error too, so the WebView
     * never gets an empty page.
     */
    private String fetchDetailHtml(String url) {
        String detailHtml = null;
        try {
            org.jsoup.nodes.Document doc = Jsoup.connect(url).get();
            detailHtml = doc.html();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        if (TextUtils.isEmpty(detailHtml)) {
            throw new IllegalArgumentException("load html null");
        }
        return detailHtml;
    }

    private void showDetailHtml(String html) {
        String mimeType = "text/html; charset=UTF-8";
        // Passing detailUrl as the base lets relative links and images in the fetched page resolve
        // against the page's own address.
        webView.loadDataWithBaseURL(detailUrl, html, mimeType, null, null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView,detailUrl, html, mimeType, null, null);
    }

    /**
     * 加载说明书
     */
    private void loadInstructionPdf() {
        // Failure is ignored, so the instruction row simply stays hidden. A non-empty URL is
        // stored on the product, and that stored value is what the instruction click in onClick
        // opens.
        DoctorApi.getDrugDetailPdf(product.getProductCode(), new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extra, ApiEndpoint endpoint) {

            }

            @Override
            public void onSuccess(Object data, Object extra1, ApiEndpoint endpoint) {
                String pdfSourceUrl = (String) data;
                if (TextUtils.isEmpty(pdfSourceUrl)) {
                    return;
                }
                product.setPdf(pdfSourceUrl);
                instructionLL.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Turns the price view into a retry button. A tap calls loadPrice with the dialog enabled, and
     * loadPrice only requests when the product still has no price.
     */
    private void showPriceLoadError() {
        tvDrugPrice.setText(Html.fromHtml(getResources().getString(R.string.drug_price_load_error)));
        tvDrugPrice.setTextColor(getResources().getColor(R.color.color_ff999999));
        tvDrugPrice.setClickable(true);
        tvDrugPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DrugDetailActivity.retryPriceLoad(DrugDetailActivity.this, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 根据药品数据更新界面
     */
    private void bindDetail(DrugDetail data) {
        // Images with a blank URL are skipped. For example, three images where one has no URL give
        // a two-item banner. If none remain, or the list is empty or null, the static drug image
        // is shown instead of the banner.
        if (data.getImages() != null && !data.getImages().isEmpty()) {
            List<AdsLooper.Item> datas = new ArrayList<>(data.getImages()
                    .size());
            for (DrugDetail.ImageBean entry : data.getImages()) {
                AdsLooper.Item topic = new AdsLooper.Item();
                if (!TextUtils.isEmpty(entry.getImageUrl())) {
                    // Each URL is combined with the prefix for size 3 from ImageUrlBuilder before
                    // the banner loads it.
                    String newImageUrl = ImageUrlBuilder.build(ImageUrlBuilder.forSize(3).prefix, entry.getImageUrl());
                    topic.setImageUrl(newImageUrl);
                    topic.setExtra(entry);
                    datas.add(topic);
                }
            }
            if (datas.isEmpty()) {
                drugIV.setVisibility(View.VISIBLE);
                adsBanner.setVisibility(View.GONE);
            } else {
                adsBanner.adsLooperPicLoadListener = this::loadImage;
                adsBanner.setDatas(datas);
            }
        } else {
            drugIV.setVisibility(View.VISIBLE);
            adsBanner.setVisibility(View.GONE);
        }


        if (data.getProduct()
                .isIsRX()) {
            // 仅当是处方药才显示@处方药图标
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rx);
            // A Drawable needs bounds before setCompoundDrawables can draw it; here they are its
            // own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDrugName.setCompoundDrawables(drawable, null, null, null); //设置左图标
            tvDrugName.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 10.0F));
        }
        tvDrugName.setText(data.getProduct()
                .getProductName());
        if (!TextUtils.isEmpty(data.getProduct()
                .getPacking())) {
            tvDrugSpecification.setText(String.format(getString(R.string.drag_package_st), data.getProduct()
                    .getPacking()));
        }
        String desc = data.getProduct()
                .getIntroduction();
        tvDrugRange.setText(desc);
        // A push-opened product may carry no price. Only then is the suggested price fetched,
        // without a dialog; otherwise the price and commission already in the product are shown.
        if (fromPush && TextUtils.isEmpty(product.getOurPrice())) {
            // 拉一口价
            loadPrice(false);

        } else {
            // 直接展示, 这里已经赋值了
            PriceFormat.showRateTags(null, null, detailsLabelIV, product.getPriceCommission(), product.getOurPrice(), true);
            tvDrugPrice.setText(PriceFormat.displayPrice(product.getOurPrice()));
        }
        // The extended image list is hidden when the detail has no extended images.
        drugDetailRC.setVisibility(data.extendedImageIsEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is created once. A later loadDetail from onRepeatLoad only swaps its items.
        if (imageAdapter != null) {
            imageAdapter.setData(data.getExtendedImage());
        } else {
            imageAdapter = new DrugDetailImageAdapter(this, data.getExtendedImage(), extendedImage -> {
            });
            drugDetailRC.setAdapter(imageAdapter);
        }


    }

    /**
     * Called with the loaded stock count. It does nothing if the button is hidden. It sets
     * clickability and background, not enabled, so finishWithResult's enabled-based result is
     * unaffected. Stock 0 gives a non-clickable grey button; any positive count restores the blue
     * selector.
     */
    private void updateAddButton(int num) {
        if (addPrescriptionBT.getVisibility() != View.VISIBLE) {
            return;
        }
        addPrescriptionBT.setClickable(num > 0);
        if (num > 0) {

            addPrescriptionBT.setBackgroundResource(R.drawable.selector_blue_enable_disable_press_5);
        } else {
            addPrescriptionBT.setBackgroundResource(R.color.color_cc);
        }
    }

    /**
     * 展示价格
     */
    private void showPrice(String price, String priceSale) {
        // Without a sale price nothing changes, leaving the view as it was. The commission tag is
        // drawn only when the first argument is non-empty too. For example, a sale price of 12.50
        // shows "¥12.50" in red.
        if (!TextUtils.isEmpty(priceSale)) {
            tvDrugPrice.setTextColor(getResources().getColor(R.color.color_e56767));
            tvDrugPrice.setText(StringUtils.concat("¥", priceSale));
            if (!TextUtils.isEmpty(price)) {
                PriceFormat.showRateTags(null, null, detailsLabelIV, price, priceSale, true);
            }

        }
    }

    /**
     * The only launcher that uses startActivityForResult, so only its caller receives the position
     * and added flags set in finishWithResult.
     */
    public static void start(Activity activity, Product product, int jumpType, int position, int requestCode) {
        Intent intent = new Intent(activity, DrugDetailActivity.class);
        intent.putExtra(DrugDetailActivity.EXTRA_PRODUCT, product);
        intent.putExtra(DrugDetailActivity.EXTRA_JUMP_TYPE, jumpType);
        intent.putExtra(DrugDetailActivity.EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries only a deliver object; onViewReady then builds a Product holding just its code and
     * takes the jump type from it. NEW_TASK lets this start from a non-activity context.
     */
    public static void startFromDeliver(Context context, DrugDetailDeliver deliver) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(EXTRA_DRUG_DETAIL_DELIVER, deliver);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launched with startActivity, so no result reaches the caller and EXTRA_POSITION stays at its
     * -1 default.
     */
    public static void startNewTask(Context context, Product product, int jumpType) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startFull with fromPush false.
     */
    public static void startWithCommonUsed(Context context, Product product, int jumpType, boolean fromCommonUsed) {
        startFull(context, product, jumpType, fromCommonUsed, false);
    }

    /**
     * fromCommonUsed hides the add button in the default branch of loadDetail. fromPush makes
     * bindDetail fetch a price when the product has none.
     */
    public static void startFull(Context context, Product product, int jumpType, boolean fromCommonUsed, boolean fromPush) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        intent.putExtra(EXTRA_FROM_COMMON_USED, fromCommonUsed);
        intent.putExtra(EXTRA_IS_FROM_PUSH, fromPush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * fromAutoItem hides the add button in the jump type 5 branch of loadDetail.
     */
    public static void startFromAutoItem(Context context, Product product, int jumpType, boolean fromAutoItem) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        intent.putExtra(EXTRA_FROM_AUTO_ITEM_CLICK, fromAutoItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Static forwarders used by the anonymous callbacks in this class; each one calls the matching
     * private method on the given activity.
     */
    public static void onPriceLoadError(DrugDetailActivity activity) {
        activity.showPriceLoadError();
    }

    public static void onPriceLoaded(DrugDetailActivity activity, String price, String priceSale) {
        activity.showPrice(price, priceSale);
    }

    public static void retryPriceLoad(DrugDetailActivity activity, boolean isLoadDataInside) {
        activity.loadPrice(isLoadDataInside);
    }

    public static void onDetailLoaded(DrugDetailActivity activity, DrugDetail data) {
        activity.bindDetail(data);
    }

    public static void onStockLoaded(DrugDetailActivity activity, int stock) {
        activity.updateAddButton(stock);
    }

    private void loadStock() {
        // A product flagged out of stock shows a remaining count of "0" with no request and no
        // dialog.
        if (product.isOos()) {
            //库存为0时，不加载库存
            String stock = "0";
            Spanned text = Html.fromHtml(String.format(getResources().getString(R.string.remain_colon_st), stock));
            stockTv.setText(text);
        } else {
            ShowProgressDialog.show(activity, "正在加载", "");
            // The callback's onFinish dismisses the dialog, and onError dismisses it as well
            // before switching the stock text to a tappable retry that calls loadStock again.
            subscriptions.add(queryStock().subscribe(new RequestCallback<HashMap<String, Integer>>() {
                @Override
                public void onError(Throwable e) {
                    ShowProgressDialog.dismiss();
                    stockTv.setText(Html.fromHtml(getResources().getString(R.string.remain_colon_error_st)));
                    stockTv.setClickable(true);
                    stockTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            DrugDetailActivity.reloadStock(DrugDetailActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ShowProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(HashMap<String, Integer> productStatus) {
                    // The result map is keyed by product code. If this product's code is absent,
                    // the text and button stay as they were.
                    Integer stock = productStatus.get(product.getProductCode());
                    if (stock == null) {
                        return;
                    }
                    Spanned text;
                    // Counts above 99 are capped in the text: 150 shows "99+", 42 shows "42". The
                    // uncapped count still goes to updateAddButton.
                    if (stock > 99) {
                        text = Html.fromHtml(String.format(getResources().getString(R.string.remain_colon_st), "99+"));
                    } else {
                        text = Html.fromHtml(String.format(getResources().getString(R.string.remain_colon_st), stock.toString()));
                    }
                    stockTv.setText(text);
                    stockTv.setClickable(false);
                    DrugDetailActivity.onStockLoaded(DrugDetailActivity.this, stock);
                }
            }));
        }
    }

    public static void reloadStock(DrugDetailActivity activity) {
        activity.loadStock();
    }

    public static void onRecipeCount(DrugDetailActivity activity, int recipeCount) {
        activity.showRecipeCount(recipeCount);
    }

    /**
     * Bound both as the system back override and to the title back view, so both exits return the
     * same result.
     */
    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finishWithResult(true);
    }

    /**
     * Both callers pass true, so the result is RESULT_OK. Position echoes the launch extra, or -1
     * if absent. Both added flags are read from the single button's enabled state, whichever add
     * path the jump type used.
     */
    private void finishWithResult(boolean finish) {
        Intent data = new Intent();
        data.putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1));
        data.putExtra(EXTRA_IS_ADD, !addPrescriptionBT.isEnabled());
        data.putExtra(EXTRA_IS_ADD_AUTO, !addPrescriptionBT.isEnabled());
        setResult(finish ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Example: a count of 3 shows "3" and enables the background view; 0 hides the number and
     * disables it. The row itself is made visible either way.
     */
    private void showRecipeCount(int recipeCount) {
        addRecipeRL.setVisibility(View.VISIBLE);
        numTV.setText(recipeCount + "");
        numTV.setVisibility(recipeCount > 0 ? View.VISIBLE : View.GONE);
        if (recipeCount > 0) {
            recipeBgTV.setEnabled(true);
        } else {
            recipeBgTV.setEnabled(false);
        }
    }

    @OnClick(R.id.ll_recipe_send)
    public void startPrescriptionActivity() {
        PrescriptionSendActivity.start(activity);
    }

    /**
     * The fetched instruction HTML carries double-escaped entities such as "&amp;ldquo;", which
     * the WebView would print literally as "&ldquo;". They are swapped for the characters
     * directly. replaceAll takes a regex, but these patterns hold only letters, "&" and ";", so
     * they match literally. Each pattern ends in ";", so "&amp;gt;" never eats "&amp;ge;". Any
     * entity not listed stays as it is, and mdash becomes "--" rather than a dash character.
     */
    private String replaceEntities(String desc) {
        return desc.replaceAll("&amp;ldquo;", "“")
                .replaceAll("&amp;rdquo;", "”")
                .replaceAll("&amp;mdash;", "--")
                .replaceAll("&amp;middot;", "•")
                .replaceAll("&amp;hellip;", "…")
                .replaceAll("&amp;beta;", "β")
                .replaceAll("&amp;ge;", "≥")
                .replaceAll("&amp;gt;", ">")
                .replaceAll("&amp;le;", "≤")
                .replaceAll("&amp;lt;", "<");
    }

    /**
     * Does nothing when the product already has a price. isLoadDataInside only controls the
     * progress dialog: true from the retry tap, false from bindDetail.
     */
    private void loadPrice(boolean isLoadDataInside) {
        if (TextUtils.isEmpty(product.getOurPrice())) {
            if (isLoadDataInside) {
                ShowProgressDialog.show(activity,
                        LoadingText.getLoadingTitle(),
                        LoadingText.getEmptyString());
            }

            DoctorApi.getPriceSuggest(product.getProductCode(), new RequestListener() {
                @Override
                public void onError(ApiException exception, Object extra, ApiEndpoint endpoint) {
                    if (isLoadDataInside) {
                        ShowProgressDialog.dismiss();
                    }
                    DrugDetailActivity.onPriceLoadError(DrugDetailActivity.this);
                }

                @Override
                public void onSuccess(Object data, Object extra1, ApiEndpoint endpoint) {
                    if (isLoadDataInside) {
                        ShowProgressDialog.dismiss();
                    }
                    // A success with no PriceSuggest, or with an empty sale price, is shown as a
                    // load error. That gives the user the same retry tap as a real failure.
                    if (data != null && data instanceof PriceSuggest) {
                        PriceSuggest priceSuggest = (PriceSuggest) data;
                        if (!TextUtils.isEmpty(priceSuggest.getPriceSale())) {
                            // The commission is passed as the price argument, so showPrice draws
                            // the rate tag from commission and sale price.
                            DrugDetailActivity.onPriceLoaded(
                                    DrugDetailActivity.this,
                                    priceSuggest.getPriceCommission(),
                                    priceSuggest.getPriceSale());
                        } else {
                            DrugDetailActivity.onPriceLoadError(DrugDetailActivity.this);
                        }
                    } else {
                        DrugDetailActivity.onPriceLoadError(DrugDetailActivity.this);
                    }
                }
            });
        }
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode makes the loaded page fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * The failure only affects the instruction page: it is hidden and a toast is shown, while the
     * rest of the screen keeps whatever the other requests loaded.
     */
    private void onDetailError(Throwable e) {
        ToastUtils.show(this, "加载药品说明失败");
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onRepeatLoad() {
        if (NetworkUtils.isConnected(activity)) {
            loadDetail();
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void showProduct(Product data) {
        DrugCartActivity.startCart(this, data);
    }

    @Override
    public int getLayoutResId() {
        // The flag is set here, before the layout id is returned.
        progressBarEnabled = true;
        return R.layout.activity_medicine_detail;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        presenter = new StockQueryPresenter(this);
        // A Product extra takes precedence; the deliver extra is used only when no Product was
        // sent.
        product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        jumpType = getIntent().getIntExtra(EXTRA_JUMP_TYPE, -1);
        fromCommonUsed = getIntent().getBooleanExtra(EXTRA_FROM_COMMON_USED, false);
        fromAutoItemClick = getIntent().getBooleanExtra(EXTRA_FROM_AUTO_ITEM_CLICK, false);
        fromPush = getIntent().getBooleanExtra(EXTRA_IS_FROM_PUSH, false);
        DrugDetailDeliver deliver = getIntent().getParcelableExtra(EXTRA_DRUG_DETAIL_DELIVER);
        if (product == null && deliver != null) {
            product = new Product();
            product.setProductCode(deliver.getProductCode());
            jumpType = deliver.getJumpType();
        }

        // With neither extra the screen closes at once. onCreate's null check then keeps
        // loadDetail from running.
        if (product == null) {
            ToastUtils.show(this, "无效的商品");
            finish();
            return;
        }

        // Type 4 also hides the stock and price block; its button and notice hiding match what
        // loadDetail does for that type.
        if (4 == jumpType) {
            stockPriceContainerFL.setVisibility(View.GONE);
            addPrescriptionBT.setVisibility(View.GONE);
            arrivalNoticeLL.setVisibility(View.GONE);
        }

        // Both bottom controls start hidden. The count row appears only after a count arrives, and
        // the button only when loadDetail's branch for the jump type shows it.
        addRecipeRL.setVisibility(View.GONE);
        addPrescriptionBT.setVisibility(View.GONE);

        // The product code is appended to the configured instruction-book URL, followed by a fixed
        // status query.
        detailUrl = UrlConfig.instructionBookUrl + product.getProductCode() + "?statusTypes=2,4,14";
        drugDetailRC.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("药品详情");
        configureWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null product here means onViewReady took the invalid-product path and already called
        // finish, so no request is started.
        if (product == null) {
            return;
        }
        // Without a network the first load is skipped and the no-net view is shown. onRepeatLoad runs
        // the same check.
        if (NetworkUtils.isConnected(activity)) {
            loadDetail();
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes pending Rx work before the presenter is released.
        subscriptions.clear();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the result intent is always set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the prescription count on each return to the screen, for example after sending
        // a prescription. This applies only to jump type 0.
        if (jumpType == 0) {
            stockHandler.requestAndHandle(activity, session.getUserId(), session.getDoctorId());
        }
    }

    @SensorsDataInstrumented
    @OnClick({ R.id.addPrescriptionBT, R.id.arrivalNoticeLL, R.id.instructionLL })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addPrescriptionBT:
                onAddPrescriptionClick();
                break;
            case R.id.arrivalNoticeLL:
                EventTracker.trackDrugDetailPage("ProductInform", "到货通知");
                ShowProgressDialog.show(this, "添加到货通知", "");
                // On success the notice row is disabled so the same product is not registered
                // twice. On error the server message is shown and the row stays active.
                DoctorApi.addArrivalNotice(product.getProductCode(), product.getProductName(), new RequestListener() {
                    @Override
                    public void onError(ApiException exception, Object extra, ApiEndpoint endpoint) {
                        ToastUtils.show(AppContextHolder.get(), exception.getMessage());
                        ShowProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object data, Object extra1, ApiEndpoint endpoint) {
                        ShowProgressDialog.dismiss();
                        arrivalNoticeLL.setEnabled(false);
                        ToastUtils.show(AppContextHolder.get(), "药品到货时，将发消息提醒您");
                    }
                });

                break;
            case R.id.instructionLL:
                EventTracker.trackDrugDetailPage("Instructions_a", "说明书—查看详情");
                // The PDF URL comes from the product, filled in by loadInstructionPdf. The row
                // only becomes visible after that URL arrives. A background of -1 is the ARGB int
                // for opaque white.
                DocReaderActivity.launch(new DocReaderOptions.Builder().setTitleColor(getResources().getColor(R.color.color_59))
                                       .setShowTitle(true)
                                       .setBackgroundColor(-1)
                                       .setTitleSize(DensityUtils.dpToPx(AppContextHolder.get(),
                                               19.0F)).build(),
                        new DocReaderParams(product.getPdf(), "pdf", "说明书"));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Buys through the presenter; subclasses replace it to send their own cart request.
     */
    public void requestStock() {
        ShowProgressDialog.show(this, null, null, false, false);
        presenter.buyProduct(activity, product);
    }

    public void onAddPrescriptionClick() {
        // Types 0 and 3 buy through the presenter; type 5 adds to the auto-refill list; every
        // other type, including the default -1, adds to common drugs.
        if (jumpType == 0) {
            requestStock();
        } else if (3 == jumpType) {
            requestStock();
        } else if (5 == jumpType) {
            ShowProgressDialog.show(this, null, null, false, false);
            // An error whose message is exactly "请勿重复添加" means the drug is already on the list.
            // The button is then put in the same disabled, added state as on success.
            DoctorApi.addAutoDrugs(product.getProductCode(), 0, new RequestListener() {
                @Override
                public void onError(ApiException exception, Object extra, ApiEndpoint endpoint) {
                    ToastUtils.show(activity, exception.getMessage());
                    ShowProgressDialog.dismiss();
                    if (!TextUtils.isEmpty(exception.getMessage()) &&
                            "请勿重复添加".equals(exception.getMessage())) {
                        addPrescriptionBT.setEnabled(false);
                        addPrescriptionBT.setText("已加入续方药");
                    }
                }

                @Override
                public void onSuccess(Object data, Object extra1, ApiEndpoint endpoint) {
                    ShowProgressDialog.dismiss();
                    addPrescriptionBT.setEnabled(false);
                    addPrescriptionBT.setText("已加入续方药");
                    ToastUtils.show(activity, "加入续方药成功");
                }
            });

        } else {
            // 加入常用药
            EventTracker.trackDrugDetailPage("AddCommonlyUsedDrugs_a", "加入常用药");
            ShowProgressDialog.show(this, null, null, false, false);
            // The doctor id comes from the UserSession singleton here rather than the session
            // field used elsewhere in this class.
            DoctorApi.addDrugToPrescription(UserSession.getInstance().getDoctorId(), product.getId(),
                    new RequestListener() {
                        @Override
                        public void onError(ApiException exception, Object extra, ApiEndpoint endpoint) {
                            ToastUtils.show(activity, exception.getMessage());
                            ShowProgressDialog.dismiss();
                            // As in the auto-refill branch, the exact duplicate message is treated
                            // like success for the button state.
                            if (!TextUtils.isEmpty(exception.getMessage()) &&
                                    "请勿重复添加".equals(exception.getMessage())) {
                                addPrescriptionBT.setEnabled(false);
                                addPrescriptionBT.setText("已加入常用药");
                            }
                        }

                        @Override
                        public void onSuccess(Object data, Object extra1, ApiEndpoint endpoint) {
                            ShowProgressDialog.dismiss();
                            addPrescriptionBT.setEnabled(false);
                            addPrescriptionBT.setText("已加入常用药");
                            ToastUtils.show(activity, "加入常用药成功");
                        }
                    });

        }
    }

    @Override
    public void showSoldOutDialog(Context context) {
        SoldOutDialogHelper.showSoldOutDialog(this, context);
    }

    /**
     * 通过productCode查询库存
     */
    public Observable<HashMap<String, Integer>> queryStock() {
        // Asks for stock of this single product code; the unwrapped map is keyed by code, and
        // loadStock reads only this product's entry.
        return ApiFactory.getSearchApi().calculateStock(ReqStock.valueOf(product.getProductCode()))
                .map(ResponseMapper::unwrap);
    }
}
