/*
 * Click listener installed when the page hides the title bar's right item. A tap is only recorded
 * by the analytics auto-track helper and does nothing else.
 */
package app.web.jsbridge;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmptyRightClickListener implements View.OnClickListener {
    public final NavTitleHandler handler;

    public EmptyRightClickListener(NavTitleHandler handler) {
        this.handler = handler;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
