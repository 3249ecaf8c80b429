/*
 * Lists reply templates in two modes. In NORMAL mode, taps and long presses on a template's text
 * or edit area go to OnChooseEditClickListener. In SLIDE mode, each of those gestures toggles the
 * row's checkbox for selection. Mode switches animate every row ever created through the holders
 * list, and bindItem applies the same state without animation to rows bound later. Checkbox
 * changes write through to the template and ask the listener to recheck whether all items are
 * checked. Clicks and check changes are reported to Sensors analytics; long presses are not.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ReplyTemplateActivity;
import cn.ralvonia.hospital.model.ReplyTemplate;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReplyTemplateAdapter extends CommonAdapter<ReplyTemplate> {

    public static final int NORMAL = 1030;
    public static final int SLIDE = 2030;

    /**
     * Starts in NORMAL; only openItemAnimation and closeItemAnimation change it, and bindItem
     * reads it so rows bound after a switch match the new mode.
     */
    private int slideMode = NORMAL;
    /**
     * Every holder the adapter creates is kept here so mode switches can reach rows that are not
     * rebound; the list only grows.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    private ReplyTemplateActivity activity;
    private OnChooseEditClickListener listener;

    public ReplyTemplateAdapter(ReplyTemplateActivity activity) {
        super(activity, R.layout.item_reply_template_layout, null);
        this.activity = activity;
    }

    public void setListener(OnChooseEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to SLIDE and animates each known row open, showing the left selection area and
     * hiding the edit area while keeping its space.
     */
    public void openItemAnimation() {
        slideMode = SLIDE;
        for (ViewHolder holder : holders) {
            SlideRelativeLayout itemRoot = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            itemRoot.openAnimation();
            holder.setVisible(R.id.leftFL, true);
            LinearLayout editLL = (LinearLayout) holder.getView(R.id.editLL);
            editLL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses openItemAnimation: mode returns to NORMAL, rows animate closed, the left area is
     * hidden and the edit area is shown again.
     */
    public void closeItemAnimation() {
        slideMode = NORMAL;
        for (ViewHolder holder : holders) {
            SlideRelativeLayout itemRoot = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            itemRoot.closeAnimation();
            holder.setVisible(R.id.leftFL, false);
            LinearLayout editLL = (LinearLayout) holder.getView(R.id.editLL);
            editLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        this.holders.add(holder);
    }

    @Override
    protected void bindItem(ViewHolder holder, ReplyTemplate data, int position) {
        ((CheckBox) holder.getView(R.id.itemCB)).setOnCheckedChangeListener(null);
        // The old check listener was detached just before this, so setting the checkbox here does
        // not fire the listener of the template previously bound to this reused holder and change
        // that template's state.
        holder.setChecked(R.id.itemCB, data.isChecked());
        holder.setText(R.id.replyTV, data.getContent());
        // 最后一条数据
        if (position == getDatas().size() - 1) {
            holder.getView(R.id.lineV).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.lineV, true);
        }
        // Uses open() and close() rather than the animated variants, so a row bound after a mode
        // switch appears directly in its final state.
        if (slideMode == NORMAL) {
            SlideRelativeLayout itemRoot = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            itemRoot.close();
            LinearLayout editLL = (LinearLayout) holder.getView(R.id.editLL);
            editLL.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.leftFL, false);
        } else {
            SlideRelativeLayout itemRoot = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            itemRoot.open();
            LinearLayout editLL = (LinearLayout) holder.getView(R.id.editLL);
            editLL.setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.leftFL, true);
        }

        CheckBox itemCB = (CheckBox) holder.getView(R.id.itemCB);
        // Attached only after the checkbox has its bound value, so it fires for user changes and
        // for toggleChecked, and both of these then update the template.
        itemCB.setOnCheckedChangeListener((compoundButton, b) -> {
            onItemCheckedChanged(data, compoundButton, b);
        });

        holder.getView(R.id.itemRoot).setOnClickListener(view -> {
            onItemRootClick(holder, data, view);
        });

        holder.getView(R.id.replyTV).setOnClickListener(view -> {
            onReplyTextClick(data, holder, view);
        });

        holder.getView(R.id.replyTV).setOnLongClickListener(view -> {
            return onReplyTextLongClick(data, holder, view);
        });

        holder.getView(R.id.editLL).setOnClickListener(view -> {
            onEditClick(data, holder, view);
        });

        holder.getView(R.id.editLL).setOnLongClickListener(view -> {
            return onEditLongClick(data, holder, view);
        });
    }

    @SensorsDataInstrumented
    private void onItemCheckedChanged(ReplyTemplate data, CompoundButton compoundButton, boolean b) {
        data.setChecked(b);
        if (listener != null) {
            listener.isAllItemChecked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @SensorsDataInstrumented
    private void onItemRootClick(ViewHolder holder, ReplyTemplate data, View view) {
        // The row itself responds only in SLIDE mode; in NORMAL mode a tap here is only tracked.
        if (slideMode != NORMAL) {
            toggleChecked(holder, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onReplyTextClick(ReplyTemplate data, ViewHolder holder, View view) {
        if (slideMode == NORMAL) {
            if (listener != null) {
                listener.onLeftReplyClick(data);
            }
        } else {
            toggleChecked(holder, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returning true consumes the long press, so the click handler on the same view does not also
     * run.
     */
    private boolean onReplyTextLongClick(ReplyTemplate data, ViewHolder holder, View view) {
        if (slideMode == NORMAL) {
            if (listener != null) {
                listener.onLongClick(data);
            }
        } else {
            toggleChecked(holder, data);
        }
        return true;
    }

    @SensorsDataInstrumented
    private void onEditClick(ReplyTemplate data, ViewHolder holder, View view) {
        if (slideMode == NORMAL) {
            if (listener != null) {
                listener.onRightEditClick(data);
            }
        } else {
            toggleChecked(holder, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean onEditLongClick(ReplyTemplate data, ViewHolder holder, View view) {
        if (slideMode == NORMAL) {
            if (listener != null) {
                listener.onLongClick(data);
            }
        } else {
            toggleChecked(holder, data);
        }
        return true;
    }

    /**
     * Sets the checkbox to the opposite of the template's state. The check listener from bindItem
     * then stores the new value and notifies the listener, so the template is not written here
     * directly.
     */
    private void toggleChecked(ViewHolder holder, ReplyTemplate data) {
        holder.setChecked(R.id.itemCB, !data.isChecked());
    }

    public interface OnChooseEditClickListener {
        void onLongClick(ReplyTemplate data);

        void onLeftReplyClick(ReplyTemplate data);

        void onRightEditClick(ReplyTemplate data);

        /**
         * Called after every checkbox change so the host can reevaluate whether all templates are
         * checked.
         */
        void isAllItemChecked();
    }
}
