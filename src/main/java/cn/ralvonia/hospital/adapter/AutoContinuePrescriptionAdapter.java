/*
 * Lists products in a RecyclerView, optionally followed by one footer row, and forwards taps and
 * long presses on a product row to listeners. When showFooter is set, getItemViewType marks the
 * last position as the footer. onCreateViewHolder inflates the matching layout into the shared
 * holder class. onBindViewHolder fills product rows with image, names, packing, price, rate tags,
 * divider and an out-of-stock mark. All these callbacks read the products list and showFooter, so
 * setProducts and removeProduct refresh the whole list after changing them.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AutoContinuePrescriptionAdapter
extends RecyclerView.Adapter<AutoContinuePrescriptionAdapter.CommonlyUsedDrugsHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so removeProduct also changes whatever list the caller handed
     * over.
     */
    private List<Product> products;
    private boolean showFooter = false;
    private ClickListener clickListener;
    private LongClickListener longClickListener;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;

    /**
     * A null list is replaced by an empty one so counting starts at zero.
     */
    public AutoContinuePrescriptionAdapter(Context context, List<Product> products) {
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
        // Non-footer positions equal product indexes. With 2 products and a footer, positions 0
        // and 1 are products and position 2 is the footer.
        if (!showFooter || position != getItemCount() - 1) {
            final Product product = products.get(position);
            // Handlers are rebuilt on every bind so a recycled holder reports the product it now
            // shows, not its previous one.
            holder.rlContent.setOnLongClickListener(new ItemLongClickHandler(product));
            holder.rlContent.setOnClickListener(new ItemClickHandler(product));
            // Only the type string "4" shows the rx icon. INVISIBLE keeps the icon's space, so the
            // row does not shift.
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
            // Measured against the product count, so the last product drops its divider even when
            // a footer sits below it.
            if (position == products.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.noProduct.setVisibility(product.isOos() ? View.VISIBLE : View.GONE);
        } else {
            // Footer: the bottom container is shown and no product data is bound.
            holder.rlBotoom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer and product rows share the holder class. The optional bindings leave null any field
     * the inflated layout does not contain.
     */
    @Override
    public CommonlyUsedDrugsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new CommonlyUsedDrugsHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_auto_continue_prescription, parent, false)
            );
        } else {
            return new CommonlyUsedDrugsHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_auto_continue, parent, false)
            );
        }
    }

    /**
     * Removes the first element equal to product by its equals method, and refreshes only when
     * something was removed. A null product, or one not in the list, changes nothing.
     */
    public void removeProduct(Product product) {
        if (product != null) {
            if (products.remove(product)) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Positions and view types both depend on the list and the footer flag, so the whole adapter
     * is refreshed.
     */
    public void setProducts(List<Product> products, boolean showFooter) {
        this.products = products;
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: 4 products with showFooter set gives 5. A null list with showFooter set gives
        // just the footer.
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
     * Consumes the long press only when a listener is set. Otherwise it returns false and leaves
     * the event unconsumed.
     */
    public class ItemLongClickHandler implements View.OnLongClickListener {

        private Product product;

        public ItemLongClickHandler(Product product) {
            this.product = product;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(product);
                return true;
            }
            return false;
        }
    }

    /**
     * Reads clickListener at click time, so a listener set after binding still gets the tap. The
     * analytics call runs either way.
     */
    public class ItemClickHandler implements View.OnClickListener {

        private Product product;

        public ItemClickHandler(Product product) {
            this.product = product;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(product);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Inner class tied to its adapter instance. Its fields are nullable because every binding to
     * them is optional.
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

        public CommonlyUsedDrugsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ClickListener {
        void onItemClick(Product product);
    }

    public interface LongClickListener {
        void onItemLongClick(Product product);
    }
}
