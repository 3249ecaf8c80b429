/*
 * Lists sex options in a recycler, showing the male icon and label when the description equals "男"
 * and the female ones otherwise. A row whose description equals the sex field also gets the done
 * icon.
 */
package app.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSexInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DoctorSexAdapter extends BaseRecyclerAdapter<DoctorSexInfo> {

    private String sex;

    public DoctorSexAdapter(Context context, int layoutId, List<DoctorSexInfo> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(RecyclerHolder helper, DoctorSexInfo item, int position) {
        // Any description other than "男", including an unrecognised value, falls into the female
        // branch.
        if (item.getDescription().equals("男")) {
            ((ImageView) helper.getView(R.id.sexIV)).setBackgroundResource(R.mipmap.icon_male);
            helper.setText(R.id.sexTV, "男");
        } else {
            ((ImageView) helper.getView(R.id.sexIV)).setBackgroundResource(R.mipmap.icon_female);
            helper.setText(R.id.sexTV, "女");
        }
        // Comparing against a null sex returns false, so no row is marked while no selection is
        // held.
        if (item.getDescription().equals(sex)) {
            ((ImageView) helper.getView(R.id.item_doctor_sex_doneIV)).setBackgroundResource(R.mipmap.icon_done);
        }
    }

}
