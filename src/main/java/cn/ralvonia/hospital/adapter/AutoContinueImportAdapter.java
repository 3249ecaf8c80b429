/*
 * Shows products in a RecyclerView, optionally followed by one footer row, and lets the user tick
 * products for import. onCreateViewHolder picks the row or footer layout from getItemViewType.
 * onBindViewHolder fills a product row with image, name, manufacturer, packing, price, rate tags
 * and an out-of-stock mark. The products list, showFooter and selectMode are read on every bind.
 * setProducts refreshes the whole list itself, but setSelectMode does not, so rows already on
 * screen keep their old checkbox visibility until they are rebound. Row taps go to the
 * ItemClickListener, and user checkbox changes are written into the product and passed to the
 * ImportCheckListener.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.hospital.common.PriceFormat;

import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoContinueImportAdapter extends RecyclerView.Adapter<AutoContinueImportAdapter.CommonlyUsedDrugsHolder> {

    private Context context;
    /**
     * Non-null after construction, but setProducts may store null, and getItemCount tolerates
     * that.
     */
    private List<Product> products;
    /**
     * When true, one extra footer position follows the last product.
     */
    private boolean showFooter = false;
    private boolean selectMode = false;
    private ItemClickListener itemClickListener;
    private ImportCheckListener importCheckListener;

    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;

    /**
     * Keeps the caller's list itself rather than a copy. A null list becomes an empty one, so
     * counting and binding start from zero products.
     */
    public AutoContinueImportAdapter(Context context, List<Product> products) {
        this.context = context;
        if (products != null) {
            this.products = products;
        } else {
            this.products = new ArrayList<>();
        }
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public void onBindViewHolder(CommonlyUsedDrugsHolder holder, int position) {
        // Every position except the footer maps straight to a product index. With showFooter set
        // and 3 products, positions 0 to 2 are products and 3 is the footer.
        if (!showFooter || position != getItemCount() - 1) {
            final Product product = products.get(position);

            // Listeners are set anew on each bind because holders are recycled. The handler
            // captures the position as of this bind.
            holder.rlContent.setOnClickListener(new ImportItemClickHandler(product, position));

            // Only the prescription type string "4" shows the rx icon. INVISIBLE rather than GONE
            // keeps the icon's space, so the row does not shift.
            if ("4".equals(product.getPrescriptionType())) {
                holder.rxIV.setVisibility(View.VISIBLE);
            } else {
                holder.rxIV.setVisibility(View.INVISIBLE);
            }
            ImageLoader.with(holder.itemView.getContext())
                .load(product.getProductImageUrl())
                .placeholder(R.mipmap.default_medicine)
                .into(holder.iconIV);
            holder.productNameTV.setText(product.getProductName());
            holder.manufacturerTV.setText(PriceFormat.keepText(product.getManufacturer()));
            holder.packingTV.setText(PriceFormat.keepValue(product.getPacking()));
            holder.purchasePriceTV.setText(PriceFormat.displayPrice(product.getOurPrice()));
            PriceFormat.showRateTags(
                holder.healthIndexTV,
                holder.labelIV,
                null,
                product.getPriceCommission(),
                product.getOurPrice(),
                false
            );
            // Compares against the product count, not getItemCount, so the last product hides its
            // divider even when a footer follows it.
            if (position == products.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.noProduct.setVisibility(product.isOos() ? View.VISIBLE : View.GONE);
            // Visibility and check state are set in both branches so a recycled holder never keeps
            // the values of its previous product.
            if (selectMode) {
                holder.selectCB.setVisibility(View.VISIBLE);
            } else {
                holder.selectCB.setVisibility(View.GONE);
            }

            if (product.isImportCheck()) {
                holder.selectCB.setChecked(true);
            } else {
                holder.selectCB.setChecked(false);
            }
            // setChecked above runs before this new listener is attached, so it can fire the
            // listener left over from the holder's previous product. The isPressed check ignores
            // such programmatic changes, so only a user's tap updates the product and notifies the
            // ImportCheckListener. The analytics call still runs for every change.
            holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isPressed()) {
                        product.setImportCheck(isChecked);
                        if (importCheckListener != null) {
                            importCheckListener.onImportCheckChanged(isChecked, product);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        } else {
            // Footer row: only its bottom container is made visible, and no product data is bound.
            holder.rlBotoom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both view types share one holder class. Fields missing from the inflated layout are left
     * null by the optional bindings.
     */
    @Override
    public CommonlyUsedDrugsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new CommonlyUsedDrugsHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_continue_import, parent, false)
            );
        } else {
            return new CommonlyUsedDrugsHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_auto_continue, parent, false)
            );
        }
    }

    /**
     * Replaces the list reference and the footer flag together, then refreshes everything, since
     * positions and view types both depend on them.
     */
    public void setProducts(List<Product> products, boolean showFooter) {
        this.products = products;
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setImportCheckListener(ImportCheckListener importCheckListener) {
        this.importCheckListener = importCheckListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does not notify the adapter, so the new mode reaches a row only when it is next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        // Example: 5 products with showFooter set gives 6. A null list with showFooter set gives
        // 1, the footer alone.
        return (products != null ? products.size() : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == getItemCount() - 1) {
            //最后一个item设置为footerView
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    /**
     * Click handler for one row, holding the product and its bind-time position. It reads
     * itemClickListener only when clicked, so a listener set after binding still receives the tap.
     */
    public class ImportItemClickHandler implements View.OnClickListener {

        private Product product;
        private int position;

        public ImportItemClickHandler(Product product, int position) {
            this.product = product;
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(product, position);
            }
            // Reports the click to the analytics SDK whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class CommonlyUsedDrugsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rxIV)
        @Nullable
        public ImageView rxIV;
        @BindView(R.id.iconIV)
        @Nullable
        public ImageView iconIV;
        @BindView(R.id.productNameTV)
        @Nullable
        public TextView productNameTV;
        @BindView(R.id.manufacturerTV)
        @Nullable
        public TextView manufacturerTV;
        @BindView(R.id.packingTV)
        @Nullable
        public TextView packingTV;
        @BindView(R.id.purchasePriceTV)
        @Nullable
        public TextView purchasePriceTV;
        @BindView(R.id.healthIndexTV)
        @Nullable
        public TextView healthIndexTV;
        @BindView(R.id.labelIV)
        @Nullable
        public ImageView labelIV;
        @BindView(R.id.dividerView)
        @Nullable
        public View dividerView;
        @BindView(R.id.rlBottom)
        @Nullable
        public RelativeLayout rlBotoom;
        @BindView(R.id.rlContent)
        @Nullable
        public RelativeLayout rlContent;
        @BindView(R.id.noProductTv)
        @Nullable
        public View noProduct;
        @BindView(R.id.selectCB)
        @Nullable
        public CheckBox selectCB;

        public CommonlyUsedDrugsHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated ViewBinding class for this holder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The int passed is the adapter position captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(Product product, int i);
    }

    /**
     * check is the new checkbox state, already stored in the product before this call.
     */
    public interface ImportCheckListener {
        void onImportCheckChanged(boolean check, Product product);
    }
}
