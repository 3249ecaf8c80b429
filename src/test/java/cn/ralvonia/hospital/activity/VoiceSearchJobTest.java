package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.ralvonia.x5.DocReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.hospital.common.PrescriptionNavigator;
import cn.ralvonia.hospital.Keyboard;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Speech input: in the pharmacy's drug search the doctor says a drug's name and its search runs; the found drug's detail loads its instruction page and its 说明书 opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Keyboard.class)
public class VoiceSearchJobTest {

    static {
        StandIns.up();
    }

    /** The doctor taps the search field: the keyboard opens, and 语音搜索 shows 100 ms after it. */
    private static void tapSearchField(SearchActivity search) {
        long now = SystemClock.uptimeMillis();
        search.titleSearchET.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        search.titleSearchET.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void spokenDrugNameIsSearched() {
        StandIns.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PrescriptionNavigator.startWesternPrescription(chat, true);
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        pharmacy.findViewById(R.id.searchDragLL).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StandIns.nextStarted(pharmacy)).setup().get();

        Keyboard.follow(search);
        tapSearchField(search);

        // the doctor says nothing at first: the engine says so, and the panel's 取消 closes it
        search.speechRegSearchBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您好像没有说话哦"));
        search.findViewById(R.id.SRCancel).performClick();
        assertEquals(View.GONE, search.speechRegContainer.getVisibility());
        tapSearchField(search);

        // what the speech engine would make of "布洛芬缓释胶囊" (its dictation result JSON, punctuated as the app asks)
        SpeechRecognizer.feedResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"布洛芬\"}]},{\"cw\":[{\"w\":\"缓释胶囊\"}]},{\"cw\":[{\"w\":\"。\"}]}]}", true);
        search.speechRegSearchBtn.performClick();
        StandIns.await(() -> SpeechRecognizer.calls.contains("startListening"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));      // the keyboard closes, the speech panel shows
        search.findViewById(R.id.SRCancel).performClick();     // the panel shows 取消 (not 说完了): what was heard is searched
        Intent results = StandIns.nextStarted(search);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("布洛芬缓释胶囊。", results.getStringExtra("keyword"));
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        StandIns.await(() -> found.recyclerView.getAdapter().getItemCount() > 0 && StandIns.nextFrame());
        TextView first = found.recyclerView.getChildAt(0).findViewById(R.id.productNameTV);   // the drug of those words
        assertEquals("布洛芬缓释胶囊", first == null ? null : first.getText().toString());

        // its row opens the drug's detail, which loads the drug's instruction page (made from its record)
        String rowPrice = ((TextView) found.recyclerView.getChildAt(0).findViewById(R.id.purchasePriceTV)).getText().toString();
        assertTrue(rowPrice, rowPrice.matches("¥\\d+\\.\\d\\d"));     // the row's price, ¥ and yuan
        found.recyclerView.getChildAt(0).findViewById(R.id.outerRL).performClick();
        DrugDetailActivity detail = Robolectric.buildActivity(DrugDetailActivity.class, StandIns.nextStarted(found)).setup().get();
        assertEquals(rowPrice, StandIns.await(() -> detail.tvDrugPrice.length() > 0 ? detail.tvDrugPrice.getText().toString() : null));
        StandIns.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null || detail.webView.getVisibility() == View.GONE);
        assertNotEquals("加载药品说明失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.webView.getVisibility());
        String page = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("布洛芬缓释胶囊") && page.contains("0.3g*20粒") && page.contains("中美史克"));
        // its 说明书 opens the reader (from the application) on the drug's package insert
        assertEquals(Boolean.TRUE, StandIns.await(() -> detail.product.getPdf() != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.instructionLL.performClick();
        DocReaderActivity reader = Robolectric.buildActivity(DocReaderActivity.class,
                StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> reader.getCacheDir().list((dir, name) -> name.startsWith("complete-")).length == 1));  // downloaded, opened
        assertEquals("说明书", ((TextView) reader.titleBar.getTitle()).getText().toString());

        // a drug in stock, typed into the search: its detail's bar shows no 到货通知, and 加入处方笺 whole at a phone's size
        search.titleSearchET.setText("阿莫西林胶囊");
        search.titleSearchET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity typed = Robolectric.buildActivity(SearchResultActivity.class, StandIns.nextStarted(search)).setup().get();
        StandIns.await(() -> typed.recyclerView.getAdapter().getItemCount() > 0 && StandIns.nextFrame());
        typed.recyclerView.getChildAt(0).findViewById(R.id.outerRL).performClick();
        Button add = Robolectric.buildActivity(DrugDetailActivity.class, StandIns.nextStarted(typed)).setup().get().addPrescriptionBT;
        assertEquals(View.GONE, ((View) add.getParent()).findViewById(R.id.arrivalNoticeLL).getVisibility());
        Layouts.assertShowsWord(add);   // each of its 5 characters is 1em wide
        assertTrue(add.getText() + " in " + add.getWidth() + "px", add.getTextSize() * add.length() + add.getTotalPaddingLeft() + add.getTotalPaddingRight() <= add.getWidth());
    }
}
