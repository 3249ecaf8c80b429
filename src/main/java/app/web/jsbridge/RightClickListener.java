/*
 * Click listener for the visible right title item. A tap asks the page's onDescription handler
 * through bindDescriptionAction, which clears the item once the page replies, and the click is
 * then recorded for analytics.
 */
package app.web.jsbridge;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RightClickListener implements View.OnClickListener {
    public final NavTitleHandler handler;

    public RightClickListener(NavTitleHandler handler) {
        this.handler = handler;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        handler.outer.bindDescriptionAction(handler.bar, handler.view, handler.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
