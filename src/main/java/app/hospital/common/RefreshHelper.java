/*
 * Builds the list footer and ends the pull-to-refresh and load-more states for SmartRefreshLayout
 * screens.
 */
package app.hospital.common;

import android.content.Context;

import com.ralvonia.ui.widget.JkFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHelper {
    private RefreshHelper() {

    }

    /**
     * With the Translate spinner style, the footer moves along with the content.
     */
    public static JkFooter createFooter(Context context, String footerText) {
        JkFooter footer = new JkFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        footer.setTextAllLoad(footerText);
        return footer;
    }

    /**
     * 结束刷新和加载状态
     *
     * @param refreshLayout 刷新控件
     */
    public static void finishRefreshAndLoad(SmartRefreshLayout refreshLayout) {
        // Ends both states in one call, so whichever state the layout was in stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
}
