/*
 * Lists the business types of a balance detail, each with its name and a formatted money amount,
 * separated by dividers.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrawBalanceDetail;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class WithdrawableDetailsAdapter extends CommonAdapter<DrawBalanceDetail.BizType> {
	public WithdrawableDetailsAdapter(Context context, List<DrawBalanceDetail.BizType> data) {
		super(context, R.layout.item_withdrawable_details, data);
	}

	@Override
	protected void bindItem(ViewHolder holder, DrawBalanceDetail.BizType bizType, int position) {
		holder.setText(R.id.showNameTV1, bizType.getBizTypeName());
		holder.setText(R.id.amountTV1, SearchResultItemUtils.formatPriceNoYWithCheck(bizType.getMoney()));
		// The divider is hidden only on the last row, e.g. at position 2 when there are 3 items; a
		// single item shows no divider.
		if (position == getItemCount() - 1) {
			holder.setVisible(R.id.dividerView, false);
		} else {
			holder.setVisible(R.id.dividerView, true);
		}
	}
}
