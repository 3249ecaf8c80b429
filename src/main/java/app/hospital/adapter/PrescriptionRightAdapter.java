/*
 * Shows second-level prescription categories, each with its children laid out two per row beneath
 * it. convert rebuilds the child container on every bind by inflating one two-cell row for each
 * pair of children. The category-name handler and both child handlers pass the tapped Category to
 * the CategoryClickListener given at construction. Each then logs the click for Sensors analytics.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hospital.common.ValueUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

//处方中心--右侧分类adapter
public class PrescriptionRightAdapter extends BaseRecyclerAdapter<Category> {

    /**
     * May be null; every handler checks it before calling.
     */
    private CategoryClickListener categoryClickListener;

    public PrescriptionRightAdapter(Context context, ArrayList<Category> categories, CategoryClickListener categoryClickListener) {
        super(context, R.layout.item_prescription_right, categories);
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public void replaceData(List<Category> categories) {
        // The argument must be non-null because addAll is called on it directly.
        this.dataList.clear();
        this.dataList.addAll(categories);
        notifyDataChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, Category category, int i) {
        holder.setText(R.id.secondCategoryNameTV, category.getCategoryName());
        holder.setOnClickListener(R.id.secondCategoryNameTV, v -> onCategoryNameClick(category,v));

        LinearLayout childLinearLayout = (LinearLayout) holder.getView(R.id.childLL);
        // Cleared on every bind, otherwise a recycled holder would keep the child rows of an
        // earlier category.
        childLinearLayout.removeAllViews();
        List<Category> childList = category.getCategories();

        // The divider shows only when the category has no children; otherwise the child block
        // takes its place.
        if (childList != null && childList.size() > 0) {
            holder.setVisible(R.id.dividerView, false);
            childLinearLayout.setVisibility(View.VISIBLE);
            int size = childList.size();
            // Steps by two, so 5 children produce rows at i2 = 0, 2 and 4, and the last row holds
            // a single child.
            for (int i2 = 0; i2 < size; i2 += 2) {
                //每行放两个子分类
                View childView = inflater.inflate(R.layout.item_prescription_right_two_child, null);
                TextView oneTextView = childView.findViewById(R.id.oneTV);
                TextView twoTextView = childView.findViewById(R.id.twoTV);
                Category oneCategory = childList.get(i2);
                oneTextView.setText(ValueUtils.trimSafe(oneCategory.getCategoryName()));
                oneTextView.setOnClickListener(v -> onChildOneClick(oneCategory,v));

                // Same as i2 + 1 < size: with size 5 and i2 = 4, 5 <= 4 fails and the second cell
                // is hidden.
                if ((i2 + 1) <= (size - 1)) {
                    //显示第二个孩子
                    twoTextView.setVisibility(View.VISIBLE);
                    Category twoCategory = childList.get(i2 + 1);
                    twoTextView.setText(ValueUtils.trimSafe(twoCategory.getCategoryName()));
                    twoTextView.setOnClickListener(v -> onChildTwoClick(twoCategory,v));
                } else {
                    //第二个孩子隐藏防止错位
                    twoTextView.setVisibility(View.INVISIBLE);
                }
                childLinearLayout.addView(childView);
            }

        } else {
            holder.setVisible(R.id.dividerView, true);
            childLinearLayout.setVisibility(View.GONE);
        }

    }

    //分类名称点击事件
    @SensorsDataInstrumented
    private void onCategoryNameClick(Category category,View view) {
        if (categoryClickListener != null) {
            categoryClickListener.onClick(view,category);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //第一个孩子点击事件
    @SensorsDataInstrumented
    private void onChildOneClick(Category category,View view) {
        if (categoryClickListener != null) {
            categoryClickListener.onClick(view,category);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //第二个孩子点击事件
    @SensorsDataInstrumented
    private void onChildTwoClick(Category category,View view) {
        if (categoryClickListener != null) {
            categoryClickListener.onClick(view,category);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A single callback covers the category name and both child cells; the view argument tells
     * which one was tapped.
     */
    public interface CategoryClickListener {
        void onClick(View view,Category category);
    }
}
