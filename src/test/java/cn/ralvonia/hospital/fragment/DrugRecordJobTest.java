package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.PaymentRecordActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailCNActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailsActivity;
import cn.ralvonia.hospital.activity.PrescriptionShareRecordActivity;
import cn.ralvonia.hospital.activity.SeeLogisticsDetailActivity;

/** Records: the Mine tab's medication record lists the doctor's sent western prescriptions, newest first; a paid one shows its detail and logistics; its 中药处方 tab the Chinese ones. */
@RunWith(RobolectricTestRunner.class)
public class DrugRecordJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void mineTabOpensTheMedicationRecord() {
        MainActivity main = MainJobTest.openMain();
        // The Mine tab is found by its TabType ordinal, so the tab bar's order must follow the
        // enum.
        main.tabItems.getChildAt(HomeTabHelper.TabType.TB_MINE.ordinal()).performClick();
        // The record entry is there only once the Mine page's view exists, hence the wait.
        View drugRecord = StandIns.await(() -> main.findViewById(R.id.rl_drug_record));
        drugRecord.performClick();

        Intent toRecords = StandIns.nextStarted(main);
        assertEquals(DrugRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        DrugRecordActivity records = Robolectric.buildActivity(DrugRecordActivity.class, toRecords).setup().get();
        // Waits until the resumed 全部 page exists; firstPage returns null before that.
        DrugRecordFragment all = StandIns.await(() -> firstPage(records.getSupportFragmentManager(), DrugRecordFragment.class));
        assertNotNull("no record page", all);
        RecyclerView list = all.recyclerView;
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        // The wait's result is not asserted, so this line reports the count if it never reaches 2.
        assertEquals(2, list.getAdapter().getItemCount());
        // rx2002 at index 0 is the newest prescription, shown first.
        assertEquals("rx2002", ((app.hospital.adapter.PrescriptionAdapter) list.getAdapter()).getPrescriptions().get(0).getId());

        // the paid one opens its detail, and from there its logistics
        StandIns.nextFrame();
        // Position 1 is the paid prescription; the click goes to its drugInfoTV.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.drugInfoTV).performClick();
        PrescriptionDetailsActivity detail = Robolectric.buildActivity(PrescriptionDetailsActivity.class,
                StandIns.nextStarted(records)).setup().get();
        StandIns.await(() -> "李华".equals(detail.customerNameTV.getText().toString()));
        assertEquals("男", detail.sexTV.getText().toString());
        // Two at 18.50 each give the shown 37.00.
        assertEquals("¥37.00", detail.priceTV.getText().toString());   // 2 x 18.50, in fen on the stand-in
        assertEquals(View.VISIBLE, detail.seeLogisticsBtn.getVisibility());
        detail.seeLogisticsBtn.performClick();
        SeeLogisticsDetailActivity logistics = Robolectric.buildActivity(SeeLogisticsDetailActivity.class,
                StandIns.nextStarted(detail)).setup().get();
        RecyclerView entries = logistics.findViewById(R.id.logisticsRV);
        StandIns.await(() -> entries.getAdapter() != null);
        assertEquals(2, entries.getAdapter().getItemCount());
        assertEquals("订单编号：OD2001", ((TextView) logistics.findViewById(R.id.logisticsNumTV)).getText().toString());

        // the 中药处方 tab lists the Chinese ones, as the CN sheet's send leaves them
        Backend.state().add("sentPrescriptions", JsonParser.parseString("{id:'rx3001', doctorId:'1001', prescriptionClass:2, statusType:1,"
                + " prescriptionStatus:'1', statusName:'待支付', customerName:'王芳', diagnosis:'急性咽炎', sendTime:'1765600000000',"
                + " repetition:'7', drugList:[{productName:'当归', amount:12, unit:'g'}]}").getAsJsonObject());
        // The Chinese record is added before the tab switch, so it is in the backend state when
        // the CN page fetches.
        records.findViewById(R.id.rightTabTV).performClick();
        DrugRecordCNFragment chinese = StandIns.await(() -> firstPage(records.getSupportFragmentManager(), DrugRecordCNFragment.class));
        StandIns.await(() -> chinese.recyclerView.getAdapter().getItemCount() == 1);
        StandIns.nextFrame();
        // After the frame, getChildAt(0) is the first row on screen and the only record.
        assertEquals("王芳", ((TextView) chinese.recyclerView.getChildAt(0).findViewById(R.id.patientInfoTV)).getText().toString());
        // its row opens the prescription's detail, which lists its herbs
        chinese.recyclerView.getChildAt(0).findViewById(R.id.drugInfoTV).performClick();
        PrescriptionDetailCNActivity herbs = Robolectric.buildActivity(PrescriptionDetailCNActivity.class,
                StandIns.nextStarted(records)).setup().get();
        RecyclerView herbList = herbs.findViewById(R.id.drugListRV);
        StandIns.await(() -> herbList.getAdapter().getItemCount() == 2);
        assertEquals(2, herbList.getAdapter().getItemCount());   // 当归 and the blank cell that pairs it in the two-column grid
    }

    /** Share records (no screen of the app opens this list; NoticeManager only names it): what patients paid through a share. */
    @Test
    public void shareRecordListsThePaymentsMadeThroughIt() {
        MainJobTest.openMain();
        // Built with no intent, as no screen starts this list; the main screen is opened first.
        PrescriptionShareRecordActivity shares = Robolectric.buildActivity(PrescriptionShareRecordActivity.class).setup().get();
        StandIns.await(() -> shares.paymentRecordRV.getAdapter().getItemCount() == 1);
        StandIns.nextFrame();
        shares.paymentRecordRV.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paymentRecordTV).performClick();

        PaymentRecordActivity payments = Robolectric.buildActivity(PaymentRecordActivity.class,
                StandIns.nextStarted(shares)).setup().get();
        StandIns.await(() -> payments.paymentRecordRV.getAdapter().getItemCount() == 1);
        StandIns.nextFrame();
        payments.paymentRecordRV.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detailsTV).performClick();
        // The details click starts a screen with the payment's prescription id in the
        // prescriptionId extra.
        assertEquals("rx2001", StandIns.nextStarted(payments).getStringExtra("prescriptionId"));
    }


    /** The "全部" page of the western (DrugRecordFragment) or Chinese (DrugRecordCNFragment) records' history fragment. */
    private static <T extends Fragment> T firstPage(FragmentManager manager, Class<T> type) {
        // Only direct fragments that are PrescriptionHistoryFragment are searched, then their
        // child pages; isResumed picks the page currently in front.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PrescriptionHistoryFragment) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && page.isResumed()) {
                        return type.cast(page);
                    }
                }
            }
        }
        // Null until such a page is resumed, which the awaits above treat as not yet.
        return null;
    }
}
