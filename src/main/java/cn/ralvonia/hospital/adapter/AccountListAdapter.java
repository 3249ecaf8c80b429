/*
 * Binds AccountInfo entries to item_account_list rows. Each row shows the bank name, the card
 * number, the bank logo loaded by Glide, a default-account marker and a modify label. Taps on the
 * marker and on the label are passed to the OnDefaultChangeListener set through
 * setOnDefaultChangeListener, along with the card type and the item.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 账户列表adapter
 */
public class AccountListAdapter extends CommonAdapter<AccountInfo> {

    /**
     * Called directly from the row click handlers, so it has to be set before the user can tap a
     * row.
     */
    private OnDefaultChangeListener listener;

    public AccountListAdapter(Context context, List<AccountInfo> datas) {
        super(context, R.layout.item_account_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AccountInfo accountInfo, int position) {
        int cardType = accountInfo.getCardType();

        ImageView ivAccountIcon = holder.getView(R.id.ivAccountIcon);
        String bankLogo = accountInfo.getBankLogo();

        holder.setText(R.id.cardNameTV, accountInfo.getBankName());
        holder.setText(R.id.accountNumTV,accountInfo.getCardNo());
        // The default card image shows while the logo loads and replaces it if the load fails.
        Glide.with(context).load(bankLogo)
                .error(R.mipmap.img_account_card_default)
                .placeholder(R.mipmap.img_account_card_default)
                .into(ivAccountIcon);
        holder.setVisible(R.id.tvModifyAccount, true);

        int isDefault = accountInfo.getIsDefault();
        TextView tvSetDefault = holder.getView(R.id.tvSetDefault);

        // Only isDefault == 1 shows the chosen icon. Any other value shows the unchosen icon.
        if (isDefault == 1) {
            tvSetDefault.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certification_btn_chose_small_1, 0, 0, 0);
        } else {
            tvSetDefault.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certification_btn_chose_small_0, 0, 0, 0);
        }

        TextView tvModifyAccount = holder.getView(R.id.tvModifyAccount);
        // The flag is compared as the string "1". TextUtils.equals gives false for null, so a
        // missing flag shows the edit icon and the "修改" label.
        if (TextUtils.equals("1",accountInfo.getIsSuccessfulWithdrawal())) {
            tvModifyAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvModifyAccount.setText("已完善");
        } else {
            tvModifyAccount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.btn_account_account_edit), null, null, null);
            tvModifyAccount.setText("修改");
        }

        // Accounts with cardType 1 hide both the set-default row and its divider line.
        holder.setVisible(R.id.setDefaultRL,cardType != 1);
        holder.setVisible(R.id.spaceLineView,cardType != 1);

        // The lambda captures isDefault, cardType, accountInfo and position as they were at bind
        // time. Tapping the marker on an account that is already default does nothing.
        holder.setOnClickListener(R.id.tvSetDefault, v -> {
            if (isDefault == 1) {
                return;
            }
            listener.setDefaultAccount(cardType,accountInfo,position);
        });

        // An account whose withdrawal flag is "1" ignores the tap, matching the "已完善" label shown
        // above.
        holder.setOnClickListener(R.id.tvModifyAccount, v -> {
            if (TextUtils.equals("1",accountInfo.getIsSuccessfulWithdrawal())) {
                return;
            }
            listener.changeAccount(cardType,accountInfo);
        });

    }



    public void setOnDefaultChangeListener(OnDefaultChangeListener listener){
        this.listener = listener;
    }

    /**
     * setDefaultAccount receives the adapter position so the caller can update that row.
     * changeAccount receives only the card type and the item.
     */
    public interface OnDefaultChangeListener{
        void setDefaultAccount(int type, AccountInfo data, int position);
        void changeAccount(int type, AccountInfo data);
    }

    private boolean canItemClick;

    public void setCanItemClick(boolean canItemClick) {
        this.canItemClick = canItemClick;
    }
}
