/*
 * Backs the dosage choices of a DosageSelectorDialog, where the cell after the real dosages is a
 * "自定义" entry that works as an add button. setDatas keeps the caller's list, records the selected
 * index and appends that extra entry to the same list, so getDatas and the caller both see it.
 * getView picks one of three looks: the last cell as the add button, edit mode, where custom
 * entries get a remove icon and built-in ones are greyed, and normal mode, where only the selected
 * position is highlighted. Remove taps all go to one shared listener, which finds the row through
 * the view's tag.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;

import java.util.List;

public class PrescriptionDosageAdapter extends BaseAdapter {

    private List<Dosage.Bean> dosages;
    private OnRemoveClickListener removeClickListener;
    /**
     * Holds -1 when the selected bean was not found, and then no cell is highlighted.
     */
    private int selectedPosition;
    private boolean editable;//是否处于编辑的状态
    private DosageSelectorDialog dialog;
    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX; it stays 0 until setTextSize is called.
     */
    private int textSize;

    public PrescriptionDosageAdapter(DosageSelectorDialog dialog, OnRemoveClickListener removeClickListener) {
        this.dialog = dialog;
        this.removeClickListener = removeClickListener;
    }

    public List<Dosage.Bean> getDatas() {
        return dosages;
    }

    public boolean isEdit() {
        return editable;
    }

    /**
     * Redraws every cell so the remove icons and colours switch along with the mode.
     */
    public void switchEdit(){
        editable = !editable;
        notifyDataSetChanged();
    }


    public void setDatas(List<Dosage.Bean> dosages,Dosage.Bean selectedBean){
        this.dosages = dosages;
        // indexOf uses equals and runs before the extra entry is appended, so the add cell can
        // never be the selected position.
        this.selectedPosition = dosages.indexOf(selectedBean);

        Dosage.Bean lastBean = new Dosage.Bean();
        lastBean.setName("自定义");
        // This changes the caller's list. Calling setDatas again with the same list adds another
        // "自定义" entry.
        dosages.add(lastBean);    //额外加一个自定义
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // Before setDatas is called the list is null and the adapter shows nothing.
        return dosages == null ? 0 : dosages.size();
    }

    @Override
    public Dosage.Bean getItem(int position) {
        return dosages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context mContext = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_prescription_dosage, null);
        }

        final Dosage.Bean bean = dosages.get(position);

        //region data binding
        View container = convertView.findViewById(R.id.container);
        TextView tvContent = convertView.findViewById(R.id.tv_content);

        View ivRemove = convertView.findViewById(R.id.iv_remove);
        ivRemove.setOnClickListener(removeClickListener);
        // The tag is reset on every bind because convertView is reused, so the listener always
        // reads this row's current position.
        ivRemove.setTag(position);

        // The last index holds the entry appended by setDatas, as long as nothing else was added
        // to the list afterwards.
        boolean isAddData = position == dosages.size() - 1;
        // The remove icon shows only for customised beans in edit mode, never on the add cell.
        ivRemove.setVisibility(bean.isCustomize() && editable && !isAddData ? View.VISIBLE : View.GONE);

        if (isAddData) {     //添加按钮不显示删除x按钮
            container.setBackgroundResource(R.drawable.background_useage_pop);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.rx_btn_add);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvContent.setCompoundDrawables(drawable, null, null, null);
            tvContent.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 4));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.tab_text_dark_line));
        } else {
            if (editable) {

                if(bean.isCustomize()){
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.color_lalala));
                    container.setBackgroundResource(R.drawable.background_useage_pop);
                }else {
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    container.setBackgroundResource(R.drawable.background_useage_pop);
                }
            } else {
                if (selectedPosition == position) {
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.color_5C95FF));
                    container.setBackgroundResource(R.drawable.background_useage_pop_selected);
                } else {
                    tvContent.setTextColor(mContext.getResources().getColor(R.color.color_lalala));
                    container.setBackgroundResource(R.drawable.background_useage_pop);
                }
            }

            // This clears the add icon a reused convertView may still carry from when it showed
            // the add cell.
            tvContent.setCompoundDrawables(null, null, null, null);
            tvContent.setCompoundDrawablePadding(0);
        }

        tvContent.setText(bean.getName());
        // 4dp of horizontal padding is converted to pixels for the current density.
        container.setPadding(DensityUtil.dip2px(mContext, 4), 0, DensityUtil.dip2px(mContext, 4), 0);

        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //endregion

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnRemoveClickListener extends View.OnClickListener {
    }
}
