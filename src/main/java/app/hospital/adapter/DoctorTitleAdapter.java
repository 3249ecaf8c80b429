package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.model.DoctorTitleInfo;

import com.ralvonia.live.R;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DoctorTitleAdapter extends BaseRecyclerAdapter<DoctorTitleInfo> {

    public DoctorTitleAdapter(Context context, int layoutId, List<DoctorTitleInfo> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(RecyclerHolder helper, DoctorTitleInfo item, int position) {
        // The id comes from com.ralvonia.live.R, so the layout passed to the constructor must
        // contain it.
        helper.setText(R.id.doctorTitleTV, item.getName());
    }

}
