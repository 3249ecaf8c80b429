/*
 * Lists hospitals followed by one trailing add row, using two item delegates chosen per position
 * by the isAdd flag. The hospitals field and the list given to super are the same reference. The
 * constructor, addData and setData each keep addItem, a single Hospital with isAdd set to 1, as
 * its last element. getItemCount counts that list, so 3 hospitals give 4 rows, with the add row at
 * position 3.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Hospital;

import lib.base.util.text.AliasUtils;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class ChooseHospitalAdapter extends MultiItemAdapter<Hospital> {

    private List<Hospital> hospitals;
    private Hospital addItem;

    public ChooseHospitalAdapter(Context context, List<Hospital> data) {
        super(context, data);
        this.hospitals = data;
        addItem = new Hospital();
        addItem.setAdd(1);
        // Appends to the caller's list itself, since hospitals holds that reference rather than a
        // copy.
        hospitals.add(addItem);

        // Rows whose isAdd() is 0, the hospitals, use item_choose_hospital with name and alias bound.
        // All other rows, that is the appended addItem whose isAdd is 1, use item_choose_hospital_add
        // with nothing bound.
        addItemViewDelegate(new ItemViewDelegate<Hospital>() {
            @Override
            public void convert(RecyclerHolder holder, Hospital hospital, int position) {
                holder.setText(R.id.hispitalNameTV, hospital.getHospitalName());
                holder.setVisible(R.id.aliasNameTV, !TextUtils.isEmpty(hospital.getAliasName()));
                // The text is always set, even when the view was just hidden for an empty alias.
                holder.setText(R.id.aliasNameTV, String.format("(%s)", AliasUtils.formatAlias(hospital.getAliasName())));
            }

            @Override
            public boolean isForViewType(Hospital msg, int position) {

                return isAddItemAt(position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_choose_hospital;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<Hospital>() {
            @Override
            public boolean isForViewType(Hospital msg, int position) {
                return !isAddItemAt(position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_choose_hospital_add;
            }

            @Override
            public void convert(RecyclerHolder holder, Hospital hospital, int position) {

            }
        });

    }

    @Override
    public void addData(List<Hospital> newData) {
        // The add row is removed first and re-added after the new items so it stays at the end;
        // with null input the list is unchanged but still refreshed.
        if (newData != null) {
            hospitals.remove(addItem);
            hospitals.addAll(newData);
            hospitals.add(addItem);
        }
          notifyDataSetChanged();
    }

    @Override
    public void setData(List<Hospital> newData) {
        hospitals.clear();
        // Null input leaves only the add row.
        if (newData != null) {
            hospitals.addAll(newData);
        }
        hospitals.add(addItem);
        notifyDataSetChanged();
    }

    /**
     * True for rows whose isAdd is 0; position must be below getItemCount or the get throws.
     */
    public  boolean isAddItemAt(int position) {
        return  hospitals.get(position).isAdd() == 0 ;
    }

    @Override
    public int getItemCount() {
        return hospitals == null ? 0 : hospitals.size();
    }

}
