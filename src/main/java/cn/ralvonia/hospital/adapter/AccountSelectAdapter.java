/*
 * Binds AccountInfo entries to rows of the account selection dialog. Each row shows the bank name
 * with the last card digits in parentheses and the bank logo, plus a check mark on the one row
 * whose id equals the id given to setSelectCardId.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class AccountSelectAdapter extends CommonAdapter<AccountInfo> {
    private String selectCardId;

    public AccountSelectAdapter(Context context, List<AccountInfo> data) {
        super(context, R.layout.dialog_select_account_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, AccountInfo info, int position) {

        ImageView ivAccountAvatar = holder.getView(R.id.ivAccountAvatar);
        String logo = info.getBankLogo();
        String cardNo = info.getCardNo();
        // Without a bank code, no number is shown. Otherwise only the last four characters are
        // kept: "6222020012345678" becomes "(5678)", while "123" stays whole as "(123)".
        if (TextUtils.isEmpty(info.getBankCode())) {
            cardNo = "";
        } else {
            cardNo = "(" + (cardNo.length() > 4 ? (cardNo.substring(cardNo.length() - 4)) : cardNo) + ")";
        }
        holder.setText(R.id.tvAccountName, StringUtils.returnNoNullString(info.getBankName()) + cardNo);
        // TextUtils.equals treats two nulls as equal. A null selectCardId therefore marks only an
        // item whose id is also null.
        holder.setVisible(R.id.selectIV, TextUtils.equals(selectCardId, info.getId()));

        Glide.with(context)
                .load(logo)
                .error(R.mipmap.img_account_card_default)
                .placeholder(R.mipmap.img_account_card_default)
                .into(ivAccountAvatar);
    }

    /**
     * Does not refresh the list itself, so the caller must notify the adapter for the check mark
     * to move.
     */
    public void setSelectCardId(String selectCardId) {
        this.selectCardId = selectCardId;
    }
}
