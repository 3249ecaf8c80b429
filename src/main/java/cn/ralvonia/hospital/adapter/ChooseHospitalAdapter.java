/*
 * Lists hospitals to choose from and always ends the list with a sentinel entry whose add flag is
 * 1, drawn with a separate add layout. Two delegates split the rows with isNoraml, so real
 * hospitals show getNameCn and the sentinel shows the add row. The adapter works on the list the
 * caller passes in, and setDatas and addData rebuild that list so the sentinel stays last.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Hospital;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ChooseHospitalAdapter extends MultiItemTypeAdapter<Hospital> {

    private List<Hospital> hospitals;
    private Hospital addItem;

    public ChooseHospitalAdapter(Context context, List<Hospital> hospitals) {
        super(context, hospitals);

        this.hospitals = hospitals;
        addItem = new Hospital();
        //设置默认标记为 0，添加项的为标记
        addItem.setAdd(1);
        // The sentinel is added to the caller's own list, so that list must be non-null and
        // mutable, and it gains one element.
        this.hospitals.add(addItem);

        addItemViewDelegate(new ItemViewDelegate<Hospital>() {

            @Override
            public boolean isForViewType(Hospital data, int position) {
                return isNoraml(position);
            }

            @Override
            public void convert(ViewHolder holder, Hospital data, int position) {
                holder.setText(R.id.hispitalNameTV, data.getNameCn());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_choose_hospital;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<Hospital>() {

            @Override
            public boolean isForViewType(Hospital data, int position) {
                return !isNoraml(position);
            }

            @Override
            public void convert(ViewHolder holder, Hospital data, int position) {

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_choose_hospital_add;
            }
        });
    }


    /**
     * Returns true when the item's add flag is 0. The sentinel carries 1, so real hospitals, whose
     * flag stays 0, get the name layout.
     */
    public boolean isNoraml(int position) {
        return hospitals.get(position).isAdd() == 0;
    }

    @Override
    public int getItemCount() {
        return hospitals == null ? 0 : hospitals.size();
    }

    @Override
    public void setDatas(List<Hospital> datas) {
        // The list is cleared and refilled rather than replaced, so a null argument leaves only
        // the sentinel.
        hospitals.clear();
        if (datas != null) {
            hospitals.addAll(datas);
        }
        hospitals.add(addItem);
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Hospital> datas) {
        if (datas != null) {
            // The sentinel is removed before appending and added back after, which keeps it at the
            // end; a null page only redraws.
            hospitals.remove(addItem);
            hospitals.addAll(datas);
            hospitals.add(addItem);
        }
        notifyDataSetChanged();
    }

}
