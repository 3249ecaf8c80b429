/*
 * Binds each permission entry to one row showing its name, its description and a status label. The
 * label's text and its colour both follow the bean's switch flag, so the on and off states differ
 * in wording and colour. The divider under a row is hidden only at the last position, so the list
 * ends without a trailing line.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AuthorityBean;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class AuthorityAdapter extends BaseRecyclerAdapter<AuthorityBean> {

    public AuthorityAdapter(Context context, List<AuthorityBean> list) {
        super(context, R.layout.item_authority_list, list);
    }

    @Override
    public void convert(RecyclerHolder holder, AuthorityBean bean, int position) {
        // Example: with 3 items, position 2 hides the divider and positions 0 and 1 show it. Both
        // branches set visibility, because a recycled holder may still carry the other state.
        if (position == items.size() - 1) {
            holder.setVisible(R.id.viewLineView, false);
        } else {
            holder.setVisible(R.id.viewLineView, true);
        }
        holder.setText(R.id.authorityNameTV, bean.getAuthorityName());
        holder.setText(R.id.authorityDesTV, bean.getAuthorityDes());
        holder.setText(R.id.authoritySwitchTV, bean.isAuthoritySwitch() ? "已允许" : "权限设置");
        holder.setTextColor(R.id.authoritySwitchTV, context.getResources()
                .getColor(bean.isAuthoritySwitch() ? R.color.color_66 : R.color.color_1e9bff));
    }
}
