/*
 * Exercises a keyword adapter directly, with no RecyclerView. It creates a row holder, binds
 * position 1 and reads the keyword text view. It then swaps in a one-item list with setDatas and
 * rebinds the same holder at position 0, to show the row follows the new data.
 */
package com.ralvonia.ui.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PrescriSearchKeywordAdapter;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void bindsEachItemIntoItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        PrescriSearchKeywordAdapter adapter = new PrescriSearchKeywordAdapter(context,
                new ArrayList<>(Arrays.asList(new CommonDiagnosis("高血压"), new CommonDiagnosis("糖尿病"))));
        // A bare parent is enough for onCreateViewHolder. This test never lays it out or attaches
        // it to a window.
        FrameLayout parent = new FrameLayout(context);

        ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("糖尿病", ((TextView) holder.getView(R.id.keywordsTV)).getText().toString());

        adapter.setDatas(Arrays.asList(new CommonDiagnosis("冠心病")));
        assertEquals(1, adapter.getItemCount());
        // Reusing the holder bound to the old list checks that binding overwrites the earlier
        // text, rather than relying on a freshly created row.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("冠心病", ((TextView) holder.getView(R.id.keywordsTV)).getText().toString());
    }
}
