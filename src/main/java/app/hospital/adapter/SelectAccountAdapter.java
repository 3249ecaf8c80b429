/*
 * Lists accounts in the account-picker dialog, each with a logo, a name built from the bank name
 * plus the last four card digits, and a check mark on the account whose id equals selectedId.
 * setSelectedId only stores the id, so the caller has to refresh the list for rows to update.
 * setAccounts hands the new list to setDatas.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import app.hospital.common.ValueUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 选择账户
 */
public class SelectAccountAdapter extends BaseRecyclerAdapter<AccountInfo> {

    private String selectedId;

    public SelectAccountAdapter(Context context, List<AccountInfo> list) {
        super(context, R.layout.dialog_select_account_item, list);
    }

    @Override
    public void convert(RecyclerHolder helper, AccountInfo item, int position) {

        ImageView avatarIV = (ImageView) helper.getView(R.id.ivAccountAvatar);
        String avatarUrl = item.getBankLogo();
        String cardNumber = item.getCardNo();

        String cardInfo = "";
        // The digits suffix is added only when a bank code is present, and then cardNumber must be
        // non-null: "6222000012345678" gives "(5678)", and a number of four or fewer characters is
        // shown whole.
        if (!TextUtils.isEmpty(item.getBankCode())) {
            String lastFourDigit = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
            cardInfo = "(" + lastFourDigit + ")";
        }
        String accountName = ValueUtils.nullToEmpty(item.getBankName()) + cardInfo;
        helper.setText(R.id.tvAccountName, accountName);
        // TextUtils.equals treats two nulls as equal, so with no selection the check mark also
        // shows on an item whose id is null.
        helper.setVisible(R.id.selectIV, TextUtils.equals(selectedId, item.getId()));
        ImageLoader.with(context).load(avatarUrl).placeholder(R.mipmap.img_account_card_default).error(R.mipmap.img_account_card_default).into(avatarIV);
    }

    /**
     * Stores the id without notifying the adapter.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Shows these accounts in place of the current ones.
     */
    public void setAccounts(List<AccountInfo> accounts) {
        setDatas(accounts);
    }
}
