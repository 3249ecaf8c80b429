/*
 * Lists teaching-material articles with title, author and read count. In checkable mode each row
 * also gets a checkbox, and the checked article is held in checkedArticle and matched by article
 * code. A tap on a row's check area toggles that article, reports it (or null when it is
 * unchecked) through OnCheckedChangeListener, and redraws the list so any other checked box
 * clears. refreshAdapter lets the host set the checked article from outside.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.imlib.net.entity.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TeachMaterialListAdapter extends CommonAdapter<Article> {

  /**
   * It is called on every tap in checkable mode and receives the newly checked article, or null.
   */
  private OnCheckedChangeListener listener;

  public void setOnCheckChangedListener(OnCheckedChangeListener onCheckedChangeListener) {
    listener = onCheckedChangeListener;
  }

  /**
   * Fixed at construction; it decides whether the check column is shown and how much left padding
   * the content gets.
   */
  private boolean checkable;

  private Article checkedArticle;

  public TeachMaterialListAdapter(Context context, List<Article> datas, boolean checkable, Article checkedArticle) {
    super(context, R.layout.item_teach_material, datas);
    this.checkable = checkable;
    this.checkedArticle = checkedArticle;
  }

  @Override
  protected void bindItem(ViewHolder viewHolder, final Article data, int position) {
    viewHolder.setText(com.ralvonia.x5.R.id.titleTV, data.getTitle());
    viewHolder.setText(R.id.authorTV, "作者：" + data.getAuthor());
    try {
      // Article type "3" shows "转载" instead of a count; counts above 99999 are capped, so "123456"
      // shows "阅读量：99999+", and a count that cannot be parsed falls back to its raw text.
      if (TextUtils.equals("3", data.getArticleType())) {
        viewHolder.setText(R.id.readingCountTV, "转载");
      } else {
        long scanNum = Long.valueOf(data.getScanNum());
        if (scanNum > 99999) {
          viewHolder.setText(R.id.readingCountTV, "阅读量：99999+");
        } else {
          viewHolder.setText(R.id.readingCountTV, "阅读量：" + data.getScanNum());
        }
      }
    } catch (NumberFormatException e) {
      viewHolder.setText(R.id.readingCountTV, "阅读量：" + data.getScanNum());
    }
    LinearLayout cl = (LinearLayout) viewHolder.getView(R.id.contentLL);
    if (checkable) {
      cl.setPadding(0, 0, 0, 0);
      final CheckBox box = (CheckBox) viewHolder.getView(R.id.chooseTeachMaterialCB);
      viewHolder.setVisible(R.id.checkRL, true);
      // Matching by article code means an article from a newly loaded list still shows checked
      // when its code equals that of the stored article.
      if (checkedArticle != null && TextUtils.equals(checkedArticle.getArticleCode(), data.getArticleCode())) {
        box.setChecked(true);
      } else {
        box.setChecked(false);
      }

      viewHolder.setOnClickListener(R.id.checkRL, new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          // The choice is made from the box's state before it flips: an unchecked box makes this
          // the checked article, and a checked one clears it. The redraw then rebinds every row
          // against checkedArticle, which unchecks any other row.
          if (!box.isChecked()) {
            listener.setCheckedArticle(data);
            checkedArticle = data;
          } else {
            listener.setCheckedArticle(null);
            checkedArticle = null;
          }
          box.setChecked(!box.isChecked());
          notifyDataSetChanged();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
    } else {
      viewHolder.setVisible(R.id.checkRL, false);
      // Without the check column the content gets a 15dp left padding instead.
      cl.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
    }
  }

  /**
   * Passing null clears the check; the listener is not called here.
   */
  public void refreshAdapter(Article article) {
    checkedArticle = article;
    notifyDataSetChanged();
  }


  /**
   * Receives the checked article after each tap, or null when the tapped article was unchecked.
   */
  public interface OnCheckedChangeListener {
    void setCheckedArticle(Article article);
  }
}
