/*
 * Backs a dosage picker in which each row is a dosage option and the last row is an extra entry,
 * appended by setDosagesWithCustom, that is drawn as an add button. Callers set the list with
 * setDosagesWithCustom and the pixel size with setTextSize before rows are drawn, because getView
 * reads both on every row. Normal mode highlights the selected index. Edit mode, flipped by
 * toggleEditMode, shows remove icons on customizable rows and greys out fixed ones. A remove click
 * reaches the shared listener with the row position stored as the view's tag.
 */
package app.hospital.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;

import app.core.common.util.DensityUtils;

import java.util.List;

/**
 * 病例用量适配
 */
public class DosageAdapter
        extends BaseAdapter
{


    /**
     * Holds the caller's own list, not a copy, so appending the custom row also changes the
     * caller's list.
     */
    private List<Dosage.Bean> dosages;
    /**
     * Index into dosages of the selected bean, or -1 when indexOf finds no match; it stays 0 until
     * setDosagesWithCustom runs.
     */
    private int selectedIndex;
    private OnRemoveClickListener removeListener;
    private DosageSelectorDialog dialog;
    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX; it stays 0 until setTextSize is called.
     */
    private int textSize;
    /**
     * Starts false; only toggleEditMode changes it.
     */
    private boolean editMode;


    public DosageAdapter(DosageSelectorDialog dialog, OnRemoveClickListener removeListener)
    {
        this.dialog = dialog;
        this.removeListener = removeListener;
    }

    public List<Dosage.Bean> getDosages()
    {
        return this.dosages;
    }

    @Override
    public int getCount()
    {
        return dosages == null ? 0 : dosages.size();
    }

    @Override
    public Dosage.Bean getItem(int position)
    {
        // There is no null check here, unlike getCount, so this only works after
        // setDosagesWithCustom.
        return dosages.get(position);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = parent.getContext();
        if (convertView == null)
        {
            // A recycled convertView is reused as is, so every branch below must reset the
            // colours, background and icon it may carry.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_prescription_dosage, null);
        }
        Dosage.Bean dosage = dosages.get(position);
        //显示背景框
        View container = convertView.findViewById(R.id.container);
        //文本获取
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        View removeView = convertView.findViewById(R.id.iv_remove);
        removeView.setOnClickListener(removeListener);
        // The tag carries the row position, letting the one shared listener tell which dosage was
        // tapped.
        removeView.setTag(position);
        // The remove icon shows only for customizable dosages in edit mode, and never on the last
        // row, which is the add entry.
        removeView.setVisibility(dosage.isCustomize() && editMode && position != dosages.size() - 1 ? View.VISIBLE : View.GONE);

        // The last row is the appended custom entry and is drawn as an add button in either mode.
        if (position == dosages.size() - 1)
        {
            container.setBackgroundResource(R.drawable.background_useage_pop);
            //新增按钮
            Drawable drawable = context.getResources().getDrawable(R.mipmap.rx_btn_add);
            // setCompoundDrawables draws nothing without bounds, so the drawable is given its own
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentView.setCompoundDrawables(drawable, null, null, null);
            contentView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
            contentView.setTextColor(context.getResources().getColor(R.color.tab_text_dark_line));
        }
        else
        {
            // In edit mode the selection is not highlighted; the colour marks customizable rows as
            // editable and fixed rows as greyed out.
            if (editMode)
            {
                if (dosage.isCustomize())
                {    //能编辑
                    contentView.setTextColor(context.getResources().getColor(R.color.color_lalala));
                    container.setBackgroundResource(R.drawable.background_useage_pop);
                }
                else
                {
                    contentView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    container.setBackgroundResource(R.drawable.background_useage_pop);
                }

            }
            else if (selectedIndex == position)
            {  //选中用量得背景
                contentView.setTextColor(context.getResources().getColor(R.color.color_5C95FF));
                container.setBackgroundResource(R.drawable.background_useage_pop_selected);
            }
            else
            {
                contentView.setTextColor(context.getResources().getColor(R.color.color_lalala));
                container.setBackgroundResource(R.drawable.background_useage_pop);
            }
            // Removes the add icon a reused view may still carry from having been the last row.
            contentView.setCompoundDrawables(null, null, null, null);
            contentView.setCompoundDrawablePadding(0);
        }
        contentView.setText(dosage.getName());
        container.setPadding(DensityUtils.dp2px(context, 4), 0, DensityUtils.dp2px(context, 4), 0);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return convertView;
    }


    public void setDosagesWithCustom(List<Dosage.Bean> dosages, Dosage.Bean selectedDosage)
    {
        this.dosages = dosages;
        // indexOf compares with equals before the custom row is added. For example, list [A, B]
        // with B selected gives index 1, and the custom row then becomes index 2.
        selectedIndex = dosages.indexOf(selectedDosage);
        Dosage.Bean custom = new Dosage.Bean();
        custom.setName("自定义");
        // Appends to the passed list, so that list must accept add; a fixed-size list such as one
        // from Arrays.asList throws.
        dosages.add(custom);
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    public void toggleEditMode()
    {
        this.editMode = !editMode;
        // Redraws every row so the remove icons and colours follow the new mode.
        notifyDataSetChanged();
    }

    /**
     * 处方单用量修改监听
     */
    public interface OnRemoveClickListener
            extends View.OnClickListener
    {

    }
}
