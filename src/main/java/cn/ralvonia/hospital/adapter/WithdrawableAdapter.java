/*
 * Binds withdrawable balance rows, each with a formatted amount and a month label whose look
 * depends on the flag. Flag 1 marks a clickable month with an arrow and an enabled row. Any other
 * flag marks a remaining-points row, shown as the month plus a fixed suffix, with the arrow hidden
 * and the row disabled.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrawBalance;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;
import cn.ralvonia.hospital.utils.StringUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class WithdrawableAdapter extends CommonAdapter<DrawBalance> {
	public WithdrawableAdapter(Context context, List<DrawBalance> data) {
		super(context, R.layout.item_withdrawable, data);
	}

	@Override
	protected void bindItem(ViewHolder holder, DrawBalance drawBalance, int position) {
		TextView drawBalanceTV = (TextView) holder.getView(R.id.drawBalanceTV);
		SearchResultItemUtils.formatPriceWithTextView(drawBalanceTV, drawBalance.getDrawBalance());
		if (drawBalance.getFlag() == 1) {//年份可点击
			holder.setText(R.id.drawMonthTV, drawBalance.getDrawMonth());
			holder.getView(R.id.rightArrowIV).setVisibility(View.VISIBLE);
			holder.getConvertView().setEnabled(true);
		} else {//年份不可点击，是底账户的剩余积分
			holder.setText(R.id.drawMonthTV, StringUtils.returnNoNullString(drawBalance.getDrawMonth()) + "底账户剩余积分");
			// INVISIBLE rather than GONE keeps the arrow's space in the layout.
			holder.getView(R.id.rightArrowIV).setVisibility(View.INVISIBLE);
			holder.getConvertView().setEnabled(false);
		}
	}
}
