/*
 * Shows a drug list grouped under letter headers in a RecyclerView, with one extra footer row
 * after the last product. A letter-keyed map of products is flattened into a list, sorted by
 * letter, and indexed so that each letter maps to its first row; the constructor and
 * updateProducts run these steps in the same order, and removeProduct repeats the sort and index.
 * The page type given at construction decides which row buttons show and where clicks go, while
 * listeners set by the host receive add, cart, prescription and long-click actions. The holder and
 * long-click handler read adapter fields through static accessors.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import cn.ralvonia.hospital.activity.DrugDetailActivity;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.widget.DrugFeedBackDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;
import app.hospital.common.GuideDialogHelper;
import app.hospital.common.GuideOverlay;
import app.hospital.common.PriceFormat;
import app.clinic.config.util.ProductStockKt;

import com.jakewharton.rxbinding.view.RxView;
import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class CommonlyUsedDrugsAdapter extends RecyclerView.Adapter<CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder> {
    /**
     * Page types 0, 1, 2, 3 and 5 each set their own button visibility in onBindViewHolder; any
     * other value leaves the buttons as inflated or as last bound.
     */
    private int                           pageType=-1;
    private Activity                      activity;
    /**
     * Drugs whose product codes mark matching products as added; only markAddedProducts reads
     * them, so a list passed to setDrugs takes effect on the next updateProducts.
     */
    private List<Drug>                    drugs;
    /**
     * Source data keyed by letter; TreeMap iteration yields keys in ascending order, so
     * buildProductList already groups products by key.
     */
    private TreeMap<String,List<Product>>  productsByLetter;
    // 字母 -> 该字母下首个商品的位置
    private Map<String,Integer>           letterPositions;
    /**
     * Flattened rows: adapter position i shows products.get(i), and position products.size() is
     * the footer.
     */
    private List<Product>                 products;
    /**
     * Distinct letters in row order, one per header, rebuilt by sortAndIndexLetters and exported
     * by getLetterArray.
     */
    private List<String>                  letters;

    private LettersCallback               lettersCallback;

    private AddClickListener              addClickListener;
    private ProductActionListener         productActionListener;
    private ProductLongClickListener      longClickListener;

    /**
     * Flattening must come first, because it stamps the letters that sorting and indexing read,
     * and marking then runs over the finished list.
     */
    public CommonlyUsedDrugsAdapter(Activity activity,int pageType,TreeMap<String,List<Product>> productsByLetter){
        this.pageType=pageType;
        this.activity=activity;
        this.productsByLetter=productsByLetter;
        letterPositions=new TreeMap<>();
        products = new ArrayList<>();
        letters=new ArrayList<>();
        buildProductList();
        sortAndIndexLetters();
        markAddedProducts();
    }

    /**
     * These accessors hand out the adapter's live objects, so changes made through them affect
     * what the adapter displays.
     */
    public static List<Product> getProducts(CommonlyUsedDrugsAdapter adapter) {
        return adapter.products;
    }

    public static ProductActionListener getProductActionListener(CommonlyUsedDrugsAdapter adapter) {
        return adapter.productActionListener;
    }

    public static int getPageType(CommonlyUsedDrugsAdapter adapter) {
        return adapter.pageType;
    }

    public static Activity getActivity(CommonlyUsedDrugsAdapter adapter) {
        return adapter.activity;
    }

    public static AddClickListener getAddClickListener(CommonlyUsedDrugsAdapter adapter) {
        return adapter.addClickListener;
    }

    public static ProductLongClickListener getLongClickListener(CommonlyUsedDrugsAdapter adapter) {
        return adapter.longClickListener;
    }
    
    @Override
    public CommonlyUsedDrugsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commonly_used_drugs, parent, false);
        return new CommonlyUsedDrugsHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonlyUsedDrugsHolder holder, int position) {
        // Example: three products give a count of four, so positions 0 to 2 show products and
        // position 3 is the footer.
        int size = getItemCount();
        
        if (position == (size-1)) {
            //最后一项
            holder.rlBotoom.setVisibility(View.VISIBLE);
            // The footer shows only the bottom layout and never reads products, so it has no
            // letter header or divider.
            holder.rlContent.setVisibility(View.GONE);
            holder.letterTV.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            //商品列表
            holder.rlBotoom.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.letterTV.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);

            Product product = products.get(position);
            // Every branch sets the action views again because holders are recycled, and a view
            // left untouched would keep the state of the row bound before.
            if (pageType == 0) {
                //隐藏编辑
                holder.editIV.setVisibility(View.GONE);
                holder.rightAddBT.setVisibility(View.GONE);
                holder.rightAddToPrescriptionBT.setVisibility(product.isOos() ? View.GONE : View.VISIBLE);
            } else if (pageType == 1) {
                holder.rightAddBT.setVisibility(View.GONE);
                holder.rightAddToPrescriptionBT.setVisibility(View.GONE);
                holder.editIV.setVisibility(View.GONE);
                if(product.isAdd()){//已添加状态
                    holder.rightAddBT.setEnabled(false);
                }else{
                    holder.rightAddBT.setEnabled(true);
                }

                // Only type 1 attaches a long-click handler, and it captures this row's product at
                // bind time.
                ProductLongClickHandler productLongClickHandler = new ProductLongClickHandler(product);
                holder.itemView.setOnLongClickListener(productLongClickHandler);
            } else if (pageType == 2) {
                holder.editIV.setVisibility(View.GONE);
                holder.rightAddBT.setVisibility(View.GONE);
                // An out-of-stock product hides the button; an in-stock product gets a disabled
                // button once it is marked added, by markAdded or by a matching drug code.
                if(product.isOos()){
                    holder.rightAddToPrescriptionBT.setVisibility(View.GONE);
                }else{
                    holder.rightAddToPrescriptionBT.setVisibility(View.VISIBLE);
                    if(product.isAdd()){
                        holder.rightAddToPrescriptionBT.setEnabled(false);
                    }else{
                        holder.rightAddToPrescriptionBT.setEnabled(true);
                    }
                }
            } else if (pageType == 3) {
                //不显示编辑
                holder.editIV.setVisibility(View.GONE);
                holder.rightAddBT.setVisibility(View.GONE);
                holder.rightAddToPrescriptionBT.setVisibility(product.isOos() ? View.GONE : View.VISIBLE);
            }else if (pageType == 5) {
                holder.rightAddBT.setVisibility(View.VISIBLE);
                holder.rightAddToPrescriptionBT.setVisibility(View.GONE);
                holder.editIV.setVisibility(View.GONE);
                // The label and enabled state follow isAddToAuto, which markAddedToAuto sets
                // before it rebinds every row.
                if(product.isAddToAuto()){
                    holder.rightAddBT.setText("已加入续方药");
                    holder.rightAddBT.setEnabled(false);
                }else{
                    holder.rightAddBT.setText("加入续方药");
                    holder.rightAddBT.setEnabled(true);
                }
            }

            // The header shows only on the first row of each letter. Example: with A at 0 and B at
            // 2, row 2 shows "B" and row 1 hides its header.
            int i = letterPositions.get(product.getLetters());
            if (position == i) {
                holder.letterTV.setText(product.getLetters());
                holder.letterTV.setVisibility(View.VISIBLE);
            } else {
                holder.letterTV.setVisibility(View.GONE);
            }

            // The Rx badge depends on the prescription type string "4"; INVISIBLE rather than GONE
            // keeps its space in the row layout.
            if ("4".equals(product.getPrescriptionType())) {
                holder.rxIV.setVisibility(View.VISIBLE);
            } else {
                holder.rxIV.setVisibility(View.INVISIBLE);
            }
            // The placeholder image shows until the product image loads and stays if loading
            // fails.
            ImageLoader.with(holder.itemView.getContext()).load(product.getProductImageUrl())
                    .placeholder(R.mipmap.default_medicine)
                    .into(holder.iconIV);

            holder.productNameTV.setText(product.getProductName());
            holder.manufacturerTV.setText(PriceFormat.keepText(product.getManufacturer()));
            String packing = PriceFormat.keepValue(product.getPacking());
            holder.packingTV.setText(packing);
            holder.purchasePriceTV.setText(PriceFormat.displayPrice(product.getOurPrice()));

            // Stock text is built from the product and the drug_stock_num string resource, read
            // through the app-wide context.
            holder.stockNumTV.setText(ProductStockKt.getStockText(
                    product,
                    AppContextHolder.getContext().getString(R.string.drug_stock_num),
                    false
            ));

            PriceFormat.showRateTags(null, holder.labelIV, null, product.getPriceCommission(), product.getOurPrice(), false);

            holder.dividerView.setVisibility(View.VISIBLE);
            // The no-product marker follows isOos, the same flag that hides the purchase buttons
            // in types 0, 2 and 3.
            holder.noProduct.setVisibility(product.isOos() ? View.VISIBLE : View.GONE);

            // The feedback guide is considered only for row 0, and only while the guide keyed
            // "drug_feedback" has not been shown. showFeedback reads the button visibility set
            // earlier in this bind, and post defers the overlay call to a later message on the UI
            // thread.
            if (position == 0 && !GuideDialogHelper.isShown(activity, "drug_feedback")) {
                boolean showFeedback = isVisible(holder.rightAddBT) || isVisible(holder.rightAddToPrescriptionBT);
                holder.feedbackIV.post(() -> updateFeedbackIcon(holder, showFeedback));
            }
        }
    }

    private boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    private void updateFeedbackIcon(CommonlyUsedDrugsHolder holder, boolean isVisible) {
        GuideOverlay.showFeedbackGuide(activity, holder.feedbackIV, isVisible);
    }

    // 末尾多出一项底部布局
    @Override
    public int getItemCount() {
        // The +1 footer row is counted even when products is null or empty, so an empty list still
        // shows one row.
        return (products != null? products.size(): 0) + 1;
    }

    public void removeProduct(Product product){
        if(product==null){
            return;
        }
        // A removal shifts the start row of every later letter, so the index is rebuilt before the
        // full refresh.
        if(products.remove(product)){
            sortAndIndexLetters();
            notifyDataSetChanged();
        }
    }

    public void setAddClickListener(AddClickListener addClickListener){
        this.addClickListener=addClickListener;
    }

    /**
     * Sets the flag on the object passed in, so it must be the same instance held in products;
     * notifyDataSetChanged then rebinds every row.
     */
    public void markAddedToAuto(Product product){
        product.setAddToAuto(true);
        notifyDataSetChanged();
    }

    public void setProductActionListener(ProductActionListener productActionListener){
        this.productActionListener=productActionListener;
    }

    public void markAdded(Product product){
        product.setAdd(true);
        notifyDataSetChanged();
    }

    public void setDrugs(List<Drug> drugs){
        this.drugs=drugs;
    }

    /**
     * Rebuilds the rows from the new map in the same order as the constructor, then refreshes the
     * whole list.
     */
    public void updateProducts(TreeMap<String,List<Product>> productsByLetter){
        this.productsByLetter=productsByLetter;
        buildProductList();
        sortAndIndexLetters();
        markAddedProducts();
        notifyDataSetChanged();
    }

    /**
     * Gives the first row of letter as recorded by sortAndIndexLetters.
     */
    public int getLetterPosition(String letter){
        if(letterPositions!=null){
            return letterPositions.get(letter);
        }
        return -1;
    }

    public void setLongClickListener(ProductLongClickListener longClickListener){
        this.longClickListener=longClickListener;
    }

    public void setLettersCallback(LettersCallback lettersCallback){
        this.lettersCallback=lettersCallback;
    }

    public List<Product> getProductList(){
        return products;
    }

    /**
     * toArray returns a new array on each call, so the result does not change when letters is
     * rebuilt later.
     */
    public String[] getLetterArray(){
        return letters.toArray(new String[letters.size()]);
    }

    /**
     * Clears and refills products from the map in key order and stamps each product with its
     * upper-cased key. The products are the map's own objects, so setLetters changes them in
     * place; null or empty lists are skipped.
     */
    private void buildProductList(){
        products.clear();
        if(productsByLetter!=null && !productsByLetter.isEmpty()){
            Set<String> keySet = productsByLetter.keySet();
            for(String letter:keySet){
                List<Product> products=productsByLetter.get(letter);
                if(products!=null && !products.isEmpty()){
                    int size = products.size();
                    for(int i=0;i<size;i++){
                        Product product=products.get(i);
                        product.setLetters(letter.toUpperCase());
                        this.products.add(product);
                    }
                }
            }
        }
    }

    //标注已添加状态
    private void markAddedProducts(){
        // Sets the added flag on each product whose code equals a drug's non-empty product code;
        // nothing here clears the flag, so a product stays marked across updates.
        if(drugs!=null && drugs.size()>0 && products!=null && products.size()>0){
            for(Drug drug:drugs){
                for(Product product:products){
                    if(!TextUtils.isEmpty(drug.getProductCode()) && drug.getProductCode().equals(product.getProductCode())){
                        product.setAdd(true);
                    }
                }
            }
        }
    }

    /**
     * Sorts by letter, then records where each letter begins. Collections.sort is stable, so
     * products keep their map order within a letter. Example: letters A, A, B, C give letters [A,
     * B, C] and positions A at 0, B at 2, C at 3.
     */
    private void sortAndIndexLetters(){
        letters.clear();
        letterPositions.clear();
        if(products!=null){
            Collections.sort(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    String letters1 = o1.getLetters();
                    String letters2 = o2.getLetters();
                    // An empty letter compares as smaller, which moves such products ahead of
                    // lettered ones.
                    if(TextUtils.isEmpty(letters1)){
                        return -1;
                    }
                    if(TextUtils.isEmpty(letters2)){
                        return 1;
                    }
                    return letters1.compareTo(letters2);
                }
            });
            String temp=null;
            for(int i=0;i<products.size();i++){
                Product product = products.get(i);
                String letters1 = product.getLetters();
                // Comparing with the previous letter finds each start only because the list was
                // just sorted, which puts each letter in one run.
                if(!letters1.equals(temp)){
                    letterPositions.put(letters1,i);
                    letters.add(letters1);
                    temp=letters1;
                }
            }
        }
    }

    public class CommonlyUsedDrugsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rxIV)                    public ImageView rxIV;
        @BindView(R.id.letterTV)                public TextView  letterTV;
        @BindView(R.id.iconIV)                  public ImageView iconIV;
        @BindView(R.id.editIV)                  public ImageView editIV;
        @BindView(R.id.productNameTV)           public TextView  productNameTV;
        @BindView(R.id.manufacturerTV)          public TextView  manufacturerTV;
        @BindView(R.id.packingTV)               public TextView  packingTV;
        @BindView(R.id.purchasePriceTV)         public TextView  purchasePriceTV;
        @BindView(R.id.stockNumTV)              public TextView  stockNumTV;
        @BindView(R.id.labelIV)                 public ImageView labelIV;
        @BindView(R.id.rightAddBT)              public Button    rightAddBT;
        @BindView(R.id.rightAddToPrescriptionBT)
        public Button    rightAddToPrescriptionBT;
        @BindView(R.id.dividerView)             public View      dividerView;
        @BindView(R.id.rlBottom)                public RelativeLayout rlBotoom;
        @BindView(R.id.rlContent)               public RelativeLayout rlContent;
        @BindView(R.id.noProductTv)             public View      noProduct;
        @BindView(R.id.feedbackIV)              public View      feedbackIV;

        /**
         * Views are bound before any listener is wired, and listeners are set once per holder.
         * Each handler looks up its product by adapter position at click time, so a recycled
         * holder acts on the row it currently shows.
         */
        public CommonlyUsedDrugsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rightAddBT.setOnClickListener(v -> onAddButtonClick(v));
            itemView.setOnClickListener(v -> onItemClick(v));
            feedbackIV.setOnClickListener(v -> onFeedbackClick(v));
            // throttleFirst passes the first click and drops any further clicks within 200 ms, so
            // a quick double tap sends one action.
            RxView.clicks(rightAddToPrescriptionBT)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ignored -> onPrescriptionButtonClick(ignored));
        }

        /**
         * Returns null when the value of getAdapterPosition() is NO_POSITION or at or past the product count, which
         * covers the footer row.
         */
        private Product getSelectedProduct() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < getProducts(CommonlyUsedDrugsAdapter.this).size()) {
                return getProducts(CommonlyUsedDrugsAdapter.this).get(position);
            }
            return null;
        }

        @SensorsDataInstrumented
        private void onAddButtonClick(View v) {
            int position = getAdapterPosition();
            // The footer row and a holder with no position have no product, so the click is only
            // tracked.
            if (position == RecyclerView.NO_POSITION || position >= getProducts(CommonlyUsedDrugsAdapter.this).size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Product product = getProducts(CommonlyUsedDrugsAdapter.this).get(position);
            if (getAddClickListener(CommonlyUsedDrugsAdapter.this) != null) {
                // The tracking event is sent only when a listener will receive the click.
                EventTracker.trackCommonlyUsedDrugList("easypassprductid_a", "加入续方药");
                getAddClickListener(CommonlyUsedDrugsAdapter.this).onAddClick(v, product);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        
        @SensorsDataInstrumented
        private void onItemClick(View v) {
            Product product = getSelectedProduct();
            if (product == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.trackCommonlyUsedDrugList("productID_a", product.getId());
            EventTracker.trackCommonlyUsedDrugList("Productclick_a", "选择列表商品");
            // Type 5 opens the detail screen with the row position and 120; every other type uses
            // the common-used entry with true.
            if (getPageType(CommonlyUsedDrugsAdapter.this) == 5) {
                DrugDetailActivity.start(getActivity(CommonlyUsedDrugsAdapter.this), product,
                        getPageType(CommonlyUsedDrugsAdapter.this), getAdapterPosition(), 120);
            } else {
                DrugDetailActivity.startWithCommonUsed(getActivity(CommonlyUsedDrugsAdapter.this), product,
                        getPageType(CommonlyUsedDrugsAdapter.this), true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onFeedbackClick(View v) {
            Product product = getSelectedProduct();
            if (product == null || getActivity(CommonlyUsedDrugsAdapter.this) == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DrugFeedBackDialog dialog = new DrugFeedBackDialog(getActivity(CommonlyUsedDrugsAdapter.this), product);
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void onPrescriptionButtonClick(Void ignored) {
            Product product = getSelectedProduct();
            // Out-of-stock products are ignored here as well as having their button hidden in
            // bind.
            if (product == null || product.isOos() || getProductActionListener(CommonlyUsedDrugsAdapter.this) == null) {
                return;
            }
            EventTracker.trackCommonlyUsedDrugList("bulebuttonclick_a", "点击蓝色按钮");
            // Type 2 goes to onAddToPrescription, types 0 and 3 go to onAddToCart, and any other
            // type does nothing.
            if (getPageType(CommonlyUsedDrugsAdapter.this) == 2) {
                getProductActionListener(CommonlyUsedDrugsAdapter.this).onAddToPrescription(rightAddToPrescriptionBT, product);
                return;
            }
            if (getPageType(CommonlyUsedDrugsAdapter.this) == 0) {
                getProductActionListener(CommonlyUsedDrugsAdapter.this).onAddToCart(rightAddToPrescriptionBT, product);
                return;
            }
            if (getPageType(CommonlyUsedDrugsAdapter.this) == 3) {
                getProductActionListener(CommonlyUsedDrugsAdapter.this).onAddToCart(rightAddToPrescriptionBT, product);
            }
        }
    }

    /**
     * Holds the product captured when a type 1 row was bound; each new bind of that row sets a new
     * handler.
     */
    public class ProductLongClickHandler implements View.OnLongClickListener {

        private Product product;

        public ProductLongClickHandler(Product product){
            this.product=product;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press once the listener has received the product.
            if(getLongClickListener(CommonlyUsedDrugsAdapter.this)!=null){
                getLongClickListener(CommonlyUsedDrugsAdapter.this).onProductLongClick(product);
                return true;
            }
            // Returning false leaves the long click unconsumed when no listener is set.
            return false;
        }
    }

    /**
     * Receives the tapped view and product from the add button, which bind makes visible only for
     * page type 5.
     */
    public interface AddClickListener{
        void onAddClick(View view,Product product);
    }

    public interface ProductLongClickListener{
        void onProductLongClick(Product product);
    }

    /**
     * onAddToCart serves page types 0 and 3, and onAddToPrescription serves page type 2.
     */
    public interface ProductActionListener {
        void onAddToCart(View view, Product product);

        void onAddToPrescription(View view, Product product);
    }

    public interface LettersCallback{
        void onLettersChanged(List<String> letters);
    }
}
