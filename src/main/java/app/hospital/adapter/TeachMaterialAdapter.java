/*
 * Lists teaching articles with title, author and a reading-count label, and in selectable mode
 * lets the user pick at most one article through a checkbox. The choice is kept in
 * selectedArticle, matched against each row by article code on every bind, and reported to the
 * listener, which receives null when the choice is cleared. In selectable mode, setListener must
 * be called before any checkbox tap, because the click handler calls the listener directly.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvonia.hospital.R;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class TeachMaterialAdapter extends BaseRecyclerAdapter<JKIMArticle>
{

    /**
     * Fixed at construction; it decides whether the checkbox column shows and which padding the
     * content gets.
     */
    private boolean selectable;
    /**
     * The single current choice, compared by article code rather than by object identity.
     */
    private JKIMArticle selectedArticle;
    private OnArticleSelectListener listener;

    public TeachMaterialAdapter(Context context, List<JKIMArticle> data, boolean selectable,JKIMArticle article)
    {
        super(context, R.layout.item_teach_material, data);
        this.selectable = selectable;
        this.selectedArticle = article;
    }

    @Override
    public void convert(RecyclerHolder holder, JKIMArticle jkiMArticle, int position)
    {
        holder.setText(R.id.titleTV, jkiMArticle.getTitle());
        holder.setText(R.id.authorTV, "作者：" + jkiMArticle.getAuthor());
        try
        {
            // Article type "3" shows a fixed label in place of the count.
            if (TextUtils.equals("3", jkiMArticle.getArticleType() ))
            {
                holder.setText(R.id.readingCountTV, "转载");
            }
            else if (Long.valueOf(jkiMArticle.getScanNum()) > 99999)
            {
                // Counts above 99999 are capped as "99999+"; exactly 99999 is shown as is.
                holder.setText(R.id.readingCountTV, "阅读量：" + 99999 + "+");
            }
            else
            {
                holder.setText(R.id.readingCountTV, "阅读量：" + jkiMArticle.getScanNum());
            }
        }catch (NumberFormatException e)
        {
            // A count that is not a number, or is null, makes Long.valueOf throw
            // NumberFormatException and is shown raw.
            holder.setText(R.id.readingCountTV, "阅读量：" + jkiMArticle.getScanNum());
        }

        LinearLayout content = holder.getView(R.id.contentLL);
        if (selectable)
        {
            holder.setVisible(R.id.checkRL, true);
            // Padding is set in both modes, so a reused row never keeps the other mode's value.
            content.setPadding(0, 0, 0, 0);
            final CheckBox checkBox = holder.getView(R.id.chooseTeachMaterialCB);
            // The checked state is recomputed from selectedArticle on every bind, so reused views
            // do not keep an old check.
            if (selectedArticle != null && TextUtils.equals(selectedArticle.getArticleCode(), jkiMArticle.getArticleCode()))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
            holder.setOnClickListener(R.id.checkRL, new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // The box is read before it is flipped: an unchecked box selects this article,
                    // and a checked box clears the choice.
                    if (!checkBox.isChecked())
                    {
                        listener.onArticleSelected(jkiMArticle);
                        selectedArticle = jkiMArticle;
                    }
                    else
                    {
                        listener.onArticleSelected(null);
                        selectedArticle = null;
                    }
                    checkBox.setChecked(!checkBox.isChecked());
                    // A full refresh unchecks whichever other row held the previous choice.
                    notifyDataChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        else
        {
            holder.setVisible(R.id.checkRL, false);
            content.setPadding(DensityUtils.dp2px(context, 15), 0, 0, 0);
        }
    }

    /**
     * Lets outside code set or clear the choice; the refresh redraws the checkboxes to match.
     */
    public void setSelectedArticle(JKIMArticle article)
    {
        this.selectedArticle = article;
        notifyDataChanged();
    }

    public interface OnArticleSelectListener
    {
        void onArticleSelected(JKIMArticle article);
    }

    public void setListener(OnArticleSelectListener listener)
    {
        this.listener = listener;
    }
}
