/*
 * Renders saved payout accounts with bank logo, bank name and card number, plus a default-card
 * toggle and a modify button. convert binds each row and attaches click lambdas that capture that
 * row's isDefault, cardType and position. The handlers pass taps to the AccountActionListener set
 * through setOnAccountActionListener, except when the card is already the default or has a
 * successful withdrawal. Every tap is also reported to the Sensors analytics helper.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class AccountListAdapter extends BaseRecyclerAdapter<AccountInfo> {

    /**
     * Receives set-default and modify requests; the handlers call it directly, so it must be set
     * before any active button is tapped.
     */
    private AccountActionListener listener;
    private boolean showActions;

    public AccountListAdapter(Context context, List<AccountInfo> data) {
        super(context, R.layout.item_account_list, data);
    }

    @Override
    public void convert(RecyclerHolder helper, AccountInfo item, int position) {
        int cardType = item.getCardType();
        ImageView bankIconIV = (ImageView) helper.getView(R.id.ivAccountIcon);

        String bank = item.getBankLogo();
        helper.setText(R.id.cardNameTV, item.getBankName());
        helper.setText(R.id.accountNumTV, item.getCardNo());
        // The same default card image is used while loading and when loading fails.
        ImageLoader.with(context).load(bank).placeholder(R.mipmap.img_account_card_default).error(R.mipmap.img_account_card_default).into(bankIconIV);

        helper.setVisible(R.id.tvModifyAccount, item.isCanEdit());
        //是否为默认卡
        int isDefault = item.getIsDefault();
        TextView tvSetDefault = (TextView) helper.getView(R.id.tvSetDefault);
        if (isDefault == 1) {//已经是默认卡
            tvSetDefault.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certification_btn_chose_small_1, 0, 0, 0);
        } else {
            tvSetDefault.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certification_btn_chose_small_0, 0, 0, 0);
        }

        TextView tvModify = (TextView) helper.getView(R.id.tvModifyAccount);
        //已成功提现的账户显示已完善，不可修改
        if (TextUtils.equals("1", item.getIsSuccessfulWithdrawal())) {
            tvModify.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvModify.setText("已完善");
        } else {
            tvModify.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.mipmap.btn_account_account_edit),
                    null, null, null);
            tvModify.setText("修改");
        }

        //是否支持设置默认卡 true 显示
        helper.setVisible(R.id.setDefaultRL, cardType != 1);
        helper.setVisible(R.id.spaceLineView, cardType != 1);
        // The lambdas capture values from bind time; each rebind replaces them with the current
        // row's values.
        helper.setOnClickListener(R.id.tvSetDefault, view -> onSetDefaultClick(isDefault, cardType, item, position, view));
        helper.setOnClickListener(R.id.tvModifyAccount, view -> onModifyClick(item, cardType, view));
    }


    //设置默认点击事件
    @SensorsDataInstrumented
    private void onSetDefaultClick(int isDefault, int cardType, AccountInfo item, int position, View view) {
        // Tapping a card that is already the default only records the analytics click.
        if (isDefault == 1) {

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        listener.onSetDefault(cardType, item, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //修改点击事件
    @SensorsDataInstrumented
    private void onModifyClick(AccountInfo item, int cardType, View view) {
        // Matches the label set in convert: an account with a successful withdrawal never reaches
        // onModify.
        if (TextUtils.equals("1", item.getIsSuccessfulWithdrawal())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        listener.onModify(cardType, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    /**
     * Callback for the two row actions; both receive the row's cardType so the caller can tell
     * account kinds apart.
     */
    public interface AccountActionListener {

        void onSetDefault(int cardType, AccountInfo accountInfo, int position);

        void onModify(int cardType, AccountInfo accountInfo);
    }

    public void setOnAccountActionListener(AccountActionListener listener) {
        this.listener = listener;
    }
}
