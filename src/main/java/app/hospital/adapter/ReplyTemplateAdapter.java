/*
 * Lists reply templates in two modes. In normal mode, taps and long presses on the reply text and
 * the edit area are forwarded to the ReplyTemplateListener. In edit mode, those gestures and a tap
 * on the row root instead toggle the row's checkbox. The checkbox change listener then writes the
 * new state to the model and notifies the listener. Holders are collected as they attach, so
 * enterEditMode and exitEditMode can animate the slide layout and swap the visibility of leftFL
 * and editLL on visible rows, while convert applies the same state to rows bound later.
 */
package app.hospital.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ReplyTemplateActivity;
import cn.ralvonia.hospital.model.ReplyTemplate;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class ReplyTemplateAdapter extends BaseRecyclerAdapter<ReplyTemplate> {
    public static final int MODE_NORMAL = 1030;
    public static final int MODE_EDIT = 2030;


    /**
     * Any value other than MODE_NORMAL is treated as edit mode by convert and by the click
     * handlers.
     */
    private int mode = MODE_NORMAL;
    private ReplyTemplateListener listener;
    /**
     * Holders are collected as they attach so that mode switches can animate rows already on
     * screen. Nothing in this class removes entries, and a holder that attaches again is not
     * added twice.
     */
    private List<RecyclerHolder> holders = new ArrayList<>();
    private ReplyTemplateActivity activity;

    public ReplyTemplateAdapter(ReplyTemplateActivity activity) {
        // Starts with a null item list passed to the base class.
        super(activity, R.layout.item_reply_template_layout, null);
        this.activity = activity;
    }

    @Override
    public void onViewAttached(RecyclerHolder holder, View view) {
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    /**
     * editLL becomes INVISIBLE rather than GONE, so it keeps its space while leftFL is shown.
     */
    public void enterEditMode() {
        mode = MODE_EDIT;

        for (RecyclerHolder holder : holders) {
            SlideRelativeLayout layout = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            layout.openAnimation();
            holder.setVisible(R.id.leftFL, true);
            holder.getView(com.ralvonia.live.R.id.editLL).setVisibility(View.INVISIBLE);
        }
    }

    public void exitEditMode() {
        mode = MODE_NORMAL;

        for (RecyclerHolder holder : holders) {
            SlideRelativeLayout layout = (SlideRelativeLayout) holder.getView(R.id.itemRoot);
            layout.closeAnimation();
            holder.setVisible(R.id.leftFL, false);
            holder.getView(com.ralvonia.live.R.id.editLL).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void convert(RecyclerHolder holder, ReplyTemplate replyTemplate, int position) {
        ((CheckBox) holder.getView(R.id.itemCB)).setOnCheckedChangeListener(null);
        // The change listener was removed just before this, so restoring the stored state does not
        // call onCheckChanged.
        holder.setChecked(R.id.itemCB, replyTemplate.isChecked());
        holder.setText(R.id.replyTV, replyTemplate.getContent());

        // Hides the separator only on the last row, and keeps its space. getItems() must be
        // non-null here.
        if (position == getItems().size() - 1) {
            holder.getView(R.id.lineV).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.lineV, true);
        }

        // 普通模式与编辑模式下的显示
        if (mode == MODE_NORMAL) {
            ((SlideRelativeLayout) holder.getView(R.id.itemRoot)).close();
            holder.getView(com.ralvonia.live.R.id.editLL).setVisibility(View.VISIBLE);
            holder.setVisible(R.id.leftFL, false);
        } else {
            ((SlideRelativeLayout) holder.getView(R.id.itemRoot)).open();
            holder.getView(com.ralvonia.live.R.id.editLL).setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.leftFL, true);
        }

        // 选择框变化以及各种点击界面的处理
        ((CheckBox) holder.getView(R.id.itemCB)).setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(replyTemplate, buttonView, isChecked));
        // All handlers are attached again on each bind and capture this bind's model and holder.
        holder.getView(R.id.itemRoot).setOnClickListener((v) -> onItemClick(holder, replyTemplate, v));
        holder.getView(R.id.replyTV).setOnClickListener((v) -> onReplyClick(replyTemplate, holder, v));
        holder.getView(R.id.replyTV).setOnLongClickListener((v) -> onReplyLongClick(replyTemplate, holder, v));
        holder.getView(com.ralvonia.live.R.id.editLL).setOnClickListener((v) -> onEditClick(replyTemplate, holder, v));
        holder.getView(com.ralvonia.live.R.id.editLL).setOnLongClickListener((v) -> onEditLongClick(replyTemplate, holder, v));
    }

    /**
     * Sets the box to the opposite of the model's state. The model itself is updated when the
     * change listener runs onCheckChanged, not here.
     */
    private void updateCheckBox(RecyclerHolder holder, ReplyTemplate replyTemplate) {
        holder.setChecked(R.id.itemCB, !replyTemplate.isChecked());
    }

    /**
     * check box改变的时候
     */
    @SensorsDataInstrumented
    private void onCheckChanged(ReplyTemplate replyTemplate, CompoundButton buttonView, boolean isChecked) {
        replyTemplate.setChecked(isChecked);
        if (listener != null) {
            listener.onCheckChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * 点击item根布局
     */
    @SensorsDataInstrumented
    private void onItemClick(RecyclerHolder holder, ReplyTemplate replyTemplate, View view) {
        // In normal mode a row tap does nothing except the tracking call.
        if (mode != MODE_NORMAL) {
            updateCheckBox(holder, replyTemplate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击回复button
     */
    @SensorsDataInstrumented
    private void onReplyClick(ReplyTemplate replyTemplate, RecyclerHolder holder, View view) {
        if (mode == MODE_NORMAL) {
            if (listener != null) {
                listener.onReplyClick(replyTemplate);
            }
        } else {
            updateCheckBox(holder, replyTemplate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 长按回复内容
     */
    private boolean onReplyLongClick(ReplyTemplate replyTemplate, RecyclerHolder holder, View view) {
        // Returning true consumes the long press, so no click follows it.
        if (mode == MODE_NORMAL) {
            if (listener != null) {
                listener.onReplyLongClick(replyTemplate);
            }
        } else {
            updateCheckBox(holder, replyTemplate);
        }
        return true;
    }

    /**
     * 点击编辑button
     */
    @SensorsDataInstrumented
    private void onEditClick(ReplyTemplate replyTemplate, RecyclerHolder holder, View view) {
        if (mode == MODE_NORMAL) {
            if (listener != null) {
                listener.onEditClick(replyTemplate);
            }
        } else {
            updateCheckBox(holder, replyTemplate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 长按编辑button
     */
    private boolean onEditLongClick(ReplyTemplate replyTemplate, RecyclerHolder holder, View view) {
        // Normal-mode long presses on the edit area are reported through onReplyLongClick, the
        // same callback that a long press on the reply text uses.
        if (mode == MODE_NORMAL) {
            if (listener != null) {
                listener.onReplyLongClick(replyTemplate);
            }
        } else {
            updateCheckBox(holder, replyTemplate);
        }
        return true;
    }


    public void setListener(ReplyTemplateListener listener) {
        this.listener = listener;
    }

    /**
     * onCheckChanged fires after any checkbox change. The other callbacks fire only in normal
     * mode.
     */
    public interface ReplyTemplateListener {
        void onCheckChanged();

        void onReplyClick(ReplyTemplate replyTemplate);

        void onReplyLongClick(ReplyTemplate replyTemplate);

        void onEditClick(ReplyTemplate replyTemplate);
    }

}
