/*
 * Static helpers for SmartRefreshLayout: one ends the refresh and load-more states together, the
 * other builds the shared footer.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

import com.ralvonia.ui.widget.JkFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * SmartRefreshLayout 辅助方法
 */

public class RefreshLayoutUtils {
  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private RefreshLayoutUtils() {}

  /**
   * 完成下拉刷新，上拉加载更多
   */
  public static void loadComplete(SmartRefreshLayout smartRefreshLayout) {
      // Both states are finished together, so the caller does not need to know which gesture
      // started the load.
      smartRefreshLayout.finishRefresh();
      smartRefreshLayout.finishLoadmore();
  }

    /**
     * 获取一个公用的jkfooter
     */
  public static JkFooter getRefreshJkFooter(Context context, String allLoadText) {
        // With SpinnerStyle.Translate, the footer moves with the content as it is pulled.
        JkFooter jkFooter = new JkFooter(context)
                .setSpinnerStyle(SpinnerStyle.Translate);

        jkFooter.setTextAllLoad(allLoadText);
        return jkFooter;
    }

}
