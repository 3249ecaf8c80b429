/*
 * Binds each health education article to a row of recycle_item_health_info, putting its name and
 * its content text into two text views without any formatting or truncation of its own.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HealthInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * desc:健康宣教文章
 */
public class HealthInfoAdapter
        extends BaseRecyclerAdapter<HealthInfo>
{
    public HealthInfoAdapter(Context context, List<HealthInfo> data)
    {
        super(context, R.layout.recycle_item_health_info, data);
    }

    @Override
    public void convert(RecyclerHolder recyclerHolder, HealthInfo healthInfo, int i)
    {
        recyclerHolder.setText(R.id.healthNameTV, healthInfo.getName());
        recyclerHolder.setText(R.id.contentTV, healthInfo.getContent());
    }
}
