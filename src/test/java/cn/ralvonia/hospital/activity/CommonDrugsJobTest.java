package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.ConfirmDialog;

/** 常用药: drugs the doctor adds from their details are listed under their letters from the pharmacy, and a long-press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class CommonDrugsJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void addedDrugsAreListedUnderTheirLetters() {
        MainActivity main = MainJobTest.openMain();
        main.getServiceFragment().prescrpition2LL.performClick();     // 服务 → 我的处方
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, StandIns.nextStarted(main)).setup().get();
        pharmacy.findViewById(R.id.searchDragLL).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        assertEquals("已加入常用药", addFromDetail(search, "布洛芬缓释胶囊"));
        assertEquals("已加入常用药", addFromDetail(search, "二甲双胍缓释片"));
        Button again = detail(search, "布洛芬缓释胶囊");    // again: served as added, the detail offers no second add
        assertEquals("已加入常用药", again.getText().toString());
        assertFalse(again.isEnabled());

        RecyclerView menu = pharmacy.rightRV;
        StandIns.await(() -> menu.getAdapter().getItemCount() > 0 && StandIns.nextFrame());
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();     // 常用药
        CommonlyUsedDrugsActivity common = Robolectric.buildActivity(CommonlyUsedDrugsActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        RecyclerView list = common.dragsRV;
        StandIns.await(() -> list.getAdapter().getItemCount() == 4);     // the seeded one, the two added, the footer
        assertEquals("A 阿莫西林胶囊|B 布洛芬缓释胶囊|E 二甲双胍缓释片|", rows(list));
        assertEquals(View.GONE, common.addRecRL.getVisibility());    // no sheet to open from here

        row(list, 1).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okBT.performClick();
        StandIns.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("A 阿莫西林胶囊|E 二甲双胍缓释片|", rows(list));
        assertNull(Backend.state().find("commonDrugs", "productCode", "P002"));

        RecyclerView results = found(search, "布洛芬缓释胶囊").recyclerView;    // deleted, it is added again from its search row
        int toasts = ShadowToast.shownToastCount();
        row(results, 0).findViewById(R.id.rightAddBT).performClick();
        StandIns.await(() -> ShadowToast.shownToastCount() > toasts && StandIns.nextFrame());
        Button added = row(results, 0).findViewById(R.id.rightAddBT);
        assertEquals("已加入常用药", added.getText().toString());
        assertFalse(added.isEnabled());
    }

    /** Searches the name, opens the found drug's detail and taps 加入常用药; gives the button's words once the backend answers. */
    private static String addFromDetail(SearchActivity search, String name) {
        Button add = detail(search, name);
        assertEquals("加入常用药", add.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        add.performClick();
        StandIns.await(() -> ShadowToast.shownToastCount() > toasts);
        return add.getText().toString();
    }

    /** Searches the name and opens the found drug's detail; gives its add button. */
    private static Button detail(SearchActivity search, String name) {
        SearchResultActivity found = found(search, name);
        found.recyclerView.getChildAt(0).findViewById(R.id.outerRL).performClick();
        return Robolectric.buildActivity(DrugDetailActivity.class, StandIns.nextStarted(found)).setup().get().addPrescriptionBT;
    }

    /** Searches the name; gives the results once they show. */
    private static SearchResultActivity found(SearchActivity search, String name) {
        search.titleSearchET.setText(name);
        search.titleSearchET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, StandIns.nextStarted(search)).setup().get();
        StandIns.await(() -> found.recyclerView.getAdapter().getItemCount() > 0 && StandIns.nextFrame());
        return found;
    }

    /** Each drug row's letter header (where it shows one) and name. */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            TextView letter = row(list, i).findViewById(R.id.letterTV);
            rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "")
                    .append(((TextView) row(list, i).findViewById(R.id.productNameTV)).getText()).append('|');
        }
        return rows.toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);    // only the rows on screen are laid out
        StandIns.nextFrame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
