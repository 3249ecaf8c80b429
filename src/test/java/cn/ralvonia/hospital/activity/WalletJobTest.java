/*
 * Walks the wallet screens from the service grid's third icon, checks the amounts and lists they
 * show, adds a bank card through bank, branch and SMS steps, withdraws the whole balance and
 * checks the resulting bill. Each screen is built with Robolectric from the intent the previous
 * one started, since Robolectric launches no activities itself; picks made on the bank and branch
 * lists are handed back through receiveResult. clickFirst waits for a list's first row and clicks
 * it. The second test changes the shared doctor record in Backend.state() and restores it in a
 * finally block so the other test still sees it certified.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Wallet: from the home grid's "我的账户" (the pending, earned and monthly points the stand-in
 * keeps show), a bank card added (bank, branch, SMS code) and a withdrawal of the 500.00 withdrawable
 * points to it leave 0 withdrawable and one bill, whose detail names the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    static {
        // Runs once when the class loads, before either test.
        StandIns.up();
    }

    /** Clicks the first item of a list once it shows (the view of the id in it, or the item itself). */
    private static void clickFirst(RecyclerView list, int id) {
        // getChildAt(0) is the first laid-out row, which exists only after the list's data has
        // arrived, hence the wait.
        View item = StandIns.await(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
        (id == 0 ? item : item.findViewById(id)).performClick();
        // Runs the handlers the click posted, so a picking activity has set its result before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardAddedAndWithdrawalMade() {
        MainActivity main = MainJobTest.openMain();
        MyServiceFragment service = main.getServiceFragment();
        RecyclerView grid = service.operationRV;
        // Index 2 is the third grid icon; the wait needs more than two children before taking it.
        View accountIcon = StandIns.await(() -> grid.getChildCount() > 2 ? grid.getChildAt(2) : null);
        assertEquals("我的账户", ((TextView) accountIcon.findViewById(R.id.iconNameTV)).getText().toString());
        // Clearing first makes the next started activity the one this click launches, not one left
        // from opening main.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        accountIcon.performClick();
        Intent toAccount = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, toAccount).setup().get();
        assertTrue(StandIns.await(() -> account.withdrawalAmount.getText().toString().startsWith("500")));
        account.findViewById(R.id.toBeCreditedLL).performClick();
        ToBeCreditedDetailsActivity pending = Robolectric.buildActivity(ToBeCreditedDetailsActivity.class, StandIns.nextStarted(account)).setup().get();
        assertTrue(StandIns.await(() -> pending.recyclerView.getAdapter().getItemCount() == 1));
        // the income list of a notice's link: the points credited since 2025-12-01
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // jump reports whether the router handled the link; page=enteraccount opens the
        // earned-points list filtered by startTimeStr.
        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=enteraccount&startTimeStr=2025-12-01"));
        AccountAmountActivity earned = Robolectric.buildActivity(AccountAmountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(StandIns.await(() -> earned.totalTV.getText().toString().contains("+580.00")));
        account.findViewById(R.id.withdrawableLL).performClick();
        WithdrawableActivity months = Robolectric.buildActivity(WithdrawableActivity.class, StandIns.nextStarted(account)).setup().get();
        // The adapter is checked for null first because it may be set only after the months load.
        assertTrue(StandIns.await(() -> months.withdrawalRV.getAdapter() != null && months.withdrawalRV.getAdapter().getItemCount() == 1));

        account.findViewById(R.id.withdrawAccount).performClick();
        WithdrawAccountActivity accounts = Robolectric.buildActivity(WithdrawAccountActivity.class, StandIns.nextStarted(account)).setup().get();
        accounts.findViewById(R.id.addAccountTV).performClick();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, StandIns.nextStarted(accounts)).setup().get();
        // Typing waits until the screen has sent its real-name request.
        StandIns.await(() -> Backend.lastRequest("user/api/hospitalUser/findRealNameDetail") != null);
        add.holderNameET.setText("王明");
        add.idCardET.setText("110101198001010011");
        add.cardNoET.setText("6222021234567890123");
        add.findViewById(R.id.selectBankLL).performClick();
        Intent toBanks = StandIns.nextStarted(add);
        SelectBankActivity banks = Robolectric.buildActivity(SelectBankActivity.class, toBanks).setup().get();
        // itemFoot is the view inside the first bank row that takes the pick.
        clickFirst(banks.recyclerView, R.id.itemFoot);
        // Hands the bank screen's result code and intent back to the card form, since Robolectric
        // does not return activity results between built activities.
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        add.findViewById(R.id.selectOpenBankLL).performClick();
        Intent toBranches = StandIns.nextStarted(add);
        ChooseSubBankActivity branches = Robolectric.buildActivity(ChooseSubBankActivity.class, toBranches).setup().get();
        clickFirst(branches.recyclerView, 0);
        shadowOf(add).receiveResult(toBranches, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        // nextRL here comes from the com.ralvonia.live module's R, not the app's own.
        add.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        Intent toSms = StandIns.nextStarted(add);
        AlipaySmsActivity sms = Robolectric.buildActivity(AlipaySmsActivity.class, toSms).setup().get();
        sms.findViewById(R.id.tvSend).performClick();
        // The issued code is read from the smsCodes record for StandIns.PHONE; the lookup yields
        // null until tvSend has caused one to be issued, so the wait repeats until then.
        String code = StandIns.await(() -> {
            com.google.gson.JsonObject issued = Backend.state().find("smsCodes", "phone", StandIns.PHONE);
            return issued == null ? null : issued.get("code").getAsString();
        });
        sms.codeET.setText(code);
        sms.nextRL.performClick();
        // Takes the intent the SMS screen started once the code was accepted.
        StandIns.nextStarted(sms);
        // The saved card wal-c1 carries the branch picked from the first row of the branch list.
        assertEquals("中国工商银行北京西单支行", Backend.state().find("walletCards", "id", "wal-c1").get("openingBank").getAsString());

        account.findViewById(R.id.withdrawalsCIV).performClick();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, StandIns.nextStarted(account)).setup().get();
        // The whole withdrawable balance, 500.00, is offered.
        assertEquals("500.00", withdraw.sumTV.getText().toString());
        StandIns.await(() -> withdraw.tvAlipay.getText().toString().contains("尾号0123"));   // the new card is the one chosen
        withdraw.withdrawBT.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> confirm = new java.util.ArrayList<>();
        // findViewsWithText gathers every view in the dialog whose text holds 确认, and the last
        // match in tree order is clicked.
        dialog.findViewsWithText(confirm, "确认", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(confirm.size() - 1).performClick();
        // Closing the withdraw screen is the sign that the application succeeded.
        assertTrue("no withdrawal", StandIns.await(() -> withdraw.isFinishing()));
        // certNo of the withdraw request carries the new card's id.
        assertEquals("wal-c1", Backend.lastRequest("user/v3/hospitalUser/applyWithdraw").param("certNo"));

        // Rebuilt from the same intent so the account reloads its amounts after the withdrawal:
        // 500.00 minus 500.00 leaves 0.00.
        AccountActivity reopened = Robolectric.buildActivity(AccountActivity.class, toAccount).setup().get();
        assertTrue(StandIns.await(() -> reopened.withdrawalAmount.getText().toString().equals("0.00")));
        reopened.findViewById(R.id.exchangeDetailsCIV).performClick();
        AmountDetailActivity bills = Robolectric.buildActivity(AmountDetailActivity.class, StandIns.nextStarted(reopened)).setup().get();
        clickFirst(bills.recyclerView, 0);
        BillingDetailsActivity bill = Robolectric.buildActivity(BillingDetailsActivity.class, StandIns.nextStarted(bills)).setup().get();
        // The bill names the card by bank and full card number.
        assertTrue(StandIns.await(() -> bill.accountTV.getText().toString().equals("中国工商银行 6222021234567890123")));
        assertTrue(bill.withdrawMoneyTV.getText().toString().startsWith("500"));
    }

    /** A review takes the certification back while the doctor is on 我的账户: 提现 words the licence's and qualification's status. */
    @Test
    public void withdrawWordsTheStatusOfARejectedCertification() {
        MyServiceFragment service = MainJobTest.openMain().getServiceFragment();
        // The same third icon as in the other test.
        View accountIcon = StandIns.await(() -> service.operationRV.getChildCount() > 2 ? service.operationRV.getChildAt(2) : null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        accountIcon.performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits for the account's first load before changing the record, so the change shows only
        // on the withdraw screen.
        assertTrue(StandIns.await(() -> account.withdrawalAmount.getText().length() > 0));
        com.google.gson.JsonObject doctor = Backend.state().find("doctors", "id", "1001");
        // With certifyStatus 8 both the licence and the qualification read 未通过.
        doctor.addProperty("certifyStatus", 8);
        try {
            account.findViewById(R.id.withdrawalsCIV).performClick();
            WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, StandIns.nextStarted(account)).setup().get();
            assertTrue(StandIns.await(() -> withdraw.licenseStateTV.getText().length() > 0));
            assertEquals("未通过 未通过", withdraw.licenseStateTV.getText() + " " + withdraw.qualificationStateTV.getText());
            assertTrue(withdraw.licenseRL.isShown());
        } finally {
            // Runs even when an assertion above fails, so the record is back at 3.
            doctor.addProperty("certifyStatus", 3);     // certified again for the class's other job
        }
    }
}
