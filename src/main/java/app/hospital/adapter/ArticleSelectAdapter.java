/*
 * Binds a list of articles to rows with a title and a checkbox, and keeps at most one article
 * selected, identified by its id in selectedId. Tapping a row toggles that id and redraws the
 * whole list. getSelectedArticle later maps the stored id back to an article in the current data.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Description 文章选择
 */

public class ArticleSelectAdapter extends BaseRecyclerAdapter<JKIMArticle> {
    /**
     * Id of the selected article. An empty string or null means nothing is selected, and the id
     * passed to the constructor need not match any article in datas.
     */
    private String selectedId;

    public ArticleSelectAdapter(Context context, List<JKIMArticle> datas, String articleId) {
        super(context, R.layout.item_choose_teach_material, datas);
        selectedId = articleId;
    }

    @Override
    public void convert(RecyclerHolder holder, JKIMArticle article, int position) {
        holder.setText(R.id.articleTitleTV, article.getTitle());
        // The divider under the last row is hidden, so dividers appear only between items.
        if (position == datas.size() - 1) {
            holder.setVisible(R.id.bottomView, false);
        } else {
            holder.setVisible(R.id.bottomView, true);
        }
        if (TextUtils.equals(selectedId, article.getId())) {
            holder.setChecked(R.id.chooseTeachMaterialCB, true);
        } else {
            holder.setChecked(R.id.chooseTeachMaterialCB, false);
        }
        holder.setOnClickListener(R.id.chooseTeachRootLL, v -> {
            onArticleClick(article, v);
        });
    }

    @SensorsDataInstrumented
    private void onArticleClick(JKIMArticle article, View v) {
        // Tapping the selected row clears the selection, and tapping any other row moves the
        // selection there. The whole list is redrawn because the previously checked row must be
        // unchecked as well.
        if (TextUtils.equals(selectedId, article.getId())) {
            selectedId = "";
            notifyDataSetChanged();
        } else {
            selectedId = article.getId();
            notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public JKIMArticle getSelectedArticle() {
        if (TextUtils.isEmpty(selectedId)) {
            return null;
        }
        // Returns the first article whose id matches, or null when the id is in no article of the
        // list.
        for (JKIMArticle article : datas) {
            if (TextUtils.equals(selectedId, article.getId())) {
                return article;
            }
        }
        return null;
    }
}
