/*
 * RecyclerView adapter that shows drug search results as rows, optionally followed by one footer
 * row. listMode, fixed in the constructor, picks which action button a row shows and which
 * listener a tap reaches: mode 1 adds to common drugs via addListener, mode 5 adds to renewal
 * drugs via autoAddListener, and modes 0, 2 and MODE_PRESCRIPTION use the prescription button and
 * prescriptionListener. onBindViewHolder draws each row from the Product at its position, while
 * SearchHolder's click handlers fetch the Product again by adapter position at tap time.
 * markAdded, markAddedToAuto and the list setters change state and then call notifyDataSetChanged,
 * which rebinds every row.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.widget.DrugFeedBackDialog;

import app.hospital.common.GuideDialogHelper;
import app.hospital.common.GuideOverlay;
import app.hospital.common.PriceFormat;
import app.clinic.config.util.ProductStockKt;

import com.jakewharton.rxbinding.view.RxView;
import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索结果可展示为两种模式：
 *
 *  1. (默认)使用“增加到常用药”来普通添加
 *  2. (填写处方) 使用“加入处方”按钮加入到处方单
 */

public class DrugListAdapter extends RecyclerView.Adapter<DrugListAdapter.SearchHolder> {

    /**
     * MODE_PRESCRIPTION doubles as a listMode value in onBindViewHolder and
     * onPrescriptionButtonClick.
     */
    public static final int MODE_ADD_COMMON = 1;
    public static final int MODE_PRESCRIPTION = 3;

    private List<Product> products;
    private OnItemClickListener itemClickListener;
    /**
     * Returned by getDisplayMode, and setting it triggers a full rebind, but onBindViewHolder
     * branches on listMode, not on this field.
     */
    private int displayMode = MODE_ADD_COMMON;
    /**
     * Chooses the row buttons and where clicks go. If the value matches none of 0, 1, 2, 3 or 5,
     * no case in onBindViewHolder runs and the action buttons are left untouched.
     */
    private int listMode = -1;

    private OnAutoAddClickListener autoAddListener;
    private OnAddClickListener addListener;
    private OnPrescriptionClickListener prescriptionListener;
    private Activity activity;
    /**
     * When true, getItemCount counts one extra row after the products, and the last position draws
     * the footer layout instead of a product.
     */
    private boolean hasFooter = false;
    /**
     * Passed to Product.isOutOfStock and to the stock text, so it decides whether the prescription
     * button is hidden and the out-of-stock marker shown. The setter does not notify, so a change
     * shows up on the next bind.
     */
    private boolean showOutOfStock = false;

    /**
     * Sets the flag on the product object itself, so in mode 1 the next bind shows the disabled
     * "已加入常用药" label.
     */
    public void markAdded(Product product) {
        product.setAdd(true);
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is the caller's own list when one was passed to
     * the constructor or to setProducts.
     */
    public void appendProducts(List<Product> products){
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * Mode 5 counterpart of markAdded; isAddToAuto is a separate flag, so a product can be marked
     * in one list and not the other.
     */
    public void markAddedToAuto(Product product) {
        product.setAddToAuto(true);
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced with an empty ArrayList so that appendProducts and onBindViewHolder
     * have a list to work on.
     */
    public DrugListAdapter(Activity acitvity, List<Product> products, int listMode){
        this.activity = acitvity;
        this.listMode = listMode;
        if (products != null){
            this.products = products;
        }else {
            this.products = new ArrayList<>();
        }
    }

    private boolean isViewVisible(View view){
        if (view == null){
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Hands the row's feedback icon to GuideOverlay, which shows or hides the feedback guide based
     * on isVisible.
     */
    private void setFeedbackVisible(SearchHolder holder, boolean isVisible){
        GuideOverlay.showFeedbackGuide(activity,holder.feedbackIV,isVisible);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setAutoAddListener(OnAutoAddClickListener autoAddListener) {
        this.autoAddListener = autoAddListener;
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setPrescriptionListener(OnPrescriptionClickListener prescriptionListener) {
        this.prescriptionListener = prescriptionListener;
    }

    /**
     * Replaces the list and the footer flag in one step. With hasFooter true and an empty list,
     * the adapter shows a single row: the footer.
     */
    public void setProducts(List<Product> products,boolean hasFooter) {
        this.products = products;
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    public void setShowOutOfStock(boolean showOutOfStock) {
        this.showOutOfStock = showOutOfStock;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        this.notifyDataSetChanged();
    }

    /**
     * The footer check runs first. For example, with 3 products and hasFooter, getItemCount is 4
     * and position 3 is drawn as the footer, so products.get(3) is never called.
     */
    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        if (hasFooter && position == (getItemCount() - 1)) {
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.llContent.setVisibility(View.GONE);
            holder.editIV.setVisibility(View.GONE);
            holder.iconRL.setVisibility(View.GONE);

        } else {
            // Product rows restore the four visibilities the footer branch changed, because a
            // recycled holder may last have drawn the footer.
            holder.rlBottom.setVisibility(View.GONE);
            holder.llContent.setVisibility(View.VISIBLE);
            holder.editIV.setVisibility(View.VISIBLE);
            holder.iconRL.setVisibility(View.VISIBLE);

            Product p = products.get(position);

            // Case 1 and case 5 use rightAddBT with different "added" flags. Cases 0, 2 and
            // MODE_PRESCRIPTION hide it and use the prescription button instead.
            switch (listMode) {
                case 1:
                {
                    {
                        holder.addRL.setVisibility(View.VISIBLE);
                        // editIV was made visible just above and is hidden again here, in every
                        // handled mode.
                        holder.editIV.setVisibility(View.GONE);
                        if (p.isAdd()) {
                            holder.rightAddBT.setEnabled(false);
                            holder.rightAddBT.setText("已加入常用药");
                        } else {
                            holder.rightAddBT.setEnabled(true);
                            holder.rightAddBT.setText("加入常用药");
                        }
                    }
                }
                break;

                case 5: {
                    {
                        holder.addRL.setVisibility(View.VISIBLE);
                        holder.editIV.setVisibility(View.GONE);
                        // Reads isAddToAuto, which markAddedToAuto sets; once set, the button is
                        // disabled so the same product cannot be added twice from this row.
                        if (p.isAddToAuto()) {
                            holder.rightAddBT.setEnabled(false);
                            holder.rightAddBT.setText("已加入续方药");
                        } else {
                            holder.rightAddBT.setEnabled(true);
                            holder.rightAddBT.setText("加入续方药");
                        }
                    }
                }
                break;

                case 0:
                case 2:
                case MODE_PRESCRIPTION:
                {
                    holder.addRL.setVisibility(View.VISIBLE);
                    // 如果是填写处方模式下，需要显示“加入处方”按钮
                    holder.editIV.setVisibility(View.GONE);
                    // Out-of-stock products hide the prescription button;
                    // onPrescriptionButtonClick rejects them again in case a tap still arrives.
                    holder.rightAddBT.setVisibility(View.GONE);
                    holder.rightAddToPrescriptionBT.setVisibility(p.isOutOfStock(showOutOfStock) ?View.GONE:View.VISIBLE);
                }
                break;
            }

            ImageLoader.with(holder.itemView.getContext())
                    .load(p.getProductImageUrl())
                    .placeholder(R.mipmap.default_medicine)
                    .into(holder.iconIV);
            // Prescription type "4" shows the rx marker. INVISIBLE rather than GONE keeps the
            // marker's space in the row layout.
            if ("4".equals(p.getPrescriptionType())){
                holder.rxIV.setVisibility(View.VISIBLE);
            }else {
                holder.rxIV.setVisibility(View.INVISIBLE);
            }
            // The drug_stock_num string resource is the template for the stock text, and
            // showOutOfStock changes how that text is built.
            holder.stockNumTV.setText(ProductStockKt.getStockText(p,AppContextHolder.getAppContext().getString(
              R.string.drug_stock_num),showOutOfStock));

            holder.productNameTV.setText(p.getProductName());
            holder.manufacturerTV.setText(PriceFormat.keepText(p.getManufacturer()));
            holder.packingTV.setText(PriceFormat.keepValue(p.getPacking()));

            holder.purchasePriceTV
                    .setText(PriceFormat.displayPrice(p.getOurPrice()));

            // 展示标签
            PriceFormat.showRateTags(null, holder.labelIV,
                    null,
                    p.getPriceCommission(), p.getOurPrice(), false);


            // Uses the same isOutOfStock(showOutOfStock) test as the prescription button, so the
            // marker and the hidden button always agree.
            if (p.isOutOfStock(showOutOfStock)) {
                // 缺货
                holder.noProduct.setVisibility(View.VISIBLE);
            } else {
                holder.noProduct.setVisibility(View.GONE);
            }

            // Only the first row can trigger the feedback guide, and only until "drug_feedback" is
            // recorded as shown. Button visibility is read now, after the mode switch has set it,
            // and the guide call is posted to the icon so it runs after this bind returns.
            if (position == 0 && !GuideDialogHelper.isShown(activity,"drug_feedback")){
                boolean isViewVisible = isViewVisible(holder.rightAddBT) || isViewVisible(holder.rightAddToPrescriptionBT);
                holder.feedbackIV.post(() -> setFeedbackVisible(holder,isViewVisible));
            }
        }
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchHolder holder = new SearchHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false));
        return holder;
    }

    /**
     * A null list counts as zero products; for example, 10 products with a footer gives 11 rows.
     */
    @Override
    public int getItemCount() {
        int addFooter = 0;
        if (hasFooter){
            addFooter = 1;
        }
        return (products != null ? products.size() : 0) + addFooter;
    }

    /**
     * Click listeners are attached once per holder in the constructor, not on each bind, so every
     * handler looks up the product at tap time instead of keeping the one from the last bind.
     */
    public class SearchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.productNameTV)
        public TextView productNameTV;

        @BindView(R.id.rightAddBT)
        public Button rightAddBT;

        @BindView(R.id.rightAddToPrescriptionBT)
        public Button rightAddToPrescriptionBT;

        @BindView(R.id.manufacturerTV)
        public TextView manufacturerTV;

        @BindView(R.id.packingTV)
        public TextView packingTV;

        @BindView(R.id.purchasePriceTV)
        public TextView purchasePriceTV;

        @BindView(R.id.stockNumTV)
        public TextView stockNumTV;

        @BindView(R.id.iconIV)
        public ImageView iconIV;

        @BindView(R.id.labelIV)
        public ImageView labelIV;

        @BindView(R.id.addRL)
        public View addRL;

        @BindView(R.id.rlBottom)
        public RelativeLayout rlBottom;

        @BindView(R.id.iconRL)
        public RelativeLayout iconRL;

        @BindView(R.id.llContent)
        public View llContent;

        @BindView(R.id.rxIV)
        public ImageView rxIV;

        @BindView(R.id.editIV)
        public ImageView editIV;

        @BindView(R.id.outerRL)
        public View outerRL;

        @BindView(R.id.noProductTv)
        public View noProduct;

        @BindView(R.id.feedbackIV)
        public View feedbackIV;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // throttleFirst lets the first tap through and drops further taps for the next 200 ms,
            // which keeps a quick double tap from adding the drug twice. Handlers run on the main
            // thread.
            RxView.clicks(rightAddToPrescriptionBT)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> this.onPrescriptionButtonClick(v));
            feedbackIV.setOnClickListener(v -> onFeedbackClick(v));
            rightAddBT.setOnClickListener(v -> {
                this.onAddButtonClick(v);
            });
            outerRL.setOnClickListener(v -> this.onRowClick(v));
        }

        /**
         * Returns null when the holder has no adapter position, and also for the footer, whose
         * position equals products.size(). Every caller returns early on null.
         */
        private Product getProduct() {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return null;
            }
            if (products == null || pos >= products.size()) {
                return null;
            }
            return products.get(pos);
        }

        /**
         * The parameter is Void because RxView.clicks emits no value, only the fact that a click
         * happened.
         */
        private void onPrescriptionButtonClick(Void v) {
            Product p = getProduct();
            if (p == null || p.isOutOfStock(showOutOfStock)) {
                return;
            }

            if (prescriptionListener == null) {
                return;
            }

            // listMode 3 and 0 both call onPrescriptionClick. Any other mode that shows this
            // button, such as 2, calls onSecondaryClick.
            if (listMode == MODE_PRESCRIPTION) {
                //  点击 “加入处方”
                prescriptionListener.onPrescriptionClick(rightAddToPrescriptionBT, p);
            } else if (listMode == 0) {
                // 点击 “加入处方”
                prescriptionListener.onPrescriptionClick(rightAddToPrescriptionBT, p);
            } else {
                // 点击“开方”
                prescriptionListener.onSecondaryClick(rightAddToPrescriptionBT, p);
            }

        }

        private void onFeedbackClick(View view){
            Product product = getProduct();
            // An Activity is needed to host the dialog, and the footer row has no product to
            // report on, so both return early.
            if (product == null || activity ==null){
                return;
            }
            new DrugFeedBackDialog(activity,product).show();
        }

        private void onAddButtonClick(View view) {
            Product p = getProduct();
            if (p == null) {
                return;
            }

            // Mode 5 goes to autoAddListener and every other mode to addListener. If the chosen
            // listener is unset, the tap does nothing.
            if (listMode == 5) {
                if (autoAddListener != null) {
                    autoAddListener.onAutoAddClick(view, p);
                }
            } else {
                if (addListener != null) {
                    addListener.onAddClick(view, p);
                }
            }
        }

        /**
         * The listener is checked before the product lookup, so nothing is looked up when no one
         * is listening. A tap on the footer yields no product and no callback.
         */
        private void onRowClick(View view) {
            if (itemClickListener == null) {
                return;
            }

            Product p = getProduct();
            if (p == null) {
                return;
            }

            // The position passed is the adapter position at tap time, which matches the index of
            // p in products.
            itemClickListener.onItemClick(view, p, getAdapterPosition());
        }
    }


    public interface OnAddClickListener {
        void onAddClick(View view, Product product);
    }

    public interface OnAutoAddClickListener {
        void onAutoAddClick(View view, Product product);
    }

    /**
     * Both callbacks come from rightAddToPrescriptionBT; onPrescriptionButtonClick picks one based
     * on listMode.
     */
    public interface OnPrescriptionClickListener {

        /**
         * 加入处方
         */
        void onPrescriptionClick(View view, Product product);

        /**
         * 开方
         */
        void onSecondaryClick(View view, Product product);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Product product, int pos);
    }
}
