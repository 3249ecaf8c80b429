/*
 * Lets the user pick at most one teaching article from a list, tracked by id. checkedId holds the
 * chosen article's id, and each bind ticks the checkbox only when the row's article id equals it.
 * A tap toggles the selection and redraws all rows so the previous tick clears. getCheckedArticle
 * resolves the id back to an article.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.imlib.net.entity.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChooseTeachMaterialAdapter extends CommonAdapter<Article> {

    private String checkedId;

    public ChooseTeachMaterialAdapter(Context context, List<Article> articls, String checkedId) {
        super(context, R.layout.item_choose_teach_material, articls);
        this.checkedId = checkedId;
    }

    @Override
    protected void bindItem(ViewHolder holder, Article data, int position) {
        holder.setText(R.id.articleTitleTV, data.getTitle());

        // The last row hides bottomView, and all other rows show it.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.bottomView, false);
        } else {
            holder.setVisible(R.id.bottomView, true);
        }
        if (TextUtils.equals(checkedId, data.getId())) {
            holder.setChecked(R.id.chooseTeachMaterialCB, true);
        } else {
            holder.setChecked(R.id.chooseTeachMaterialCB, false);
        }
        holder.setOnClickListener(R.id.chooseTeachRootLL, view -> {
            toggleChecked(data, view);
        });
    }

    @SensorsDataInstrumented
    private void toggleChecked(Article data, View view) {
        if (TextUtils.equals(checkedId, data.getId())) {
            // Tapping the checked article clears the selection to an empty string, which
            // getCheckedArticle reads as nothing chosen.
            checkedId = "";
            notifyDataSetChanged();
        } else {
            checkedId = data.getId();
            notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public Article getCheckedArticle() {
        if (TextUtils.isEmpty(checkedId)) {
            return null;
        } else {
            // This is a linear search, and an id that no longer matches any row also yields null.
            for (Article article : mDatas) {
                if (TextUtils.equals(checkedId, article.getId())) {
                    return article;
                }
            }
        }
        return null;
    }
}
