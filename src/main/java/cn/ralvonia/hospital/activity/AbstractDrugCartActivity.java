/*
 * Shows a form for adding one drug to a cart and validates it before handing off to the subclass's
 * addDrug. The Product and an optional standard dosage come from the launching Intent. Quantity,
 * remark and dosage fields are kept in sync with the amount, remark and dosage fields. Dosage
 * option lists are fetched on the first tap of any selector and cached in dosageList. Selector
 * dialogs and onActivityResult both write into the shared Dosage and its label. Stock and
 * purchase-limit data arrive asynchronously through stockListener and this activity's
 * RequestListener callbacks. Frequently used dosages are read from and saved to a local greenDAO
 * table, keyed by product code and ordered by last use.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDosage;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;
import cn.ralvonia.hospital.model.LimitInfo;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;
import cn.ralvonia.hospital.model.StockTips;
import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.widget.CommonDosageDialog;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;
import cn.ralvonia.hospital.widget.InputConfirmDialog;
import cn.ralvonia.hospital.widget.SelectFrequencyDialog;
import cn.ralvonia.hospital.widget.SelectUnitDialog;
import cn.ralvonia.hospital.widget.SelectUsageDialog;
import cn.ralvonia.hospital.widget.SelectUsageTimeDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.greendao.gen.CommonDosageDao;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.core.common.util.AppProcessUtils;
import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.ConfigConstantApi;
import app.hospital.common.EmojiInputFilter;
import app.hospital.common.EventTracker;
import app.hospital.common.ValueUtils;
import app.clinic.UserSession;
import app.database.DoctorDaoManager;
import app.contract.CommonContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.image.ImageLoader;
import lib.base.core.context.AppContextHolder;

import rx.subscriptions.CompositeSubscription;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 添加药品弹窗
 */
public abstract class AbstractDrugCartActivity extends BaseMVPActivity
    implements RequestListener {

    /**
     * Default StockListener that drives the shared progress view and the stock tip rows; it reads
     * the outer activity's product, so it only works once initViews has set that field.
     */
    public class StockDisplay implements CommonContract.StockListener {
        @Override
        public void startStockLoading() {
            progressBarView.startLoading();
            // The activity itself is the listener, so a LIMIT_INFO_ORDER reply reaches onSuccess,
            // which stores limitInfo and calls refreshLimitInfo, and a failure reaches onError,
            // which switches the progress view to its retry state.
            DoctorApi.getPurchaseLimitInfo(UserSession.getInstance().getUserId(), product.getProductCode(),
                AbstractDrugCartActivity.this);
        }

        @Override
        public void updateStockDisplay() {
            stockContainer.setVisibility(View.VISIBLE);
            // A null stock means no stock is known yet or the fetch failed, so the tap-to-load
            // link is shown and the failure text is written.
            if (null == product.getStock()) {
                tvClickToLoadStock.setVisibility(View.VISIBLE);
                tvTip.setText("库存获取失败，");
                tvSubTip.setText("继续添加可能因药品缺货而导致发货延迟");
                tipIV.setVisibility(View.GONE);
            } else {
                tvClickToLoadStock.setVisibility(View.GONE);
                // Counts are capped for display, not in the data: stock 150 shows "99+", stock 3
                // shows "3", and stock 0 shows "0".
                if (product.getStock() > 99) {
                    tvTip.setText(Html.fromHtml(String.format(activity.getString(R.string.remain_st), "99+")));
                } else if (product.getStock() > 0) {
                    tvTip.setText(Html.fromHtml(String.format(activity.getString(R.string.remain_st), product.getStock().toString())));
                    // The over-stock text is only written in this branch; whether it shows is
                    // decided by computeSubTipVisibility, so it is visible only when amount
                    // exceeds a stock between 1 and 99.
                    tvSubTip.setText("该数量超过库存数量");
                } else {
                    tvTip.setText(Html.fromHtml(String.format(activity.getString(R.string.remain_st), "0")));
                }
                // The warning icon shows for any stock of 5 or less, zero included, so stock 3 and
                // stock 0 both show it while stock 6 hides it.
                tipIV.setVisibility(product.getStock() <= 5 ? View.VISIBLE : View.GONE);
            }
            tvSubTip.setVisibility(computeSubTipVisibility());
        }
    }

    /**
     * 最大药品数量
     */
    private static final int MAX_AMOUNT = 200;

    /**
     * 频率
     */
    public static final int REQUEST_FREQUENCY = 100;

    /**
     * 单位
     */
    public static final int REQUEST_UNIT = 110;

    /**
     * 用法
     */
    public static final int REQUEST_USAGE = 120;

    /**
     * 用药时段
     */
    public static final int REQUEST_USAGE_TIME = 130;

    /**
     * 药品数据
     */
    public static final String EXTRA_PRODUCT = "product";

    /**
     * Per-dose quantity field; every edit passes through onDoseChanged, which either stores the
     * parsed value in dosage or restores the last accepted text.
     */
    @BindView(R.id.et_count_at_a_time)
    public EditText countAtATime;
    @BindView(R.id.tv_frequency)
    public TextView frequencyTV;
    @BindView(R.id.tv_unit)
    public TextView unitTV;
    @BindView(R.id.rl_unit_container)
    public View unitContainerRL;
    @BindView(R.id.unit_iv)
    public ImageView unitIV;
    /**
     * Mirrors the amount field; refreshAmountViews rewrites it, and each rewrite fires
     * onAmountChanged again.
     */
    @BindView(R.id.amountET)
    public EditText amountET;
    @BindView(R.id.amountMinusIV)
    public ImageView amountMinusIV;
    @BindView(R.id.amountPlusIV)
    public ImageView amountPlusIV;
    @BindView(R.id.tip_iv)
    public View tipIV;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    /**
     * Sub tip under the stock line; its visibility is always recomputed from amount and stock
     * through computeSubTipVisibility.
     */
    @BindView(R.id.tv_sub_tip)
    public TextView tvSubTip;
    @BindView(R.id.remarkET)
    public EditText remarkET;
    @BindView(R.id.rl_stock_container)
    public View stockContainer;
    @BindView(R.id.productNameTV)
    public TextView productNameTV;
    @BindView(R.id.packingTV)
    public TextView packingTV;
    @BindView(R.id.dosageETV)
    public ExpandableTextView dosageETV;
    @BindView(R.id.dosageLL)
    public LinearLayout dosageLL;
    @BindView(R.id.addToCartLL)
    public Button addToCartLL;
    @BindView(R.id.tv_usage)
    public TextView usageTV;
    @BindView(R.id.tv_usage_when)
    public TextView usageWhenTV;
    /**
     * Tap target bound to loadStock, shown only while the product's stock is null.
     */
    @BindView(R.id.tv_please_click_to_load)
    public TextView tvClickToLoadStock;
    /**
     * 天数
     */
    @BindView(R.id.useDaysET)
    public EditText useDaysET;

    /**
     * Assigned in initData; other methods here fetch UserSession.getInstance() directly instead of
     * reading this field.
     */
    public UserSession session;

    /**
     * 是否隐藏用法用量
     */
    public boolean customUsageDisabled;

    /**
     * Read from the EXTRA_PRODUCT extra in initViews; only findCommonDosage checks it for null,
     * and every other use expects it to be set.
     */
    public Product product;

    /**
     * 库存状态更新接口
     */
    public CommonContract.StockListener stockListener;

    /**
     * 用法用量
     */
    public Dosage dosage = new Dosage();
    /**
     * 药品数量
     */
    public int amount = 1;
    /**
     * 备注
     */
    public String remark;
    /**
     * 药品数据
     */
    private DosageList dosageList;
    /**
     * Last count-per-dose text that onDoseChanged accepted. Rejected edits put it back into the
     * field. It is null until the first valid edit.
     */
    private String lastValidCountAtATime;

    /**
     * 数量限制
     */
    private LimitInfo limitInfo;

    /**
     * The most recently opened selector; onActivityResult dismisses it if it is still showing when
     * a selection comes back.
     */
    private DosageSelectorDialog selectorDialog;

    /**
     * Holds the stock request subscription so onDestroy can cancel it before its callback touches
     * the views.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    /**
     * When true, each tap on the unit row sends a tracking event before the unit dialog opens.
     */
    public boolean trackUnitChange;
    public boolean flag;

    /**
     * 判断是否需要填写服用天数
     */
    public boolean isPerformDaysRequired() {
        // The base form never requires a days-taken value; the result feeds both checkIntegrity
        // calls and the days prefill in fillFormFromDosage.
        return false;
    }

    /**
     * Main-thread handler for the delayed keyboard call in showPerformDaysDialog; onDestroy
     * removes its pending callbacks.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Optional dosage from the "STANDARD_DOSAGE" extra; when it passes checkIntegrity, the
     * common-dosage dialog refuses picks with a different unit.
     */
    public Dosage standardDosage;

    @Override
    public int getLayoutId2() {
        // Enables the progress view as a side effect of supplying the layout; onCreate and
        // StockDisplay use progressBarView afterwards.
        progressBarEnabled = true;
        return R.layout.activity_drug_cart;
    }

    @Override
    public void initViews() {
        // Both extras must be read here, before initData, because loadUsageFlag and bindProduct
        // dereference product.
        product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        standardDosage = getIntent().getParcelableExtra("STANDARD_DOSAGE");
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation after finish, so every close path, including taps on closeIV
        // and the outer container, slides out the same way.
        overridePendingTransition(0, R.anim.drug_cart_out);
    }

    @Override
    public void initData() {
        // Blocks emoji in the remark; the remark is also limited to 200 characters when the add
        // button is pressed.
        remarkET.setFilters(new InputFilter[]{new EmojiInputFilter()});

        session = UserSession.getInstance();

        getCurrentFocus();

        // The usage-flag request only needs the product code; bindProduct then fills the form from
        // the product and the current dosage.
        loadUsageFlag();
        bindProduct();
    }

    @Override
    public void onSuccess(Object mData, Object extra, ApiEndpoint mEndpoint) {
        // The new LimitInfo is stored in limitInfo before refreshLimitInfo is called.
        switch (mEndpoint) {
            // Only the purchase-limit endpoint is handled; data of any other type leaves limitInfo
            // and the views unchanged.
            case LIMIT_INFO_ORDER:
                if (mData instanceof LimitInfo) {
                    limitInfo = (LimitInfo) mData;
                    refreshLimitInfo();
                }
                break;
        }
    }

    /**
     * Called on the success path right after limitInfo has been replaced.
     */
    public abstract void refreshLimitInfo();

    /**
     * 加载库存
     */
    @OnClick(R.id.tv_please_click_to_load)
    public void loadStock() {
        // The progress dialog is closed in onFinish, so it goes away after either a result or an
        // error.
        ShowProgressDialog.showProgress(this, "正在加载库存", "");
        disposables.add(ApiFactory.getSearchApi()
                  .calculateStock(ReqStock.valueOf(product.getProductCode()))
                  .map(ResponseMapper::extractData)
                  .subscribe(new RequestCallback<HashMap<String, Integer>>() {
                      @Override
                      public void onFinish() {
                          ShowProgressDialog.dismissProgress();
                      }

                      @Override
                      public void onResult(HashMap<String, Integer> data) {
                          // The reply maps product codes to counts; if this product's code is
                          // missing, the HashMap returns null, the stock stays unknown and the
                          // load link is shown again.
                          product.setStock(data.get(product.getProductCode()));
                          stockListener.updateStockDisplay();
                      }
                  }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled selections change nothing and leave the selector dialog open.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The selection is applied below, so the selector that led to it is closed first.
        if (null != selectorDialog && selectorDialog.isShowing()) {
            selectorDialog.dismiss();
        }

        Dosage.Bean bean = data.getParcelableExtra("DOSAGE");
        if (null == bean) {
            ToastUtils.show(AppContextHolder.getContext(), "未知异常");
            return;
        }

        // An unknown request code leaves type as NULL and sets no field, but the bean is still
        // passed to insertCustomize.
        Dosage.Type type = Dosage.Type.NULL;
        switch (requestCode) {
            case REQUEST_FREQUENCY:
                setFrequencyBean(bean);
                type = Dosage.Type.FREQUENCY;
                break;
            case REQUEST_UNIT:
                setUnitBean(bean);
                type = Dosage.Type.UNIT;
                break;
            case REQUEST_USAGE:
                setUsageBean(bean);
                type = Dosage.Type.USAGE;
                break;
            case REQUEST_USAGE_TIME:
                setUsageTimeBean(bean);
                type = Dosage.Type.USAGE_TIME;
                break;
            default:
                break;
        }

        // Records the chosen bean in the cached dosage list under its type; dosageList is set here
        // because selectors only open through runWhenDataReady.
        dosageList.insertCustomize(type, bean);
    }

    /**
     * 数量变动
     */
    @OnTextChanged(R.id.amountET)
    public void onAmountChanged(CharSequence s, int start, int before, int count) {
        // This listener also fires for programmatic setText calls, such as those in
        // refreshAmountViews; an empty field leaves amount unchanged.
        String strAmount = s.toString();
        if (TextUtils.isEmpty(strAmount)) {
            return;
        }

        // The equality check stops the feedback loop: after typing 250, amount becomes 200 and the
        // field is rewritten to "200", which re-enters here and only refreshes the buttons.
        if (Integer.valueOf(strAmount).equals(amount)) {
            updateAmountButtons();
            return;
        }

        // Only the upper bound is enforced here; typing 0 sets amount to 0, which onAddDrugClicked
        // later rejects.
        amount = Integer.valueOf(strAmount);

        if (amount > MAX_AMOUNT) {
            amount = MAX_AMOUNT;
        }

        refreshAmountViews();
        updateAmountButtons();
    }

    /**
     * 数量变化，更新加减按钮
     */
    private void updateAmountButtons() {

        // The minus button looks disabled at 1 and the plus button at MAX_AMOUNT, matching the
        // bounds the click handlers enforce.
        ImageLoader.with(this)
                     .load(amount > 1 ? R.mipmap.btn_reduce : R.mipmap.btn_reduce_disable)
                     .into(amountMinusIV);

        ImageLoader.with(this)
                     .load(amount < MAX_AMOUNT ? R.mipmap.btn_cantreduce : R.mipmap.btn_cantreduce_disable)
                     .into(amountPlusIV);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress view's retry action reissues the purchase-limit request through the current
        // stockListener.
        progressBarView.setRepeatLoadDataListener(() -> {
            retryLoad();
        });

        // stockListener must already be non-null here; updateStockDisplay then draws right away
        // with whatever stock the Intent's product carried.
        stockListener.startStockLoading();

        stockListener.updateStockDisplay();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending stock request and delayed keyboard call before the views are
        // released.
        disposables.clear();

        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private void retryLoad() {
        stockListener.startStockLoading();
    }

    @OnClick({
        R.id.closeIV,
        R.id.container,
        R.id.rl_frequency_container,
        R.id.rl_usage_container,
        R.id.rl_usage_when_container,
        R.id.rl_unit_container,
        R.id.amountMinusIV,
        R.id.amountPlusIV,
        R.id.iv_count_at_a_time_minus,
        R.id.iv_count_at_a_time_plus,
        R.id.addToCartLL
    })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.closeIV:
            case R.id.container:
                finish();
                break;
            case R.id.iv_count_at_a_time_plus:
                // BigDecimal avoids binary rounding on values like 2.1 + 1. The sum is capped at
                // 999.99, the largest value onDoseChanged accepts (three integer digits, two
                // decimals). The new text goes through onDoseChanged, which stores it into dosage.
                double add = BigDecimal.valueOf(dosage.getCountAtATime()).add(BigDecimal.valueOf(1l)).doubleValue();
                add = add > 999.99 ? 999.99 : add;
                countAtATime.setText(Dosage.parseFloatString(add));
                countAtATime.setSelection(countAtATime.getText()
                                                      .length());
                break;
            case R.id.iv_count_at_a_time_minus:
                // There is no floor here; if the result parses as negative (0.5 becomes -0.5),
                // onDoseChanged's negative branch resets the field to "0" and the count to 0.
                countAtATime.setText(Dosage.parseFloatString(BigDecimal.valueOf(dosage.getCountAtATime()).subtract(new BigDecimal(1l)).doubleValue()));
                countAtATime.setSelection(countAtATime.getText()
                                                      .length());
                break;
            case R.id.rl_frequency_container:
                // 频率
                runWhenDataReady(this::showFrequencyDialog);
                break;
            case R.id.rl_unit_container:
                // The tracking event is sent before the data check, so it fires even if the option
                // list then fails to load.
                if (trackUnitChange) {
                    EventTracker.track("Itemtype_a", "修改用法用量单位, 药品id=" + product.getProductCode());
                }
                // 单位
                runWhenDataReady(this::showUnitDialog);
                break;
            case R.id.rl_usage_container:
                // 用法
                runWhenDataReady(this::showUsageDialog);
                break;
            case R.id.rl_usage_when_container:
                // 用药时段
                runWhenDataReady(this::showUsageTimeDialog);
                break;
            case R.id.amountMinusIV:
                // 减少数量
                if (amount > 1) {
                    amount -= 1;
                    refreshAmountViews();
                }
                break;
            case R.id.amountPlusIV:
                // 增加数量
                if (amount < MAX_AMOUNT) {
                    amount += 1;
                    refreshAmountViews();
                }
                break;
            case R.id.addToCartLL:
                onAddDrugClicked();
                break;
        }
    }

    /**
     * 添加药品按钮点击
     */
    private void onAddDrugClicked() {
        // Checks run in order and the first failure shows a toast and returns without adding. The
        // trimmed remark is stored in the remark field even when a later check fails.
        remark = remarkET.getText()
                           .toString()
                           .trim();
        if (remark.length() > 200) {
            ToastUtils.show(AppContextHolder.getContext(), "备注不能超过200字");
            return;
        }

        String strAmount = amountET.getText()
                                      .toString();
        if (TextUtils.isEmpty(strAmount)) {
            ToastUtils.show(activity, "药品数量不能为空");
            return;
        }

        // Rejects when the number in the field differs from amount, so the drug is never added
        // with a quantity the field does not show.
        int intAmount = Integer.valueOf(strAmount);
        if (amount != intAmount) {
            ToastUtils.show(activity, "药品数量异常");
            return;
        }

        // Amount can reach 0 by typing "0" or by leaving the field empty when it loses focus.
        if (amount < 1) {
            ToastUtils.show(activity, "药品数量不能为0");
            return;
        }

        // A non-empty message means the dosage is incomplete; the second argument comes from the
        // dosage itself.
        String message = dosage.checkIntegrity(isPerformDaysRequired(), dosage.isRequired());
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(AppContextHolder.getContext(), message);
            return;
        }

        // All checks passed; the subclass performs the actual add.
        addDrug();
    }

    /**
     * 添加药品
     */
    public abstract void addDrug();

    /**
     * Each show…Dialog follows the same pattern: it opens with the current value and the cached
     * list, onSelect goes through the matching set…Bean, and onClear nulls both the dosage field
     * and its label.
     */
    private void showFrequencyDialog() {
        selectorDialog = new SelectFrequencyDialog(activity, dosage.getFrequency(), dosageList) {
            @Override
            public void onClear() {
                dosage.setFrequency(null);
                frequencyTV.setText(null);
            }

            @Override
            public void onSelect(Dosage.Bean bean) {
                setFrequencyBean(bean);
            }
        };
        selectorDialog.show();
    }

    private void showUnitDialog() {
        selectorDialog = new SelectUnitDialog(activity, dosage.getUnit(), dosageList) {

            @Override
            public void onSelect(Dosage.Bean bean) {
                setUnitBean(bean);
            }

            @Override
            public void onClear() {
                dosage.setUnit(null);
                unitTV.setText(null);
            }
        };
        selectorDialog.show();
    }

    /**
     * Each set…Bean keeps a dosage field and its label in step; the dialogs and onActivityResult
     * both use these.
     */
    private void setFrequencyBean(Dosage.Bean bean) {
        dosage.setFrequency(bean);
        frequencyTV.setText(bean.getName());
    }

    private void setUnitBean(Dosage.Bean bean) {
        dosage.setUnit(bean);
        unitTV.setText(bean.getName());
    }

    private void setUsageBean(Dosage.Bean bean) {
        dosage.setUsage(bean);
        usageTV.setText(bean.getName());
    }

    private void setUsageTimeBean(Dosage.Bean bean) {
        dosage.setUsageTime(bean);
        usageWhenTV.setText(bean.getName());
    }

    private void showUsageDialog() {
        selectorDialog = new SelectUsageDialog(activity, dosage.getUsage(), dosageList) {
            @Override
            public void onClear() {
                dosage.setUsage(null);
                usageTV.setText(null);
            }

            @Override
            public void onSelect(Dosage.Bean bean) {
                setUsageBean(bean);
            }
        };
        selectorDialog.show();
    }

    private void showUsageTimeDialog() {
        selectorDialog = new SelectUsageTimeDialog(activity, dosage.getUsageTime(), dosageList) {
            @Override
            public void onClear() {
                dosage.setUsageTime(null);
                usageWhenTV.setText(null);
            }

            @Override
            public void onSelect(Dosage.Bean bean) {
                setUsageTimeBean(bean);
            }
        };
        selectorDialog.show();
    }

    /**
     * 填写服药天数
     */
    private Unit onDaysConfirmed(Boolean isEdit, String doctorEditedDosage, String days) {
        // Unparsable text and "0" both leave value at 0 and prompt again. "007" is passed on as
        // "7", and "abc" only shows the message. The null return satisfies the Kotlin Unit
        // callback type.
        int value = 0;
        try {
            value = Integer.parseInt(days);
        } catch (Exception e) {
            LogUtils.i(e.getLocalizedMessage());
        }

        if (value == 0) {
            showMessage("请填写药品可服用天数");
        } else {
            onDaysInput(String.valueOf(value), isEdit, doctorEditedDosage);
        }
        return null;
    }

    /**
     * 服药天数输入
     */
    public void onDaysInput(String days, Boolean isEdit, String doctorEditedDosage) {
    }

    public void showDefaultPerformDaysDialog() {
        // The default entry point is a new, non-edit entry with no doctor-edited dosage text.
        showPerformDaysDialog(Boolean.FALSE, "");
    }

    /**
     * 弹窗填写服药天数，显示后延时弹出键盘
     */
    public void showPerformDaysDialog(Boolean isEdit, String doctorEditedDosage) {
        // The input is pre-filled with the current days-taken value, or left empty when there is
        // none.
        InputConfirmDialog dialog = new InputConfirmDialog(this,
            "暂无法计算药品可服用天数\n因合规要求，请您填写药品可服用",
            "返回", "确定", "",
            TextUtils.isEmpty(dosage.getPerformDaysStr()) ? "" : dosage.getPerformDaysStr(),
            days -> onDaysConfirmed(isEdit, doctorEditedDosage, days)) {
            @Override
            public boolean isInputRequired() {
                return true;
            }

            @Override
            public boolean isEmptyInputAllowed() {
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_input_confirm_days;
            }
        };
        dialog.show();
        // After a 200 ms delay, opens the soft keyboard on the dialog's input view; onDestroy
        // removes the pending call.
        mHandler.postDelayed(() -> dismissInputDialog(dialog), 200L);
    }

    /**
     * Accepted format is at most one dot, up to three integer digits and up to two decimals; any
     * rejected edit restores lastValidCountAtATime. For example, "1.2.3", "1000", "1.234" and
     * "1234.5" are all rolled back, while "1.23" is kept.
     */
    @OnTextChanged(R.id.et_count_at_a_time)
    public void onDoseChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (text.contains(".") && text.indexOf(".") != text.lastIndexOf(".")) {
            countAtATime.setText(lastValidCountAtATime);
            countAtATime.setSelection(countAtATime.getText()
                                                  .length());
            return;
        }
        // An empty field counts as 0 but leaves lastValidCountAtATime unchanged.
        if (TextUtils.isEmpty(text)) {
            dosage.setCountAtATime(0d);
            return;
        }
        // A leading dot is completed for parsing, so ".5" is read as 0.5. A six-character text
        // starting with a dot is rolled back.
        if (text.startsWith(".")) {
            if (6 == text.length()) {
                countAtATime.setText(lastValidCountAtATime);
                countAtATime.setSelection(countAtATime.getText()
                                                      .length());
                return;
            }
            text = "0" + text;
        }
        // A trailing dot is completed for parsing, so "12." is read as 12.0 and the user can keep
        // typing decimals.
        if (text.endsWith(".")) {
            if (6 == text.length()) {
                countAtATime.setText(lastValidCountAtATime);
                countAtATime.setSelection(countAtATime.getText()
                                                      .length());
                return;
            }
            text = text + "0";
        }
        // Leading zeros are removed by rewriting the field, so "05" becomes 5. The rewrite
        // re-enters this method, and that second pass records the cleaned text as the last valid
        // one.
        if (text.startsWith("0") && text.length() > 1 && !text.startsWith("0.")) {
            double point = Double.valueOf(text);
            countAtATime.setText(Dosage.parseFloatString(point));
            dosage.setCountAtATime(point);
            countAtATime.setSelection(countAtATime.getText()
                                                  .length());
            return;
        }
        // The three checks cover, in order: more than three digits without a dot, more than two
        // digits after the dot, and more than three digits before it.
        if ((!text.contains(".") && text.length() > 3) ||
                (text.contains(".")
                    && text.indexOf(".") < text.length() - 3)
                || (
                text.contains(".")
                    && text.indexOf(".") > 3)) {
            countAtATime.setText(lastValidCountAtATime);
            countAtATime.setSelection(countAtATime.getText()
                                                  .length());
            return;
        }
        double value = Double.valueOf(text);
        // A negative value such as "-1" passes the length checks but is reset to "0" here.
        if (value < 0) {
            dosage.setCountAtATime(0d);
            countAtATime.setText("0");
            countAtATime.setSelection(countAtATime.getText()
                                                  .length());
            return;
        }
        // Stores the raw text rather than the normalized one, so ".5" is what a later rollback
        // restores.
        lastValidCountAtATime = s.toString();
        dosage.setCountAtATime(value);
    }

    @OnTextChanged(R.id.useDaysET)
    public void onUseDaysChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (!TextUtils.isEmpty(text)) {
            try {
                // A number beyond the int range throws. The field is then cleared, and that
                // setText(null) re-enters this method through the empty branch.
                dosage.setPerformDays(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "输入天数过大，请重新输入");
                useDaysET.setText(null);
                dosage.setPerformDays(0);
            }
        } else {
            dosage.setPerformDays(0);
        }
    }

    @Override
    public void onError(ApiException mException, Object mData, ApiEndpoint mEndpoint) {
        switch (mEndpoint) {
            // Only the purchase-limit failure is handled; the progress view's fail state offers
            // the retry wired up in onCreate.
            case LIMIT_INFO_ORDER:
                progressBarView.loadFail();
                break;
        }
    }

    @OnFocusChange(R.id.amountET)
    public void onEtAmountFocusChange(View view, boolean hasFocus) {
        // On focus loss, an empty field becomes amount 0 and is written back as "0". Typed numbers
        // were already capped by onAmountChanged.
        if (!hasFocus) {
            String strAmount = amountET.getText()
                                          .toString();
            if (TextUtils.isEmpty(strAmount)) {
                amount = 0;
                refreshAmountViews();
            } else {
                amount = Integer.valueOf(strAmount);
                refreshAmountViews();
            }
        }
    }

    private void dismissInputDialog(InputConfirmDialog dialog) {
        // Opens the soft keyboard on the dialog's input field; it is run from the delayed post in
        // showPerformDaysDialog.
        AppProcessUtils.showSoftInput(this, dialog.getInputView(), 1);
    }

    /**
     * 将当前数量、备注和用法用量填充到界面
     */
    public void fillFormFromDosage() {
        // Amount is written first, so onAmountChanged runs before the dosage fields are filled.
        amountET.setText(String.valueOf(amount));

        tvSubTip.setVisibility(computeSubTipVisibility());
        remarkET.setText(remark);

        // Without a dosage, only the per-dose field is defaulted to "1"; the other labels keep
        // their current text.
        if (null == dosage) {
            countAtATime.setText("1");
            return;
        }

        if (null != dosage.getFrequency()) {
            frequencyTV.setText(dosage.getFrequency()
                                           .getName());
        }

        if (null != dosage.getUnit()) {
            unitTV.setText(dosage.getUnit()
                                       .getName());
        }

        // Writing the per-dose text runs onDoseChanged, which parses it back into dosage and
        // records it as the last valid value.
        countAtATime.setText(dosage.getCountAtATimeStr());

        if (null != dosage.getUsage()) {
            usageTV.setText(dosage.getUsage()
                                     .getName());
        }

        if (null != dosage.getUsageTime()) {
            usageWhenTV.setText(dosage.getUsageTime()
                                          .getName());
        }

        // 需要填服用时长
        if (isPerformDaysRequired() && dosage.getPerformDays() > 0) {
            // Days are shown only when the form requires them and a positive value exists;
            // otherwise the field is left untouched.
            useDaysET.setText(dosage.getPerformDaysStr());
        }
    }

    public void setDosage(Dosage dosage) {
        // A null dosage is ignored, so the current dosage and form stay as they are.
        if (dosage == null) {
            return;
        }
        this.dosage = dosage;
        fillFormFromDosage();
    }

    /**
     * 设置单位是否可点击
     */
    public void setUnitEnabled(boolean enable) {
        unitContainerRL.setClickable(enable);
        // The icon is dimmed to 30% opacity when the unit row is not clickable.
        unitIV.setAlpha(enable ? 1 : 0.3f);
    }

    private void loadUsageFlag() {
        // 查询是否隐藏用法用量
        DoctorApi.getDrugComposition(product.getProductCode(), new RequestListener() {
            @Override
            public void onSuccess(Object mData, Object extra, ApiEndpoint mEndpoint) {
                if (null != mData && mData instanceof Boolean) {
                    customUsageDisabled = (Boolean) mData;
                    hideUsageViews();
                }
            }

            @Override
            public void onError(ApiException mException, Object mData, ApiEndpoint mEndpoint) {
                hideUsageViews();
            }
        });
    }

    private void hideUsageViews() {
        // Hides both usage sections only when the flag is set; nothing here shows them again.
        if (customUsageDisabled) {
            dosageLL.setVisibility(View.GONE);
            customUsage.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.customUsage)
    public View customUsage;

    /**
     * 显示库存不足提示
     */
    @OnClick(R.id.stockTipInfo)
    public void showStockDialog() {

        // Without remotely configured tips the click does nothing.
        StockTips stockTips = RemoteConstantFactory.getInstance()
                                                       .create(ConfigConstantApi.class)
                                                       .getStockTips();
        if (null == stockTips) {
            return;
        }

        // A stock of exactly zero picks the zero-stock tip; any other value picks the low-stock
        // tip.
        String contentInfo = (0 == product.getStock()) ?
            stockTips.getZeroStockTip() :
            stockTips.getLessStockTip();

        SingleButtonDialog dialog = new SingleButtonDialog(this, contentInfo, "知道了");
        dialog.show();
    }

    /**
     * 校验限购数量
     */
    private boolean checkAmountLimit() {

        if (null == limitInfo) {
            return false;
        }

        if (!(limitInfo.isLimit() && amount > limitInfo.getNonLimitedNum())) {
            return false;
        }

        // 超过限购数量
        amount = limitInfo.getNonLimitedNum();
        amountET.setText(String.valueOf(amount));

        // 库存提示信息刷新
        tvSubTip.setVisibility(computeSubTipVisibility());

        SingleButtonDialog singleButtonDialog =
            new SingleButtonDialog(this, limitInfo.getContentTwo(), "知道了", "温馨提示");
        singleButtonDialog.show();

        return true;
    }

    /**
     * 按输入框内容更新数量，并按限购数量修正
     */
    private void applyAmountInput() {
        String strAmount = amountET.getText()
                                      .toString();
        if (TextUtils.isEmpty(strAmount)) {
            clampAmountToLimit();
            refreshAmountViews();
        } else {
            amount = Integer.valueOf(strAmount);
            clampAmountToLimit();
            refreshAmountViews();
        }
    }

    /**
     * 数量不超过限购数量
     */
    private void clampAmountToLimit() {
        if (null != limitInfo && limitInfo.isLimit() && limitInfo.getNonLimitedNum() == 0) {
            amount = 0;
        } else if (null != limitInfo && limitInfo.isLimit() && amount > limitInfo.getNonLimitedNum()) {
            amount = limitInfo.getNonLimitedNum();
        }
    }

    /**
     * 刷新数量显示
     */
    private void refreshAmountViews() {
        // The tip visibility is recomputed before the field is rewritten. The setText re-enters
        // onAmountChanged, and the cursor is moved to the end of the new text.
        tvSubTip.setVisibility(computeSubTipVisibility());
        amountET.setText(String.valueOf(amount));
        amountET.setSelection(String.valueOf(amount)
                                      .length());
    }

    /**
     * Hidden when stock is known and is 0, at least 100, or not exceeded by amount. Visible when
     * stock is null. For example, stock 10 with amount 12 shows the tip, stock 10 with amount 8
     * hides it, and stock 150 always hides it.
     */
    private int computeSubTipVisibility() {
        return (null != product.getStock() &&
            (product.getStock() == 0 || amount <= product.getStock() || product.getStock() >= 100)) ?
            View.GONE : View.VISIBLE;

    }

    /**
     * 如果参数已经加载完毕，直接执行Runnable
     * 如果没有，先去请求参数，然后执行
     */
    private void runWhenDataReady(Runnable runnable) {
        // With the list cached, the action runs at once. Otherwise the list is fetched with a
        // progress dialog, and the action runs only if the reply is a DosageList. After a failure
        // the list stays null, so the next tap fetches it again.
        if (null != dosageList) {
            runnable.run();
        } else {
            ShowProgressDialog.showProgress(this, "正在加载数据", null);
            DoctorApi.getPrescriptionDosage(new RequestListener() {
                @Override
                public void onSuccess(Object mData, Object extra, ApiEndpoint mEndpoint) {
                    ShowProgressDialog.dismissProgress();
                    if (mData instanceof DosageList) {
                        dosageList = (DosageList) mData;
                        runnable.run();
                    }
                }

                @Override
                public void onError(ApiException mException, Object mData, ApiEndpoint mEndpoint) {
                    ShowProgressDialog.dismissProgress();
                    ToastUtils.show(AppContextHolder.getContext(), mException.getMessage());
                }
            });
        }
    }

    public Dosage findCommonDosage() {
        if (null == product) {
            return null;
        }

        // Returns only the most recently used saved dosage for this product, ordered by
        // LastUseTimestamp and limited to one row.
        List<CommonDosage> queryList = DoctorDaoManager.getInstance(UserSession.getInstance().getDatabaseName())
                                                       .getSession()
                                                       .getCommonDosageDao()
                                                       .queryBuilder()
                                                       .where(CommonDosageDao.Properties.ProductCode.eq(product.getProductCode()))
                                                       .orderDesc(CommonDosageDao.Properties.LastUseTimestamp)
                                                       .limit(1)
                                                       .list();
        if (null == queryList || 0 == queryList.size()) {
            return null;
        }

        // Converts the stored row back into a Dosage for the form.
        return Dosage.valueOf(queryList.get(0));
    }

    public void saveCommonDosage() {
        // An incomplete dosage is not saved and no message is shown. This single-argument check
        // differs from the one used when adding.
        String errorMsg = dosage.checkIntegrity(isPerformDaysRequired());
        if (!TextUtils.isEmpty(errorMsg)) {
            return;
        }

        // Built up front but only used when no matching row exists.
        CommonDosage commonDosage = CommonDosage.valueOf(product.getProductCode(), dosage);

        AbstractDao dao = DoctorDaoManager.getInstance(UserSession.getInstance().getDatabaseName())
                               .getSession()
                               .getCommonDosageDao();
        // A row matches only when product, dose, frequency, unit and usage codes are all equal,
        // plus the usage-time and days conditions below.
        QueryBuilder<CommonDosage> builder = dao.queryBuilder()
                                         .where(CommonDosageDao.Properties.ProductCode.eq(product.getProductCode()))
                                         .where(CommonDosageDao.Properties.CountAtATime.eq(dosage.getCountAtATime()))
                                         .where(CommonDosageDao.Properties.FrequencyCode.eq(dosage.getFrequency()
                                                                                                 .getCode()))
                                         .where(CommonDosageDao.Properties.UnitCode.eq(dosage.getUnit()
                                                                                            .getCode()))
                                         .where(CommonDosageDao.Properties.UsageCode.eq(dosage.getUsage()
                                                                                              .getCode()));

        // Usage time and performed days always take part in the match; a missing usage time
        // matches only rows without one.
        if (null != dosage.getUsageTime()) {
            builder.where(CommonDosageDao.Properties.UsageTimeCode.eq(dosage.getUsageTime()
                                                                           .getCode()));
        } else {
            builder.where(CommonDosageDao.Properties.UsageTimeCode.isNull());
        }

        // greenDAO's unique() returns null when no row matches, and this insert-or-touch flow
        // inserts only in that case, so each exact dosage is stored once.
        CommonDosage queryResult = builder.where(CommonDosageDao.Properties.PerformDays.eq(dosage.getPerformDays()))
                                          .unique();
        if (null != queryResult) {
            // 已经存在，更新lastUseTimestamp
            queryResult.setLastUseTimestamp(System.currentTimeMillis());
            // Refreshing the timestamp makes this row the one findCommonDosage returns next.
            dao.update(queryResult);
        } else {
            // 不存在，插入一条记录
            dao.insert(commonDosage);
        }
    }

    @OnClick(R.id.myCommonConsumptionTV)
    public void showMyCommonConsumptionTV() {

        // Returning false keeps the current dosage. A true return applies the picked dosage to the
        // form through setDosage.
        CommonDosageDialog commonDosageDialog = new CommonDosageDialog(this, product.getProductCode()) {
            @Override
            public Boolean onDosageSelected(Dosage dosage) {
                // 有完整的标准用法用量时，单位不可更改
                if (null != standardDosage && TextUtils.isEmpty(standardDosage.checkIntegrity())
                    && !TextUtils.equals(standardDosage.getUnit().getName(), dosage.getUnit().getName())) {
                    AbstractDrugCartActivity.this.showMessage("当前药品用量单位不可更改");
                    return false;
                }

                AbstractDrugCartActivity.this.setDosage(dosage);
                return true;
            }
        };
        commonDosageDialog.show();
    }

    /**
     * Only expanding the standard dosage text is tracked; collapsing does nothing.
     */
    protected class ExpandListener implements ExpandableTextView.ExpandableTextListener {

        @Override
        public void onCollapse(ExpandableTextView tv) {
        }

        @Override
        public void onExpand(ExpandableTextView tv) {
            EventTracker.track("Itemtype_a", "展开“常规用法用量”");
        }
    }

    private void bindProduct() {
        // Line breaks are removed before display, and an empty result hides the whole
        // standard-dosage section.
        String dosage = ValueUtils.removeLineBreaks(product.getDosage());
        if (TextUtils.isEmpty(dosage)) {
            dosageLL.setVisibility(View.GONE);
        } else {
            dosageLL.setVisibility(View.VISIBLE);
        }

        dosageETV.setText(dosage);
        dosageETV.setExpandListener(new ExpandListener());
        productNameTV.setText(product.getProductName());
        packingTV.setText(product.getPacking());

        if (!TextUtils.isEmpty(product.getAmount())) {
            // A non-empty product amount replaces the default of 1, and the product remark
            // replaces the current one before the form is filled.
            amount = Integer.parseInt(product.getAmount());
        }
        remark = product.getRemark();

        fillFormFromDosage();
    }
}
