/*
 * Bottom-sheet dialog that lists only the accounts whose card type is 3 and reports which one the
 * user picks to a subclass. The constructor filters the given list and stores the preselected id.
 * onCreate sizes the window full-width at the bottom, binds the views, builds the adapter over
 * that filtered list and routes item taps through onAccountItemClick to the abstract
 * onAccountSelected. updateAccounts re-filters and pushes a new list into the adapter once it
 * exists, and the add-account row and close icon are handled in onClick.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.hospital.adapter.SelectAccountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply both the add action and the selection action; the dialog never dismisses
 * itself when an account is picked.
 */
public abstract class SelectWithdrawDialog extends Dialog{

    @BindView(R.id.recyclerSelectAccount)
    public RecyclerView recyclerView;
    @BindView(R.id.rlAddNewAccount)
    public LinearLayout rlAddNewAccount;
    @BindView(R.id.addNewAccountTV)
    public TextView addNewAccountTV;

    /**
     * Filtered copy owned by the dialog and never null; it is empty when the caller passed null,
     * an empty list, or no card-type-3 entries.
     */
    private List<AccountInfo> accounts;
    private SelectAccountAdapter adapter;
    private String selectedAccountId;//已经选中的
    private Context context;

    public SelectWithdrawDialog(@NonNull Context context, List<AccountInfo> accounts, String selectedAccountId) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.accounts = new ArrayList<>();
        this.selectedAccountId = selectedAccountId;
        // Example: three accounts with card types 1, 3 and 3 leave two entries here, in their
        // original order.
        if (accounts != null && !accounts.isEmpty()) {
            for (AccountInfo accountInfo : accounts) {
                if (accountInfo.getCardType() == 3) {
                    this.accounts.add(accountInfo);
                }
            }
        }
    }

    /**
     * 账号点击
     */
    private void onAccountItemClick(View adapterView, View view, RecyclerView.ViewHolder viewHolder,
                                      int position, Object object) {
        // Expects the adapter to pass the clicked AccountInfo as the last argument; position
        // indexes the filtered list, not the caller's original list.
        AccountInfo accountInfo = (AccountInfo) object;
        onAccountSelected(position, accountInfo);
    }

    public abstract void onAddNewAccount();

    /**
     * Called on every item tap, including a tap on the already selected account, so the subclass
     * decides whether to dismiss or to call updateAccounts.
     */
    public abstract void onAccountSelected(int position, AccountInfo accountInfo);

    /**
     * 已选的更新
     */
    public void updateAccounts(List<AccountInfo> accounts, String selectedAccountId) {
        this.selectedAccountId = selectedAccountId;

        // Before onCreate has built the adapter, only the selected id is kept; the list passed
        // here is not stored, so the dialog shows the constructor's list when it is created.
        if (adapter == null) {
            return;
        }
        adapter.setSelectedId(selectedAccountId);
        List<AccountInfo> filtered = new ArrayList<>();
        if (accounts != null) {
            for (AccountInfo accountInfo : accounts) {
                if (accountInfo.getCardType() == 3) {
                    filtered.add(accountInfo);
                }
            }
        }
        // The accounts field is left unchanged, so the hint text chosen in onCreate is not
        // recomputed from this new list.
        adapter.setAccounts(filtered);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_withdraw);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width with bottom gravity turns the dialog into a bottom sheet, and WRAP_CONTENT
        // lets its height follow the list.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.bottomStyleAnim);
        // The @BindView fields stay null until this runs, so every use of recyclerView and
        // addNewAccountTV has to come after it.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SelectAccountAdapter(context, accounts);
        adapter.setSelectedId(selectedAccountId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapterView, view, viewHolder, position, o)
                -> onAccountItemClick(adapterView, view, viewHolder, position, o));

        // The hint is chosen from the filtered list, so a caller whose accounts all have other
        // card types sees the no-card text.
        if (accounts != null && !accounts.isEmpty()) {//已经有银行卡
            addNewAccountTV.setText("添加新卡");
        } else { //还无银行卡
            addNewAccountTV.setText("暂无银行卡，请添加新卡");
        }
    }

    @OnClick({R.id.rlAddNewAccount, R.id.ivDismiss})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlAddNewAccount:
                onAddNewAccount();
                break;
            case R.id.ivDismiss:
                dismiss();
                break;
        }
        // Tracking runs after either branch, including after dismiss().
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
