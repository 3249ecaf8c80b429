/*
 * Checks single selection in a TagFlowLayout fed by a diagnosis adapter. With a limit of one
 * selected tag, clicking a second tag clears the first. Adding data to the adapter afterwards adds
 * a child view, so the layout follows changes to the adapter's data.
 */
package com.ralvonia.ui.widget.taglayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvonia.hospital.adapter.DiagnosticResultAdapter;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void singleSelectionMovesToTheClickedTag() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(context);
        ((Activity) context).setContentView(layout);     // tapped as shown on a screen
        // With a limit of one, the second click below has to move the selection rather than add to
        // it.
        layout.setMaxSelectCount(1);
        DiagnosticResultAdapter adapter = new DiagnosticResultAdapter(context,
                new ArrayList<>(Arrays.asList("高血压", "糖尿病")));
        layout.setAdapter(adapter);
        // One child view per adapter item.
        assertEquals(2, layout.getChildCount());

        layout.getChildAt(0).performClick();
        assertTrue(layout.getChildAt(0).isSelected());

        layout.getChildAt(1).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(1).isSelected());

        adapter.addData("冠心病");
        assertEquals(3, layout.getChildCount());
    }
}
