/*
 * Lists articles in a RecyclerView, optionally with a single-choice checkbox per row and a
 * trailing footer row. When showFooter is set, getItemCount adds one slot, and both
 * getItemViewType and onBindViewHolder treat the last position as the footer. In checkable mode
 * the selection is matched by article code, and every check tap rebinds all rows so at most one
 * box shows checked. Taps go to the select and click listeners and are reported to SensorsData.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import java.util.List;

/**
 * 教研素材列表adapter
 */

public class SedDepArticleListAdapter extends RecyclerView.Adapter<SedDepArticleListAdapter.SedDepArticleListHolder> {
    private Context context;
    private List<JKIMArticle> articles;
    /**
     * When true, rows show the checkbox area and drop the left padding of the content.
     */
    private boolean checkable;
    /**
     * Article whose code marks the checked row; null when nothing is selected.
     */
    private JKIMArticle selectedArticle;
    private ArticleSelectListener selectListener;
    private ArticleClickListener articleClickListener;
    /**
     * Changed only through setArticles; when true, a footer row follows the articles.
     */
    private boolean showFooter = false;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public SedDepArticleListAdapter(Context context, List<JKIMArticle> articles, boolean checkable,
                                    JKIMArticle selectedArticle) {
        this.context = context;
        this.articles = articles;
        this.checkable = checkable;
        this.selectedArticle = selectedArticle;
    }

    @Override
    public SedDepArticleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM)
            return new SedDepArticleListHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_teach_material, parent, false));
        return new SedDepArticleListHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_bottom_sed_dep_article, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 articles and the footer on, getItemCount is 11 and position 10 is the footer.
        if (showFooter && position == getItemCount() - 1) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(SedDepArticleListHolder holder, int position) {
        // The footer row only has bottomRL made visible; none of the article fields are touched.
        if (showFooter && position == getItemCount() - 1) {
            //最后一个item设置为footerView
            holder.bottomRL.setVisibility(View.VISIBLE);
        } else {
            JKIMArticle article = articles.get(position);
            holder.titleTV.setText(article.getTitle());
            holder.authorTV.setText("作者：" + article.getAuthor());
            //阅读量
            try {
                // Article type "3" shows the reprint label in place of a count.
                if (TextUtils.equals("3", article.getArticleType())) {
                    //如果是转载素材，直接显示"转载"即可
                    holder.readingCountTV.setText("转载");
                } else {
                    // Counts above 99999 are capped, so 150000 shows as "阅读量：99999+". A count that
                    // does not parse as a number reaches the catch below and is shown as it is.
                    if (Long.valueOf(article.getScanNum()) > 99999) {
                        holder.readingCountTV.setText("阅读量：99999+");
                    } else {
                        holder.readingCountTV.setText("阅读量：" + article.getScanNum());
                    }
                }
            } catch (NumberFormatException e) {
                holder.readingCountTV.setText("阅读量：" + article.getScanNum());
            }
            if (checkable) {
                holder.contentLL.setPadding(0, 0, 0, 0);
                CheckBox chooseTeachMaterialCB = holder.chooseTeachMaterialCB;
                RelativeLayout checkRL = holder.checkRL;
                checkRL.setVisibility(View.VISIBLE);
                // Matching uses the article code, so a selected article held as a different object
                // still checks its row.
                if (selectedArticle != null && TextUtils.equals
                        (selectedArticle.getArticleCode(), article.getArticleCode())) {
                    chooseTeachMaterialCB.setChecked(true);
                } else {
                    chooseTeachMaterialCB.setChecked(false);
                }
                // The listener captures this row's checkbox and article, and a rebound row gets a
                // fresh listener.
                checkRL.setOnClickListener(view -> onCheckClick(chooseTeachMaterialCB, article, view));
            } else {
                holder.checkRL.setVisibility(View.GONE);
                holder.contentLL.setPadding(DensityUtils.dp2px(context, 15.0F), 0, 0, 0);
            }

            // Set on every article row. onArticleClick skips the listener when none is registered
            // but still tracks the click.
            holder.itemView.setOnClickListener(view -> onArticleClick(article, view));
        }
    }

    @SensorsDataInstrumented
    private void onCheckClick(CheckBox chooseTeachMaterialCB, JKIMArticle article, View view) {
        // The box still shows its old state here: unchecked means this tap selects the article,
        // checked means it clears the selection. selectListener is used without a null check, so
        // setSelectListener must be called before a checkable row is tapped.
        if (!chooseTeachMaterialCB.isChecked()) {
            selectListener.onArticleSelected(article);
            selectedArticle = article;
        } else {
            selectListener.onArticleSelected(null);
            selectedArticle = null;
        }
        chooseTeachMaterialCB.setChecked(!chooseTeachMaterialCB.isChecked());
        // Rebinding all rows unchecks whichever row held the previous selection.
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onArticleClick(JKIMArticle article, View view) {
        if (articleClickListener != null) {
            articleClickListener.onArticleClick(article);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces the list and the footer flag together. selectedArticle is kept, so its row is
     * checked again if it appears in the new list.
     */
    public void setArticles(List<JKIMArticle> articles, boolean showFooter) {
        this.articles = articles;
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setSelectListener(ArticleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class SedDepArticleListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chooseTeachMaterialCB) @Nullable public CheckBox chooseTeachMaterialCB;
        @BindView(R.id.checkRL) @Nullable public RelativeLayout checkRL;
        @BindView(R.id.titleTV) @Nullable public TextView titleTV;
        @BindView(R.id.authorTV) @Nullable public TextView authorTV;
        @BindView(R.id.readingCountTV) @Nullable public TextView readingCountTV;
        @BindView(R.id.contentLL) @Nullable public LinearLayout contentLL;
        @BindView(R.id.bottomRL) @Nullable public RelativeLayout bottomRL;

        public SedDepArticleListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ArticleSelectListener {
        void onArticleSelected(JKIMArticle object);
    }

    public interface ArticleClickListener {
        void onArticleClick(JKIMArticle article);
    }

    public void setArticleClickListener(ArticleClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero articles, so the count is 1 when only the footer is shown.
        return (articles != null ? articles.size() : 0) + (showFooter ? 1 : 0);
    }
}
