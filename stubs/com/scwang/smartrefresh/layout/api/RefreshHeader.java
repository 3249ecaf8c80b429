// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
